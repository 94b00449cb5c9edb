/*
 * Turns an incoming link into a DeepLink, hands it to HomeActivity and always finishes itself.
 * onCreate only starts the age check, and handleLink runs as that check's callback. handleLink
 * fills the shared deepLink field, which goHome then sends as the deep_link extra. A missing URI,
 * no path segments or an unmapped action are logged and end the activity without opening the
 * dashboard.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.agecompliance.AgeVerifierService;

import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * Receives the rewards site's links (myaccount://augeo/<action>): a plan or an add-on paid with
 * reward points. After the age check the first path segment selects the action, and the dashboard
 * carries it out with the link's line (DEVICE_ID) and plan (planDetailId).
 */
@AndroidEntryPoint(BaseUIActivity.class)
public class AugeoDeepLinkActivity extends Hilt_AugeoDeepLinkActivity {
    /**
     * handleLink fills this field and goHome reads it. It starts with empty strings, so absent
     * parameters travel as "" rather than null.
     */
    private DeepLink deepLink = new DeepLink();

    @Inject
    AgeVerifierService.Factory ageFactory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The link is read only in the callback, so the age check always comes before any link
        // handling.
        ageFactory.create().start(this, this::handleLink);
    }

    private void handleLink() {
        Uri link = getIntent().getData();
        List<String> segments = link == null ? null : link.getPathSegments();
        if (segments == null || segments.isEmpty()) {
            tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty url");
            finish();
            return;
        }
        deepLink.setAction(mapDeepLinkAction(segments.get(0)));
        // The check is against "" because mapDeepLinkAction returns an empty string for names it
        // does not know. The switch is case-sensitive, so "freeplan" with a lower-case p is
        // rejected.
        if (deepLink.getAction().isEmpty()) {
            tfLogger.add(getClass().toString(), "DeepLink Failure:", "empty action");
            finish();
            return;
        }
        // Each parameter is copied only when it is present, so an absent one keeps its "" default
        // instead of becoming null.
        if (link.getQueryParameter("DEVICE_ID") != null) {
            deepLink.setDeviceId(link.getQueryParameter("DEVICE_ID"));
        }
        if (link.getQueryParameter("planDetailId") != null) {
            deepLink.setPlanId(link.getQueryParameter("planDetailId"));
        }
        tfLogger.add(getClass().toString(), "DeepLink Success:", deepLink.getAction());
        goHome();
    }

    /** An unknown action gives "". */
    public String mapDeepLinkAction(String action) {
        switch (action) {
            case "freePlan":
                return "deep_link_augeo_action_free_plan";
            case "freePlanMixed":
                return "deep_link_augeo_action_free_plan_mixed";
            case "freeAddOn":
                return "deep_link_augeo_action_free_add_on";
        }
        return "";
    }

    public void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        // CLEAR_TOP removes the activities above an existing HomeActivity in its task before this
        // intent reaches it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("deep_link", deepLink);
        startActivity(intent);
        finish();
    }
}
