/*
 * Opens the chat page from the dashboard's More menu and checks how WebViewActivity loads it and
 * routes links. The chat address is set on CommonUIGlobalValues before the taps, and the page that
 * loads is that address with flow=support added. The test then calls the view's WebViewClient
 * directly. A myaccount URL is overridden and turned into a VIEW intent with the same URI, while
 * an https address on the API host stays in the web view.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.activity.WebScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The classic web view, as the More menu's Chat With Us opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest extends FromTheStart {
    @Test
    @SuppressWarnings("deprecation")
    public void chatOpensItsPageAndAppLinksLeaveTheWebView() throws Exception {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // the chat address the remote config's application URLs give
        CommonUIGlobalValues.setChatLink("https://" + AppStart.api.host() + "/web/chat");
        AppStart.tap(home, "More");
        AppStart.tap(home, "Chat With Us");
        Activity web = AppStart.follow(home, WebViewActivity.class);
        WebView view = WebScreens.loadedWebView(web);
        // The activity appends flow=support to the configured address, so the exact URL is
        // asserted.
        assertEquals("https://" + AppStart.api.host() + "/web/chat?flow=support", shadowOf(view).getLastLoadedUrl());
        assertTrue(AppStart.visibleText(web).contains("Chat"));

        // The String form of shouldOverrideUrlLoading is deprecated on the platform, hence the
        // suppression on the test; the client is called directly, without a page navigating.
        WebViewClient client = shadowOf(view).getWebViewClient();
        // a page's link into the app opens the app's deep link, not a page
        assertTrue(client.shouldOverrideUrlLoading(view, "myaccount://uaship/enrolAutoRefill"));
        // A true return means the client handled the URL itself, and its handling shows up as this
        // started activity.
        Intent deepLink = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, deepLink.getAction());
        assertEquals("myaccount://uaship/enrolAutoRefill", deepLink.getDataString());
        // an ordinary link stays in the web view
        assertFalse(client.shouldOverrideUrlLoading(view, "https://" + AppStart.api.host() + "/web/landing"));
    }
}
