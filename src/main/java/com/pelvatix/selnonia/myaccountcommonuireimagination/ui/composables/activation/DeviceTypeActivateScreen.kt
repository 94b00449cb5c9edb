/*
 * Builds the device activation flow as a four-route Compose navigation graph, and every
 * destination in it shares one DeviceActivateViewModel. DeviceTypeActivateScreen creates the
 * NavHost, which starts at the web-activation intro route. It also composes the model's dialog
 * navigator and a MasterNavigator that is given the same NavController. Each route's content
 * composable first sets up back handling, then reports its route name to the model through
 * updateCurrentNavDestination, then renders a form or the web view. Buttons and links in the forms
 * only call model methods such as close, startActivation and navigateToDashboard, and none of them
 * calls the NavController directly.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.activation

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.pelvatix.nsawebview.composable.NSAWebView
import com.pelvatix.theme.brandSolidColor
import com.pelvatix.theme.myPlansTextColor
import com.pelvatix.theme.paymentDetailBackGround
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.GeneralNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.handlers.NavigatorDest
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.activation.DeviceActivateViewModel
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.MasterNavigator
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.VerizonAlertDialog
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.common.confirmBackButton
import java.util.Locale

/**
 * The model comes from Hilt unless a caller passes one. This single instance is handed to every
 * destination below, so state kept in it survives route changes inside this graph. The header slot
 * is forwarded only to the launched web-activation route.
 */
@Composable
fun DeviceTypeActivateScreen(model: DeviceActivateViewModel = hiltViewModel(),navigator: GeneralNavigator, header: @Composable ()->Unit){

    // The controller is remembered, so the back stack is not reset when this screen recomposes. It
    // is also passed to MasterNavigator together with the outer navigator.
    val navController = rememberNavController()
    // The intro form is the start route. The other three routes are reached only by navigating to
    // their exact route strings, which are defined by the constants below.
    NavHost(navController = navController, startDestination = SCREEN_WEBACTIVATION) {
        composable(SCREEN_WEBACTIVATION) {
            WebviewActivationContent(model)
        }

        composable(SCREEN_LAUNCHEDWEBACTIVATION) {
            LaunchedWebviewActivationContent(navigator, model, header = header)
        }

        composable(SCREEN_LAUNCHEDDASHBOARD){
            LaunchedDashboardContent(navigator, model)
        }

        composable(SCREEN_LAUNCHEDDASHBOARDESIM){
            LaunchedDashboardEsimContent(navigator, model)
        }
    }
    // Composed next to the NavHost whatever the current route is, so a dialog raised through the
    // model's dialogNavigator can appear over any destination.
    VerizonAlertDialog(model.dialogNavigator)
    // Composed once here, outside every route, with both the outer navigator and this graph's
    // controller.
    MasterNavigator(navigator, navController)
}

/**
 * The content composables below repeat these values as string literals when they report their
 * destination or navigate back. If a constant is renamed, those literals must be changed to match.
 */
const val SCREEN_WEBACTIVATION = "webviewActivation"
const val SCREEN_LAUNCHEDWEBACTIVATION = "launched_webviewactivation"
const val SCREEN_LAUNCHEDDASHBOARD = "launched_dashboard"
const val SCREEN_LAUNCHEDDASHBOARDESIM = "launched_dashboard_esim"

/**
 * Decorative device image. clearAndSetSemantics removes it and its subtree from accessibility,
 * which fits the null content description on the image.
 */
@Composable
fun ActivationLogo(){
    Column(
        modifier = Modifier.padding(top = 40.dp).clearAndSetSemantics { },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start){
        Image(painterResource(id = R.drawable.ic_devices),null)
    }
}

/**
 * Intro form with a close button, logo, heading, description, a flexible spacer, a continue button
 * and a link for a different device. Continue calls startActivation with no argument, while the
 * link calls it with the link's URL.
 */
