/*
 * Receives bridge messages as an action, type names and optional JSON payload.
 */
package com.pelvatix.nsawebview

import com.google.gson.JsonElement
import java.util.ArrayList

interface IWebJS {
    fun onProcess(action: String, types: ArrayList<String>, payload: JsonElement?)
}
