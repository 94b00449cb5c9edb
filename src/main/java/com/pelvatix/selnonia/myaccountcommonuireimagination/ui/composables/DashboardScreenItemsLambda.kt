/*
 * Builds the dashboard's header item: a greeting image pinned top-start, with a column of sections
 * layered over it and starting 74dp down. Brand checks on ConstantsUILibV2 decide three things:
 * whether the column gets a painted background, whether a Total-only greeting section comes first,
 * and whether a trailing 17dp gap is added. Plan, pay-now and timer state are passed on as State
 * holders and never read here. Reading them is left to DashboardSectionsContent, so the values are
 * read there rather than in this lambda.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.ConstantsUILibV2
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.TFHiThereBox
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.DashboardViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.PayNow

/**
 * The lambda's type matches an indexed items(count) item, but the index is ignored. Every index
 * renders the same header.
 */
fun DashboardScreenItemsLambda(
    dashboardViewModel: DashboardViewModel,
    multipleMyPlansUiState: State<List<MyPlan>>,
    refill: String,
    activation: String,
    payNowUiState: State<PayNow>,
    isPaynow: State<Boolean>,
    isTimerRunning: State<Boolean>
): @Composable LazyItemScope.(Int) -> Unit =
    { _ ->
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is drawn first, so the column is drawn on top of it wherever the two
            // overlap. A null contentDescription keeps the image out of accessibility
            // announcements.
            Image(
                painter = painterResource(
                    id = R.drawable.ic_hi_there_cropped_one
                ),
                contentDescription = null,
                modifier = Modifier
                    .padding(start = dimensionResource(id = R.dimen.space_0dp))
                    .clickable(onClick = {
                    })
            )
            // Paint comes after padding in this chain, so the Total background fills only the area
            // inside the 74dp top and 16dp bottom insets, not the padding itself.
            Column(
                modifier = Modifier
                    .padding(
                        top = dimensionResource(id = R.dimen.space_74dp),
                        bottom = dimensionResource(id = R.dimen.space_16dp)
                    )
                    .then(
                        if (ConstantsUILibV2.isTotal()) {
                            // FillBounds stretches the background to the column's size, whatever
                            // the image's own aspect ratio.
                            Modifier.paint(
                                painterResource(id = R.drawable.ic_app_background_top),
                                contentScale = ContentScale.FillBounds
                            )
                        } else {
                            // Plain Modifier adds nothing, so for other brands then() leaves the
                            // chain unchanged.
                            Modifier
                        }
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // isTotal() is checked both here and for the background above. Together the two
                // checks give Total both the greeting section and the painted background.
                if (ConstantsUILibV2.isTotal()) {
                    DashboardSectionWithContent(
                        content = totalSectionContent
                    )
                }

                // This block runs for every brand and comes after the Total greeting, when that
                // greeting is shown.
                DashboardSectionWithContent(content = {
                    DashboardSectionsContent(
                        dashboardViewModel,
                        multipleMyPlansUiState,
                        refill,
                        activation,
                        payNowUiState,
                        isPaynow,
                        isTimerRunning
                    )
                })

                // For Straight Talk, a 17dp gap is added inside the column. It sits on top of the
                // column's 16dp bottom padding, for 33dp below the sections in total.
                if (ConstantsUILibV2.isStraightTalk()) {
                    Spacer(
                        Modifier.height(
                            dimensionResource(id = R.dimen.space_17dp)
                        )
                    )
                }
            }
        }
    }

/** The Total brand's greeting, above the sections every brand shows. */
private val totalSectionContent: @Composable () -> Unit = { TFHiThereBox() }
