/*
 * Handles CustomDialogFragment clicks: the left negative button dismisses the dialog, while the
 * right positive click does nothing in this handler.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.fragment.app.DialogFragment

import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment

internal class HomeActivityRedirectToAddDeviceListener : CustomDialogFragment.CustomDialogFragmentListener {
    override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }

    override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
    }
}