@Composable
fun LaunchWebActivationForm(model: DeviceActivateViewModel = hiltViewModel()){

    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        // Arrangement.End pushes the close button to the top-right corner. Tapping it calls
        // model.close, which is the same action the system back button takes on this route.
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically){
            IconButton(
                modifier = Modifier.padding(bottom =1.dp),
                onClick = { model.close() }, content = {
                    closeIconContent()
                })
        }
        ActivationLogo()
        Column(
            modifier = Modifier.padding(top = 20.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            // Heading semantics let screen-reader users jump straight to this title.
            Text(
                modifier = Modifier.semantics{ heading() },
                text = stringResource(id = R.string.ci_activate_phone),fontSize=32.sp, fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(id = R.string.ci_activate_phone_descr),
                fontSize=16.sp,
                fontWeight = FontWeight.Normal,                modifier = Modifier.padding(top = 10.dp)

            )
        }

        // Empty scrollable area that takes the remaining height and pushes the actions to the bottom
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).weight(1f, true).padding(top = 15.dp)
        ) {

        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
            Button(
                modifier = Modifier.fillMaxWidth().padding(bottom = 15.dp),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = brandSolidColor),
                onClick = { model.startActivation() }, content = {
                    startActivationButtonContent()
                })
            // Read here because stringResource is composable and cannot be called inside the
            // non-composable semantics lambda below.
            val diffDeviceDescription = stringResource(id = R.string.ci_activate_diff_device_button)
            Text(
                modifier = Modifier.padding(bottom = 15.dp)
                    .semantics {
                      role = Role.Button
                      contentDescription = diffDeviceDescription
                    },
                text = buildAnnotatedString {
                    // The URL is read from the model during composition. Because a
                    // linkInteractionListener is supplied, Compose does not open the URL itself;
                    // the tap goes to startActivation with that URL. The cast holds because this
                    // listener is attached only to this Url annotation.
                    var link = LinkAnnotation.Url(
                        url = model.get_urlActivateDiffDevice(),
                        styles = TextLinkStyles(style =  SpanStyle(textDecoration = TextDecoration.Underline)),
                        linkInteractionListener = {
                            val url = (it as LinkAnnotation.Url).url
                            model.startActivation(url)
                        }
                    )
                    // Only the text appended inside withLink is clickable and underlined.
                    withLink(link = link) {
                        append(stringResource(id = R.string.ci_activate_diff_device))
                    }
                },
                fontWeight=FontWeight.Bold,
                textAlign = TextAlign.Center)
        }
    }
}

/**
 * Completion form for the launched_dashboard route. It shows a success image, a setup heading, a
 * notification text and two stacked buttons: the first calls navigateToSimCardInstruction and the
 * second calls navigateToDashboard.
 */
@Composable
fun LaunchDashboardForm(model: DeviceActivateViewModel = hiltViewModel()){

    Column(
        modifier = Modifier.fillMaxWidth().padding(20.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically){
            IconButton(
                modifier = Modifier.padding(bottom =1.dp),
                onClick = { model.close() }, content = {
                    closeIconContent()
                })
        }
        Image(painterResource(id = R.drawable.ic_success),null)
        Column(
            modifier = Modifier.padding(top = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(
                modifier = Modifier.semantics{ heading() },
                text = stringResource(id = R.string.ci_get_setup),fontSize=30.sp, fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(id = R.string.ci_activate_notify),
                modifier = Modifier.padding(top = 16.dp)
            )
        }

        // Empty scrollable area that takes the remaining height and pushes the actions to the bottom
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).weight(1f, true).padding(top = 15.dp)
        ) {

        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
            Button(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = brandSolidColor),
                onClick = { model.navigateToSimCardInstruction() }, content = {
                    simCardInstructionButtonContent()
                })
            // A theme background colour and a 1dp black border set this secondary button apart
            // from the brand-coloured primary button above it.
            Button(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = paymentDetailBackGround),
                border= BorderStroke(1.dp, Color.Black),
                onClick = { model.navigateToDashboard() }, content = {
                    dashboardButtonContent()
                })
        }
    }
}


/**
 * Same layout as LaunchDashboardForm, but with 10dp padding, the eSIM notification text and a
 * single button that calls navigateToDashboard.
 */
