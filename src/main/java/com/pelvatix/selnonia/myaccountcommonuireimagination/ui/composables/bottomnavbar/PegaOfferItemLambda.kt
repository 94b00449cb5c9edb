/*
 * Renders one Pega offer as a closable banner in a lazy list by mapping fields of the offer onto
 * PegaPlacementScreen. Closing it sets the offer's min key to false in showBannerMap, state shared
 * with the caller, and asks the view model to reject the offer. Box and change-link taps open a
 * legacy rejection screen. A null offer passes null for every displayed field.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.bottomnavbar

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.PegaPlacementScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

@Composable
internal fun LazyItemScope.myPlansOfferBanner(
    pegaOffer: PegaAccountOfferList.PegaOffer?,
    dashboardViewModel: DashboardViewModel,
    showBannerMap: SnapshotStateMap<String, Boolean>
) {
    // The click lambdas read pegaOfferContent.value when they run, so they act on the newest offer
    // rather than the one captured at first composition.
    val pegaOfferContent = rememberUpdatedState(pegaOffer)
    val title = pegaOfferContent.value?.offer?.appTitle
    val message = pegaOfferContent.value?.offer?.appText
    val buttonName = pegaOfferContent.value?.offer?.appCtaAccept
    val appCtaDecline = pegaOfferContent.value?.offer?.subAction
    val appImg = pegaOfferContent.value?.offer?.appImage
    val appDisclaimer = pegaOfferContent.value?.offer?.appDisclaimer
    val appBannerType = pegaOfferContent.value?.offer?.typeOfTreatment
    PegaPlacementScreen(
        heading = title,
        body = message,
        bottomText = buttonName,
        imageUrl = appImg,
        onNavigateTo = { isAccepted ->

        },
        crossIconClick = {
            val phoneNumber = pegaOfferContent.value?.min
            phoneNumber?.let {
                // The map is keyed by the offer's min; when min is null, both the hide and the
                // reject call are skipped.
                showBannerMap.put(phoneNumber,false)
                dashboardViewModel.performPegaAction(
                    phoneNumber,
                    "Action_Reject_Pega_Offer"
                )
            }
        },
        onBoxClick = {
            pegaOfferContent.value?.min?.let {
                // min only gates the redirect and is not passed on; the change link below opens
                // the same screen.
                dashboardViewModel.redirectToLegacyScreens("pegaOfferReject")
            }
        },
        showCloseIcon = true,
        changeText = appCtaDecline,
        onChangeClick = {
            pegaOfferContent.value?.min?.let {
                dashboardViewModel.redirectToLegacyScreens("pegaOfferReject")
            }
        },
        footer = appDisclaimer,
        layoutType = appBannerType
    )
}
