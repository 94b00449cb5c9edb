/*
 * Maps a SharedToken into a GenericToken, adding redirect and device values, and serializes the
 * result to a JSON string.
 */
@file:JvmName("GenericTokenKt")

package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.tokens.SharedToken

/**
 * Seven fields are copied unchanged. flow is always the fixed text "augeo_redirect", and the
 * parameter of that name fills its own field.
 */
fun SharedToken.toGenericToken(augeo_redirect: String, deviceMin: String): GenericToken {
    return GenericToken(
        ro = this.ro,
        rons = this.rons,
        webRO = this.webRO,
        account_id = this.account_id,
        brandName = this.brandName,
        sourceSystem = this.sourceSystem,
        email = this.email,
        flow = "augeo_redirect",
        augeo_redirect = augeo_redirect,
        min = deviceMin,
    )
}

fun GenericToken.toJson(): String {
    // A new default Gson is created on each call. Keys follow the property names, such as
    // account_id, and a null ro or rons is left out by default.
    return GsonInstrumentation.toJson(Gson(), this)
}
