package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.fragment.app.DialogFragment

import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment

/**
 * This class is an implementation to trigger the click functionality of the
 * 2 buttons of the popup
 */
class LoginDialogClickListener : CustomDialogFragment.CustomDialogFragmentListener {
    override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }

    /**
     * The left button does nothing; only the right button dismisses the dialog.
     */
    override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {}
}
