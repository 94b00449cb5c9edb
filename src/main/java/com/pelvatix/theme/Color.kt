/*
 * Defines the app's colour palette as top-level Compose Color constants, and picks brand-specific
 * colours by checking the brand string from GlobalLibraryValues. Fixed constants come first: a
 * light and a dark role set, then groups whose names end in suffixes such as ST, TF and TW. The
 * later vals choose one of those constants with a when over brandStraightTalk, brandSelnonia and,
 * once, brandTotal, taking the first true branch and otherwise the else value. Top-level vals are
 * initialised once, in file order, when this file's class is first loaded. So the brand seen at
 * that moment stays fixed for the rest of the process, and it must be set before any colour here
 * is first read.
 */
package com.pelvatix.theme

import androidx.compose.ui.graphics.Color
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues

/**
 * Each value is a packed ARGB Long whose top byte is alpha, so 0xFF means fully opaque. The light
 * set mirrors the dark set below: primaryLight and inversePrimaryDark share 0xFF006874.
 */
val primaryLight = Color(0xFF006874)
val onPrimaryLight = Color(0xFFFFFFFF)
val primaryContainerLight = Color(0xFF9EEFFD)
val onPrimaryContainerLight = Color(0xFF001F24)
val secondaryLight = Color(0xFF4A6267)
val onSecondaryLight = Color(0xFFFFFFFF)
val secondaryContainerLight = Color(0xFFCDE7EC)
val onSecondaryContainerLight = Color(0xFF051F23)
val tertiaryLight = Color(0xFF525E7D)
val onTertiaryLight = Color(0xFFFFFFFF)
val tertiaryContainerLight = Color(0xFFDAE2FF)
val onTertiaryContainerLight = Color(0xFF0E1B37)
val errorLight = Color(0xFFBA1A1A)
val onErrorLight = Color(0xFFFFFFFF)
val errorContainerLight = Color(0xFFFFDAD6)
val onErrorContainerLight = Color(0xFF410002)
val backgroundLight = Color(0xFFF5FAFB)
val onBackgroundLight = Color(0xFF171D1E)
val surfaceLight = Color(0xFFF5FAFB)
val onSurfaceLight = Color(0xFF171D1E)
val surfaceVariantLight = Color(0xFFDBE4E6)
val onSurfaceVariantLight = Color(0xFF3F484A)
val outlineLight = Color(0xFF6F797A)
val outlineVariantLight = Color(0xFFBFC8CA)
val scrimLight = Color(0xFF000000)
val inverseSurfaceLight = Color(0xFF2B3133)
val inverseOnSurfaceLight = Color(0xFFECF2F3)
val inversePrimaryLight = Color(0xFF82D3E0)

/**
 * Dark roles pair with the light ones: primaryDark equals inversePrimaryLight (0xFF82D3E0), and
 * onPrimaryContainerDark reuses primaryContainerLight's 0xFF9EEFFD.
 */
val primaryDark = Color(0xFF82D3E0)
val onPrimaryDark = Color(0xFF00363D)
val primaryContainerDark = Color(0xFF004F58)
val onPrimaryContainerDark = Color(0xFF9EEFFD)
val secondaryDark = Color(0xFFB1CBD0)
val onSecondaryDark = Color(0xFF1C3438)
val secondaryContainerDark = Color(0xFF334B4F)
val onSecondaryContainerDark = Color(0xFFCDE7EC)
val tertiaryDark = Color(0xFFBAC6EA)
val onTertiaryDark = Color(0xFF24304D)
val tertiaryContainerDark = Color(0xFF3B4664)
val onTertiaryContainerDark = Color(0xFFDAE2FF)
val errorDark = Color(0xFFFFB4AB)
val onErrorDark = Color(0xFF690005)
val errorContainerDark = Color(0xFF93000A)
val onErrorContainerDark = Color(0xFFFFDAD6)
val backgroundDark = Color(0xFF0E1415)
val onBackgroundDark = Color(0xFFDEE3E5)
val surfaceDark = Color(0xFF0E1415)
val onSurfaceDark = Color(0xFFDEE3E5)
val surfaceVariantDark = Color(0xFF3F484A)
val onSurfaceVariantDark = Color(0xFFBFC8CA)
val outlineDark = Color(0xFF899294)
val outlineVariantDark = Color(0xFF3F484A)
val scrimDark = Color(0xFF000000)
val inverseSurfaceDark = Color(0xFFDEE3E5)
val inverseOnSurfaceDark = Color(0xFF2B3133)
val inversePrimaryDark = Color(0xFF006874)


