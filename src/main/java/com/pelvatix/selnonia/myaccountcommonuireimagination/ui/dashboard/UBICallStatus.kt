/*
 * Progress of a UBI call: not started, queued, succeeded, failed.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard

enum class UBICallStatus {
    IN_QUEUE,
    SUCCESS,
    FAILURE,
    NOT_STARTED
}
