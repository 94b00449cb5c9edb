package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

/** A key with its value, e.g. a dialog's title and message, or a line's MIN and an interaction id. */
data class DataPair(val key: String, val value: String)
