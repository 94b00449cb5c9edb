/*
 * Robolectric tests of the rewards web screen, opened after a sign-in from a fresh app, checking
 * where the screen sends the user. One test posts messages to the signed-in page and expects the
 * well-formed dashboard request to close the screen and start HomeActivity. The other clears the
 * web token kept by sign-in and expects a jump to the login popup with no page loaded. openRewards
 * signs in before opening the screen, so a web token is in place for the first test.
 */
package com.selnonia.generic.myaccountcommonui.activity.rewards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.WebScreens;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rewards web view. */
@RunWith(RobolectricTestRunner.class)
public class RewardsWebViewTest extends FromTheStart {
    @Test
    public void rewardsOpenSignedInAndTheDashboardMessageGoesBack() throws Exception {
        Activity web = openRewards();
        WebView view = WebScreens.signedInPage(web, "/web/rewards");

        // a message without a type, or with a null entry, is skipped
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":null}");
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[null]}");
        // Only this message carries a non-null "dashboard" entry in its type array, and it is the
        // one expected to close the page.
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[\"dashboard\"]}");
        // The check polls isFinishing rather than reading it once, so the message handling has
        // time to run before the assertion.
        AppStart.await(web::isFinishing, "the rewards page to close");
        assertEquals(HomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutAWebTokenTheRewardsGoToLogin() throws Exception {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // the sign-in's web token request failed: no web token kept
        GlobalOauthValues.setWebAuthROToken("");
        Activity web = AppStart.open(new Intent(ApplicationProvider.getApplicationContext(), RewardsWebViewActivity.class));
        // peek leaves the Intent queued, so getNextStartedActivity on the next line can still take
        // it.
        AppStart.await(() -> shadowOf(web).peekNextStartedActivity() != null, "the rewards to leave");
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginPopupActivityNew.class.getName(), login.getComponent().getClassName());
        WebView view = WebScreens.webView(web.getWindow().getDecorView());
        // The screen may leave before it builds a web view. A missing view counts as null, so both
        // cases pass only when no URL was loaded.
        assertEquals(null, view == null ? null : shadowOf(view).getLastLoadedUrl());
    }

    private static Activity openRewards() {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        return AppStart.open(new Intent(ApplicationProvider.getApplicationContext(), RewardsWebViewActivity.class));
    }
}
