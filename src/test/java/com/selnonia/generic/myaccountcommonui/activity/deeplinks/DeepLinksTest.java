package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;

import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.TechnicalSupportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Links from pushes, offers and web pages, opened as the system opens them (through the manifest's filters). */
@RunWith(RobolectricTestRunner.class)
public class DeepLinksTest extends FromTheStart {

    /** The link as the system delivers it: to the activity whose intent filter takes it. */
    private static Intent link(String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(intent, 0);
        assertTrue("no activity takes " + uri, target != null);
        return intent.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    @Test
    public void aSupportLinkOpensTheSupportMenu() {
        Activity support = AppStart.follow(AppStart.open(link("myaccount://uaship/supportAndMore")), TechnicalSupportActivity.class);
        assertTrue(AppStart.visibleText(support), AppStart.visibleText(support).contains(support.getString(R.string.technical_support)));
    }

    @Test
    public void aPurchaseLinkForAnAccountWithTwoLinesShowsTheLinePicker() {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        Activity picker = AppStart.open(link("selnonia.myaccount://uaship/purchaseFlow"));
        Spinner lines = picker.findViewById(R.id.select_devices_spinner);
        AppStart.await(() -> lines.getAdapter() != null, "the line picker");
        assertEquals(View.VISIBLE, picker.findViewById(R.id.spinner_layout).getVisibility());
        assertEquals("a heading and the two lines", 3, lines.getAdapter().getCount());
    }

    @Test
    public void aGenericLinkHandsTheAddressToTheBrowser() {
        Activity link = AppStart.open(link("myaccount://generic/nativebrowser/https://www.example.com/help?topic=pay"));
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/help?topic=pay", browser.getDataString());
        assertTrue(link.isFinishing());
    }

    @Test
    public void anUnknownActionOpensNothing() {
        Activity link = AppStart.open(link("myaccount://uaship/noSuchPlace"));
        assertNull(shadowOf(link).getNextStartedActivity());
        assertTrue(link.isFinishing());
    }

    @Test
    public void aRewardsPlanLinkHandsItsActionToTheDashboard() {
        Activity link = AppStart.open(link("myaccount://augeo/freePlan?DEVICE_ID=3055550101"));
        Intent home = shadowOf(link).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        DeepLink deepLink = home.getParcelableExtra("deep_link");
        assertEquals("deep_link_augeo_action_free_plan", deepLink.getAction());
        assertEquals("3055550101", deepLink.getDeviceId());
    }
}
