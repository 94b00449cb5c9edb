/*
 * Shows the username passed in its arguments and a password field. A tap on login with a non-blank
 * password passes both to the host activity's TFAccountLogin. The other button calls the host's
 * DifferentAccountInterface. The host must be a LoginPopupActivityLegacy that also implements that
 * interface, or the casts throw ClassCastException on the first tap.
 */
package com.selnonia.generic.myaccountcommonui.activity.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selnonia.generic.myaccountcommonui.R;

/**
 * The password step of the legacy login for a known user (passed as "username"); the host signs
 * in, or, on "access a different account", goes back to the user step.
 */
public class LoginSelectionPopupFragment extends Fragment {

    /** The host's way back to the user step. */
    public interface DifferentAccountInterface {
        void onAccessDifferentAccount();
    }

    /**
     * Builds and returns a separate fragment carrying the arguments, leaving this instance
     * untouched, so callers first construct a fragment to call it on.
     */
    public LoginSelectionPopupFragment newInstance(boolean isFullScreen, String username) {
        LoginSelectionPopupFragment fragment = new LoginSelectionPopupFragment();
        Bundle args = new Bundle();
        args.putBoolean("Login_Full_Screen", isFullScreen);
        args.putString("username", username);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_selection_popup, container, false);
        // requireArguments throws IllegalStateException when no arguments were set, so the
        // fragment must come through newInstance; a missing username reads as "".
        String username = requireArguments().getString("username", "");
        ((TextView) view.findViewById(R.id.login_selection_username)).setText(username);
        EditText password = view.findViewById(R.id.login_selection_password);
        view.findViewById(R.id.login_selection_login).setOnClickListener(v -> {
            // The text is trimmed, so an all-space password counts as empty and the tap does
            // nothing.
            String pwd = password.getText().toString().trim();
            if (!pwd.isEmpty()) {
                ((LoginPopupActivityLegacy) requireActivity()).TFAccountLogin(username, pwd, false);
            }
        });
        // The listener is set once here, and the cast is checked only when the button is tapped.
        view.findViewById(R.id.login_selection_different_account).setOnClickListener(v ->
                ((DifferentAccountInterface) requireActivity()).onAccessDifferentAccount());
        return view;
    }
}
