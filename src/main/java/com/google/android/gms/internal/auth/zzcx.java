/*
 * Converts a raw value to a Double by parsing it as text; text that does not parse is logged and
 * yields null.
 */
package com.google.android.gms.internal.auth;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import javax.annotation.Nullable;

final class zzcx extends zzdc {
    zzcx(zzcz factory, String name, Double defaultValue, boolean flag) {
        super(factory, name, defaultValue, true, null);
    }

    @Override
    @Nullable
    final Object zza(Object obj) {
        try {
            // Double.parseDouble trims surrounding whitespace and accepts forms like "1e3" or
            // "NaN", while text such as "abc" throws.
            return Double.valueOf(Double.parseDouble((String) obj));
        } catch (NumberFormatException unused) {
            LogInstrumentation.e("PhenotypeFlag", "Invalid double value for " + super.zzc() + ": " + (String) obj);
            return null;
        }
    }
}
