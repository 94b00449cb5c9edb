/*
 * Returns the stored account id from the library preferences file, reopening the file on each
 * access and returning an empty string when the id is unset.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

import android.content.Context
import android.content.SharedPreferences
import javax.inject.Inject

class GlobalOauthValuesV2 @Inject constructor(
    private val context: Context
) : GlobalOauthValuesV2Interface {

    private val libraryPrefs: SharedPreferences
        get() = context.getSharedPreferences(PREFS_LIBRARY, Context.MODE_PRIVATE)

    /**
     * Gets account ID
     */
    override val accountId: String
        get() = libraryPrefs.getString(PREFS_KEY_ACCOUNT_ID, "") ?: ""

    /**
     * These names must match those in GlobalOauthValuesV2's sibling GlobalLibraryValuesV2, so that
     * both classes read one stored id.
     */
    companion object {
        // Shared preferences names
        private const val PREFS_LIBRARY = "LIBRARY_PREFS"

        // Shared preferences keys
        private const val PREFS_KEY_ACCOUNT_ID = "ACCOUNT_ID"
    }
}
