/*
 * Handles a deep link intent by running the age check first, and reads the intent's URI only when
 * the verifier calls back. The URI's first path segment is mapped to an action stored in deepLink.
 * An empty action, or a URI with no path segments, is logged through tfLogger and the activity
 * finishes. goHome passes deepLink to HomeActivity as the "deep_link" extra and closes this
 * activity.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;
import com.selnonia.generic.myaccountcommonui.agecompliance.IAgeVerifierContinue;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;

import java.util.List;
import java.util.Set;

import javax.inject.Inject;

@AndroidEntryPoint(BaseUIActivity.class)
public class FirebaseDeepLinkActivity extends Hilt_FirebaseDeepLinkActivity {
    private static final int PERMISSIONS_REQUEST = 1;
    private CustomProgressView pd;
    private Context context;
    private DeepLink deepLink = new DeepLink();
    public Uri link;
    private Set<String> queryParams;

    @Inject
    AgeVerifierService.Factory ageFactory;

    private AgeVerifierService ageVerifierService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // handleIntent must run after super.onCreate, because ageFactory is injected during that
        // call by the listener that Hilt_FirebaseDeepLinkActivity registers.
        handleIntent();
    }

    private void handleIntent() {
        // A new verifier is created for each launch and kept in a field, so it stays referenced
        // while the check is pending.
        ageVerifierService = ageFactory.create();

        // Begin age check, which will execute the _handleIntent method in the callback
        ageVerifierService.start(this, new IAgeVerifierContinue() {
            @Override
            public void onContinue() {
                _handleIntent();
            }
        });
    }

    private void _handleIntent() {
        Intent urlData = getIntent();

        // A launch with no data URI has nothing to route, so the activity closes without logging.
        if (urlData == null || urlData.getData() == null) {
            finish();
            return;
        }
        link = urlData.getData();
        List<String> segments = link.getPathSegments();
        queryParams = link.getQueryParameterNames();

        if (segments != null && !segments.isEmpty()) {
            //map folder/action to check for old vs firebase
            if (mapDeepLinkAction(segments.get(0)) != null) {
                deepLink.setAction(mapDeepLinkAction(segments.get(0)));
            }
            if (deepLink.getAction().isEmpty()) {
                tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty action");
                finish();
            }

        } else {
            tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty url");
            finish();
        }

        openDeepLink();
    }

    private void openDeepLink() {

    }

    public String mapDeepLinkAction(String s) {
        return "";
    }

    public void goHome() {
        Intent i = new Intent(this, HomeActivity.class);
        // NEW_TASK with CLEAR_TOP brings up HomeActivity and removes any activities above an
        // existing instance of it. The finish() that follows drops this activity from the back
        // stack.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("deep_link", deepLink);
        startActivity(i);
        finish();
    }

}
