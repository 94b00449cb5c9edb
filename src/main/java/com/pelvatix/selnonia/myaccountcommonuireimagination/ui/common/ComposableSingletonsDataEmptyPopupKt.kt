/*
 * Holds the data empty popup's content: a FlowColumnScope body showing one generic error line, and
 * a RowScope label for a go-to-dashboard action. Both read their text through stringResource, so
 * they must run inside composition and follow the device locale.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Shared composable lambdas used by the data empty popup.
 */

public object `ComposableSingletons$DataEmptyPopupKt` {
  /**
   * Single tooltip line with the flag false, taking its text from the shared something-went-wrong
   * string resource.
   */
  internal val `lambda$_1716302266`: @Composable() (FlowColumnScope.() -> Unit) = {
    ToolTipPoints(stringResource(id = R.string.error_msg_something_went_wrong), false)
  }

  /**
   * Resolves the label first, then draws it bold in the theme's onPrimaryLightST color and
   * branding font.
   */
  internal val `lambda$_1732030060`: @Composable() (RowScope.() -> Unit) = {
            val goToDashboard = stringResource(R.string.go_to_dashboard)
            Text(text = goToDashboard, color = com.pelvatix.theme.onPrimaryLightST,
                fontWeight = FontWeight.Bold, fontFamily = com.pelvatix.theme.brandingFont)
  }
}
