/*
 * Builds the account "More" menu screen in Jetpack Compose. It stacks the messages, payments,
 * plans and services, support, and privacy sections, then a logout button and the app version, all
 * in one scrolling column. Every row's click lambda forwards to a matching MoreMenuViewModel
 * method. The caller supplies the autopay flag and unread count, while the screen reads the two
 * FWA flags from the view model during composition. Shared helpers give every section and row the
 * same layout: SectionGroup provides the titled block and MenuRow the tappable line.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForward
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues
import com.pelvatix.theme.moreMenuBgColorTF
import com.pelvatix.theme.moreMenuTextColorTF
import com.pelvatix.theme.sofiaPro
import com.pelvatix.selnonia.myaccount_reimag_commonui.R
import com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuViewModel

/**
 * Root composable of the screen. The model defaults to the Hilt-provided view model, but tests or
 * previews can pass their own. isAutoPayEnrolled and unreadMessagesCount come only from the
 * parameters, so their defaults (false, 0) take effect when a caller omits them. Each click is
 * wrapped in a lambda, so the view model method runs on tap rather than during composition.
 */
@Composable
fun MoreMenuScreen(
    model: MoreMenuViewModel = hiltViewModel(),
    isAutoPayEnrolled : Boolean = false,
    unreadMessagesCount : Int = 0
){
    Scaffold(
        topBar = { MoreMenuTopBar() },
        containerColor = moreMenuBgColorTF,
    ) { paddingValues ->
        Column(modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues)){
            // This divider sits outside the scrolling column, so it stays fixed under the top bar
            // while the menu scrolls.
            HorizontalDivider()
            // rememberScrollState keeps the scroll offset across recompositions. The 16dp
            // horizontal padding insets every section below from the screen edges.
            Column(modifier = Modifier
                .fillMaxSize()
                .padding(horizontal = 16.dp)
                .verticalScroll(rememberScrollState())){

                MessagesSection(
                    unreadMessagesCount  = unreadMessagesCount,
                    onInboxClick = {
                        model.onInboxClicked()
                    }
                )
                Spacer(
                    modifier = Modifier
                        .height(8.dp)
                )
                HorizontalDivider()

                PaymentsSection(
                    isAutoPayEnrolled = isAutoPayEnrolled,
                    onTransactionHistoryClick = { model.onTransactionHistoryClicked() },
                    onRefillNowClick = { model.onRefillNowClicked() },
                    onAutoPayClick = { model.onAutoPayClicked() },
                    onPaymentMethodsClick = { model.onPaymentMethodsClicked() }
                )

                PlansAndServicesSection(
                    onMyPlansClick = { model.onMyPlansClicked() },
                    onAddOnsClick = { model.onAddOnsClicked() },
                    onAddAPlanClick = { model.onAddAPlanClicked() },
                    onActivateDeviceClick = { model.onActivateDeviceClicked() },
                    onLineLockClick = { model.onLineLockClicked() },
                    onMyOffersClick = { model.onMyOffersClicked() },
                    onRewardsClick = { model.onRewardsClicked() },
                    onFwaActivationClick = { model.onFwaShopClicked() },
                    isFwaNewBadgeEnabled = model.isFwaNewBadgeEnabled(),
                    isFwaLiteEnabled = model.isFwaLiteEnabled()
                )
                SupportAndMoreSection(
                    onSupportClick = { model.onSupportClicked() },
                    onChatClick = { model.onChatClicked() },
                    onFindStoreClick = { model.onFindStoreClicked() },
                    onGiveFeedbackClick = { model.onGiveFeedbackClicked() },
                    onSelnoniaWebHomeClick = { model.onSelnoniaWebHomeClicked() }
                )

                PrivacyAndLegalSection(
                    onPrivacyPolicyClick = { model.onPrivacyPolicyClicked() },
                    onPrivacyChoicesClick = { model.onPrivacyChoicesClicked() },
                    onPrivacyCentralClick = { model.onPrivacyCentralClicked() },
                    onEndUserLicenseAgreementClick = { model.onEndUserLicenseAgreementClicked() }
                )
                Spacer(
                    modifier = Modifier
                        .height(56.dp)
                )
                // The align modifier works because this call sits directly in the inner Column's
                // scope. Inside the click lambda, setMockResponse(false) runs before
                // onLogoutClicked, so the flag is already reset when the view model handles
                // logout.
                LogoutButton(
                    onLogoutClick = {
                        GlobalLibraryValues.setMockResponse(false)
                        model.onLogoutClicked()
                    },
                    modifier = Modifier.align(Alignment.CenterHorizontally))
                AppVersionText(onAppVersionClicked = {
                    model.onAppVersionClicked()
                })
            }
        }
    }
}


