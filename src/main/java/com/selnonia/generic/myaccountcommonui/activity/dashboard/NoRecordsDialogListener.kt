/*
 * Listener that treats both dialog buttons alike: each callback dismisses the given
 * DialogFragment, and nothing is kept between calls.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.fragment.app.DialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment

internal class NoRecordsDialogListener : CustomDialogFragment.CustomDialogFragmentListener {
    override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) = dialogFrag.dismiss()
    override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) = dialogFrag.dismiss()
}
