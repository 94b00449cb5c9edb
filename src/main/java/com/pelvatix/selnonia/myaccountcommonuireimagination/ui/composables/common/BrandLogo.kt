/*
 * Shows one fixed drawable image in a column with 50 dp of top padding, aligned to the start edge.
 * It also has a preview entry point that renders the logo with no arguments.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.pelvatix.selnonia.myaccount_reimag_commonui.R

@Composable
fun BrandLogo() {
    // The empty clearAndSetSemantics block removes this column and its image from the
    // accessibility tree, so screen readers skip the logo.
    Column(
        modifier = Modifier
            .padding(top = 50.dp)
            .clearAndSetSemantics { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {

        // A null content description is consistent with the cleared semantics above.
        Image(
            painter = painterResource(id = R.drawable.ic_st_icon),
            contentDescription = null
        )
    }
}

@Preview
@Composable
fun BrandLogoPreview() {
    BrandLogo()
}
