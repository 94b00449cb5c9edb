package com.welrorel.protection.model;

public final class BuildConfig {
    private static int getToken = 1;
    private static int protection;
    public final ProtectionLambda Protection;
    public final ErrorHandlerLambda ErrorHandler;

    // Computes the hash code unless the selector pair sums to 1, in which case equality is checked.
    public static Object Protection(Object[] objArr, int selector, int selectorOffset, int identity) {
        int notOffset = ~selectorOffset;
        int notIdentity = ~identity;
        int identityOnly = ~(notIdentity | selectorOffset);
        int notSelector = ~selector;
        if (selector * -515 + selectorOffset * 517 + (~(notOffset | identity) | ~(notIdentity | selector) | identityOnly) * -516
                + (~(identity | (notOffset | notSelector)) | ~(notSelector | notIdentity | selectorOffset)) * 516
                + (~(notSelector | selectorOffset) | identityOnly) * 516 != 1) {
            BuildConfig buildConfig = (BuildConfig) objArr[0];
            int zero = 2 % 2;
            int counter = protection;
            int common = counter & 39;
            int combined = -(-(counter ^ 39 | common));
            int next = (common & combined) + (combined | common);
            getToken = next % 128;
            int parity = next % 2;
            int protectionHash = buildConfig.Protection.hashCode() * 31;
            int errorHandlerHash = -(-buildConfig.ErrorHandler.hashCode());
            int sumBits = ~errorHandlerHash & protectionHash | ~protectionHash & errorHandlerHash;
            int carryBits = (errorHandlerHash & protectionHash) << 1;
            int counter2 = protection;
            int common2 = counter2 & 83;
            int differing2 = (counter2 | 83) & ~common2;
            int doubled2 = -(-(common2 << 1));
            int next2 = ((differing2 | doubled2) << 1) - (differing2 ^ doubled2);
            getToken = next2 % 128;
            int parity2 = next2 % 2;
            // Equals 31 * Protection.hashCode() + ErrorHandler.hashCode().
            return Integer.valueOf(((sumBits | carryBits) << 1) - (carryBits ^ sumBits));
        }
        return ErrorHandler(objArr);
    }

    public BuildConfig(ProtectionLambda protectionLambda, ErrorHandlerLambda errorHandlerLambda) {
        this.Protection = protectionLambda;
        this.ErrorHandler = errorHandlerLambda;
    }

    private static Object ErrorHandler(Object[] objArr) {
        Boolean result = false;
        BuildConfig buildConfig = (BuildConfig) objArr[0];
        Object obj = objArr[1];
        int zero = 2 % 2;
        int counter = protection;
        int next = ((counter | 81) << 1) - (counter ^ 81);
        int token = next % 128;
        getToken = token;
        if (next % 2 == 0) {
            throw null;
        }
        if (buildConfig == obj) {
            int step = (token ^ 47) + ((token & 47) << 1);
            protection = step % 128;
            int parity = step % 2;
            int step2 = (token & 53) + (token | 53);
            protection = step2 % 128;
            if (step2 % 2 != 0) {
                ((Object) null).hashCode();
                throw null;
            }
            return true;
        }
        int last;
        if (obj != null) {
            int common = counter & 9;
            int combined = -(-(counter ^ 9 | common));
            int step = (common ^ combined) + ((combined & common) << 1);
            getToken = step % 128;
            if (step % 2 == 0) {
                buildConfig.getClass();
                obj.getClass();
                ((Object) null).hashCode();
                throw null;
            }
            if (buildConfig.getClass() == obj.getClass()) {
                BuildConfig buildConfig2 = (BuildConfig) obj;
                if (buildConfig.Protection.equals(buildConfig2.Protection)) {
                    boolean equals = buildConfig.ErrorHandler.equals(buildConfig2.ErrorHandler);
                    int counter2 = protection;
                    int step2 = (counter2 ^ 1) + ((counter2 & 1) << 1);
                    getToken = step2 % 128;
                    int parity = step2 % 2;
                    return Boolean.valueOf(equals);
                }
                System.identityHashCode(buildConfig);
                System.identityHashCode(buildConfig);
                int counter2 = protection;
                int common2 = counter2 & 105;
                last = ((counter2 ^ 105 | common2) << 1) - ((counter2 | 105) & ~common2);
            } else {
                int counter2 = protection;
                int common2 = counter2 & 57;
                last = common2 - ~-(-(counter2 ^ 57 | common2)) - 1;
            }
        } else {
            int counter2 = protection;
            int common2 = counter2 & 57;
            last = common2 - ~-(-(counter2 ^ 57 | common2)) - 1;
        }
        getToken = last % 128;
        int parity = last % 2;
        return result;
    }

    @Override
    public final int hashCode() {
        return ((Integer) Protection(new Object[]{this}, 806343457, -806343457, System.identityHashCode(this)))
                .intValue();
    }

    @Override
    public final boolean equals(Object obj) {
        return (Boolean) Protection(new Object[]{this, obj}, 753309157, -753309156, System.identityHashCode(this));
    }
}
