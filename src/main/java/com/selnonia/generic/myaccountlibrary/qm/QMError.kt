/*
 * Error names as plain strings; each value is identical to its constant name, so a log shows the
 * name exactly as written here.
 */
package com.selnonia.generic.myaccountlibrary.qm

/** The names of the errors reported to the session analytics. */
object QMError {
    val ST_ESTIMATE_API_FAILURE_DASHBOARD = "ST_ESTIMATE_API_FAILURE_DASHBOARD"
    val ST_ESTIMATE_API_FAILURE_REFILL_FLOW = "ST_ESTIMATE_API_FAILURE_REFILL_FLOW"
    val ST_ESTIMATE_API_VALIDATION = "ST_ESTIMATE_API_VALIDATION"
}
