/*
 * Lays out caller-supplied content in a full-width column with space_16dp start and end insets and
 * no vertical padding, stacking children from the top-start corner.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.changeplan

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.unit.dp

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun ChangePlanSectionWithContent( modifier : Modifier = Modifier, content: @Composable ()->Unit) {
    // The caller's modifier is applied first, so any padding or size it carries sits outside the
    // full width and the insets added here.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(
                start = dimensionResource( id = R.dimen.space_16dp),
                top = 0.dp,
                end = dimensionResource( id = R.dimen.space_16dp),
                bottom = 0.dp
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The content is a plain composable lambda without a ColumnScope receiver, so it cannot
        // use ColumnScope-only modifiers such as weight.
        content.invoke()
    }
}
