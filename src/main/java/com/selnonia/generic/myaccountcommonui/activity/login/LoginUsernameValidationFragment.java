/*
 * Checks a typed phone number or email locally, then asks the server whether it has an account,
 * using a request run on the application's SpiceManager. A known account stores the username
 * globally and swaps the container to the password step. Every failure ends in the host activity's
 * doNothingErrorDialog. The progress dialog in pDialog is started before the request and stopped
 * first thing in either callback.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.request.listener.RequestListener;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.MyApplication;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.GenericErrorDialogFragment;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseStatus;
import com.selnonia.generic.myaccountlibrary.restrequest.AccntRecoveryAccountStatusRequest;
import com.selnonia.generic.myaccountlibrary.utils.AccountRecoveryParser;

/**
 * The user step of the legacy login: a phone number or email, checked for an account; a known
 * account goes on to its password (LoginSelectionPopupFragment).
 */
public class LoginUsernameValidationFragment extends Fragment {
    /**
     * Replaced on every request; the callbacks stop whatever dialog this field holds when the
     * response arrives.
     */
    public CustomProgressView pDialog;

    /**
     * Returns a new fragment rather than configuring this one. In this fragment, onCreateView
     * reads only Login_Full_Screen, which it hands on to the password step.
     */
    public LoginUsernameValidationFragment newInstance(boolean isFullScreen, boolean isCreateAccountFromActivation,
                                                       boolean isShowContactNumber, Bundle detailsBundle) {
        LoginUsernameValidationFragment fragment = new LoginUsernameValidationFragment();
        Bundle args = new Bundle();
        args.putBoolean("Login_Full_Screen", isFullScreen);
        args.putBoolean("Create_Account_Short_Form", isCreateAccountFromActivation);
        args.putBoolean("create_show_contact_number", isShowContactNumber);
        args.putBundle("Details Bundle", detailsBundle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_username_validation, container, false);
        EditText input = view.findViewById(R.id.login_username_input);
        view.findViewById(R.id.login_username_continue).setOnClickListener(v -> {
            String username = input.getText().toString().trim();
            // The input must pass the email check or the mobile check. For example, "abc" fails
            // both, so the field shows an error and no request is sent.
            if (!CommonUIUtilities.isValidEmail(username) && !CommonUIUtilities.isValidMobile(username)) {
                input.setError(getString(R.string.phone_or_email));
                return;
            }
            // The lambda is the IAccountRecovery listener, and valid is the username it is given
            // once the server confirms the account.
            performAccountStatusRequest(username, valid -> {
                boolean fullScreen = requireArguments().getBoolean("Login_Full_Screen", false);
                // The password step replaces this one in R.id.container, and the back stack entry
                // lets Back return to this step.
                getParentFragmentManager().beginTransaction()
                        .replace(R.id.container, new LoginSelectionPopupFragment().newInstance(fullScreen, valid))
                        .addToBackStack(null)
                        .commit();
            });
        });
        return view;
    }

    /** Asks whether the phone number or email has an account; a valid one goes to the listener. */
    public void performAccountStatusRequest(String username, LoginPopupActivityLegacy.IAccountRecovery listener) {
        // The host must be a BaseUIActivity; it is captured here so both callbacks can show error
        // dialogs on it.
        BaseUIActivity activity = (BaseUIActivity) requireActivity();
        pDialog = new CustomProgressView(activity, false);
        pDialog.startCustomProgressDialog();
        AccntRecoveryAccountStatusRequest request = CommonUIUtilities.isValidEmail(username)
                ? new AccntRecoveryAccountStatusRequest(null, username, null)
                : new AccntRecoveryAccountStatusRequest(username, null, null);
        // A null retry policy stops RoboSpice from retrying, so a failure is reported once.
        request.setRetryPolicy(null);
        MyApplication.getInstance().getSpiceManager().execute(request, new RequestListener<String>() {
            @Override
            public void onRequestFailure(SpiceException e) {
                // Any request failure, whatever its cause, shows the same fixed error code.
                pDialog.stopCustomProgressDialog();
                activity.doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90050_INVALID_NAME_PASSWORD);
            }

            @Override
            public void onRequestSuccess(String result) {
                pDialog.stopCustomProgressDialog();
                try {
                    AccountRecoveryParser.ParsedResponse parsed = AccountRecoveryParser.INSTANCE.parse(result);
                    // A non-success status shows the server's own code and description. A code
                    // that is not an integer throws NumberFormatException, which the catch below
                    // turns into the invalid-response error.
                    if (!ResponseStatus.SUCCESS.equals(parsed.getCommonStatus().getType())) {
                        activity.doNothingErrorDialog(Integer.parseInt(parsed.getCommonStatus().getCode()),
                                parsed.getCommonStatus().getDescription());
                    } else if (parsed.getResponse() != null
                            && parsed.getResponse().getAccountStatus() != AccountRecoveryParser.AccountStatusType.UNKNOWN_ACCOUNT) {
                        // The username is stored before the listener runs, so the password step
                        // starts with it already set.
                        GlobalLibraryValues.setUserName(username);
                        listener.onValidAccount(username);
                    } else {
                        activity.doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                    }
                } catch (Exception e) {
                    activity.doNothingErrorDialog(GenericErrorDialogFragment.ERROR_90014_INVALID_SERVER_RESPONSE);
                }
            }
        });
    }
}
