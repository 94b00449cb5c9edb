/*
 * Decides the first screen after the splash. Each time it is created it reads the stored agreement
 * flag. If the agreement was accepted, it routes at once without setting a layout. Otherwise it
 * shows the terms text with a tappable agreement link and waits for the accept button, which
 * stores the acceptance, starts the request manager and then routes. route picks the dashboard or
 * the login screen from hasValidSession() and clears the task.
 */
package com.selnonia.generic.myaccountcommonui.activity.launch;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;

/**
 * Where the splash hands over. Until the end user agreement is accepted it is the terms page;
 * after that it routes: a valid session goes to the dashboard, anything else to the full-screen
 * login.
 */
public class LaunchActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (CommonUIGlobalValues.getEndUserAgreementAccepted()) {
            route();
            return;
        }
        setContentView(R.layout.activity_launch_terms);
        TextView terms = findViewById(R.id.launch_terms_text);
        String eulaLink = CommonUIGlobalValues.getEndUserAgreementLink();
        // A missing agreement link is replaced by "" so the format argument does not turn into the
        // text "null".
        terms.setText(CommonUIUtilities.fromHtml(getString(R.string.launch_terms_text, eulaLink == null ? "" : eulaLink)));
        // Without LinkMovementMethod the link in the HTML text would be displayed but would not
        // respond to taps.
        terms.setMovementMethod(LinkMovementMethod.getInstance());
        findViewById(R.id.launch_terms_accept).setOnClickListener(v -> {
            CommonUIGlobalValues.setEndUserAgreementAccepted();
            // The splash starts the request manager only once the agreement is accepted.
            MyApplication.getInstance().startSpiceManager();
            route();
        });
    }

    /**
     * Signed in, with an RO/CCP or RONS token that has not expired.
     */
    static boolean hasValidSession() {
        // For example, a logged-in user with an expired RO/CCP token but a valid RONS token still
        // counts as a session; a logged-in user with both tokens expired does not.
        return GlobalOauthValues.isLoggedIn()
                && (GlobalOauthValues.isTokenValidROorCCP() || GlobalOauthValues.isTokenValidRONS());
    }

    private void route() {
        Intent intent;
        if (hasValidSession()) {
            intent = new Intent(this, HomeActivity.class);
        } else {
            intent = new Intent(this, LoginPopupActivityNew.class);
            // Login_Full_Screen makes the login screen open the dashboard itself after sign-in,
            // because this activity has already finished by then.
            intent.putExtra("Login_Full_Screen", true);
            intent.putExtra("Retrun_result", false);
        }
        // NEW_TASK with CLEAR_TASK empties the task first, so pressing back on the dashboard or
        // the login screen cannot return to the terms page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
