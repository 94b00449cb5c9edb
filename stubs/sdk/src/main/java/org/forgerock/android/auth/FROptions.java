// Stand-in for the ForgeRock Android SDK (sign-in): where the sign-in server is.
package org.forgerock.android.auth;

public class FROptions {
    private final String url;
    private final String realm;

    /** url: the server's base URL (e.g. https://host:port); realm: the realm its journeys run in. */
    public FROptions(String url, String realm) {
        this.url = url;
        this.realm = realm;
    }

    String getUrl() {
        return url;
    }

    String getRealm() {
        return realm;
    }
}
