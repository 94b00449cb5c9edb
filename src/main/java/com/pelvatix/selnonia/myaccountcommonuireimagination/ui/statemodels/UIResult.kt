/*
 * Sealed base type for UI outcomes, covariant in the response type R and in the error type E,
 * which is bounded by UIError.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

sealed class UIResult<out R : Any, out E : UIError> {
}
