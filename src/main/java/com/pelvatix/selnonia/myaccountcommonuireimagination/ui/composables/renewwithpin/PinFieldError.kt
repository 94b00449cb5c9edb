/*
 * Distinguishes an invalid PIN entry from a failed redemption attempt.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.renewwithpin

enum class PinFieldError {
    INVALID_PIN,
    REDEMPTION_FAILED
}