/**
 * Shows the "Message" heading and a single Inbox row. A circular badge with the count follows the
 * row title only when unreadMessagesCount is above zero, so 0 or a negative value shows no badge.
 * The count is printed as is with no cap: 150 renders "150" inside the fixed 24dp circle.
 */
@Composable
fun MessagesSection(
    unreadMessagesCount : Int = 0,
    onInboxClick: () -> Unit,
) {
    Column(
        modifier = Modifier
            .padding(top = 24.dp)
    ) {
        Text(
            text = stringResource(R.string.message),
            style = MaterialTheme.typography.headlineSmall,
            fontWeight = FontWeight.Bold,
            fontFamily = sofiaPro
        )
        Spacer(modifier = Modifier.height(8.dp))
        MenuRow(
            title = stringResource(R.string.menu_item_inbox),
            onClick = onInboxClick,
            trailing = {
                if(unreadMessagesCount > 0){
                    // clip comes before background, so the fill is painted in the circle shape
                    // rather than as a square.
                    Box(
                        modifier = Modifier
                            .size(24.dp)
                            .clip(CircleShape)
                            .background(Color(0xFF051647)),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = unreadMessagesCount.toString(),
                            color = Color.White,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Bold,
                            fontFamily = sofiaPro
                        )
                    }
                }
            }
        )
    }
}

/**
 * Wraps the payment items in a titled SectionGroup. The callbacks are passed positionally in a
 * different order from this function's own parameters. All four are the same () -> Unit type, so
 * the compiler cannot catch a swap; any change must follow PaymentsSectionItems' parameter order
 * exactly.
 */
@Composable
fun PaymentsSection(
    isAutoPayEnrolled: Boolean,
    onTransactionHistoryClick: () -> Unit,
    onRefillNowClick: () -> Unit = {},
    onAutoPayClick: () -> Unit = {},
    onPaymentMethodsClick: () -> Unit = {}
) {
    SectionGroup(
        title = stringResource(R.string.payments)
    ) {

        PaymentsSectionItems(
            isAutoPayEnrolled,
            onPaymentMethodsClick,
            onTransactionHistoryClick,
            onAutoPayClick,
            onRefillNowClick
        )
    }
}

/**
 * Puts the plans and services items under one heading. As with payments, arguments are positional
 * and mostly share the () -> Unit type, so their order must match PlansAndServicesSectionItems'
 * signature. Both FWA flags default to false when a caller omits them.
 */
@Composable
fun PlansAndServicesSection(
    onMyPlansClick: () -> Unit,
    onAddOnsClick: () -> Unit,
    onAddAPlanClick: () -> Unit,
    onActivateDeviceClick: () -> Unit,
    onLineLockClick: () -> Unit,
    onMyOffersClick: () -> Unit,
    onRewardsClick: () -> Unit,
    onFwaActivationClick: () -> Unit,
    isFwaNewBadgeEnabled: Boolean = false,
    isFwaLiteEnabled: Boolean = false
) {
    SectionGroup(title = stringResource(R.string.title_plans_services)) {
        PlansAndServicesSectionItems(
            isFwaLiteEnabled,
            onFwaActivationClick,
            isFwaNewBadgeEnabled,
            onMyPlansClick,
            onAddOnsClick,
            onAddAPlanClick,
            onActivateDeviceClick,
            onLineLockClick,
            onMyOffersClick,
            onRewardsClick
        )
    }
}

/**
 * Groups the support entries under their heading. The five callbacks are forwarded positionally in
 * an order that differs from the parameter list here, so it is the callee's parameter order that
 * decides which lambda handles which tap.
 */
