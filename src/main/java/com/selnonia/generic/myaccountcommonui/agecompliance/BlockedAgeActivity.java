/*
 * Shows the age-block screen. It reads the title, description and learn-more link from the
 * launching intent, falls back to the app's own strings for a missing or empty title or
 * description, and wires the link button only when a URL is present. All work happens once in
 * onCreate.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifierEnv;
import com.selnonia.generic.myaccountcommonui.R;

/**
 * Shown to a user under the required age: the title and text the configuration gives (the app's
 * own when it gives none) and, when there is one, a link to learn more.
 */
public class BlockedAgeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blocked_age);
        Intent intent = getIntent();
        // The three extras may be absent; getStringExtra then returns null, which
        // TextUtils.isEmpty treats the same as an empty string.
        String title = intent.getStringExtra(AgeVerifierEnv.BLOCKED_CUSTOMERS_TITLE);
        String description = intent.getStringExtra(AgeVerifierEnv.BLOCKED_CUSTOMERS_DESCRIPTION);
        String learnMoreUrl = intent.getStringExtra(AgeVerifierEnv.LEARN_MORE_URL);
        ((TextView) findViewById(R.id.blocked_age_title)).setText(TextUtils.isEmpty(title) ? getString(R.string.blocked_age_title) : title);
        ((TextView) findViewById(R.id.blocked_age_description)).setText(TextUtils.isEmpty(description) ? getString(R.string.blocked_age_description) : description);
        // The button is only ever made visible here, so without a URL it keeps whatever visibility
        // the layout gives it.
        View learnMore = findViewById(R.id.blocked_age_learn_more);
        if (!TextUtils.isEmpty(learnMoreUrl)) {
            learnMore.setVisibility(View.VISIBLE);
            // Opens the URL with ACTION_VIEW, so the system picks the app that handles it.
            learnMore.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(learnMoreUrl))));
        }
    }
}
