// Stand-in for the ForgeRock Android SDK (sign-in): result callback of its calls.
package org.forgerock.android.auth;

public interface FRListener<T> {
    void onSuccess(T result);

    void onException(Exception e);
}
