/*
 * Receives JSON strings posted from web content through a JavaScript bridge and forwards them to
 * the view model's onProcess as a lowercased action, a list of trimmed lowercase type strings and
 * the untouched payload element. When a webPayload field exists, its JSON text is stored through
 * GlobalOauthValues before onProcess is called.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import android.webkit.JavascriptInterface
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues
import com.pelvatix.nsawebview.CommonWebJSInterface
import com.pelvatix.nsawebview.IWebJS

class GenericJSInterface<T: IWebJS>(vm : T) : CommonWebJSInterface(vm) {

    @JavascriptInterface
    fun postMessage(message: String) {
        val jsonObject: JsonObject? = toJson(message)
        val action: JsonElement? = jsonObject?.get("action")
        // Messages with a missing or blank action stop here, before webPayload is stored.
        if (action == null || action.asString.isBlank()) return
        val types: ArrayList<String> = arrayListOf()
        val typeElement: JsonElement? = jsonObject?.get("type")
        // type may be an array or a single value, and null or blank entries are skipped;
        // {"action":"Open","type":[" A ",null,""]} gives onProcess("open", ["a"], null).
        typeElement.let {
            if (it is JsonArray) {
                it.forEach { item ->
                    item?.takeIf { !it.isJsonNull }?.let { item -> if (!item.asString.isBlank()) types.add(item.asString.trim().lowercase())  }
                }
            } else {
                typeElement?.takeIf { !it.isJsonNull }?.let {
                    if (!it.asString.isBlank()) types.add(it.asString.trim().lowercase())
                }
            }
        }
        val payload = jsonObject?.get("payload")
        val webPayload = jsonObject?.get("webPayload")
        if (webPayload != null) {
            GlobalOauthValues.setWebAuthROToken(webPayload.toString())
        }
        vm.onProcess(action.asString.lowercase(), types, payload)

    }
}
