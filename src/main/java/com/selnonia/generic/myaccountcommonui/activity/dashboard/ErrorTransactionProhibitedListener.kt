/*
 * Dialog listener where pressing either button only dismisses the dialog passed in, so neither
 * choice leads to any further action.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.fragment.app.DialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment

internal class ErrorTransactionProhibitedListener : CustomDialogFragment.CustomDialogFragmentListener {
    override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) = dialogFrag.dismiss()
    override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) = dialogFrag.dismiss()
}
