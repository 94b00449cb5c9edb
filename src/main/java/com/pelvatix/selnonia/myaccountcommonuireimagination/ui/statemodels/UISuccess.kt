/*
 * The success case of UIResult, carrying a non-null response of type R.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

class UISuccess<out R : Any, out E : UIError>(val response: R) : UIResult<R, E>()
