/*
 * Shows the age check failure layout, fills its message from the error code in the intent, and
 * gives the close button an AgeSignalFailureActivityClickListener built with this activity.
 */
package com.selnonia.generic.myaccountcommonui.agecompliance;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountservices.agecompliance.AgeVerifier;

/**
 * Shown when the age check could not be done: says so with the error code; Close leaves the app.
 */
public class AgeSignalFailureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_age_signal_failure);
        // A missing extra shows as error code 0.
        int errorCode = getIntent().getIntExtra(AgeVerifier.AGE_VERIFIED_ERROR_CODE, 0);
        ((TextView) findViewById(R.id.age_signal_failure_message)).setText(getString(R.string.age_signal_failure_message, errorCode));
        findViewById(R.id.age_signal_failure_close).setOnClickListener(new AgeSignalFailureActivityClickListener(this));
    }
}
