/*
 * Feeds links to the app through the package manager's resolution, then follows where the
 * receiving activity sends them. link() fails the test when no manifest filter takes a URI and
 * otherwise aims the intent at the resolved activity, so each test goes through the real routing
 * instead of naming the activity itself. The tests cover the support menu, the line picker for a
 * two-line account, links the signed-in dashboard carries out, the hand-off to the browser, links
 * that open nothing, login before the dashboard, and a rewards link passed to HomeActivity as a
 * DeepLink extra. planId reads a field that DeepLink shows only through its parcel.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Parcel;
import android.view.View;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.changeplanwebview.ChangePlanWebViewActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.TechnicalSupportActivity;
import com.selnonia.generic.myaccountcommonui.activity.rpe.RedemptionPurchaseFlowControlActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links from pushes, offers and web pages, opened as the system opens them (through the manifest's filters). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest extends FromTheStart {

    /** The link as the system delivers it: to the activity whose intent filter takes it. */
    private static Intent link(String uri) {
        // Browsers add the BROWSABLE category, so only filters that accept it match, as on a
        // device.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        // resolveActivity returns null when no filter matches, and the message names the URI that
        // failed.
        assertTrue("no activity takes " + uri, target != null);
        // Naming the resolved component means AppStart.open starts exactly the activity the
        // manifest chose.
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    @Test
    public void aSupportLinkOpensTheSupportMenu() {
        // The link's activity hands over to TechnicalSupportActivity, and follow moves to it so
        // its text can be read.
        Activity support = AppStart.follow(AppStart.open(link("myaccount://uaship/supportAndMore")), TechnicalSupportActivity.class);
        assertTrue(AppStart.visibleText(support), AppStart.visibleText(support).contains(support.getString(R.string.technical_support)));
    }

    @Test
    public void aPurchaseLinkForAnAccountWithTwoLinesShowsTheLinePicker() {
        // Signing in first gives the purchase flow the account's two lines to list.
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        Activity picker = AppStart.open(link("selnonia.myaccount://uaship/purchaseFlow"));
        Spinner lines = picker.findViewById(R.id.select_devices_spinner);
        // The adapter is set only once the lines are loaded, so its presence shows the picker is
        // ready.
        AppStart.await(() -> lines.getAdapter() != null, "the line picker");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.spinner_layout).getVisibility());
        assertEquals("a heading and the two lines", 3, lines.getAdapter().getCount());
    }

    @Test
    public void signedInTheDashboardCarriesOutTheLinkItIsHanded() {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        HomeActivity home = dashboard("myaccount://uaship/myPlans");
        // Refill with Plan PIN is a My Plans action, so seeing it shows the link moved the
        // dashboard to that tab.
        AppStart.await(() -> !AppStart.find(home, "Refill with Plan PIN").isEmpty(), "My Plans' quick actions");

        // the account's second line, not its default one; the remote config turns the change-plan web view on
        GlobalLibraryValues.setChangePlanWebview(true);
        // Each dashboard(...) call opens a new link, and nextScreen waits for the screen that the
        // dashboard starts from it.
        Intent purchase = AppStart.nextScreen(dashboard("myaccount://uaship/purchaseFlow?DEVICE_ID=3055550102"), "the purchase");
        assertEquals(ChangePlanWebViewActivity.class.getName(), purchase.getComponent().getClassName());
        // The Min extra is the DEVICE_ID from the link, which shows the second line was used
        // rather than the default one.
        assertEquals("3055550102", purchase.getStringExtra("Min"));

        Intent addOn = AppStart.nextScreen(dashboard("myaccount://augeo/freeAddOn?DEVICE_ID=3055550102&planDetailId=901"), "the add-on purchase");
        assertEquals(RedemptionPurchaseFlowControlActivity.class.getName(), addOn.getComponent().getClassName());
        // DATA_HOLDER carries the order, and its first item's device is the line named in the
        // link.
        RedemptionRequestDataHolder holder = addOn.getParcelableExtra("DATA_HOLDER");
        assertEquals("3055550102", holder.getOrderItems().get(0).getDevice().getDeviceMin());
        // The link's planDetailId travels inside the deep_link extra, and planId reads it back
        // out.
        assertEquals("901", planId(addOn.getParcelableExtra("deep_link")));
    }

    /** The plan a DeepLink carries (it has no getter): the fourth string of its parcel. */
    private static String planId(DeepLink deepLink) {
        Parcel parcel = Parcel.obtain();
        // writeToParcel writes the fields in a fixed order, and rewinding to position 0 lets them
        // be read back in that same order.
        deepLink.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        // Skipping three strings expects every field before the plan id to be written as a string;
        // if DeepLink writes its fields in another order or type, the wrong value comes back.
        for (int i = 0; i < 3; i++) {
            parcel.readString();
        }
        return parcel.readString();
    }

    /** The dashboard the link's activity hands it to (as the system starts it: a new one). */
    private static HomeActivity dashboard(String uri) {
        // follow moves from the link's activity to the HomeActivity it starts.
        return (HomeActivity) AppStart.follow(AppStart.open(link(uri)), HomeActivity.class);
    }

    @Test
    public void aGenericLinkHandsTheAddressToTheBrowser() {
        // Everything after nativebrowser/ is taken as the address, query string included.
        Activity link = AppStart.open(link("myaccount://generic/nativebrowser/https://www.example.com/help?topic=pay"));
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/help?topic=pay", browser.getDataString());
        // The link's activity finishes once it has handed off, so only the browser is left.
        assertTrue(link.isFinishing());
    }

    @Test
    public void anUnknownActionOpensNothing() {
        Activity link = AppStart.open(link("myaccount://uaship/noSuchPlace"));
        // Nothing was started, and the activity still finishes so that no empty screen stays open.
        assertNull(shadowOf(link).getNextStartedActivity());
        assertTrue(link.isFinishing());
    }

    @Test
    public void aGenericLinkWithoutAnActionOpensNothing() {
        Activity link = AppStart.open(link("myaccount://generic"));
        assertNull(shadowOf(link).getNextStartedActivity());
        assertTrue(link.isFinishing());
    }

    @Test
    public void aDashboardLinkOpenedSignedOutGoesToTheDashboardOnceTheLoginSucceeds() {
        Activity link = AppStart.open(link("myaccount://uaship/dashboard"));
        // When signed out, the link's activity starts the login for a result instead of opening
        // the dashboard.
        Intent login = shadowOf(link).getNextStartedActivityForResult().intent;
        assertEquals(LoginPopupActivityNew.class.getName(), login.getComponent().getClassName());
        // The login's reply is given with result code 11, and only then does the link's activity
        // open the dashboard.
        shadowOf(link).receiveResult(login, 11, null);
        assertEquals(HomeActivity.class.getName(), AppStart.nextScreen(link, "the dashboard").getComponent().getClassName());
    }

    @Test
    public void aRewardsPlanLinkHandsItsActionToTheDashboard() {
        Activity link = AppStart.open(link("myaccount://augeo/freePlan?DEVICE_ID=3055550101"));
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The dashboard gets the link as a DeepLink extra naming the action and the device, to
        // carry out once it opens.
        DeepLink deepLink = home.getParcelableExtra("deep_link");
        assertEquals("deep_link_augeo_action_free_plan", deepLink.getAction());
        assertEquals("3055550101", deepLink.getDeviceId());
    }
}
