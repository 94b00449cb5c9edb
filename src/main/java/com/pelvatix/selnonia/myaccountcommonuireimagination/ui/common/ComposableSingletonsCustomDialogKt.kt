/*
 * Holds two composable lambdas as fields of one object, so each is created once and the same
 * instance is reused wherever the dialog needs it. One fills a FlowColumnScope body with tooltip
 * lines, and the other fills a RowScope button label.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.common

import androidx.compose.foundation.layout.FlowColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

/**
 * Shared composable lambdas used by the custom dialog.
 */

public object `ComposableSingletons$CustomDialogKt` {
  /**
   * Emits two ToolTipPoints in column order: the first passes the flag as true and the second
   * passes it as false.
   */
  internal val `lambda$_132902471`: @Composable() (FlowColumnScope.() -> Unit) = {
    ToolTipPoints("No Plan PINs in reserve", true)
    ToolTipPoints("You don't have any plan PINs in reserve.", false)
  }

  /**
   * Bold label with no color or font family given, so Text takes those from its ambient style.
   */
  internal val `lambda$_975247381`: @Composable() (RowScope.() -> Unit) = {
    Text("Okay", fontWeight = FontWeight.Bold)
  }
}
