/*
 * Dialog listener whose two button callbacks both close the dialog they receive and do nothing
 * else.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import androidx.fragment.app.DialogFragment
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment

/**
 * Holds no fields, so one instance can serve several dialogs at once.
 */
internal class DoNothingErrorListener : CustomDialogFragment.CustomDialogFragmentListener {
    override fun onDialogLeftNegativeClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }
    override fun onDialogRightPositiveClick(dialogFrag: DialogFragment) {
        dialogFrag.dismiss()
    }
}
