/*
 * Converts a raw value to a Long by parsing it as decimal text; text that does not parse is logged
 * and yields null.
 */
package com.google.android.gms.internal.auth;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import javax.annotation.Nullable;

final class zzcv extends zzdc {
    zzcv(zzcz factory, String name, Long defaultValue, boolean flag) {
        super(factory, name, defaultValue, true, null);
    }

    @Override
    @Nullable
    final Object zza(Object obj) {
        try {
            // Long.parseLong does not trim spaces, so text such as " 5", "1.5" or a number beyond
            // the long range throws and ends in the catch.
            return Long.valueOf(Long.parseLong((String) obj));
        } catch (NumberFormatException unused) {
            LogInstrumentation.e("PhenotypeFlag", "Invalid long value for " + super.zzc() + ": " + (String) obj);
            return null;
        }
    }
}
