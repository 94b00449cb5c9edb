/*
 * Supplies the welcome screen's get-started label as a composable stored in one object field,
 * rendering the localized string in bold 18sp sofiaPro text.
 */
package com.selnonia.generic.myaccountcommonui.activity.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.selnonia.generic.myaccountcommonui.R
import com.pelvatix.theme.sofiaPro

/**
 * Content of the "get started" button on the welcome screen.
 */
internal object `ComposableSingletons$WelcomeScreenKt` {
  /**
   * The RowScope receiver lets it fill any row-scoped content slot, such as a Material button's
   * content.
   */
  val `lambda$-1987018291`: @Composable RowScope.() -> Unit = {
    Text(
      text = stringResource(R.string.btn_get_started),
      fontSize = 18.sp,
      fontWeight = FontWeight.Bold,
      fontFamily = sofiaPro
    )
  }
}
