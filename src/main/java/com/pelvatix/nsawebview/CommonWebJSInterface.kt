/*
 * Base for JavaScript-exposed bridges: holds an IWebJS target and parses message strings into Gson
 * JsonObjects.
 */
package com.pelvatix.nsawebview

import com.google.gson.Gson
import com.google.gson.JsonObject

abstract class CommonWebJSInterface(var vm :IWebJS) {

    fun toJson(message: String):JsonObject? {
        return try {
            val parser = Gson()
            parser.fromJson(message, JsonObject::class.java)
        } catch (e: Exception) {
            null
        }
    }
}
