package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

/**
 * R is never used here, which lets one failure fit any UIResult whose error type is E.
 */
class UIFailure<out R : Any, out E : UIError>(val error: E) : UIResult<R, E>()
