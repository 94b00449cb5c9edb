/*
 * Holds the renew PIN dialog's content: a column body with one tooltip line, and two row labels
 * for alternative actions that read phone_renew and smart_watch. Each label resolves its own
 * string inside the lambda and uses identical styling, so a style change made to only one of them
 * would make the two options look different.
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
 * Shared composable lambdas used by the renew PIN dialog.
 */

public object `ComposableSingletons$RenewPinDialogKt` {
  /**
   * One tooltip line from plan_pin_label with the flag set to true; no body line follows it.
   */
  internal val `lambda$_514987107`: @Composable() (FlowColumnScope.() -> Unit) = {
    ToolTipPoints(stringResource(id = R.string.plan_pin_label), true)
  }

  /**
   * Label for the phone renew option. stringResource runs each time this lambda composes, so a
   * locale change shows up without recreating the object.
   */
  internal val `lambda$_753290230`: @Composable() (RowScope.() -> Unit) = {
    val phoneRenewText = stringResource(id = R.string.phone_renew)
        Text(
            text = phoneRenewText,
            color = com.pelvatix.theme.onPrimaryLightST,
            fontWeight = FontWeight.Bold, fontFamily = com.pelvatix.theme.brandingFont
        )
  }

  /**
   * Label for the smart watch option, styled exactly like the phone renew label so the two choices
   * look alike.
   */
  internal val `lambda$1074580830`: @Composable() (RowScope.() -> Unit) = {
    val smartWatchText = stringResource(id = R.string.smart_watch)
        Text(
            text = smartWatchText,
            color = com.pelvatix.theme.onPrimaryLightST,
            fontWeight = FontWeight.Bold, fontFamily = com.pelvatix.theme.brandingFont
        )
  }
}