@Composable
fun LaunchDashboardESIMForm(model: DeviceActivateViewModel = hiltViewModel()){

    Column(
        modifier = Modifier.fillMaxWidth().padding(10.dp),
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start
    ) {
        Row(Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically){
            IconButton(
                modifier = Modifier.padding(bottom =1.dp),
                onClick = { model.close() }, content = {
                    closeIconContent()
                })
        }
        Image(painterResource(id = R.drawable.ic_success),null)
        Column(
            modifier = Modifier.padding(top = 30.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start) {
            Text(
                modifier = Modifier.semantics{ heading() },
                text = stringResource(id = R.string.ci_get_setup),fontSize=30.sp, fontWeight = FontWeight.Bold,
            )
            Text(
                text = stringResource(id = R.string.ci_activate_notify_esim),
                modifier = Modifier.padding(top = 16.dp)
            )
        }

        // Empty scrollable area that takes the remaining height and pushes the actions to the bottom
        Column(
            modifier = Modifier.verticalScroll(rememberScrollState()).weight(1f, true).padding(top = 15.dp)
        ) {

        }

        Column(
            modifier = Modifier.fillMaxWidth().padding(top = 30.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally){
            Button(
                modifier = Modifier.fillMaxWidth(),
                shape = RoundedCornerShape(20.dp),
                colors = ButtonDefaults.buttonColors(containerColor = brandSolidColor),
                onClick = { model.navigateToDashboard() }, content = {
                    esimDashboardButtonContent()
                })
        }
    }
}

/**
 * updateCurrentNavDestination runs directly in composition, so it is called again on every
 * recomposition of this destination, not just once on entry.
 */
@Composable
internal fun WebviewActivationContent(model: DeviceActivateViewModel) {
    model.updateCurrentNavDestination("webviewActivation")

    LaunchWebActivationForm(model)

    // remember(model) keeps one back callback for each model instance. System back on this start
    // route calls model.close and does not pop the NavHost.
    BackHandler(onBack = remember(model) {
        {
            model.close()
        }
    })
}

/**
 * Hosts the web view object supplied by the model and passes the caller's header composable
 * through to it.
 */
@Composable
internal fun LaunchedWebviewActivationContent(
    navigator: GeneralNavigator,
    model: DeviceActivateViewModel,
    header: @Composable () -> Unit
) {
    // Back handling goes through confirmBackButton with the web activation title. Its lambda asks
    // the outer navigator for webviewActivation, which is the same string as this graph's start
    // route.
    confirmBackButton(
        navigator,
        stringResource(id = R.string.ci_webactivation_title),
        remember(navigator) {
            {
                navigator.navigate(NavigatorDest("webviewActivation"))
            }
        })

    model.updateCurrentNavDestination("launched_webviewactivation")

    NSAWebView(
        model.get_nsaWebView(),
        header
    )
}

/**
 * Uses the same back handling as the launched web view route, then records launched_dashboard and
 * renders LaunchDashboardForm.
 */
@Composable
internal fun LaunchedDashboardContent(navigator: GeneralNavigator, model: DeviceActivateViewModel) {
    confirmBackButton(
        navigator,
        stringResource(id = R.string.ci_webactivation_title),
        remember(navigator) {
            {
                navigator.navigate(NavigatorDest("webviewActivation"))
            }
        })

    model.updateCurrentNavDestination("launched_dashboard")

    LaunchDashboardForm(model)
}

/**
 * eSIM counterpart of LaunchedDashboardContent; only the recorded destination and the form differ.
 */
@Composable
internal fun LaunchedDashboardEsimContent(navigator: GeneralNavigator, model: DeviceActivateViewModel) {
    confirmBackButton(
        navigator,
        stringResource(id = R.string.ci_webactivation_title),
        remember(navigator) {
            {
                navigator.navigate(NavigatorDest("webviewActivation"))
            }
        })

    model.updateCurrentNavDestination("launched_dashboard_esim")

    LaunchDashboardESIMForm(model)
}

/**
 * Shared close icon for all three forms. Its content description comes from a string resource, so
 * the icon button has a spoken label.
 */
@Composable
internal fun closeIconContent() {
    Icon(imageVector = Icons.Filled.Close, stringResource(R.string.ci_close))
}

/**
 * The RowScope receiver matches Button's content slot, so these label helpers can only be called
 * inside a RowScope such as a Button's content. uppercase(Locale.ROOT) makes the casing
 * independent of the device locale.
 */
@Composable
internal fun RowScope.startActivationButtonContent() {
    Text(text = stringResource(R.string.ci_continue).uppercase(Locale.ROOT), color = myPlansTextColor)
}

@Composable
internal fun RowScope.simCardInstructionButtonContent() {
    Text(text = stringResource(R.string.ci_simcard_instruction).uppercase(Locale.ROOT), color = myPlansTextColor)
}

@Composable
internal fun RowScope.dashboardButtonContent() {
    Text(text = stringResource(R.string.ci_simcard_gotodashboard).uppercase(Locale.ROOT), color = myPlansTextColor)
}

/**
 * Renders the same string and colour as dashboardButtonContent and is used by the eSIM form's
 * single button.
 */
@Composable
internal fun RowScope.esimDashboardButtonContent() {
    Text(text = stringResource(R.string.ci_simcard_gotodashboard).uppercase(Locale.ROOT), color = myPlansTextColor)
}
