/*
 * Names of events and their attributes as plain strings; each value equals its constant name,
 * matching the String parameters of sendEventData.
 */
package com.selnonia.generic.myaccountlibrary.qm

/** The names of the events reported to the session analytics. */
object QMEvent {
    const val ST_DOUBLE_CHARGE_NOTIFICATION_PAY_NOW = "ST_DOUBLE_CHARGE_NOTIFICATION_PAY_NOW"
}

/** The names of the values sent with an event. */
object SchemaAttribute {
    const val AMOUNT = "AMOUNT"
}
