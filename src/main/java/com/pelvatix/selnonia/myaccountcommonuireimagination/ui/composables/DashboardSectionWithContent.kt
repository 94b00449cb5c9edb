/*
 * Wraps any content in a top-start column with horizontal insets only, so callers choose the
 * vertical spacing themselves.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * One section of the dashboard: a full-width column inset by space_16dp on both sides, as
 * ChangePlanSectionWithContent is on the change-plan screen.
 */
@Composable
fun DashboardSectionWithContent(content: @Composable () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so whatever it adds applies before the full width and the
    // 16dp insets; a background set by the caller, for example, also covers the insets.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource(id = R.dimen.space_16dp),
                end = dimensionResource(id = R.dimen.space_16dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The content is composed as is, stacked from the top of the column.
        content()
    }
}
