// Stand-in for the ForgeRock Android SDK (sign-in): callback of FRSession.authenticate.
package org.forgerock.android.auth;

public interface NodeListener<T> extends FRListener<T> {
    /** A step of the journey that asks for more input; the stand-in's journeys finish in one step. */
    void onCallbackReceived(Node node);
}