@Composable
fun SupportAndMoreSection(
    onSupportClick: () -> Unit,
    onChatClick: () -> Unit = {},
    onFindStoreClick: () -> Unit = {},
    onGiveFeedbackClick: () -> Unit,
    onSelnoniaWebHomeClick: () -> Unit = {}
) {
    SectionGroup(
        title = stringResource(R.string.title_support_more)
    ) {
        SupportAndMoreSectionItems(
            onFindStoreClick,
            onGiveFeedbackClick,
            onSelnoniaWebHomeClick,
            onSupportClick,
            onChatClick
        )
    }
}

/**
 * Builds its four rows directly, each marked external so it shows the redirect icon instead of the
 * arrow. Rows appear in the order policy, license agreement, privacy choices, privacy central,
 * regardless of the parameter order. A divider follows every row, including the last.
 */
@Composable
fun PrivacyAndLegalSection(
    onPrivacyPolicyClick: () -> Unit = {},
    onPrivacyChoicesClick: () -> Unit = {},
    onPrivacyCentralClick: () -> Unit = {},
    onEndUserLicenseAgreementClick: () -> Unit = {}
) {

    SectionGroup(
        title = stringResource(R.string.title_privacy_legal)
    ) {
        MenuRow(
            title = stringResource(R.string.menu_item_privacy_policy),
            onClick = onPrivacyPolicyClick,
            isExternal = true
        )
        HorizontalDivider()

        MenuRow(
            title = stringResource(R.string.menu_item_end_user_license_agreement),
            onClick = onEndUserLicenseAgreementClick,
            isExternal = true
        )
        HorizontalDivider()
        MenuRow(
            title = stringResource(R.string.menu_item_your_privacy_choices),
            onClick = onPrivacyChoicesClick,
            isExternal = true
        )
        HorizontalDivider()
        MenuRow(
            title = stringResource(R.string.menu_item_privacy_central),
            onClick = onPrivacyCentralClick,
            isExternal = true
        )
        HorizontalDivider()
    }
}

/**
 * Emits two nodes into the caller's column: the pill-shaped button and a spacer after it. The
 * caller's modifier is applied only to the button. The 343dp width is fixed and does not follow
 * the screen width.
 */
@Composable
fun LogoutButton(
    onLogoutClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // RoundedCornerShape(50) is a percentage: 50% of the 56dp height rounds the ends fully. The
    // same shape goes to both the border and the button, so the drawn outline and the button's own
    // shape line up.
    OutlinedButton(
        onClick = onLogoutClick,
        modifier = modifier
            .height(56.dp)
            .width(343.dp)
            .border(2.dp, Color(0xFF051647), RoundedCornerShape(50)),
        shape = RoundedCornerShape(50)
    ) {
        LogoutButtonLabel()
    }
    // A Spacer has no content, so this bottom padding alone gives it a height of 9dp.
    Spacer(modifier = Modifier.padding(bottom = 9.dp))
}

/**
 * Shows the client app version string from GlobalLibraryValues as underlined, centered gray text,
 * and forwards taps to onAppVersionClicked.
 */
@Composable
fun AppVersionText(
    onAppVersionClicked: () -> Unit
) {
    // The top padding comes before clickable, so the 20dp gap above is not tappable, while the
    // text's own 24dp bottom padding is. mergeDescendants lets accessibility services read the row
    // and its text as a single button.
    Row(
        modifier = Modifier
            .wrapContentWidth()
            .padding(top = dimensionResource(R.dimen.space_20dp))
            .semantics(mergeDescendants = true) { }
            .clickable(
                role = Role.Button,
                onClick = onAppVersionClicked
            ),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        Text(
            text = GlobalLibraryValues.getClientAppVersion(),
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 24.dp),
            color = Color.Gray,
            fontFamily = sofiaPro ,
            textDecoration = TextDecoration.Underline,
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodySmall
        )
    }
}

/**
 * Shared layout for every titled section. It adds 56dp above the bold title, then a 24dp gap, then
 * the content in a column padded 8dp top and bottom. content runs in ColumnScope, so callers can
 * use column-only modifiers such as align.
 */
