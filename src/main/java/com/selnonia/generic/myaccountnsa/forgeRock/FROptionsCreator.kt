/*
 * Builds the sign-in SDK's start options from the config's server URL and realm, read at each
 * create call, so a URL replaced beforehand takes effect.
 */
package com.selnonia.generic.myaccountnsa.forgeRock

import com.selnonia.generic.myaccountnsa.model.ForgeRockEnvConfig
import org.forgerock.android.auth.FROptions

/**
 * Turns the sign-in settings of nsa_env.json into the options FRAuth.start takes.
 */
class FROptionsCreator(private val config: ForgeRockEnvConfig) {

    fun create(): FROptions {
        val serverConfig = config.serverConfig
        return FROptions(serverConfig.forgerock_url, serverConfig.forgerock_realm)
    }
}
