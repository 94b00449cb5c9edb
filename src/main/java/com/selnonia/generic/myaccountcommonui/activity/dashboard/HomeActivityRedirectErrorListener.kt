/*
 * Handles both buttons of a RedirectDialogFragment the same way: either click only dismisses the
 * dialog and triggers nothing else.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.fragment.app.DialogFragment

import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment

internal class HomeActivityRedirectErrorListener : RedirectDialogFragment.RedirectDialogFragmentListener {
    override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }

    override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }
}