@Composable
fun SectionGroup(
    title: String,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(
        modifier = Modifier
            .padding(top = 56.dp)
    ) {
        Text(
            text = title,
            fontWeight = FontWeight.Bold,
            fontFamily = sofiaPro,
            style = MaterialTheme.typography.headlineSmall
        )
        Spacer(modifier = Modifier.height(24.dp))
        Column(modifier = Modifier.padding(vertical = 8.dp)) {
            content()
        }
    }
}

/**
 * One full-width, 68dp tap target. The optional trailing content sits right after the title with
 * an 8dp gap. The weighted spacer then takes all leftover width, which pushes the end icon to the
 * right edge. isExternal chooses between a redirect image that carries a content description and a
 * decorative arrow whose null description keeps screen readers from announcing it.
 */
@Composable
fun MenuRow(
    title: String,
    onClick: () -> Unit,
    isExternal: Boolean = false,
    trailing: @Composable (() -> Unit)? = null
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(68.dp)
            .clickable(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            modifier = Modifier.padding(start = 16.dp),
            color = moreMenuTextColorTF,
            fontSize = 16.sp,
            fontFamily = sofiaPro,
        )
        if (trailing != null) {
            Spacer(modifier = Modifier.width(8.dp))
            trailing()
        }
        // weight(1f) needs RowScope, so this spacer must stay a direct child of the Row.
        Spacer(modifier = Modifier.weight(1f))
        if (isExternal) {
            Image(
                painter = painterResource(R.drawable.icon_redirection),
                contentDescription = stringResource(R.string.desc_external_link),
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.FillBounds
            )
        } else {
            // AutoMirrored flips the arrow in right-to-left layouts, so it always points toward
            // the trailing edge.
            Icon(
                imageVector = Icons.AutoMirrored.Filled.ArrowForward, contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = Color.Black
            )
        }
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * A rounded call-to-action row. The title's weight(1f) takes the free width, so the optional "new"
 * label and the arrow sit at the end. Modifier order matters here: clip precedes background and
 * clickable, so both the fill and the ripple follow the rounded shape. Padding comes last, so the
 * full 56dp height and the side padding stay tappable.
 */
@Composable
fun FwaActivationCtaButton(
    onClick: () -> Unit,
    isNew: Boolean = false
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(56.dp)
            .clip(RoundedCornerShape(30))
            .background(Color(0xFF0052FF))
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = 20.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = stringResource(R.string.menu_item_get_home_internet),
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 16.sp,
            fontFamily = sofiaPro,
            fontWeight = FontWeight(500)
        )
        if (isNew) {
            Text(
                text = stringResource(R.string.label_new),
                color = Color.White,
                fontSize = 16.sp,
                fontFamily = sofiaPro,
                fontWeight = FontWeight(700)
            )
            Spacer(modifier = Modifier.width(6.dp))
        }
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowForward,
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = Color.White
        )
    }
}

/**
 * A clickable Card with fixed height and width. It shows a decorative image of 60dp above a
 * centered white label. The image has no content description, so the label text is what
 * accessibility services read out.
 */
@Composable
fun IconCard(
    painter: Painter,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        onClick = onClick,
        modifier = modifier
            .height(146.dp)
            .width(164.dp),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color(0xFF051647)
        )
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.size(60.dp)
            )
            Spacer(modifier = Modifier.height(8.dp))
            Text(
                text = label,
                color = Color.White,
                fontWeight = FontWeight.Bold,
                fontFamily = sofiaPro,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Used as the Scaffold's topBar slot. It is a plain padded heading text rather than an app bar, so
 * it has no navigation or action icons.
 */
@Composable
fun MoreMenuTopBar() {
    Text(
        text = stringResource(R.string.more),
        modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
        style = MaterialTheme.typography.headlineSmall,
        fontWeight = FontWeight.Bold,
        fontFamily = sofiaPro
    )
}

/**
 * Text for the logout button. Its color value is the same one LogoutButton uses for its border, so
 * changing one without the other makes the outline and the label differ.
 */
@Composable
fun LogoutButtonLabel() {
    Text(
        text = stringResource(R.string.logoff_dialog_logoff_button),
        color = Color(0xFF051647),
        fontSize = 16.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = sofiaPro
    )
}
