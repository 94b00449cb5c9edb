/*
 * Title is fixed, body can change; defaults mean hidden and empty.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.data.models

data class DialogState (
    val showDialog: Boolean = false,
    val title: String = "",
    var body: String = ""
    )
