/*
 * Holds prebuilt composable lambdas for a cancel auto-pay dialog: a black close icon and two bold
 * text labels for its buttons. Each one is stored as a value, so the same lambda instance is
 * reused wherever it is passed as content. The two labels take a RowScope receiver, which lets
 * them fill button content slots that lay out their children in a row.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

object ComposableSingletonsCancelAutoPayDialogModalKt {
    //NOTE: These are 'lambdas'. Each lambda represents one composable function used in our layout.
    //Compose compiler turns those into callable code for us.

    @JvmField
    val closeIcon: @Composable () -> Unit = {
        Icon(imageVector = Icons.Default.Close, contentDescription = stringResource(R.string.close_dialog), tint = Color.Black)

    }

    /**
     * Only the weight is set here, so this label keeps the surrounding text style, unlike the
     * cancel label below.
     */
    @JvmField
    val keepAutoPayButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel_auto_pay_button1), fontWeight = FontWeight.Bold)

    }

    /**
     * Adds the current MaterialTheme's bodyLarge style on top of the bold weight.
     */
    @JvmField
    val cancelAutoPayButtonLabel: @Composable RowScope.() -> Unit = {
        Text(text = stringResource(R.string.cancel_auto_pay_button2), fontWeight = FontWeight.Bold, style = MaterialTheme.typography.bodyLarge)
    }


}
