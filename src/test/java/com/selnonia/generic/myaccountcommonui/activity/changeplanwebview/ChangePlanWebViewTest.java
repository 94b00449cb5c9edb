/*
 * Opens ChangePlanWebViewActivity after a real sign-in, the way the dashboard starts it for a
 * line, and checks both ways its launch can end. openChangePlan signs in, runs any extra steps
 * that must change the session before the activity reads it, then builds the intent with the
 * extras the activity expects. min() reads the first line's number from the server state, so the
 * URL and the extras agree with it. The first test follows a page message back to the dashboard,
 * and the second clears the web token so the activity sends the user to login instead.
 */
package com.selnonia.generic.myaccountcommonui.activity.changeplanwebview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.WebScreens;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The change-plan web view, opened as the dashboard opens it for the selected line. */
@RunWith(RobolectricTestRunner.class)
public class ChangePlanWebViewTest extends FromTheStart {
    @Test
    public void changePlanOpensSignedInAndTheDashboardMessageRecordsTheChange() throws Exception {
        Activity web = openChangePlan();
        WebView view = WebScreens.loadedWebView(web);
        String url = shadowOf(view).getLastLoadedUrl();
        // The page address is built from the API host and the line's number, so a changed host,
        // path or query parameter fails here.
        assertEquals("https://" + AppStart.api.host() + "/web/change-plan?min=" + min(), url);
        // CookieManager is asked for the cookies set for this exact URL; its prefix, channel tag
        // and account id show the session was handed to the page.
        String cookie = CookieManager.getInstance().getCookie(url);
        assertTrue(cookie, cookie.startsWith("appWebCookie=") && cookie.contains("Android_StraightTalk_ChangePlan")
                && cookie.contains("\"account_id\":\"100200300\""));

        // A dashboard request posted from the page ends the flow: the activity finishes, starts
        // HomeActivity and sets the change-plan success flag checked below.
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[\"dashboard\"]}");
        // The close happens asynchronously, so the next started activity is only read once
        // isFinishing turns true.
        AppStart.await(web::isFinishing, "the web view to close");
        assertEquals(HomeActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GlobalOauthValues.getIsChangePlanSuccess());
    }

    @Test
    public void withoutAValidWebTokenTheFlowGoesToLoginToResume() throws Exception {
        // the sign-in's web token request failed: no web token kept
        Activity web = openChangePlan(() -> GlobalOauthValues.setWebAuthROToken(""));
        AppStart.await(web::isFinishing, "the web view to close");
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginPopupActivityNew.class.getName(), login.getComponent().getClassName());
        // These extras tell the login screen to reopen the change-plan web view for the same line
        // once sign-in succeeds.
        assertEquals("changePlanWebView", login.getStringExtra("Next_Action_Upon_Login"));
        assertEquals(min(), login.getStringExtra("Min"));
    }

    private static String min() {
        // The account is looked up here by its id, while the other tests look it up by email.
        return AppStart.api.state().account("100200300").lines.get(0).min;
    }

    /**
     * The before steps run after signIn and before the activity opens, so they can change what
     * sign-in stored before the activity reads it.
     */
    private static Activity openChangePlan(Runnable... before) {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        for (Runnable r : before) {
            r.run();
        }
        // as HomeActivity.navigateToWebViewActivity starts it
        Intent intent = new Intent(androidx.test.core.app.ApplicationProvider.getApplicationContext(),
                ChangePlanWebViewActivity.class);
        intent.putExtra("Min", min());
        intent.putExtra("FromOneClickPega", false);
        intent.putExtra("fromPegaNotificationTile", "");
        intent.putExtra("InteractionID", "");
        return AppStart.open(intent);
    }
}
