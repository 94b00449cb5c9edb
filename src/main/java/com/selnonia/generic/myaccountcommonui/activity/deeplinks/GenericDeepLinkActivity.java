/*
 * Opens a URL embedded in a deep link in an external viewer once the age check passes. When the
 * verifier calls back, the URI's host, or failing that its first path segment, is mapped to an
 * action. Only the native-browser action leads anywhere: it starts an ACTION_VIEW intent on
 * everything after "nativebrowser/" in the link. Every branch of _handleIntent ends in finish().
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import dagger.hilt.android.AndroidEntryPoint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;
import com.selnonia.generic.myaccountcommonui.agecompliance.IAgeVerifierContinue;

import java.util.List;

import javax.inject.Inject;

@AndroidEntryPoint(BaseUIActivity.class)
public class GenericDeepLinkActivity extends Hilt_GenericDeepLinkActivity {
    private static final String NATIVE_BROWSER_ACTION_STRING = "nativebrowser";
    private DeepLink deepLink = new DeepLink();
    public Uri link;

    @Inject
    AgeVerifierService.Factory ageFactory;

    private AgeVerifierService ageVerifierService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, because ageFactory is injected during that call through the
        // listener in Hilt_GenericDeepLinkActivity.
        handleIntent();
    }

    private void handleIntent() {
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
        link = urlData.getData();
        if (link == null) {
            finish();
            return;
        }
        List<String> segments = link.getPathSegments();
        String linkString = link.toString();

        //map folder/action to check for old vs firebase
        String action = mapDeepLinkAction(link.getHost() != null ? link.getHost() : "");
        if (action.isEmpty() && !segments.isEmpty()) {
            action = mapDeepLinkAction(segments.get(0));
        }
        deepLink.setAction(action);

        //native browser. This action will just open a specified url from within the app context.
        //It is intended to work for link formats of GENERIC_MA://nativebrowser/https://some_url/such-and-such.
        //Without this in place, an unhandled deep link would open in one of the browsers above the app, be invisible to the user, and strand the user to their browser without explanation.
        if (deepLink.getAction().equals("deep_link_generic_" + NATIVE_BROWSER_ACTION_STRING)) {
            try {
                int searchIdx = linkString.indexOf(NATIVE_BROWSER_ACTION_STRING);
                searchIdx += NATIVE_BROWSER_ACTION_STRING.length() + 1;
                String urlStr = linkString.substring(searchIdx);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr)));
                finish();
            } catch (Exception e) {
                finish();
            }
        } else {
            finish();
        }
    }

    public String mapDeepLinkAction(String s) {
        // An exact, case-sensitive match. Any other input, including the value passed for a
        // missing host, maps to no action.
        switch(s) {
            case NATIVE_BROWSER_ACTION_STRING:
                return "deep_link_generic_" + NATIVE_BROWSER_ACTION_STRING;
        }

        return "";
    }

}
