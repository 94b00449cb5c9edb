/*
 * Renders one plan card and the small Compose pieces it is built from.
 * DashboardMultilineMyPlansContent picks a background colour from the card type. It then stacks
 * the device identifier, an optional nickname and a body chosen by card type and, for active
 * cards, by the data-usage call status. It ends with a broadband-facts link when expanded or a
 * plan-details button when collapsed. Each navigating piece reports a route string through the
 * shared onNavigateTo callback, and the usage-failure block calls onRetry. The isEnabled flag is
 * passed down to the children, where it dims the card and hides parts of it from accessibility
 * services.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import android.content.Context
import android.view.accessibility.AccessibilityManager
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.onClick
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.selnonia.generic.myaccountlibrary.MyAccountFirebaseLogs as Logs
import com.pelvatix.theme.brandingFont
import com.pelvatix.theme.deepBlue
import com.pelvatix.theme.myPlansBackground
import com.pelvatix.theme.myPlansButtonText
import com.pelvatix.theme.myPlansInActiveStatusBackground
import com.pelvatix.theme.myPlansPendingStatusBackground
import com.pelvatix.theme.selectedTfBottomBarNavItem
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.CardType
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.UBICallStatus
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.DeviceInfo
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.models.MyPlan
import com.pelvatix.selnonia.myaccount_reimag_commonui.R

/**
 * Builds the card from top to bottom inside an outer column that owns the background, the minimum
 * height and the bottom padding. An inner column holds the padded body, and the bottom action is
 * added after it. With isExpanded false the card shows the short form: no change-plan link, no
 * plan details and no hotspot bar, plus a details button. With isExpanded true it shows those
 * extras and a broadband-facts link. When isEnabled is false, the card and most of its children
 * are dimmed or hidden from screen readers rather than removed.
 */
