package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.res.stringResource
import com.pelvatix.theme.myPlansTextColor
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import java.util.Locale

// Shared, non-capturing composable lambdas used by the device type activation screen.
object `ComposableSingletons$DeviceTypeActivateScreenKt` {
    /**
     * The integer is this lambda's group key and matches the number in the field name, so each
     * lambda keeps its own key. Passing false leaves the lambda untracked, which fits because it
     * captures no state.
     */
    internal val `lambda$_1957092970` = composableLambdaInstance(-1957092970, false, @Composable { it: RowScope ->
        Text(text = stringResource(R.string.ci_simcard_gotodashboard).uppercase(Locale.ROOT), color = myPlansTextColor)
    }) as @Composable RowScope.() -> Unit

    /**
     * The close icon's content description comes from a string resource, so screen readers
     * announce it in the app's language.
     */
    internal val `lambda$739669159` = composableLambdaInstance(739669159, false, @Composable {
        Icon(imageVector = Icons.Filled.Close, stringResource(R.string.ci_close))
    }) as @Composable () -> Unit

    internal val `lambda$1433309433` = composableLambdaInstance(1433309433, false, @Composable {
        Icon(imageVector = Icons.Filled.Close, stringResource(R.string.ci_close))
    }) as @Composable () -> Unit

    /**
     * Locale.ROOT gives the same uppercased label under every device locale, so a locale such as
     * Turkish does not change how "i" is uppercased.
     */
    internal val `lambda$288036922` = composableLambdaInstance(288036922, false, @Composable { it: RowScope ->
        Text(text = stringResource(R.string.ci_continue).uppercase(Locale.ROOT), color = myPlansTextColor)
    }) as @Composable RowScope.() -> Unit

    internal val `lambda$_1418470460` = composableLambdaInstance(-1418470460, false, @Composable { it: RowScope ->
        Text(text = stringResource(R.string.ci_simcard_instruction).uppercase(Locale.ROOT), color = myPlansTextColor)
    }) as @Composable RowScope.() -> Unit

    internal val `lambda$_192270469` = composableLambdaInstance(-192270469, false, @Composable { it: RowScope ->
        Text(text = stringResource(R.string.ci_simcard_gotodashboard).uppercase(Locale.ROOT), color = myPlansTextColor)
    }) as @Composable RowScope.() -> Unit

    internal val `lambda$_616527971` = composableLambdaInstance(-616527971, false, @Composable {
        Icon(imageVector = Icons.Filled.Close, stringResource(R.string.ci_close))
    }) as @Composable () -> Unit
}
