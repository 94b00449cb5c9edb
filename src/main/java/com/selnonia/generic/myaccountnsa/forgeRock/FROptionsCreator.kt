package com.selnonia.generic.myaccountnsa.forgeRock

import com.selnonia.generic.myaccountnsa.model.ForgeRockEnvConfig
import org.forgerock.android.auth.FROptions
import org.forgerock.android.auth.FROptionsBuilder

/**
 * Turns the sign-in settings of nsa_env.json into the options FRAuth.start takes.
 */
class FROptionsCreator(private val config: ForgeRockEnvConfig) {

    fun create(): FROptions {
        val serverConfig = config.serverConfig
        val oauthConfig = config.oauthConfig
        val paths = config.urlPath
        return FROptionsBuilder.build {
            server {
                url = serverConfig.forgerock_url
                realm = serverConfig.forgerock_realm
            }
            oauth {
                oauthClientId = oauthConfig.forgerock_oauth_client_id
                oauthRedirectUri = oauthConfig.forgerock_oauth_redirect_uri
                oauthScope = oauthConfig.forgerock_oauth_scope
            }
            urlPath {
                tokenEndpoint = paths.forgerock_token_endpoint
            }
        }
    }
}
