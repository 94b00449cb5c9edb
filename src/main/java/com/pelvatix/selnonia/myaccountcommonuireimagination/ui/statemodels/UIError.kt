/*
 * Describes a failed request as independent flags and exceptions, with read-only aliases computed
 * from them on each access. More than one flag may be set, since nothing here makes them
 * exclusive.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.statemodels

/**
 * Why a request shown on a screen failed: the transport exception, an empty or unparsable answer,
 * an account without devices, or a service answer whose status is not a success. The view models
 * set it by what they saw; the screens read it by what they show.
 */
open class UIError(
    val exception: Exception? = null,
    val isEmptyResult: Boolean = false,
    val parsingException: Exception? = null,
    val errorMessage: Exception? = null,
    val isNoDevices: Boolean = false,
    val isResponseFailure: Boolean = false,
    val isApiError: Boolean = false,
    val error403: Boolean = false,
) {
    val httpClientException: Exception? get() = exception
    val isStringServiceResponseNull: Boolean get() = isEmptyResult
    /**
     * A parsing exception is returned in preference to errorMessage, which is used only when the
     * first is null.
     */
    val jsonParsingException: Exception? get() = parsingException ?: errorMessage
    val accountNoDevicesAssociated: Boolean get() = isNoDevices
    /**
     * True when either failure flag is set.
     */
    val isNotSuccessResponseType: Boolean get() = isResponseFailure || isApiError
}
