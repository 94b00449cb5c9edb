/*
 * Renders a Pega offer placement inside a lazy list item. Every text, image, footer and layout
 * field comes from the offer held in pegaOfferContent, and each is null when that offer or its
 * nested offer is absent. The close icon records the offer's min as hidden in showBannerMap and
 * reports a reject action to the view model. The box and the change text redirect to a legacy
 * screen.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.selnonia.generic.myaccountlibrary.pega.PegaAccountOfferList
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common.PegaPlacementScreen
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel

@Composable
internal fun LazyItemScope.PegaOfferBannerContent(
    pegaOfferContent: State<PegaAccountOfferList.PegaOffer?>,
    dashboardViewModel: DashboardViewModel,
    showBannerMap: SnapshotStateMap<String, Boolean>
) {
    PegaPlacementScreen(
        heading = pegaOfferContent.value?.offer?.appTitle,
        body = pegaOfferContent.value?.offer?.appText,
        bottomText = pegaOfferContent.value?.offer?.appCtaAccept,
        imageUrl = pegaOfferContent.value?.offer?.appImage,
        onNavigateTo = {
        },
        crossIconClick = {
            pegaOfferContent.value?.let {
                // Without a min the close tap does nothing: the banner is not hidden and no reject
                // is sent.
                it.min?.let { min ->
                    showBannerMap[min] = false
                    // The map write comes before the reject call, so observers of showBannerMap
                    // can hide the banner in the same frame.
                    dashboardViewModel.performPegaAction(
                        min,
                        "Action_Reject_Pega_Offer"
                    )
                }
            }
        },
        onBoxClick = {
            pegaOfferContent.value?.min?.let {
                // The min is only checked here, not passed, so every offer with a min goes to the
                // same "pegaOfferReject" screen.
                dashboardViewModel.redirectToLegacyScreens(
                    "pegaOfferReject"
                )
            }
        },
        showCloseIcon = true,
        changeText = pegaOfferContent.value?.offer?.subAction,
        onChangeClick = {
            pegaOfferContent.value?.min?.let {
                // Same redirect as the box tap, so both entries lead to the one legacy screen.
                dashboardViewModel.redirectToLegacyScreens(
                    "pegaOfferReject"
                )
            }
        },
        footer = pegaOfferContent.value?.offer?.appDisclaimer,
        layoutType = pegaOfferContent.value?.offer?.typeOfTreatment
    )
}
