/*
 * Gathers static helpers for the older screens. Most keep no state of their own and reach shared
 * state only through CommonUIGlobalValues and GlobalLibraryValues. Configuration flows one way:
 * readFirebaseConfig fetches, applyRemoteConfig parses each JSON value with a lenient Jackson
 * mapper and copies the present fields into those globals, and only then runs the caller's
 * callback. Screens should therefore read links and feature switches after that callback.
 * getDefaultZipcode, isZipCodeExpired and checkToSkipClick also keep state in
 * CommonUIGlobalValues, so their answers depend on earlier calls.
 */
package com.selnonia.generic.myaccountcommonui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Spanned;
import android.util.Patterns;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.pelvatix.selnonia.myaccountcommonuireimagination.util.CommonUiUtilKt;
import com.selnonia.generic.myaccountcommonui.constants.RemoteConfigConstants;
import com.selnonia.generic.myaccountlibrary.CustomizeLocaleManager;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.SelnoniaLogger;
import com.selnonia.generic.myaccountlibrary.commonui.GroupDeviceList;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.AndroidFeatureEnables;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.ApplicationsUrls;
import com.selnonia.generic.myaccountlibrary.restpojos.remoteConfig.ScriptsParameters;
import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifierEnv;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Static helpers of the legacy screens: text and number formatting, device naming and checks,
 * accessibility, intents, and reading the remote configuration into the global values. Where the
 * Compose side has the same helper (CommonUiUtilKt) this class hands on to it.
 */
public class CommonUIUtilities {

    /** Taps closer together than this count as one (widget and notification buttons). */
    private static final long CLICK_INTERVAL_MS = 1000;
    /**
     * The last fallback of getDefaultZipcode, returned when no entered, purchase or unexpired FCC
     * zip code is present.
     */
    private static final String DEFAULT_ZIP_CODE = "33178";

    // ---------------------------------------------------------------- text and numbers

    public static Spanned fromHtml(String html) {
        // A null input becomes an empty string first, so the Kotlin helper is never given null.
        return CommonUiUtilKt.fromHtml(html == null ? "" : html);
    }

    public static boolean isNotNullAndNonEmpty(String value) {
        return CommonUiUtilKt.isNotNullAndNonEmpty(value);
    }

    /** Every character followed by a space, so screen readers read numbers digit by digit. */
    public static String getSpacedNumber(String value) {
        return CommonUiUtilKt.getSpacedNumber(value == null ? "" : value);
    }

    /** True when the text is made of digits only (spaces ignored). */
    public static boolean isStringWithNumbers(String value) {
        return CommonUiUtilKt.isStringWithNumbers(value);
    }

    public static String getFormatedAmount(double amount) {
        return CommonUiUtilKt.getFormattedAmount(amount);
    }

    /** A discount or credit: "-$5.00" for 5 or -5. */
    public static String getNegaviveFormatedAmount(double amount) {
        return "-" + CommonUiUtilKt.getFormattedAmount(Math.abs(amount));
    }

    public static String getFormatedInteger(int value) {
        // Groups thousands with commas whatever the device locale: 12345 gives "12,345" and -1000
        // gives "-1,000".
        return NumberFormat.getIntegerInstance(Locale.US).format(value);
    }

    /** At most two decimals, '.' as decimal point: 1.5 gives "1.5", 2.0 gives "2". */
    public static String formatDecimalValue(double value) {
        return CustomizeLocaleManager.LocalizeNumberFormat("0.##").format(value);
    }

