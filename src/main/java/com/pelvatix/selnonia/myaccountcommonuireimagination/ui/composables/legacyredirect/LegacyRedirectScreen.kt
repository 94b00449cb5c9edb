/*
 * Shows a static redirect screen with a bold heading, an explanation, and two full-width actions.
 * It holds no state. Both buttons only call the callbacks the caller passes in, so where they lead
 * is decided entirely by the caller.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.legacyredirect

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.theme.brandingFont

/** Tells the user that the line is managed elsewhere: a link to that website and to the messages. */
@Composable
fun LegacyRedirectScreen(onTotalWirelessClick: () -> Unit, onMessageCenterClick: () -> Unit) {
    // Fills the screen with 24dp of padding on every side and a fixed 16dp gap between each child.
    // The children are stacked in the order written below.
    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The heading uses the theme's headlineSmall style, made bold and set in the branding
        // font. The body text below uses only the branding font.
        Text(
            text = stringResource(R.string.legacy_redirect_title),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont
        )
        Text(text = stringResource(R.string.legacy_redirect_message), fontFamily = brandingFont)
        // The website link is the filled, primary button.
        Button(onClick = onTotalWirelessClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.legacy_redirect_go_to_website))
        }
        // Viewing messages is the secondary, outlined button. It stays below the primary button at
        // the same full width.
        OutlinedButton(onClick = onMessageCenterClick, modifier = Modifier.fillMaxWidth()) {
            Text(stringResource(R.string.legacy_redirect_view_messages))
        }
    }
}
