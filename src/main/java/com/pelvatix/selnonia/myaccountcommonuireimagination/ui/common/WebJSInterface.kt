/*
 * Receives messages posted from page script, parses them as JSON and forwards a normalized action,
 * a type list and the payload to the view model. Messages without a non-blank action are dropped.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import android.webkit.JavascriptInterface
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.nsawebview.CommonWebJSInterface
import com.pelvatix.nsawebview.IWebJS

class WebJSInterface<T : IWebJS>(vm: T) : CommonWebJSInterface(vm) {

    private val webVM: T = vm

    @JavascriptInterface
    fun postMessage(message: String) {
        val json: JsonObject = toJson(message) ?: return
        val action = json.get("action")?.asString
        if (action.isNullOrBlank()) return
        val type = arrayListOf<String>()
        // type may be one string or an array; entries are trimmed and lowercased, and null or
        // blank ones are skipped, so ["A ", null] yields ["a"].
        json.get("type")?.takeIf { !it.isJsonNull }?.apply {
            if (this is JsonArray) {
                forEach {
                    it?.takeIf { e -> !e.isJsonNull }?.apply {
                        val entry = asString!!
                        if (entry.isNotBlank()) {
                            type.add(entry.trim().lowercase())
                        }
                    }
                }
            } else {
                val entry = asString!!
                if (entry.isNotBlank()) {
                    type.add(entry.trim().lowercase())
                }
            }
        }
        val payload = json.get("payload")
        // A present webPayload is stored as JSON text before dispatch.
        json.get("webPayload")?.let {
            GlobalOauthValues.setWebAuthROToken(it.toString())
        }
        // Only the case of action is normalized; it is not trimmed.
        webVM.onProcess(action.lowercase(), type, payload)
    }
}
