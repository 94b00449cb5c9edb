/*
 * Builds a shared login screen frame: a brand logo, then a bold title with an optional message,
 * then caller-supplied content in a scrollable area below. The caller passes that content as a
 * composable lambda, which runs inside the bottom column.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common

import android.content.res.Configuration
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.sp
import com.pelvatix.theme.galanoGrotesqueFont
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * The title and message default to string resources. The modifier argument affects only the title
 * text; the outer column builds its own modifier.
 */
@Preview
@Composable
fun MasterLogin(
    modifier: Modifier = Modifier, title: String = stringResource(R.string.ci_get_setup),
    msg: String? = stringResource(R.string.ci_get_started),
    body: @Composable () -> Unit
) {
    Surface() {

        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(dimensionResource(R.dimen.space_10dp)),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        )
        {

            BrandLogo()

            Column(
                modifier = Modifier.padding(top = dimensionResource(R.dimen.space_32dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The title is fixed at 20sp bold in the Galano Grotesque font, whatever text is
                // passed.
                Text(
                    text = title, modifier = modifier,
                    fontSize = 20.sp, fontFamily = galanoGrotesqueFont, fontWeight = FontWeight.Bold
                )

                // A null, empty or whitespace-only message shows no second line and adds none of
                // its 10dp top spacing.
                if (!msg.isNullOrBlank()) {
                    Text(
                        text = msg,
                        modifier = Modifier.padding(top = dimensionResource(R.dimen.space_10dp)),
                        fontFamily = galanoGrotesqueFont
                    )
                }

            }

            // weight(1f) gives this column the height left in the outer column after the logo and
            // header. verticalScroll then lets a body taller than that space scroll.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .weight(1f)
                    .padding(top = dimensionResource(R.dimen.space_32dp)),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                body.invoke()
            }
        }

    }
}

@Preview(apiLevel = 34, showSystemUi =  true, uiMode =(Configuration.UI_MODE_TYPE_NORMAL or  Configuration.UI_MODE_NIGHT_NO), locale = "zh-rCN")
@Composable
fun MasterPreview() {
    // Only the title is overridden, and msg keeps its default of the same ci_get_started string,
    // so this preview shows that text twice in Simplified Chinese.
    com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.MasterLogin(title=stringResource(R.string.ci_get_started)) {
        Text("Pleaset tests")
    }
}