/**
 * textColor and deepBlue hold the same value, 0xFF1A1C35, and several else branches below fall
 * back to deepBlue rather than textColor.
 */
val textColor = Color(0xFF1A1C35)

val deepBlue = Color(0xFF1A1C35)
val red = Color(0xFFEE0000)
val appBackgroundTW = Color(0xFF1B1D35)
val selectedTfBottomBarNavItem = Color(0xFF051647)
val selectedBottomBarNavItem = Color(0xFF1A1C35)
val unSelectedBottomBarNavItem = Color(0xFF747676)
val myPlansBackgroundTW = Color(0xFFE6FCF4)
val myPlansInActiveStatusBackgroundTW = Color(0xFFFFEBEE)
val myPlansPendingStatusBackgroundTW = Color(0xFFFFF9E6)
val myPlansButtonTextTW = Color(0xFF1B1D35)
val myPlansLinearCircleIndicator = Color(0xFF00C1A1)
val yellow = Color(0xFFFCE500)
val whiteShimmer = Color(0xFFD9D9D9)
val errorBorder = Color(0xFFFFCDD2)
val tfErrorText = Color(0xFF000000)
val errorText = Color(0xFFA41412)
val warningText = Color(0xFF834C00)
val warningBorder = Color(0xFFFFF1CC)
val fwaWarningBackground = Color(0xFFFFF9E6)
val fwaLimitReachedBackground = Color(0xFFE5F2FC)
val fwaModalTitleBlue = Color(0xFF000F9F)
val borderSecondary = Color(0xFFA2A2A2)
val textSecondary = Color(0xFF525252)
val paymentDetailBackGround = Color(0xFFFFFFFF)
val paymentDividerColor = Color(0xFFD8DADA)
val dataReloadColorTW = Color(0xFF000000)
val paynowtextTW = Color(0xFFFFFFFF)

val app_solid_brand = Color(0xFFCCFF33) // Straight Talk solid brand color
val paynowCardBackgroundTW = Color(0xFFFFFFFF)
val myPlansTextColorTW = Color(0xFFFFFFFF)
val brandSolidColorTW = Color(0xFFEE0000)
val nicknamebackgroundTW = Color(0xFF1A1C35)
val nicknameTextColorTW = Color(0xFFFFFFFF)
val planStrokeColorTW = Color(0xFF1A1C35)
val planDetailsTextColor = Color(0xFFFFFFFF)
val nicknameColorTW = Color(0xFF1A1C35)
val myPlansCardBackground = Color(0xFF000000)
val rewardsTW = Color(0xFFFCE500)
val secondaryDarkOTP = Color(0xFF000D59)

val borderOnLightColor = Color(0xFFFFCDD2)
val textErrorLightColor = Color(0xFFA41412)
val backgroundDisabled = Color(0xFFF2F2F2)
val textOnLightDisplayPrimary = Color(0xFF000F9F)
/**
 * The top byte here is 0x66, which is 102 of 255, or about 40% opacity, so this colour lets
 * whatever is drawn beneath it show through.
 */
val brandCoolGrey = Color(0x66E4EBF9)