@Composable
fun DashboardMultilineMyPlansContent(
    myPlan: MyPlan,
    onNavigateTo: (route: String) -> Unit,
    onRetry: (DeviceInfo) -> Unit,
    isEnabled: Boolean,
    modifier: Modifier,
    isExpanded: Boolean,
    minHeight: Dp = 0.dp,
    onHeightChanged: ((Dp) -> Unit)? = null
) {
    // Last measured card height in dp. It is written from the layout callback below and passed on
    // to onHeightChanged.
    var contentHeightDp by remember { mutableStateOf(0.dp) }
    // Density is captured during composition so the layout callback can turn pixels into dp. For
    // example, 600 px at density 2.0 gives 300.dp.
    val localDensity = LocalDensity.current
    Column(
        modifier = modifier
            .clickable(
                onClick = {}
            )
            .onGloballyPositioned { coordinates ->
                contentHeightDp = with(localDensity) { coordinates.size.height.toDp() }
                // onGloballyPositioned can fire whenever the card's position may change, not only
                // when its size does, so onHeightChanged may receive the same height many times.
                // This callback sits before heightIn in the chain, so the reported height already
                // honours minHeight and includes the bottom padding.
                onHeightChanged?.invoke(contentHeightDp)
            }
            .heightIn(min = minHeight)
            .semantics(mergeDescendants = false) {
                // Marks the card as a traversal group so a screen reader moves through its
                // children together before leaving the card.
                this.isTraversalGroup = true
                // A disabled card is removed from the accessibility tree as a whole, on top of the
                // per-child hiding below.
                if (!isEnabled) invisibleToUser()
            }
            .background(
                color = getColorByCardType(myPlan.cardType)
                    .copy(alpha = if (isEnabled) 1f else 0.38f),
                shape = RoundedCornerShape(dimensionResource(id = R.dimen.space_14dp))
            )
            .padding(bottom = dimensionResource(id = R.dimen.space_24dp)),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Padding here is 24dp on the start, top and end only. The bottom gap comes from the outer
        // column, so the trailing button shares it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(
                    start = dimensionResource(id = R.dimen.space_24dp),
                    top = dimensionResource(id = R.dimen.space_24dp),
                    end = dimensionResource(id = R.dimen.space_24dp)
                )
                .semantics(
                    mergeDescendants = false
                ) {},
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // The change-plan link appears only in the expanded form and is pinned to the end
            // edge.
            if (isExpanded) {
                ChangePlanCtaButton(onNavigateTo, modifier = Modifier.align(Alignment.End), isEnabled)
            }
            // An empty nickname counts as missing. The same flag is passed as isSelected below, so
            // the highlighted identifier box appears only when a nickname exists.
            val nickNameValid = myPlan.nickName.isNotEmpty()
            // isEnabled is passed as the identifier's isFocused, so a disabled card's identifier
            // is hidden from screen readers.
            MyPlanDeviceIdentifier(isExpanded, myPlan.phoneNumberOrESN, nickNameValid, isEnabled, modifier = Modifier.align(Alignment.Start))
            // NickName, or a spacer when there is none
            if (nickNameValid)
                // The nickname carries its own 16dp bottom padding. The spacer in the else branch
                // keeps the same gap when there is no nickname.
                MyPlanNickName(myPlan.nickName, isEnabled)
            else
                Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))

            // Card-type specific content
            when (myPlan.cardType) {
                // Only active cards show the plan name, details and usage. All other card types
                // show a one-line status row instead.
                CardType.Active -> {
                    // Visible text is myPlanName, while screen readers hear
                    // myPlanNameAccessibility.
                    MyPlanName(myPlan.dataUsage.isUnlimitedPlan, myPlan.myPlanName, myPlan.myPlanNameAccessibility, isEnabled)
                    Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))

                    // The plan-detail bullets appear only when expanded, one row per string in
                    // planDetails in list order. An empty list leaves only the trailing spacer.
                    if (isExpanded) {
                        myPlan.planDetails.forEach { planDetail ->
                            PlanDetailsWithBulletPoints(planDetail, isEnabled)
                        }
                        Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))
                    }

                    // The usage area follows the status of the usage request. This when must list
                    // every UBICallStatus value.
                    when(myPlan.dataUsage.callStatus) {
                        UBICallStatus.SUCCESS -> {
                            // Usage bars are drawn only for plans where myPlan.isLimitedPlan() is
                            // true. A successful call for any other plan shows nothing here.
                            if (myPlan.isLimitedPlan()) {
                                DataUsageProgressBar(stringResource(R.string.high_speed_data), myPlan.dataUsage.totalData, myPlan.dataUsage.usedData, myPlan.dataUsage.progressBarValue, isEnabled)
                                // The hotspot bar needs both a hotspot plan and the expanded form.
                                // The collapsed card shows at most the high-speed bar.
                                if (myPlan.dataUsage.isHotspotPlan && isExpanded) {
                                    Spacer(modifier = Modifier.padding(bottom = dimensionResource(R.dimen.space_16dp)))
                                    DataUsageProgressBar(stringResource(R.string.hotspot_data), myPlan.dataUsage.hotspotTotalData, myPlan.dataUsage.hotspotUsedData, myPlan.dataUsage.hotspotProgressBarValue, isEnabled)
                                    Spacer(modifier = Modifier.padding(bottom = dimensionResource(id = R.dimen.space_16dp)))
                                }
                            }
                        }
                        // While the request is queued, a 48dp-wide indeterminate bar is centred in
                        // place of the usage bars.
                        UBICallStatus.IN_QUEUE -> LinearProgressIndicator(
                            modifier = Modifier
                                .width(dimensionResource(R.dimen.space_48dp))
                                .align(Alignment.CenterHorizontally)
                                .semantics(
                                    mergeDescendants = true
                                ) { if (!isEnabled) invisibleToUser() }
                        )

                        // Before the request starts, nothing is drawn, so the card is shorter
                        // until a status arrives.
                        UBICallStatus.NOT_STARTED -> {}
                        // On failure, the retry block receives this plan's deviceInfo so the retry
                        // targets this device.
                        UBICallStatus.FAILURE -> MyPlanDataCallFailure(onRetry,myPlan.deviceInfo, isEnabled)
                    }
                }
                // Pending, activation-in-progress and port-in-progress cards share one status row.
                CardType.Pending, CardType.ActivationInProgress, CardType.PortInProgress -> MyPlanTransactionPendingDevice(isEnabled)
                CardType.Inactive -> MyPlanInactiveDevice(isEnabled)

                // These device states reuse the inactive row. Their background colour still comes
                // from getColorByCardType, which gives them the pending colour.
                CardType.New, CardType.Used, CardType.Refurbish, CardType.Stolen, CardType.RiskAssessment -> {
                    MyPlanInactiveDevice(isEnabled)
                }
            }
        }
        // The bottom action depends only on isExpanded, not on card type. The collapsed button's
        // label and route do depend on card type.
        if (isExpanded)
            BroadBandFactsButton(onNavigateTo, modifier = Modifier.align(Alignment.Start), isEnabled)
        else
            MyPlanGetPlanDetailsButton(myPlan.cardType, onNavigateTo, isEnabled)
    }
}

