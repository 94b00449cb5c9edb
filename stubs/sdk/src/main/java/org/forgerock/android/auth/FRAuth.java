// Stand-in for the ForgeRock Android SDK (sign-in): keeps the options that FRSession signs in with.
package org.forgerock.android.auth;

import android.content.Context;

public class FRAuth {
    private static FROptions options;

    private FRAuth() {
    }

    /**
     * Unlike the SDK, context is ignored. The options are only kept until FRSession reads them.
     */
    public static synchronized void start(Context context, FROptions frOptions) {
        options = frOptions;
    }

    static synchronized FROptions getOptions() {
        return options;
    }
}
