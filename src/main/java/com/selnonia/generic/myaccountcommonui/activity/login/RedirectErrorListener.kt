/*
 * Both buttons of a redirect dialog do the same thing: they dismiss it without any further action,
 * so either choice just closes the dialog.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.fragment.app.DialogFragment

import com.selnonia.generic.myaccountcommonui.ui.RedirectDialogFragment

class RedirectErrorListener : RedirectDialogFragment.RedirectDialogFragmentListener {
    override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }

    override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }
}
