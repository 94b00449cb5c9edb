/*
 * Drives the Add-ons web flow from sign-in through the More menu. It checks two outcomes: a
 * signed-in page whose bridge messages route the app, and a refused web token that leaves the page
 * never loaded. Both tests start from FromTheStart's fresh app and reach the web screen through
 * AppStart taps, so the order sign-in, More, Add-ons matters; openAddOns keeps that order for the
 * first test. Messages go straight to the JavaScript bridge through WebScreens, because
 * Robolectric's WebView runs no script.
 */
package com.selnonia.generic.myaccountcommonui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The generic web flows (More menu's Add-ons here): the page with the web-token cookie, the page's messages. */
@RunWith(RobolectricTestRunner.class)
public class GenericWebViewTest extends FromTheStart {
    @Test
    public void addOnsOpenSignedInAndTheDoneMessageGoesBackToTheDashboard() throws Exception {
        Activity web = openAddOns();
        // signedInPage waits for the load and also asserts the exact URL and the signed-in cookie,
        // so a wrong page fails here before any message is sent.
        WebView view = WebScreens.signedInPage(web, "/web/mobile-flow.html?flow=addOn");

        // a message without a type, or with a null entry, is skipped
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":null}");
        // These two malformed messages come before the valid one, so a crash or a stray navigation
        // caused by either would show up before the Done request is checked.
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[null]}");
        // the page's Done button: android.postMessage(...)
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[\"data-addon-successful\"]}");
        // await polls until the activity is finishing, so a close that only happens after later
        // queued work still passes.
        AppStart.await(web::isFinishing, "the web view to close");
        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is tested with a mask because the intent may carry other flags
        // as well.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // The flag is a global library value, so it outlives the closed activity and can be
        // checked after the close.
        assertTrue(GlobalLibraryValues.hasWebViewDataAddonSuccessful());
    }

    @Test
    public void aRefusedWebTokenLeavesThePageUnloaded() throws Exception {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // no web token kept, and the stand-in no longer knows the account's email: the token is refused
        GlobalOauthValues.setWebAuthROToken("");
        AppStart.api.state().account("100200300").email = "alex.new@example.com";
        AppStart.tap(home, "More");
        AppStart.tap(home, "Add-ons");
        Activity web = AppStart.follow(home, GenericWebViewActivity.class);
        // The wait ends only when exactly two POST /oauth2/webtoken requests appear in the whole
        // run's log; a third request would make it time out.
        AppStart.await(() -> AppStart.api.requests().stream().filter("POST /oauth2/webtoken"::equals).count() == 2,
                "the web token request");
        AppStart.settle();
        WebView view = WebScreens.webView(web.getWindow().getDecorView());
        // The web view may never be attached at all, so a null view counts as unloaded, just like
        // a view with no loaded URL.
        assertNull(view == null ? null : shadowOf(view).getLastLoadedUrl());
        // The refused request must not leave a token behind, so the empty value set above is still
        // empty.
        assertTrue(GlobalOauthValues.getWebAuthROToken().isEmpty());
    }

    /**
     * Shared entry for the signed-in case: sign in, open More, tap Add-ons, then follow the
     * started intent to the web activity.
     */
    private static Activity openAddOns() {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        AppStart.tap(home, "More");
        AppStart.tap(home, "Add-ons");
        return AppStart.follow(home, GenericWebViewActivity.class);
    }
}