// Straight Talk Color
val paynowCardBackgroundST = Color(0xFFF3F3F3)
val nicknamebackgroundST = Color(0xFFCCFF33)
val nicknameTextColorST = Color(0xFF000000)
val planStrokeColorST = Color(0xFFFFFFFF)
val myPlansButtonTextST = Color(0xFFFFFFFF)
val myPlansBackgroundST = Color(0xFF000000)
val brandSolidColorST = Color(0xFFCCFF33)
val nicknameColorST = Color(0xFFFFFFFF)
val paynowtextST = Color(0xFF000000)
val myPlansInActiveStatusBackgroundST = Color(0xFF000000)
val myPlansPendingStatusBackgroundST = Color(0xFF000000)
val myPlansTextColorST = Color(0xFF000000)
val myRefillBorderColor = Color(0xFF000000)
val onPrimaryLightST = Color(0xFFFFFFFF)
val inactiveBgST = Color(0xFF535353)
val transactionPendingBgST = Color(0xFF2F2F2F)
val snackBarErrorMsgBackgroundST = Color(0xFFFFEBEE)
val snackBarSuccessMsgBackgroundST = Color(0xFFECF9BC)
val reactivateTextColor = Color(0xFFB2B2B2B2)
val reactivateBGColor = Color(0xFFE8E8E9)
val webViewTitleTextColorST = Color(0xFF000000)
val snackBarBackgroundST = Color(0xFFF8DFDC)
val snackBarBackgroundTF = Color(0xFFFFEBEE)
val planCardDSBackgroundTF = Color(0xFFDFDFDF)


val statusBoxBgST = Color(0xFFCC2714)
val uteTaxColorST = Color(0xFF5D5D5D)
/**
 * Points at scrimDark rather than a new literal, so it is 0xFF000000. Only the initialisation
 * order guarantees this: scrimDark is declared higher in the file and is already set when this
 * line runs.
 */
val uteTaxExpandableHeaderColorST = scrimDark

val videoSettingGreenST = Color(0xFF75B53D)
val rewardColorST = Color(0xFFCCFF33)

val loginTextInputBackgroundColorTW = Color(0xFFFFFFFF)
val loginLabelColorTW = Color(0xFFFFFFFF)
val loginCheckMarkTW = Color(0xFF94CD34)
val loginButtonTextColor = Color(0xFFFFFFFF)

val nicknameColorTF = Color(0xFF051647)
val nicknamebackgroundTF = Color(0xFF000D59)
val myPlansBackgroundTF = Color(0xFFE4EBF9)
val nicknameTextColorTF = Color(0xFF000000)
val myPlanstextBlackcolorTF = Color(0xFF000000)
val myPlaneIconbackgroundGreenTF = Color(0xFFBEE81E)
val bgColorTF = Color(0xFF0032C2)
val brandSolidColorTF = Color(0xFF0032C2)
val myPlansTextColorTF = Color(0xFFFFFFFF)
val buttonBackgroundTF = Color(0xFF58FF53)
val disableBackgroundTF = Color(0xFFDFDFDF)
val exploreRewardTextColorTF = Color(0xFF000F9F)
val rewardsBgColorTF = Color(0xFF000D59)
val upcomingRefilldescTextColor = Color(0xFF4D4D4D)

val pendingTansactionbgTF = Color(0xFFDFDFDF)
val carryoverBackgroundTF = Color(0xFFF2FDE0)
val carryoverBorderTF = Color(0xFFE2F7C2)
val carryoverTextTF = Color(0xFF315700)
val moreMenuBgColorTF = Color(0xFFFFFFFF)
val moreMenuTextColorTF = Color(0xFF4D4D4D)

val checkoutSecondaryButtonTF = Color(0xFF000F9F)

/**
 * brandStraightTalk() is checked first. Any other brand, including an unmatched string, gets the
 * TW value.
 */
val paynowCardBackground = when {
    brandStraightTalk() -> paynowCardBackgroundST
    else -> paynowCardBackgroundTW
}

