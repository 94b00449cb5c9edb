/*
 * Holds the pay now dialog's content: a column body with a heading and an explanatory tooltip, and
 * a row label for a change-plan action. Unlike the resource-based popups, this text is hard-coded
 * in English, so it does not follow the device locale.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Shared composable lambdas used by the pay now dialog.
 */

public object `ComposableSingletons$PayNowCustomDialogKt` {
  internal val `lambda$_243957242`: @Composable() (FlowColumnScope.() -> Unit) = {
      Heading(
          text = "Change your plan or move your SIM card to another phone to continue"
      )
      ToolTipPoints(
          text = "Your StraightSAVINGS! plan isn\u2019t compatible with your phone. \n" +
	  "\n" +
	  "Move your SIM card to another phone within 72 hours or change your plan.",
          dotNotDraw = false
      )
  }

  /**
   * Upper-case label drawn bold in onPrimaryLightST and the branding font, the same styling as the
   * other dialogs' primary labels.
   */
  internal val `lambda$1845322557`: @Composable() (RowScope.() -> Unit) = {
            Text(text = "CHANGE PLAN", color = com.pelvatix.theme.onPrimaryLightST,
                fontWeight = FontWeight.Bold, fontFamily = com.pelvatix.theme.brandingFont)
  }
}
