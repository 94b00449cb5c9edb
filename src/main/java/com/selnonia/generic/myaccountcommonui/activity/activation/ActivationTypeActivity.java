/*
 * Lets the user choose between activating with a new phone number and keeping the current one. The
 * choice opens the zip-collection or number-check screen, and the holder from the "DATA_HOLDER"
 * extra is passed along unchanged. For the "WFM" brand, when the validated ESN has no security
 * PIN, a non-cancelable dialog first asks for a 4-digit PIN and stores it on that ESN. The
 * dialog's negative button instead reopens fast-track activation behind a progress view. The
 * progress view is dismissed whenever this screen pauses or stops.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.Utils;
import com.selnonia.generic.myaccountcommonui.ui.CustomDialogFragment;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.CustomSnackBar;
import com.selnonia.generic.myaccountcommonui.ui.EditTextCustomFont;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ActivationRequestDataHolder;

public class ActivationTypeActivity extends BaseUIActivity {

    private Button keepPhoneNumberBtn;
    private Button newPhonenumberBtn;
    private CustomProgressView pd;
    private Context context;
    private String actionBarTitle;
    private TextView tvSelectionTitle;
    private ActivationRequestDataHolder activationRequestDataHolder;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activation_type);
        context=this;
        actionBarTitle = getResources().getString(R.string.activation_type_title);
        setActionBarToolBar(actionBarTitle);
        Bundle extras = getIntent().getExtras();
        // The holder must be present, and setWfmSecurityPin reads its validated ESN right after.
        activationRequestDataHolder = extras.getParcelable("DATA_HOLDER");

        initializeVariables();
        setWfmSecurityPin();
    }

    private void initializeVariables() {
        tvSelectionTitle = findViewById(R.id.tv_select_options);
        //adding accessibility
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            tvSelectionTitle.setAccessibilityHeading(true);
        } else {
            Utils.setContentDescriptionWithoutType(tvSelectionTitle, getString(R.string.activationtype_pageTitle) + getString(R.string.heading_title));
        }

        newPhonenumberBtn = findViewById(R.id.newPhonenumber_btn);
        newPhonenumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new number starts from collecting a zip code.
                Intent intent = new Intent(ActivationTypeActivity.this, CollectZipActivity.class);
                intent.putExtra("Calling_Activity", "ActivationTypeActivity");
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                ActivationTypeActivity.this.startActivity(intent);
            }
        });

        keepPhoneNumberBtn = findViewById(R.id.keepPhonenumber_btn);
        keepPhoneNumberBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeping the number goes to the number-check screen, which is also asked to show
                // its layout.
                Intent intent = new Intent(ActivationTypeActivity.this, CollectAndCheckMinActivity.class);
                intent.putExtra("Calling_Activity", "ActivationTypeActivity");
                intent.putExtra("IS_LAYOUT_REQUIRED", true);
                intent.putExtra("DATA_HOLDER", activationRequestDataHolder);
                ActivationTypeActivity.this.startActivity(intent);
            }
        });
    }

    private CustomDialogFragment dialogFragment;
    private void setWfmSecurityPin() {
        // Both conditions must hold: the brand is "WFM" and the ESN reports no PIN. For that
        // brand, getValidatedESN has to be non-null.
        if (GlobalLibraryValues.getBrand().equals("WFM") && !activationRequestDataHolder.getValidatedESN().getIsSecurityPintAvailable()) {
            dialogFragment = new CustomDialogFragment(getResources().getString(R.string.wfm_security_pin_dialog_title),
                    getResources().getString(R.string.wfm_security_pin_dialog_body), null, false,
                    "4-digit phone security PIN ", null, null,
                    null, null, false, null, null,
                    null, null, getResources().getString(R.string.continue_button),
                    null, null, -1);
            dialogFragment.setCustomDialogFragmentListener(wfmSecurityPinListener);
            // Not cancelable, so only the dialog's own buttons can close it.
            dialogFragment.setCancelable(false);
            dialogFragment.show(getSupportFragmentManager(), "wfmSecurityPin");
        }
    }

    private final CustomDialogFragment.CustomDialogFragmentListener wfmSecurityPinListener = new CustomDialogFragment.CustomDialogFragmentListener() {
        @Override
        public void onDialogLeftNegativeClick(DialogFragment dialogFragment) {
            navigateToActivation();
            dialogFragment.dismiss();
        }

        @Override
        public void onDialogRightPositiveClick(DialogFragment dialogFragment) {
            // Reads the text typed into the edit field inside the dialog's own view.
            String user_security_pin = ((EditTextCustomFont) dialogFragment.getDialog().findViewById(R.id.custom_dialog_body_et)).getText().toString();
            // Only the length is checked: a 3-character entry keeps the dialog open with a
            // snackbar, and a 4-character one is saved before dismissal.
            if (user_security_pin.length() == 4) {
                activationRequestDataHolder.getValidatedESN().setSecurityPin(user_security_pin);
                dialogFragment.dismiss();
            } else {
                CustomSnackBar.setSnackBar((Activity) context, "Please enter 4 digit security pin!", true);
            }
        }
    };


    /**
     * The progress view shown here is dismissed by onPause or onStop once the new activity covers
     * this one.
     */
    private void navigateToActivation() {
        pd = new CustomProgressView(this, false);
        pd.startCustomProgressDialog();
        Intent intent = new Intent(context, ActivationFastTrackActivity.class);
        intent.putExtra("Calling_Activity", "AddDeviceActivity");
        intent.putExtra("Calling_Activity", "AddDeviceActivity");
                // With CLEAR_TOP, if a fast-track activity is already in the task, the activities
                // above it are removed instead of stacking a new copy on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // pd is only created by navigateToActivation, so it is null on the normal button paths.
        if (pd != null) {
            pd.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (pd != null) {
            pd.dismiss();
        }
    }

}