/**
 * Maps each card type to a background colour. Only Active and Inactive get their own colours, and
 * the other eight types share the pending colour. The when has no else branch, so a new CardType
 * value will not compile until it is mapped here.
 */
fun getColorByCardType(cardType: CardType): Color {
    return when (cardType) {
        CardType.Pending -> myPlansPendingStatusBackground
        CardType.Inactive -> myPlansInActiveStatusBackground
        CardType.Active -> myPlansBackground
        CardType.ActivationInProgress -> myPlansPendingStatusBackground
        CardType.PortInProgress -> myPlansPendingStatusBackground
        CardType.New -> myPlansPendingStatusBackground
        CardType.Used-> myPlansPendingStatusBackground
        CardType.Refurbish-> myPlansPendingStatusBackground
        CardType.Stolen-> myPlansPendingStatusBackground
        CardType.RiskAssessment -> myPlansPendingStatusBackground
    }
}

/**
 * One plan-detail line: a black checkmark followed by the detail text. The row is merged so a
 * screen reader reads it as a single item.
 */
@Composable
private fun PlanDetailsWithBulletPoints(
    planDetail: String,
    isEnabled: Boolean
) {
    Row(
        modifier = Modifier
            .padding(bottom = dimensionResource(id = R.dimen.space_6dp))
            .semantics(
                mergeDescendants = true
            ) { if (!isEnabled) invisibleToUser() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The checkmark is decorative and adds no description. Its 22dp size includes 8dp of end
        // padding, which spaces it from the text.
        Icon(
            painter = painterResource(id = R.drawable.ic_checkmark),
            contentDescription = null,
            modifier = Modifier
                .size(dimensionResource(id = R.dimen.space_22dp))
                .padding(end = dimensionResource(id = R.dimen.space_8dp)),
            tint = Color.Black
        )
        // FontStyle(0) and FontWeight(400) are the normal style and the regular weight.
        Text(
            text = planDetail,
            color = Color.Black,
            fontSize = 12.sp,
            fontStyle = FontStyle(
                value = 0
            ),
            fontWeight = FontWeight(
                weight = 400
            ),
            fontFamily = brandingFont,
            textAlign = TextAlign.Left,
            lineHeight = 18.sp
        )
    }
}

/**
 * A link row of bold text and a right arrow that sends the route viewBroadbandFactsFlow. The
 * semantics block comes before clickable, so the row is hidden from accessibility when disabled
 * but can still be tapped.
 */
@Composable
private fun BroadBandFactsButton(onNavigateTo: (route: String) -> Unit, modifier: Modifier, isEnabled: Boolean) {
    // wrapContentWidth keeps the tap target to the text and arrow rather than the full card width.
    Row(
        modifier = modifier
            .wrapContentWidth()
            .padding(
                start = dimensionResource(R.dimen.space_24dp),
                top = dimensionResource(R.dimen.space_6dp)
            )
            .semantics(
                mergeDescendants = true
            ) { if (!isEnabled)  invisibleToUser() }
            .clickable(role = Role.Button) {
                onNavigateTo("viewBroadbandFactsFlow")
                             },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = stringResource(R.string.show_broadband_facts),
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.space_20dp))
                .height(dimensionResource(id = R.dimen.space_20dp))
                .padding(start = dimensionResource(R.dimen.space_5dp))
        )

    }

}




