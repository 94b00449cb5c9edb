/*
 * Signs in, logs off through BaseUIActivity.logoff on the dashboard, and checks that the session
 * is cleared and that the dashboard moves on to LoginPopupActivityNew.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;

/** Log out: the signed-out dashboard hands over to the login. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest extends FromTheStart {

    @Before
    public void pauseFrames() {
        // frames only as the test's clock runs: the signed-out dashboard's shimmer never ends
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void logOutReturnsToTheLogin() {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        ((BaseUIActivity) home).logoff();
        // The session is already cleared when logoff returns, before any change of screen.
        assertFalse(GlobalOauthValues.isLoggedIn());
        // follow moves on to the login screen that the signed-out dashboard starts.
        AppStart.follow(home, LoginPopupActivityNew.class);
    }
}
