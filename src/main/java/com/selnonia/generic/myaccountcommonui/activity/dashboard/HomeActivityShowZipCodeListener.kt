/*
 * On a successful zip code entry, dismisses the FCC zip code dialog and, only if the activity
 * holds an fccDevice, requests the BB facts list for that device and zip code. Dismissal and
 * back-press events are ignored.
 */
package com.selnonia.generic.myaccountcommonui.activity.dashboard

import com.selnonia.generic.myaccountcommonui.activity.rpe.FCCZipCodeEntryDialog

internal class HomeActivityShowZipCodeListener(
    private val fccZipCodeEntryDialog: FCCZipCodeEntryDialog,
    private val homeActivity: HomeActivity
) : FCCZipCodeEntryDialog.FCCZipCodeEntryListener {
    override fun onDialogDismissed() {
    }

    override fun onDialogBackPressed() {
    }

    override fun onZipCodeChangeSuccess(zipCode: String) {
        fccZipCodeEntryDialog.dismiss()
        if (homeActivity.fccDevice != null) {
            homeActivity.performBBFactsListRequest(homeActivity.fccDevice, zipCode)
        }
    }
}
