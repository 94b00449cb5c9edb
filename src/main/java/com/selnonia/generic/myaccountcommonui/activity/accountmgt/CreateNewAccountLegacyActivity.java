/*
 * On creation it only inflates its own layout. It extends AppCompatActivity directly rather than
 * BaseUIActivity, so no toolbar title is set in code.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * The legacy (non ForgeRock) account creation screen; its form is not part of this app, so it
 * opens with its title only.
 */
public class CreateNewAccountLegacyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_account_legacy);
    }
}
