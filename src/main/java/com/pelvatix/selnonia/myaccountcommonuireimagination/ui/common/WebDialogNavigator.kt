/*
 * The dialog's state is one StateFlow value: showing sets the title and text together, and
 * dismissing resets all three fields to their defaults.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** What the screen's alert dialog shows, and whether it shows. */
data class WebDialogState(val showDialog: Boolean = false, val title: String = "", val text: String = "")

/**
 * The alert dialog of a web screen (VerizonAlertDialog draws it): a view model opens it with a
 * title and a text, the user closes it.
 */
class WebDialogNavigator<T> {
    private var viewModel: T? = null

    private val _dialogState = MutableStateFlow(WebDialogState())
    val dialogState: StateFlow<WebDialogState> = _dialogState

    fun setViewModel(viewModel: T) {
        this.viewModel = viewModel
    }

    fun onShowDialog(title_: String, text_: String) {
        // A new call replaces any dialog already shown; callers that want to keep the first one
        // check dialogState first.
        _dialogState.value = WebDialogState(true, title_, text_)
    }

    fun onDismissDialog() {
        _dialogState.value = WebDialogState()
    }
}
