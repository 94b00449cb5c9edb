/*
 * Checks the web profile flow. After sign-in the feature flag is switched on, ProfileSelector
 * builds the intent the dashboard would use, and the opened screen must load the profile page with
 * the signed-in cookie. A ro request from the page then closes the screen and starts the login,
 * with an extra that names where the login goes next.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.WebScreens;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountcommonui.factory.ProfileSelector;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The web profile (contact info), as the dashboard's profile entry opens it when the web profile is on. */
@RunWith(RobolectricTestRunner.class)
public class ContactInfoProfileTest extends FromTheStart {
    @Test
    public void profileOpensSignedInAndTheSignInAgainMessageGoesToLogin() throws Exception {
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // Switched on before CreateIntent, the call that picks which screen the intent opens.
        GlobalLibraryValues.setWebViewProfileFeature(true);
        Intent intent = new ProfileSelector().CreateIntent(ApplicationProvider.getApplicationContext());
        // The intent is opened directly rather than through a dashboard tap, so the selector's
        // choice is the only path under test.
        Activity web = AppStart.open(intent);
        WebView view = WebScreens.signedInPage(web, "/web/profile");

        // the page's "Sign in again" button
        WebScreens.postMessage(view, "{\"action\":\"request\",\"type\":[\"ro\"]}");
        AppStart.await(web::isFinishing, "the profile to close");
        Intent login = shadowOf(web).getNextStartedActivity();
        assertEquals(LoginPopupActivityNew.class.getName(), login.getComponent().getClassName());
        // The login receives its follow-up as the Next_Action_Upon_Login string extra, and the
        // value must name the profile view.
        assertEquals("contactinfoprofileview", login.getStringExtra("Next_Action_Upon_Login"));
    }
}
