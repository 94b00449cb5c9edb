/*
 * Maps a text value to Boolean.TRUE or Boolean.FALSE by testing it against two patterns held in
 * zzcb, logging and returning null when neither matches.
 */
package com.google.android.gms.internal.auth;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import javax.annotation.Nullable;

final class zzcw extends zzdc {
    zzcw(zzcz factory, String name, Boolean defaultValue, boolean flag) {
        super(factory, name, defaultValue, true, null);
    }

    @Override
    @Nullable
    final Object zza(Object obj) {
        // The zzc pattern is tried first, so text matching both patterns becomes TRUE.
        if (zzcb.zzc.matcher((CharSequence) obj).matches()) {
            return Boolean.TRUE;
        }
        if (zzcb.zzd.matcher((CharSequence) obj).matches()) {
            return Boolean.FALSE;
        }
        LogInstrumentation.e("PhenotypeFlag", "Invalid boolean value for " + super.zzc() + ": " + (String) obj);
        return null;
    }
}