    public static String getStringFromObj(Object object) {
        try {
            // Uses a default mapper, not mapper(). Any serialization error is swallowed and an
            // empty string is returned.
            return new ObjectMapper().writeValueAsString(object);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isValidEmail(String value) {
        // Null gives false. The whole text must match the platform's email pattern, so leading or
        // trailing spaces fail.
        return value != null && Patterns.EMAIL_ADDRESS.matcher(value).matches();
    }

    /** A 10-digit phone number; spaces, dashes, dots and parentheses are ignored. */
    public static boolean isValidMobile(String value) {
        // Separators are stripped first, then exactly ten digits must remain. "(555) 123-4567"
        // passes. "+1 555 123 4567" fails, because it keeps the plus and has eleven digits.
        return value != null && value.replaceAll("[\\s\\-().]", "").matches("\\d{10}");
    }

    /** IMEI/MEID: hexadecimal digits only. */
    public static boolean validateHexCharacters(String value) {
        // The + quantifier needs at least one character, so an empty string is rejected. There is
        // no length check.
        return value != null && value.matches("[0-9A-Fa-f]+");
    }

    /** "By tapping <button>, you agree to the Terms and Conditions", the last words linking to them. */
    public static CharSequence getFormattedTextWithLink(Context context, String buttonText) {
        String link = CommonUIGlobalValues.getTermsAndConditionsLink();
        // A missing link becomes an empty string, so the formatted text never contains the word
        // "null".
        return fromHtml(context.getString(R.string.core_terms_with_link, buttonText, link == null ? "" : link));
    }

    // ---------------------------------------------------------------- dates

    /** The date in another format; the text unchanged when it doesn't parse. */
    public static String ReformatDate(String date, SimpleDateFormat from, SimpleDateFormat to) {
        try {
            // Any failure, including a null date or a pattern mismatch, lands in the catch and
            // returns the input as it was.
            return to.format(from.parse(date));
        } catch (Exception e) {
            return date;
        }
    }

    public static String reformatISO8601Date(int outFormat, String date) {
        return CommonUiUtilKt.reformatISO8601Date(outFormat, date);
    }

    /** A yyyy-MM-dd or MM-dd-yyyy date as MM/dd/yyyy. */
    public static String formatDate(String date) {
        SimpleDateFormat out = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        for (String pattern : new String[]{"yyyy-MM-dd", "MM-dd-yyyy"}) {
            try {
                SimpleDateFormat in = new SimpleDateFormat(pattern, Locale.US);
                // Strict parsing is what lets the second pattern run. If yyyy-MM-dd reads a
                // month-first text, it takes the first two digits as the year and the day as the
                // month, and only a lenient parser would accept that.
                in.setLenient(false);
                return out.format(in.parse(date));
            } catch (Exception ignored) {
                // try the next pattern
            }
        }
        // Neither pattern parsed, which includes a null input, so the text comes back unchanged.
        return date;
    }

    public static String getCurrentDateandTime() {
        return CommonUiUtilKt.getCurrentDateAndTime();
    }

    /** Whole days from today to the service end date (MM-dd-yyyy); -1 when there is none. */
    public static int getDaysRemainingCalculate(String lastDayService) {
        try {
            SimpleDateFormat serviceDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US);
            Date end = serviceDate.parse(lastDayService);
            // Formatting today and parsing it back drops the time of day. Both dates are then
            // midnights, and the difference is in whole days.
            Date today = serviceDate.parse(serviceDate.format(new Date()));
            // Rounding rather than truncating absorbs a 23- or 25-hour day at a daylight-saving
            // change. An end 3 days ahead across such a change gives 2.96 or 3.04 days, and both
            // round to 3. A past end date gives a negative number.
            return (int) Math.round((end.getTime() - today.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
        } catch (Exception e) {
            // Reached for a null or unparsable end date.
            return -1;
        }
    }

    /** "very low" or "low" when the service ends within the brand's thresholds, "" otherwise. */
    public static String checkServiceExpiry(String lastDayService) {
        int days = getDaysRemainingCalculate(lastDayService);
        // Past end dates, and the -1 of a missing date, show no warning.
        if (days < 0) {
            return "";
        }
        // The very-low threshold is checked first. With thresholds of 2 (very low) and 5 (low), 1
        // day gives "very low", 4 gives "low" and 6 gives "".
        if (days <= CommonUIGlobalValues.getServiceDaysVeryLowThreshold()) {
            return "very low";
        }
        if (days <= CommonUIGlobalValues.getServiceDaysLowThreshold()) {
            return "low";
        }
        return "";
    }

    // ---------------------------------------------------------------- zip code

    /** The remembered FCC zip code is kept 24 hours; an older one is cleared and reported expired. */
    public static boolean isZipCodeExpired() {
        String saved = CommonUIGlobalValues.getFCCZipCodeExpiry();
        // An empty saved time is reported as not expired, and nothing is cleared.
        if (saved.isEmpty()) {
            return false;
        }
        try {
            // The saved time is read as yyyyMMddHHmmss in the device's default time zone and
            // locale.
            Date savedAt = new SimpleDateFormat("yyyyMMddHHmmss").parse(saved);
            // Math.abs makes a time 24 or more hours in the future expire as well. A time 25 hours
            // ago expires; one 23 hours ago does not.
            if (Math.abs(System.currentTimeMillis() - savedAt.getTime()) >= TimeUnit.HOURS.toMillis(24)) {
                CommonUIGlobalValues.clearZipCode();
                return true;
            }
        } catch (ParseException e) {
            // An unparsable time is kept and reported as not expired.
            return false;
        }
        return false;
    }

    /** The zip code entered, else the purchase one, else a fresh FCC one, else the default. */
    public static String getDefaultZipcode() {
        String zipCode = CommonUIGlobalValues.getZipcode();
        if (isNotNullAndNonEmpty(zipCode)) {
            return zipCode;
        }
        String purchaseZipCode = CommonUIGlobalValues.getPurchaseFCCZipCode();
        // This runs before the purchase check, so a stale FCC entry is cleared even when the
        // purchase zip code is the one returned.
        boolean expired = isZipCodeExpired();
        String fccZipCode = CommonUIGlobalValues.getFCCZipCode();
        if (isNotNullAndNonEmpty(purchaseZipCode)) {
            return purchaseZipCode;
        }
        // The expired flag alone is enough to exclude the FCC zip code, whatever clearZipCode left
        // in place.
        if (!expired && isNotNullAndNonEmpty(fccZipCode)) {
            return fccZipCode;
        }
        return DEFAULT_ZIP_CODE;
    }

    /** Fees vary by state, so a zip code counts only when its state is known. */
    public static boolean isZipCodeExist(String state) {
        return isNotNullAndNonEmpty(state);
    }

    // ---------------------------------------------------------------- devices and plans

    public static boolean isDeviceVoiceCapable(String deviceType) {
        // Null gives false before the Kotlin check runs.
        return deviceType != null && CommonUiUtilKt.isDeviceTypeVoiceCapable(deviceType);
    }

    /** Devices that receive text messages (codes can be sent to them). */
    public static boolean isDeviceMessageCapable(String deviceType) {
        // An exact, case-sensitive match against the three type codes; null gives false.
        return deviceType != null && Arrays.asList("SMARTPHONE", "FEATURE_PHONE", "BYOP").contains(deviceType);
    }

    public static boolean IsActiveMessagingDevice(Device device) {
        // Both conditions are needed. An active line of another type gives false, and so does a
        // capable line in any other status.
        return device != null && "DEVICE_ACTIVE".equals(device.getDeviceStatus())
                && isDeviceMessageCapable(device.getDeviceType());
    }

    /** The numbers of the account's active lines that can receive a text. */
    public static List<String> getActiveMessagingDevices(GroupDeviceList groupDeviceList) {
        List<String> numbers = new ArrayList<>();
        // The group list and each device list must be non-null. Numbers keep the order in which
        // they are found, and duplicates are kept.
        for (GroupDeviceList.GroupOrDevice groupOrDevice : groupDeviceList.getGroupOrDeviceList()) {
            for (Device device : groupOrDevice.getDeviceList()) {
                // Lines without a number are skipped.
                if (IsActiveMessagingDevice(device) && isNotNullAndNonEmpty(device.getDeviceMin())) {
                    numbers.add(device.getDeviceMin());
                }
            }
        }
        return numbers;
    }

    /** How many of the account's lines are in service (active or past due). */
    public static int getUsableDevices(GroupDeviceList groupDeviceList) {
        int count = 0;
        for (GroupDeviceList.GroupOrDevice groupOrDevice : groupDeviceList.getGroupOrDeviceList()) {
            for (Device device : groupOrDevice.getDeviceList()) {
                // Unlike IsActiveMessagingDevice, this dereferences each device directly, so the
                // lists must hold no null. The device type plays no part.
                if ("DEVICE_ACTIVE".equals(device.getDeviceStatus()) || "DEVICE_PASTDUE".equals(device.getDeviceStatus())) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Plan actions (refill, change plan) are offered for a line in service that is not a reserved
     * line.
     */
    public static boolean isActionsAllowed(String deviceStatus, String lifecycleStatus, boolean inGroup,
                                           boolean reservedLine, Object deviceFlashMessage, boolean multiline) {
        // DEVICE_PASTDUE with reservedLine false gives true. DEVICE_ACTIVE with reservedLine true
        // gives false.
        boolean inService = "DEVICE_ACTIVE".equals(deviceStatus) || "DEVICE_PASTDUE".equals(deviceStatus);
        return inService && !reservedLine;
    }

    public static boolean isAddOnPlan(String servicePlanGroup, String servicePlanType) {
        // Nulls become empty strings before the Kotlin check.
        return CommonUiUtilKt.isAddOnPlan(servicePlanGroup == null ? "" : servicePlanGroup,
                servicePlanType == null ? "" : servicePlanType);
    }

    /** The group's name for a line in a group, else the line's nickname, else its number, else its serial. */
    public static String getNickname(Device device, boolean inGroup) {
        // The device must be non-null. A group name is used only when inGroup is true and the name
        // is non-empty.
        if (inGroup && device.getGroup() != null && isNotNullAndNonEmpty(device.getGroup().getGroupName())) {
            return device.getGroup().getGroupName();
        }
        if (isNotNullAndNonEmpty(device.getDeviceNickName())) {
            return device.getDeviceNickName();
        }
        if (isNotNullAndNonEmpty(device.getDeviceMin())) {
            // For example, a line with no nickname and min 5551234567 gives "(555) 123-4567".
            return formatPhoneNumber(device.getDeviceMin());
        }
        // The last fallback. A line with no number and no serial gives an empty string.
        return device.getDeviceEsn() == null ? "" : device.getDeviceEsn();
    }

    /**
     * "Nickname - (555) 123-4567" for a line with a number; a line without one is shown with its
     * SIM (or serial) instead; without a nickname only the number part is shown.
     */
    public static String getDeviceNickName(String nickName, String min, String esn, String sim, String deviceType) {
        String id;
        if (isNotNullAndNonEmpty(min)) {
            id = formatPhoneNumber(min);
        } else if (isNotNullAndNonEmpty(sim)) {
            id = sim;
        } else {
            id = esn == null ? "" : esn;
        }
        // A nickname equal to the raw min or esn adds nothing, so only the id is shown. Nickname
        // "Work" with min 5551234567 gives "Work - (555) 123-4567"; nickname "5551234567" gives
        // "(555) 123-4567".
        if (!isNotNullAndNonEmpty(nickName) || nickName.equals(min) || nickName.equals(esn)) {
            return id;
        }
        return nickName + " - " + id;
    }

    private static String formatPhoneNumber(String min) {
        // Only exactly ten digits are formatted. "15551234567", or a number containing a dash, is
        // returned unchanged.
        if (min.length() == 10 && min.matches("\\d+")) {
            return "(" + min.substring(0, 3) + ") " + min.substring(3, 6) + "-" + min.substring(6);
        }
        return min;
    }

    /** The card or wallet logo; -1 for an unknown type. */
    public static int getPaymentMethodIcon(Context context, String type) {
        if (type == null) {
            return -1;
        }
        // Matching ignores case in a fixed locale, so "VISA" and "Visa" both match. -1 is not a
        // drawable id, so callers must check for it before use.
        switch (type.toLowerCase(Locale.US)) {
            case "visa":
                return R.drawable.ic_visa_blue;
            case "mc":
            case "mastercard":
            case "master card":
                return R.drawable.ic_mastercard_icon;
            case "amex":
            case "american express":
                return R.drawable.ic_amex_icon;
            case "discover":
                return R.drawable.ic_discover;
            case "jcb":
                return R.drawable.ic_jcb_icon;
            case "paypal":
                return R.drawable.ic_payment_paypal;
            case "venmo":
                return R.drawable.ic_payment_venmo;
            default:
                return -1;
        }
    }

    // ---------------------------------------------------------------- views and accessibility

    /**
     * True when a tap comes within CLICK_INTERVAL_MS of the last one (a double tap to ignore);
     * otherwise records this tap.
     */
    public static boolean checkToSkipClick() {
        // elapsedRealtime is monotonic, so changing the wall clock cannot block or unblock taps.
        long now = SystemClock.elapsedRealtime();
        // The last tap time is shared by every caller. A tap on one button within a second of a
        // tap on another button is skipped too.
        if (now - CommonUIGlobalValues.getLastClickTIme() < CLICK_INTERVAL_MS) {
            return true;
        }
        // Only accepted taps are recorded. With taps at 0, 600 and 1200 ms, the second is skipped
        // and the third is accepted, since 1200 - 0 is at least 1000.
        CommonUIGlobalValues.setLastClickTIme(now);
        return false;
    }

    public static boolean isAccessibilityEnabled(Context context) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Touch exploration must be on as well, so a service that is enabled without it counts as
        // off here.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    /** Has the screen reader say the text now. */
    public static void fireAccessibilityEvent(Context context, String text) {
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Checks only isEnabled, unlike isAccessibilityEnabled, so the announcement reaches any
        // running service.
        if (manager != null && manager.isEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
            event.getText().add(text);
            manager.sendAccessibilityEvent(event);
        }
    }

    public static void setAccessiblityFocus(Context context, View view) {
        // A null view, or accessibility off as judged by isAccessibilityEnabled, does nothing.
        if (view != null && isAccessibilityEnabled(context)) {
            view.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
        }
    }

    public static void setHeadingTrueOnView(View view) {
        ViewCompat.setAccessibilityHeading(view, true);
    }

    /** The zip code is read digit by digit. */
    public static void setAccessibilityDescriptionForZipCode(TextView textView, String text, String zipCode) {
        textView.setContentDescription(text + " " + getSpacedNumber(zipCode));
    }

    /** Stripes the visible rows of a list of amounts, alternating two shades. */
    public static void setAlternateColors(Context context, List<View> rows) {
        int index = 0;
        for (View row : rows) {
            // Hidden rows take no index, so the stripes keep alternating across the visible rows:
            // rows A, B (gone) and C get the even and odd shades. INVISIBLE rows still count.
            if (row.getVisibility() == View.GONE) {
                continue;
            }
            row.setBackgroundColor(ContextCompat.getColor(context,
                    index % 2 == 0 ? R.color.core_row_even : R.color.core_row_odd));
            index++;
        }
    }

    // ---------------------------------------------------------------- intents

    public static void takeUserToSettingsPage(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + context.getPackageName()));
        // Needed because the context may be an application context, which cannot start an activity
        // outside a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void redirectToSite(String link, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // When no app can open the link, nothing happens, which avoids ActivityNotFoundException.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }

    /** The rewards site with the user's reward token, at landingPage (its home when null). */
    public static Intent getAugeoIntent(Context context, String accessToken, String landingPage) {
        // The rewards link must be set, by applyApplicationUrls or elsewhere, because Uri.parse
        // throws on null.
        Uri.Builder uri = Uri.parse(CommonUIGlobalValues.getRewardsLink()).buildUpon();
        if (landingPage != null) {
            // A leading slash is dropped so the path has no empty segment: "/offers" and "offers"
            // give the same URI. The path is appended as already encoded.
            uri.appendEncodedPath(landingPage.startsWith("/") ? landingPage.substring(1) : landingPage);
        }
        if (accessToken != null) {
            // Unlike the path, the token is encoded by the builder. A null token adds no
            // parameter.
            uri.appendQueryParameter("access_token", accessToken);
        }
        return new Intent(Intent.ACTION_VIEW, uri.build());
    }

    /** The rewards site, signed in through the single sign-on of the user's session. */
    public static Intent getAugeoIntentForSSO(Context context, String landingPage) {
        // Gives the same URI as getAugeoIntent without the access_token parameter.
        return getAugeoIntent(context, null, landingPage);
    }

    // ---------------------------------------------------------------- remote configuration

    /**
     * Fetches and activates the remote configuration (its defaults are res/xml/map.xml), copies it
     * into the global values and then runs onReady, also when the fetch fails.
     */
    public static void readFirebaseConfig(Runnable onReady, String className) {
        FirebaseRemoteConfig config;
        try {
            // getInstance throws when Firebase is not initialised. onReady still runs once in that
            // case, so callers are never left waiting.
            config = FirebaseRemoteConfig.getInstance();
        } catch (Exception e) {
            SelnoniaLogger.writeLog(className, "readFirebaseConfig", "remote config unavailable", e.toString());
            onReady.run();
            return;
        }
        // applyRemoteConfig runs whether or not the fetch succeeded, so after a failed fetch it
        // copies the values already active or the in-app defaults. The listener runs on the main
        // thread, and onReady runs only after the globals are set.
        config.fetchAndActivate().addOnCompleteListener(task -> {
            applyRemoteConfig(config, className);
            onReady.run();
        });
    }

    /**
     * Applies the feature switches (ForgeRock login among them) from the configuration that is
     * active now. The configuration here has no server that publishes updates while the app runs,
     * so there is nothing to listen for beyond that.
     */
    public static void registerLoginFeatureFlagListener(String className, SelnoniaLogger logger, FirebaseRemoteConfig config) {
        // Reads only the value that is active now; nothing is fetched here.
        applyFeatureEnables(config.getString(RemoteConfigConstants.ANDROID_FEATURE_ENABLES));
        logger.add(className, "registerLoginFeatureFlagListener", "FR supported: " + GlobalLibraryValues.isFRSupported());
        // Closes the logger the caller passed in, so the caller must not use it afterwards.
        logger.close();
    }

    private static ObjectMapper mapper() {
        // Unknown keys are ignored, so a configuration with extra fields still parses. A new
        // mapper is built on every call.
        return new ObjectMapper().disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
    }

    private static void applyRemoteConfig(FirebaseRemoteConfig config, String className) {
        SelnoniaLogger logger = SelnoniaLogger.getDefault();
        try {
            // One try block covers all the steps, so a bad application URLs value skips everything
            // after it. applyFeatureEnables catches its own parse errors and never interrupts the
            // rest.
            applyApplicationUrls(config.getString(RemoteConfigConstants.APPLICATION_URLS));
            applyFeatureEnables(config.getString(RemoteConfigConstants.ANDROID_FEATURE_ENABLES));
            applyScripts(config.getString(RemoteConfigConstants.SCRIPTS));
            // The value is stored raw, even when empty; getString returns an empty string for a
            // missing key.
            GlobalLibraryValues.setDataUsageAlertConfigJson(config.getString(RemoteConfigConstants.DATA_USAGE_ALERT_PLAN_PART_NUMBERS));
            String disabledPlans = config.getString(RemoteConfigConstants.DISABLED_UPGRADE_PLAN_PART_NUMBERS);
            // An empty value keeps the previous list. The value must be a JSON array of strings:
            // ["A","B"] gives the list A, B.
            if (!disabledPlans.isEmpty()) {
                GlobalLibraryValues.setDisabledUpgradePlanPartNumbers(Arrays.asList(mapper().readValue(disabledPlans, String[].class)));
            }
        } catch (Exception e) {
            logger.add(className, "readFirebaseConfig", e.toString());
        }
        // The logger is closed on both paths, after any error has been logged.
        logger.close();
    }

    private static void applyApplicationUrls(String json) throws Exception {
        // No value leaves every link as it was.
        if (json.isEmpty()) {
            return;
        }
        ApplicationsUrls urls = mapper().readValue(json, ApplicationsUrls.class);
        // Each link is set only when present, so a partial JSON overrides just its own keys and
        // earlier values stay.
        if (urls.getWebsite() != null) CommonUIGlobalValues.setWebsiteLink(urls.getWebsite());
        if (urls.getIldRates() != null) CommonUIGlobalValues.setILDSupportLink(urls.getIldRates());
        if (urls.getAndroidInternationalCalling() != null) CommonUIGlobalValues.setILDCallLink(urls.getAndroidInternationalCalling());
        if (urls.getTermsAndConditions() != null) CommonUIGlobalValues.setTermsAndConditionsLink(urls.getTermsAndConditions());
        if (urls.getAndroidMyAccount() != null) CommonUIGlobalValues.setApplicationsLink(urls.getAndroidMyAccount());
        if (urls.getFaq() != null) CommonUIGlobalValues.setFAQLink(urls.getFaq());
        if (urls.getChat() != null) CommonUIGlobalValues.setChatLink(urls.getChat());
        if (urls.getEula() != null) CommonUIGlobalValues.setEndUserAgreementLink(urls.getEula());
        if (urls.getOtherProducts() != null) CommonUIGlobalValues.setProductsLink(urls.getOtherProducts());
        if (urls.getFeedback() != null) {
            // The feedback URL feeds two globals, and so does the upgrade-phone URL below.
            CommonUIGlobalValues.setFeedbackLinkLink(urls.getFeedback());
            CommonUIGlobalValues.setQualtricsFeedbackUrl(urls.getFeedback());
        }
        if (urls.getPrivacyPolicy() != null) CommonUIGlobalValues.setPrivacyPolicyUrl(urls.getPrivacyPolicy());
        if (urls.getBuyOnline() != null) CommonUIGlobalValues.setSimPurchaseLink(urls.getBuyOnline());
        if (urls.getRewards() != null) CommonUIGlobalValues.setRewardsLink(urls.getRewards());
        if (urls.getRewardsTerms() != null) CommonUIGlobalValues.setRewardsTermsAndConditionsLink(urls.getRewardsTerms());
        if (urls.getRewardsLearnMore() != null) CommonUIGlobalValues.setRewardsLearnMoreLink(urls.getRewardsLearnMore());
        if (urls.getDeviceManuals() != null) CommonUIGlobalValues.setDeviceManualLink(urls.getDeviceManuals());
        if (urls.getMultilineCalculator() != null) CommonUIGlobalValues.setMultilineSavingCalculatorUrl(urls.getMultilineCalculator());
        if (urls.getUpgradePhone() != null) {
            CommonUIGlobalValues.setPhoneUpgradeUrl(urls.getUpgradePhone());
            GlobalLibraryValues.setUpgradePhoneUrlRL(urls.getUpgradePhone());
        }
        if (urls.getExtras() != null) CommonUIGlobalValues.setExtrasUrl(urls.getExtras());
        if (urls.getImpervaKillSwitch() != null) CommonUIGlobalValues.setImpervaKillSwitchUrl(urls.getImpervaKillSwitch());
        if (urls.getPegaUrl() != null) GlobalLibraryValues.setPegaLink(urls.getPegaUrl());
        if (urls.getMLDServicePlans() != null) CommonUIGlobalValues.setMLDServicePlansUrl(urls.getMLDServicePlans());
        if (urls.getTmoSIMKit() != null) CommonUIGlobalValues.setTmoSIMKit(urls.getTmoSIMKit());
        if (urls.getVzSIMKit() != null) CommonUIGlobalValues.setVzSIMKit(urls.getVzSIMKit());
        if (urls.geteSIMFaq() != null) CommonUIGlobalValues.setESIMFaqLink(urls.geteSIMFaq());
        if (urls.getUpgradeDevice() != null) CommonUIGlobalValues.setUpgradeDeviceUrl(urls.getUpgradeDevice());
        if (urls.getQualtricsMobileTargetUrl() != null) CommonUIGlobalValues.setQualtricsMobileTargetUrl(urls.getQualtricsMobileTargetUrl());
        if (urls.getCaPrivacyPolicy() != null) CommonUIGlobalValues.setCAPrivacyPolicyUrl(urls.getCaPrivacyPolicy());
        if (urls.getPrivacyCentral() != null) CommonUIGlobalValues.setPrivacyCentralPolicyUrl(urls.getPrivacyCentral());
        if (urls.getTotalWirelessMyAccountManageUrl() != null) CommonUIGlobalValues.setTotalWirelessMyAccountManageUrlLink(urls.getTotalWirelessMyAccountManageUrl());
        if (urls.getStoreLocatorWebUrl() != null) CommonUIGlobalValues.setStoreLocatorWebUrl(urls.getStoreLocatorWebUrl());
        if (urls.getWebChangePlanEntryEndPoint() != null) CommonUIGlobalValues.setwebChangePlanEntryEndPointLink(urls.getWebChangePlanEntryEndPoint());
        if (urls.getChangePlanEntryURL() != null) CommonUIGlobalValues.setwebChangePlanEntryURl(urls.getChangePlanEntryURL());
        if (urls.getWebLandingURL() != null) CommonUIGlobalValues.setWebLandingURL(urls.getWebLandingURL());
        if (urls.getWebActivationEntryEndpoint() != null) GlobalLibraryValues.setWebActivationEntryEndpoint(urls.getWebActivationEntryEndpoint());
        if (urls.getActivationLink() != null) CommonUIGlobalValues.setActivationUrl(urls.getActivationLink());
        if (urls.getWebProfileEntryEndpoint() != null) GlobalLibraryValues.setWebProfileEntryEndpoint(urls.getWebProfileEntryEndpoint());
        if (urls.getVeteransDiscount() != null) CommonUIGlobalValues.setVeteransDiscountLink(urls.getVeteransDiscount());
        if (urls.getMyOffers() != null) GlobalLibraryValues.myOffersURL(urls.getMyOffers());
        if (urls.getMoreActions() != null) GlobalLibraryValues.setMoreActionsURL(urls.getMoreActions());
        if (urls.getFwaHomeInternetUrl() != null) GlobalLibraryValues.setFwaHomeInternetUrl(urls.getFwaHomeInternetUrl());
        // Fetched even when neither age field is present. It uses the app context held in
        // GlobalLibraryValues.
        AgeVerifierEnv ageEnv = AgeVerifierEnv.getInstance(GlobalLibraryValues.getAppContext());
        if (urls.getAgeVerificationLearnMore() != null) ageEnv.setAgeLearnMoreUrl(urls.getAgeVerificationLearnMore());
        if (urls.getAgeVerificationAuditUrl() != null) ageEnv.setAgeVerifiedAuditEndpoint(urls.getAgeVerificationAuditUrl());
    }

    private static void applyFeatureEnables(String json) {
        // Null is checked as well, since registerLoginFeatureFlagListener passes the value
        // straight in.
        if (json == null || json.isEmpty()) {
            return;
        }
        AndroidFeatureEnables features;
        try {
            features = mapper().readValue(json, AndroidFeatureEnables.class);
        } catch (Exception e) {
            SelnoniaLogger.writeLog(CommonUIUtilities.class.toString(), "applyFeatureEnables", "bad JSON", e.toString());
            // A bad value is logged, and every switch keeps its earlier setting.
            return;
        }
        // Unlike the links, every switch is overwritten. A key missing from the JSON therefore
        // resets its switch to whatever AndroidFeatureEnables holds for an absent key.
        CommonUIGlobalValues.setCrowdX(features.isCrowdX());
        CommonUIGlobalValues.setPromoCodes(features.isPromoCodes());
        CommonUIGlobalValues.setOtherProducts(features.isOtherProducts());
        CommonUIGlobalValues.setMultiLine(features.isMultiLine());
        CommonUIGlobalValues.setTotalNumberLines(features.getTotalNumberLines());
        CommonUIGlobalValues.setLoyaltyRewards(features.getLrpEnable());
        CommonUIGlobalValues.setActivation(features.isActivation());
        CommonUIGlobalValues.setQualtrics(features.isQualtrics());
        CommonUIGlobalValues.setTFUnlimitedServicePlan(features.isTfServicePlan());
        CommonUIGlobalValues.setAddonPriorityType(features.getAddonPriorityType());
        CommonUIGlobalValues.setBraintreePaypal(features.isBraintreePaypal());
        CommonUIGlobalValues.setBraintreeVenmo(features.isBraintreeVenmo());
        CommonUIGlobalValues.setVeteransDisclaimerEnabled(features.isVeteransDisclaimer());
        GlobalLibraryValues.setImpervaFirebase(features.isImperva());
        GlobalLibraryValues.setPegaFireBase(features.isPega());
        GlobalLibraryValues.setDashboardReImagine(features.isDashboardReImagine());
        GlobalLibraryValues.setFeatureAccountBalance(features.isAccountBalance());
        GlobalLibraryValues.setStoreWebLocator(features.isEnableStoreLocatorWeb());
        GlobalLibraryValues.setDataOptimizer(features.isDataOptimizer());
        GlobalLibraryValues.setChangePlanWebview(features.isChangePlanWebView());
        GlobalLibraryValues.setFeatureLanvoTro(features.isEnableQuantumMetrics());
        GlobalLibraryValues.setFeatureAugeoSSOEnabled(features.isEnableAugeoSSO());
        GlobalLibraryValues.setWebViewActivationFeature(features.isWebviewActivationFeature());
        GlobalLibraryValues.setWebViewProfileFeature(features.isWebviewProfileFeature());
        GlobalLibraryValues.setFRSupported(features.isFRSupported());
        GlobalLibraryValues.enableNativeRefill(features.isNativeRefillEnabled());
        GlobalLibraryValues.enableNativeAutoPay(features.isNativeAutoPayEnabled());
        GlobalLibraryValues.enableNativePinRefill(features.isNativePINRefillEnabled());
        GlobalLibraryValues.setFwaLiteEnabled(features.isFWALiteEnabled());
        GlobalLibraryValues.setShowHomeInternetNewBadge(features.isShowHomeInternetNewBadge());
        // Only a present cohort replaces the earlier target.
        if (features.getAgeVerificationTargetCohort() != null) {
            AgeVerifierEnv.getInstance(GlobalLibraryValues.getAppContext()).setAgeVerificationTarget(features.getAgeVerificationTargetCohort());
        }
    }

    private static void applyScripts(String json) throws Exception {
        // No value leaves every script text as it was. As with the links, only present fields are
        // copied.
        if (json.isEmpty()) {
            return;
        }
        ScriptsParameters scripts = mapper().readValue(json, ScriptsParameters.class);
        if (scripts.getAutoRefillDisclosure() != null) CommonUIGlobalValues.setAutoRefillDisclosure(scripts.getAutoRefillDisclosure());
        if (scripts.getTfRefillAndReactivationTitle() != null) CommonUIGlobalValues.setTfRefillAndReactivationTitle(scripts.getTfRefillAndReactivationTitle());
        if (scripts.getTfRefillAndReactivationMsg() != null) CommonUIGlobalValues.setTfRefillAndReactivationMsg(scripts.getTfRefillAndReactivationMsg());
        if (scripts.getTfChangePlanTitle() != null) CommonUIGlobalValues.setTfChangePlanTitle(scripts.getTfChangePlanTitle());
        if (scripts.getTfChangePlanMsg() != null) CommonUIGlobalValues.setTfChangePlanMsg(scripts.getTfChangePlanMsg());
        AgeVerifierEnv ageEnv = AgeVerifierEnv.getInstance(GlobalLibraryValues.getAppContext());
        if (scripts.getAgeVerificationHeading() != null) ageEnv.setBlockedCustomerTitle(scripts.getAgeVerificationHeading());
        if (scripts.getAgeVerificationSubHeading() != null) ageEnv.setBlockedCustomersDescription(scripts.getAgeVerificationSubHeading());
    }

    /**
     * Fills a broadband facts label (the views under root): the plan's name and monthly price and,
     * when the fees of a location are known, the price with them under the location's caption.
     */
    public static void setBBFactData(Context context, View root, FccCardsItem fccCardsItem, PlanFeesByLocationItem planFeesByLocationItem, Lablels lablels) {
        // A null description shows the part number as the name and leaves the price empty.
        FccCardsItem.PlanDescription description = fccCardsItem.getPlanDescription();
        ((TextView) root.findViewById(R.id.bbplanName)).setText(description == null ? fccCardsItem.getClfyPartNumber() : description.getPlanName());
        ((TextView) root.findViewById(R.id.bbFacts_PlanName)).setText(context.getString(R.string.bbfacts_monthly_price));
        // Any "$" is stripped and a single one put back, so "$40" and "40" both show as "$40". An
        // empty price shows nothing.
        String price = description == null || description.getMonthlyPlanPriceValue() == null ? "" : description.getMonthlyPlanPriceValue().replace("$", "");
        String value = price.isEmpty() ? "" : "$" + price;
        if (planFeesByLocationItem != null && planFeesByLocationItem.getPrice() != null) {
            // When the fees are known, a second line follows. A fees price of 45 with caption
            // "Fees" adds "Fees: $45" under "$40". Without a caption, only the price is shown.
            value += "\n" + (lablels == null || lablels.getTitle() == null ? "" : lablels.getTitle() + ": ") + "$" + planFeesByLocationItem.getPrice().replace("$", "");
        }
        ((TextView) root.findViewById(R.id.bbFacts_PlanValue)).setText(value);
    }
}