/**
 * A bold text-and-arrow link that sends the route reactWeb. Unlike the other links it takes no
 * enabled flag, so it is never hidden from accessibility.
 */
@Composable
private fun EditButton(onNavigateTo: (route: String) -> Unit, modifier: Modifier) {
    Row(
        modifier = modifier
            .wrapContentWidth()
            .semantics(mergeDescendants = true) {}
            .clickable(role = Role.Button) {
                onNavigateTo("reactWeb")
                         },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {

        Text(
            text = stringResource(R.string.edit_button),
            color = Color.Black,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp,
        )

        Icon(
            painter = painterResource(id = R.drawable.ic_arrow_right),
            contentDescription = null,
            modifier = Modifier
                .width(dimensionResource(id = R.dimen.space_20dp))
                .height(dimensionResource(id = R.dimen.space_20dp))
                .padding(start = dimensionResource(R.dimen.space_5dp))
        )

    }

}

/**
 * Shows the phone number or serial as bold text. isSelected switches between white text on a
 * filled box and deepBlue text on a transparent one. The two branches look the same and differ
 * only in accessibility. When isFocused is true, the description is text.split("").toString(). For
 * "123" the split gives the list ["", "1", "2", "3", ""], read as "[, 1, 2, 3, ]", so the
 * characters reach the screen reader separated by commas.
 */
@Composable
fun MyPlanDeviceIdentifier(isExpanded: Boolean,
                           text: String,
                           isSelected: Boolean,
                           isFocused: Boolean,
                           modifier: Modifier,) {
    val textColor: Color = if (isSelected) Color.White else deepBlue
    val boxColor: Color = if (isSelected) selectedTfBottomBarNavItem else Color.Transparent
    // The expanded branch uses clearAndSetSemantics, which drops the Text's own semantics and
    // keeps only the description. The collapsed branch adds to them and also sets the focused
    // flag.
    if (isExpanded) {
        Text(
            text = text,
            modifier = modifier
                .background(color = boxColor,shape = RoundedCornerShape( dimensionResource(id = R.dimen.space_3dp)))
                .padding(start= dimensionResource(id = R.dimen.space_2dp), top = dimensionResource(id = R.dimen.space_2dp), end = dimensionResource(id = R.dimen.space_4dp))
                .semantics(
                    mergeDescendants = true
                ) {  }
                .clearAndSetSemantics {
                    if (isFocused)
                        contentDescription = text.split("").toString()
                    else
                        invisibleToUser()
                },
            color = textColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    } else {
        Text(
            text = text,
            modifier = modifier
                .background(color = boxColor,shape = RoundedCornerShape( dimensionResource(id = R.dimen.space_3dp)))
                .padding(start= dimensionResource(id = R.dimen.space_2dp), top = dimensionResource(id = R.dimen.space_2dp), end = dimensionResource(id = R.dimen.space_4dp))
                .semantics(
                    mergeDescendants = true
                ) {
                    this.focused = isFocused
                    if (isFocused)
                        contentDescription = text.split("").toString()
                    else
                        invisibleToUser()
                },
            color = textColor,
            fontSize = 14.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

/**
 * The nickname in large bold deepBlue text. clearAndSetSemantics replaces the Text's own
 * semantics, so the description set here, or hidden when isFocused is false, is all a screen
 * reader gets.
 */
@Composable
fun MyPlanNickName(text:String, isFocused: Boolean) {
    Text(
        text = text,
        modifier = Modifier
            .padding(top = dimensionResource(id = R.dimen.space_6dp), bottom = dimensionResource(R.dimen.space_16dp))
            .semantics(
                mergeDescendants = true
            ) { }
            .clearAndSetSemantics {
                if (isFocused)
                    contentDescription = text
                else
                    invisibleToUser() },
        color = deepBlue,
        fontSize = 24.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Bold,
        fontFamily = brandingFont,
        textAlign = TextAlign.Center,
        lineHeight = 32.sp
    )
}

/**
 * Shows the plan name in medium weight. Screen readers get servicePlanNameAccessibility in place
 * of the visible name, or nothing when isFocused is false.
 */
@Composable
fun MyPlanName(
    isUnlimitedPlan: Boolean,
    servicePlanName: String,
    servicePlanNameAccessibility: String,
    isFocused: Boolean
) {
    // The span applies the branding font and medium weight to the whole name.
    val planNameText = buildAnnotatedString {
            withStyle(
                style = SpanStyle(
                    fontWeight = FontWeight.Medium,
                    fontFamily = brandingFont
                )
            ) {
                append(servicePlanName)
            }
    }

    Text(
        text = planNameText,
        modifier = Modifier
            .semantics(
                mergeDescendants = true
            ) {}
            .clearAndSetSemantics {
                if (isFocused)
                    contentDescription = servicePlanNameAccessibility
                else
                    invisibleToUser()
            },
        color = deepBlue,
        fontSize = 16.sp,
        fontStyle = FontStyle.Normal,
        fontWeight = FontWeight.Medium,
        fontFamily = brandingFont,
        textAlign = TextAlign.Left,
        lineHeight = 24.sp
    )
}

/**
 * The outlined full-width button of the collapsed card. Its label, spoken text and route all come
 * from the card type, and only Inactive differs in each. Inactive shows manage and sends
 * reActivateNowFlow. Every other type shows the plan-details label and sends my_plans.
 */
@Composable
fun MyPlanGetPlanDetailsButton(cardType: CardType, onNavigateTo: (route: String) -> Unit, isFocused: Boolean) {
    val ctaText: String = when (cardType) {
        CardType.Pending ->   stringResource(R.string.get_plan_details)
        CardType.Inactive ->  stringResource(R.string.manage)
        CardType.Active ->    stringResource(R.string.get_plan_details)
        CardType.ActivationInProgress -> stringResource(R.string.get_plan_details)
        CardType.PortInProgress-> stringResource(R.string.get_plan_details)
        CardType.New -> stringResource(R.string.get_plan_details)
        CardType.Used -> stringResource(R.string.get_plan_details)
        CardType.Refurbish -> stringResource(R.string.get_plan_details)
        CardType.Stolen -> stringResource(R.string.get_plan_details)
        CardType.RiskAssessment -> stringResource(R.string.get_plan_details)
    }

    val ctaAccessibilityText = when (cardType) {
        CardType.Pending -> stringResource(R.string.get_plan_details_accessibility)
        CardType.Inactive -> stringResource(R.string.inactive_card_manage_redirect_button_accessibility)
        CardType.Active -> stringResource(R.string.get_plan_details_accessibility)
        CardType.ActivationInProgress -> stringResource(R.string.get_plan_details_accessibility)
        CardType.PortInProgress-> stringResource(R.string.get_plan_details_accessibility)
        CardType.New -> stringResource(R.string.get_plan_details_accessibility)
        CardType.Used -> stringResource(R.string.get_plan_details_accessibility)
        CardType.Refurbish -> stringResource(R.string.get_plan_details_accessibility)
        CardType.Stolen -> stringResource(R.string.get_plan_details_accessibility)
        CardType.RiskAssessment -> stringResource(R.string.get_plan_details_accessibility)
    }

    // A 1dp deepBlue outline is the only visible edge, because the container colour is
    // transparent.
    var borderStroke = BorderStroke(1.dp, color= deepBlue)

    val transparentColor = Color.Transparent

    // Content colour is transparent as well. The label stays visible only because the Text below
    // sets its own myPlansButtonText colour.
    val buttonColors =
        ButtonDefaults.buttonColors(
            containerColor = transparentColor,
            contentColor = transparentColor
        )

    // A local function shared by the Button's onClick and the extra clickable modifier, so both
    // send the same route.
    fun navigate(){
        when(cardType) {
            CardType.Inactive -> onNavigateTo("reActivateNowFlow")
            else -> onNavigateTo("my_plans")
        }
    }

    // This spacer and the button are emitted straight into the caller's column, which puts the
    // 16dp gap above the button inside the card.
    Spacer(modifier = Modifier.height(dimensionResource(id = R.dimen.space_16dp)))
    Button(
        onClick = ::navigate,
        modifier = Modifier
            .fillMaxWidth()
            .height(dimensionResource(id = R.dimen.space_48dp))
            .padding(start = dimensionResource(R.dimen.space_24dp), end = dimensionResource(R.dimen.space_24dp))
            .clickable { navigate() }
            .semantics(mergeDescendants = true) {}
            .clearAndSetSemantics() {
                // The description is always set, even for a hidden button, and invisibleToUser is
                // added when isFocused is false.
                contentDescription = ctaAccessibilityText
                if (!isFocused)
                    invisibleToUser()
            },
        colors = buttonColors,
        border = borderStroke
    ) {
        Text(
            text = ctaText,
            color = myPlansButtonText,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            textAlign = TextAlign.Center,
            lineHeight = 18.sp
        )
    }

}

/**
 * The status row for inactive and other unusable device states: an icon and the inactive label.
 * The 120dp bottom padding makes up much of the short card's height.
 */
@Composable
fun MyPlanInactiveDevice(isFocused: Boolean)  {
    Row (
        modifier = Modifier
            .padding(bottom = dimensionResource(id = R.dimen.space_120dp))
            .semantics(
                mergeDescendants = true
            ) { if (!isFocused) invisibleToUser() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(painter = painterResource(id = R.drawable.ic_inactive), contentDescription = null)

        Text(
            text = stringResource(R.string.in_active),
            color = deepBlue,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = (0.5).sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

/**
 * The status row for pending-type cards: an icon and the transaction-pending label. It has the
 * same 120dp bottom padding as the inactive row, so both status cards share a height.
 */
@Composable
fun MyPlanTransactionPendingDevice(isFocused: Boolean)  {
    Row (
        modifier = Modifier
            .padding(bottom = dimensionResource(id = R.dimen.space_120dp))
            .semantics(
                mergeDescendants = true
            ) { if (!isFocused) invisibleToUser() },
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(painter = painterResource(id = R.drawable.ic_transaction_pending), contentDescription = null)

        Text(
            text = stringResource(R.string.transaction_pending),
            color = deepBlue,
            fontSize = 16.sp,
            fontStyle = FontStyle.Normal,
            fontWeight = FontWeight.Bold,
            fontFamily = brandingFont,
            letterSpacing = (0.5).sp,
            textAlign = TextAlign.Center,
            lineHeight = 20.sp
        )
    }
}

/**
 * A tinted box with a warning icon, the message that data could not be displayed, and a reload
 * link. A tap on the link text or an accessibility click on the row calls onRetry with deviceInfo,
 * and the block ends with a 16dp spacer in the caller's column.
 */
@Composable
fun MyPlanDataCallFailure(onRetry: (DeviceInfo) -> Unit, deviceInfo: DeviceInfo, isFocused: Boolean)  {
    val backgroundColor = myPlansInActiveStatusBackground
    // Opacity follows the card's enabled state: 1 when enabled, 0.38 when disabled.
    val transparentFactor = if (isFocused) 1f else 0.38f
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                color = backgroundColor.copy(alpha = transparentFactor),
                RoundedCornerShape(dimensionResource(R.dimen.space_8dp))
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The merged row carries the button role and the retry action for screen readers. The
        // onClick block returns true to report that the action was handled.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .semantics(mergeDescendants = true) {
                    if (!isFocused) invisibleToUser()
                    this.role = Role.Button
                    onClick {
                        onRetry(deviceInfo)
                        true
                    }
                }
                .padding(dimensionResource(R.dimen.space_8dp)),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The second line, after the newline, is wrapped in a click annotation. Only taps that
            // land on that reload text carry the tag.
            val termsCheckTermline = buildAnnotatedString {
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Medium,
                        fontFamily = brandingFont
                    )
                ) {
                    append(stringResource(R.string.data_could_not_be_displayed))
                }
                append("\n")
                pushStringAnnotation(tag = "click", annotation = "click")
                withStyle(
                    style = SpanStyle(
                        fontWeight = FontWeight.Bold,
                        textDecoration = TextDecoration.Underline,
                        fontFamily = brandingFont
                    )
                ) {
                    append(stringResource(R.string.reload_data))
                }
                pop()
            }

            Icon(
                painter = painterResource(id = R.drawable.ic_warning_blk),
                contentDescription = null
            )

            // onClick receives the character offset that was tapped. getStringAnnotations with
            // start and end both equal to that offset returns only annotations covering it. A tap
            // on the first line finds none and does nothing, while a tap on the reload text calls
            // onRetry.
            ClickableText(
                text = termsCheckTermline,
                style = TextStyle(
                    color = deepBlue,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                    fontStyle = FontStyle.Normal,
                    fontFamily = brandingFont,
                    letterSpacing = (0.5).sp,
                    textAlign = TextAlign.Start,
                    lineHeight = 20.sp,
                ),
                onClick = { offset ->
                    termsCheckTermline.getStringAnnotations(tag = "click", start = offset, end = offset)
                        .firstOrNull()?.let {
                            onRetry(deviceInfo)
                        }
                },
                modifier = Modifier.padding(start = dimensionResource(R.dimen.space_8dp))
            )
        }
    }
    Spacer(modifier = Modifier.height(dimensionResource(R.dimen.space_16dp)))
}

/**
 * The change-plan link shown at the end of the expanded card. The click modifier goes on exactly
 * one of the two rows. With an accessibility service on, the whole full-width merged row is the
 * actionable node. Otherwise only the inner text-and-arrow row takes taps.
 */
@Composable
private fun ChangePlanCtaButton(onNavigateTo: (route: String) -> Unit, modifier: Modifier, isFocused: Boolean) {
    val context = LocalContext.current
    // The accessibility state is read when this composes. Nothing here listens for changes, so a
    // switch takes effect only after recomposition.
    val accessibilityManager = context.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    val modifierForChoosePlan =
        Modifier
            .getClickModifierForChoosePlan(onNavigateTo)

    // The outer row sets the focused flag and is hidden from screen readers when isFocused is
    // false.
    Row(
        modifier = modifier.fillMaxWidth().semantics(mergeDescendants = true) {
            focused = isFocused
            if (!isFocused) invisibleToUser()
        }
            .then(if (accessibilityManager.isEnabled) modifierForChoosePlan else Modifier),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically
    ){
        // The inner row wraps its content, so without accessibility the tap area is only the label
        // and arrow.
        Row(
            modifier = Modifier
                .wrapContentWidth()
                .then(if (accessibilityManager.isEnabled) Modifier else modifierForChoosePlan),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically
        ){
            Text(
                text = stringResource(R.string.change_plan_cta),
                fontSize = 14.sp,
                fontStyle = FontStyle.Normal,
                fontWeight = FontWeight.Bold,
                fontFamily = brandingFont,
                textDecoration = TextDecoration.Underline,
                textAlign = TextAlign.Center,
                lineHeight = 20.sp,
            )

            Icon(
                painter = painterResource(id = R.drawable.ic_arrow_right),
                contentDescription = null,
                modifier = Modifier
                    .width(dimensionResource(id = R.dimen.space_20dp))
                    .height(dimensionResource(id = R.dimen.space_20dp))
                    .padding(start = dimensionResource(R.dimen.space_5dp))
            )

        }
    }
}

/**
 * Adds a button-role click to the receiver. Each click sends the route change_plan and then logs
 * the change-plan button event.
 */
fun Modifier.getClickModifierForChoosePlan(onNavigateTo: (route: String) -> Unit) = this.then(
    Modifier
        .clickable(role = Role.Button) {
            onNavigateTo("change_plan")
            Logs.setEventLogs(
                "AppRe_MyPlans_ChangePlanCTA", "",
                "", "Button_Press"
            )
        }
)

/**
 * One usage bar of the card: its title, the used and total amounts and the bar. The row is hidden
 * from accessibility services while the card is not the one shown.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
internal fun DataUsageProgressBar(title: String, totalData: String, usedData: String, progress: Float, isVisible: Boolean) {
    // The caller passes the card's enabled flag as isVisible. Note the argument order: total comes
    // before used, and callers pass them in that order.
    Column(modifier = Modifier.fillMaxWidth().semantics { if (!isVisible) invisibleToUser() }) {
        // Always asks for the bar, with the progress value passed through as given.
        TFDataUsageDetails(title = title, totalData = totalData, usedData = usedData, progress = progress, showProgressBar = true)
    }
}
