/*
 * On creation it only inflates its own layout. Like the legacy account screen, it extends
 * AppCompatActivity directly, so no toolbar title is set in code.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * The email verification screen opened after an account is created; its own form is not part of
 * this app, so it opens with its title only.
 */
public class VerifyEmailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_email);
    }
}