val indicatorColor = when {
    brandStraightTalk() -> nicknamebackgroundST
    else -> rewardsTW
}

val dataReload = when {
    brandStraightTalk() -> myPlansButtonTextST
    else -> myPlansInActiveStatusBackgroundTW
}

/**
 * Example: a brand of "SELNONIA" fails brandStraightTalk(), passes brandSelnonia() and yields
 * brandSolidColorTF, 0xFF0032C2. "STRAIGHTTALK" yields 0xFFCCFF33, and anything else yields
 * 0xFFEE0000. The brand checks compare against different literals, so at most one branch can
 * match.
 */
val brandSolidColor = when {
    brandStraightTalk() -> brandSolidColorST
    brandSelnonia() -> brandSolidColorTF
    else -> brandSolidColorTW
}

val nicknamebackground = when {
    brandStraightTalk() -> nicknamebackgroundST
    brandSelnonia() -> nicknamebackgroundTF
    else -> nicknamebackgroundTW
}

val nicknameColor = when {
    brandStraightTalk() -> nicknameColorST
    brandSelnonia() -> nicknameColorTF
    else -> nicknameColorTW
}
val paynowtext = when {
    brandStraightTalk() -> paynowtextST
    else -> paynowtextTW
}
val nicknameTextColor = when {
    brandStraightTalk() -> nicknameTextColorST
    else -> nicknameTextColorTW
}

val planStrokeColor = when {
    brandStraightTalk() -> planStrokeColorST
    else -> planStrokeColorTW
}

val myPlansButtonText = when {
    brandStraightTalk() -> myPlansButtonTextST
    else -> myPlansButtonTextTW
}

/**
 * Both named branches resolve to myPlansBackgroundTF (0xFFE4EBF9). Only the else case gets
 * myPlansBackgroundTW.
 */
val myPlansBackground = when {
    brandStraightTalk() -> myPlansBackgroundTF
    brandSelnonia() -> myPlansBackgroundTF
    else -> myPlansBackgroundTW
}

val myPlansInActiveStatusBackground = when {
    brandStraightTalk() -> inactiveBgST
    // The Selnonia inactive background comes from pendingTansactionbgTF, 0xFFDFDFDF, the same
    // value as disableBackgroundTF and planCardDSBackgroundTF.
    brandSelnonia() -> pendingTansactionbgTF
    else -> myPlansInActiveStatusBackgroundTW
}
/**
 * A plain alias with no brand check, so every brand gets 0xFFDFDFDF.
 */
val myPlanCardDSBackgroundTF = planCardDSBackgroundTF

val myPlansPendingStatusBackground = when {
    brandStraightTalk() -> transactionPendingBgST
    else -> myPlansPendingStatusBackgroundTW
}

val myPlansTextColor = when {
    brandStraightTalk() -> myPlansTextColorST
    else -> myPlansTextColorTW
}
val appBackground = when {
    brandStraightTalk() -> onPrimaryLightST
    brandSelnonia() -> bgColorTF
    else -> appBackgroundTW
}

val rewardsColor = when {
    // Reads brandSolidColor, which is declared above and therefore already resolved. For
    // brandStraightTalk() this gives 0xFFCCFF33 through two lookups.
    brandStraightTalk() -> brandSolidColor
    else -> rewardsTW
}

/**
 * A fixed colour for every brand. It has the same value as carryoverBackgroundTF.
 */
val snackBarSuccessBackgroundColor = Color(0xFFF2FDE0)

val planTextColor = when {
    brandStraightTalk() -> onSecondaryLight
    else -> deepBlue
}

/**
 * Only brandTotal and brandSelnonia get their own branch here, so a Straight Talk brand falls
 * through to the else colour.
 */
