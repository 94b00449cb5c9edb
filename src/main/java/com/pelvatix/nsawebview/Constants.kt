/*
 * Default name the bridge object is exposed under in page JavaScript.
 */
package com.pelvatix.nsawebview

class Constants {
    companion object {
        const val DEFAULT_JS_EXPOSED_NAME = "android"
    }
}
