/*
 * Opens the support menu through the app's own myaccount deep link and checks that its FAQ row
 * opens WebViewActivity on the FAQ address. The link is resolved through the package manager to
 * the activity that declares it, and that activity is followed on to TechnicalSupportActivity.
 * tapRow sends a real down and up touch pair to the list, because the list reads taps through its
 * touch listener. The started intent is checked first, then opened, to confirm the web view loads
 * the same address.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The support menu, signed in, opened by the app's support link. */
@RunWith(RobolectricTestRunner.class)
public class SupportMenuTest extends FromTheStart {
    @Test
    public void theSupportMenuOpensItsFaqPage() {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // the FAQ address comes with the remote configuration, which no server delivers here
        String faq = "https://" + AppStart.api.host() + "/web/faq";
        // Must be set before the menu opens so the row's intent carries this address; both the
        // intent extra and the loaded URL are compared against it.
        CommonUIGlobalValues.setFAQLink(faq);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("myaccount://uaship/supportAndMore"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity returns null when no activity declares the link, and the next line would
        // then throw.
        ResolveInfo target = ApplicationProvider.getApplicationContext().getPackageManager().resolveActivity(link, 0);
        // Making the intent explicit makes AppStart.open start exactly the resolved activity.
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        // The deep-link activity routes on to the support screen, and follow waits for that
        // screen.
        Activity support = AppStart.follow(AppStart.open(link), TechnicalSupportActivity.class);

        RecyclerView menu = support.findViewById(R.id.techSupportList);
        tapRow(menu, support.getString(R.string.faq_heading));
        // getNextStartedActivity takes the intent the row started without launching it; the test
        // opens it itself below.
        Intent page = shadowOf(support).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(support.getString(R.string.faq_heading), page.getStringExtra("Title"));
        assertEquals(faq, page.getStringExtra("web view url"));
        Activity web = AppStart.open(page);
        assertEquals(faq, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    /** A finger's tap on the row showing the text, as the list's touch listener reads it. */
    private static void tapRow(RecyclerView list, String text) {
        // Settles first so the rows are laid out and bound before their text and positions are
        // read.
        AppStart.settle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (AppStart.visibleText(row).equals(text)) {
                // The row's centre in the list's coordinates; for example, a row with top 100 and
                // height 60 gives y = 130.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event comes 50 ms after the down, well under a long press, and both
                // events share the down time as the gesture's start.
                list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                AppStart.settle();
                return;
            }
        }
        // Only rows currently attached to the list are searched, so a row scrolled off screen is
        // reported as missing, together with the list's visible text.
        throw new AssertionError("No row " + text + " in " + AppStart.visibleText(list));
    }
}