val snackBarBackground = when {
    // When brandTotal() is true, the colour comes from the ST-suffixed constant
    // snackBarBackgroundST, 0xFFF8DFDC.
    brandTotal() -> snackBarBackgroundST
    brandSelnonia() -> snackBarBackgroundTF
    else -> myPlansInActiveStatusBackgroundTW
}

val changePlanHeader = when {
    brandStraightTalk() -> Color.White
    else -> yellow
}

val managePayButtonText = when {
    brandStraightTalk() -> nicknameTextColorST
    else -> myPlansButtonTextTW
}

val autoEnrolButtonText = when {
    brandStraightTalk() -> myPlansBackgroundST
    else -> myPlansButtonTextTW
}

val enrolAutoPayBackground = when {
    brandStraightTalk() -> snackBarSuccessMsgBackgroundST
    else -> myPlansBackgroundTW
}

val defaultBadgeColor = when {
    brandStraightTalk() -> scrimDark
    // A three-way choice: black for brandStraightTalk(), 0xFF000D59 for brandSelnonia(), and
    // deepBlue for every other brand.
    brandSelnonia() -> nicknamebackgroundTF
    else -> deepBlue
}

val defaultBadgeCircleColor = when {
    brandStraightTalk() -> onSecondaryLight
    brandSelnonia() -> Color.White
    else -> myPlansLinearCircleIndicator
}

val statusBoxBg = when{
    brandStraightTalk() -> statusBoxBgST
    else -> myPlansPendingStatusBackgroundTW
}

val statusBoxWarningBorder = when{
    brandStraightTalk() -> statusBoxBgST
    else -> warningBorder
}

val statusBoxWarningTextColor = when{
    // Under brandStraightTalk(), warning text becomes onPrimaryLight, white 0xFFFFFFFF. Other
    // brands use warningText, 0xFF834C00.
    brandStraightTalk() -> onPrimaryLight
    else -> warningText
}

val statusBoxExpiredBg = when{
    brandStraightTalk() -> statusBoxBgST
    else -> myPlansInActiveStatusBackground
}

val statusBoxExpiredBorder = when{
    brandStraightTalk() -> statusBoxBgST
    else -> errorBorder
}

val statusBoxExpiredTextColor = when{
    brandStraightTalk() -> onPrimaryLight
    else -> errorText
}

val uteTaxColor = when{
    brandStraightTalk() -> uteTaxColorST
    else -> deepBlue
}

val uteTaxExpandableHeaderColor = when{
    brandStraightTalk() -> uteTaxExpandableHeaderColorST
    else -> deepBlue
}


val loginTextInputBackgroundColor = when{
    brandStraightTalk() -> onPrimaryLightST
    else -> loginTextInputBackgroundColorTW
}

val loginLabelColor = when{
    // Under brandStraightTalk(), the label colour is taken from the dark role set, onPrimaryDark
    // 0xFF00363D. Other brands get white.
    brandStraightTalk() -> onPrimaryDark
    else -> loginLabelColorTW
}

/**
 * Compares with Kotlin ==, which is null-safe and case-sensitive, so a null or differently cased
 * brand string gives false. The inner return true exits at once, and the else branch yields false.
 * The function reads the brand on every call, while the vals above keep whatever it returned at
 * first load.
 */
fun brandStraightTalk(): Boolean {
    return if (GlobalLibraryValues.getBrand() == "STRAIGHTTALK") {
        return true
    } else false

}

/**
 * Returns true only when the brand string equals "SELNONIA" exactly, with the same case-sensitive
 * and null behaviour as brandStraightTalk.
 */
fun brandSelnonia() : Boolean {
    return if (GlobalLibraryValues.getBrand() == "SELNONIA") {
        return true
    } else false
}

/**
 * Matches only its own literal. In this file only snackBarBackground consults it, so every other
 * brand-switched colour treats this brand as the else case.
 */
fun brandTotal(): Boolean {
    return if (GlobalLibraryValues.getBrand() == "TOTAL_WIRELESS") {
        return true
    } else false

}
