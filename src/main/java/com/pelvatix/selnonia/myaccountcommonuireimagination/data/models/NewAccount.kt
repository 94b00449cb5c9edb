/*
 * Form data with validators for each field. IsValidPassword is true only when all six password
 * checks pass. Example: "Abcdef1!" has 8 characters, an upper, a lower, a digit and "!", and no
 * blanks, so it passes; "Abcdef1 !" fails on the space. The other validators check one field each.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

import android.util.Patterns

/**
 * What the create-account form holds, with the rules each field must meet. account_id, min, esn and
 * sim come from the screen that opened the form (an activation, an account without a password) and
 * are -1 or empty otherwise.
 */
data class NewAccount(
    var account_id: Int = -1,
    val min: String = "",
    val esn: String = "",
    val sim: String = "",
    val zipCode: String = "",
    val firstName: String = "",
    val lastName: String = "",
    val email: String = "",
    val confirmEmail: String = "",
    val password: String = "",
    val pin: String = ""
) {
    /** The password, as the password field reads it. */
    val auth: String
        get() = password

    fun isValidLength() = password.length in 8..20

    fun isUpperCase() = password.any { it.isUpperCase() }

    fun isLowerCase() = password.any { it.isLowerCase() }

    fun isDigit() = password.any { it.isDigit() }

    /**
     * A blank does not count as a special character, so a space alone cannot satisfy this check.
     */
    fun isSpecialChar() = password.any { !it.isLetterOrDigit() && !it.isWhitespace() }

    /** No spaces or other blanks. */
    fun isPasswordContainsValidChars() = password.none { it.isWhitespace() }

    fun IsValidPassword() =
        isValidLength() && isUpperCase() && isLowerCase() && isDigit() && isSpecialChar() && isPasswordContainsValidChars()

    /**
     * matches needs the whole string to fit, so "1234" passes and "12345" or " 1234" fail.
     */
    fun IsValidPIN() = pin.matches(Regex("\\d{4}"))

    fun IsValidFirstName() = firstName.isNotBlank()

    fun IsValidLastName() = lastName.isNotBlank()

    /**
     * The email is trimmed first, so surrounding spaces do not fail the match.
     */
    fun IsValidEmail() = Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches()

    /**
     * Exactly five digits: "12345" passes, "12345-6789" fails.
     */
    fun IsValidZip() = zipCode.matches(Regex("\\d{5}"))
}
