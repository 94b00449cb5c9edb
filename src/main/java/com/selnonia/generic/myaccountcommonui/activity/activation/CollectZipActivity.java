/*
 * Collects a five-digit zip code for an activation and forwards it to CollectAndCheckMinActivity.
 * onCreate reads the ActivationRequestDataHolder passed in as DATA_HOLDER into a field, and the
 * button's click listener later writes the zip code into that same holder. The listener then sends
 * the updated holder on, marks this screen as the caller and asks for no layout. Invalid input
 * only shows the error text and stays on this screen.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

/**
 * Activation with a new number: asks for the zip code where the new number is used, then checks the
 * device and the activation (CollectAndCheckMinActivity without its layout).
 */
public class CollectZipActivity extends BaseUIActivity {

    private ActivationRequestDataHolder activationRequestDataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collect_zip);
        setActionBarToolBar(getString(R.string.collect_zip_title));
        // The starting intent must carry an extras bundle with a DATA_HOLDER entry, because the
        // click handler writes into this holder without a null check.
        activationRequestDataHolder = getIntent().getExtras().getParcelable("DATA_HOLDER");
        EditText zipCode = findViewById(R.id.collect_zip_edt);
        TextView error = findViewById(R.id.collect_zip_error);
        findViewById(R.id.collect_zip_btn).setOnClickListener(v -> {
            String zip = zipCode.getText().toString().trim();
            // The trimmed text must be exactly five ASCII digits: " 12345 " passes as "12345",
            // while "1234" or "12345-6789" shows the error and goes no further.
            if (!zip.matches("\\d{5}")) {
                error.setVisibility(View.VISIBLE);
                return;
            }
            // The error is hidden again on a valid entry, so an earlier failed attempt does not
            // leave it showing.
            error.setVisibility(View.GONE);
            activationRequestDataHolder.setActivationZipCode(zip);
            Intent intent = new Intent(this, CollectAndCheckMinActivity.class);
            intent.putExtra("Calling_Activity", "CollectZipActivity");
            intent.putExtra("IS_LAYOUT_REQUIRED", false);
            intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
            startActivity(intent);
        });
    }
}
