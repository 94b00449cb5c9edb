/*
 * Checks rewards enrolment from a signed-in dashboard. The account is first marked not enrolled in
 * the server state. The landing page's checkbox and button then submit the enrolment, and the
 * welcome dialog's right button hands off to the rewards site. The test checks the server flag,
 * that the page finishes, and the outgoing VIEW intent, whose address must sit on the API host's
 * rewards path and carry an access token.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rewards enrolment, signed in, from the dashboard's rewards enrolment page. */
@RunWith(RobolectricTestRunner.class)
public class RewardsEnrollTest extends FromTheStart {
    @Test
    public void enrolmentMarksTheAccountEnrolledAndOpensTheRewardsSite() {
        // Set before signing in, so the account the app loads is already not enrolled.
        AppStart.api.state().account("100200300").rewardsEnrolled = false;
        HomeActivity home = (HomeActivity) AppStart.signIn("alex.rivera@example.com", "Secret123!");
        home.navigateToRewardsEnrollLandingPage();
        Activity enroll = AppStart.follow(home, RewardsEnrollLandingPageActivity.class);
        ((CheckBox) enroll.findViewById(R.id.rewardsenroll_chkbox)).setChecked(true);
        enroll.findViewById(R.id.rewardsenroll_btn).performClick();
        Dialog welcome = AddDeviceTest.dialog(enroll);
        assertTrue(AppStart.api.state().account("100200300").rewardsEnrolled);
        assertTrue(AppStart.visibleText(welcome.getWindow().getDecorView()).contains(enroll.getString(R.string.lrp_rewards_enroll_success_msg_title)));
        welcome.findViewById(R.id.custom_dialog_right_btn).performClick();
        // nextScreen waits for the next started activity; the enrolment page finishes itself as it
        // hands off to the browser.
        Intent next = AppStart.nextScreen(enroll, "the rewards site");
        assertTrue(enroll.isFinishing());
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertTrue(next.getDataString(), next.getDataString().startsWith("https://" + AppStart.api.host() + "/web/rewards?access_token="));
    }
}
