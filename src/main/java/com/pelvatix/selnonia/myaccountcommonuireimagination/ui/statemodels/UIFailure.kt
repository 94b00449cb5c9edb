package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

/**
 * A failed result and its error; R is never used here, so one failure fits any UIResult.
 */
class UIFailure<out R : Any, out E : UIError>(val error: E) : UIResult<R, E>()
