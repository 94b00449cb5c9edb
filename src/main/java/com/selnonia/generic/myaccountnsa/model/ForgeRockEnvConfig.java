/*
 * Mirrors the JSON's three sections as nested classes with read-only getters: the server address
 * and realm, the OAuth client settings, and the token endpoint path. A section or key missing from
 * the JSON is left null, so callers such as the options builder read null there.
 */
package com.selnonia.generic.myaccountnsa.model;

/**
 * The sign-in server settings read from the asset nsa_env.json (Gson maps the JSON keys to these
 * field names). The server URL in the asset is replaced at start by the app's API host.
 */
public class ForgeRockEnvConfig {

    private ServerConfig serverConfig;
    private OauthConfig oauthConfig;
    private UrlPath urlPath;

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public OauthConfig getOauthConfig() {
        return oauthConfig;
    }

    public UrlPath getUrlPath() {
        return urlPath;
    }

    public static class ServerConfig {
        private String forgerock_url;
        private String forgerock_realm;

        public String getForgerock_url() {
            return forgerock_url;
        }

        /**
         * The only setter in the model, so the server URL is the one value that can change after
         * parsing; realm, OAuth and path values stay as the JSON gave them.
         */
        public void setForgerock_url(String forgerock_url) {
            this.forgerock_url = forgerock_url;
        }

        public String getForgerock_realm() {
            return forgerock_realm;
        }
    }

    public static class OauthConfig {
        private String forgerock_oauth_client_id;
        private String forgerock_oauth_redirect_uri;
        private String forgerock_oauth_scope;

        public String getForgerock_oauth_client_id() {
            return forgerock_oauth_client_id;
        }

        public String getForgerock_oauth_redirect_uri() {
            return forgerock_oauth_redirect_uri;
        }

        public String getForgerock_oauth_scope() {
            return forgerock_oauth_scope;
        }
    }

    public static class UrlPath {
        private String forgerock_token_endpoint;

        public String getForgerock_token_endpoint() {
            return forgerock_token_endpoint;
        }
    }
}
