/*
 * A CustomDialogFragment for actions that must be done on the website. The one-argument
 * constructor maps a redirect case name to its message, sets the common title and adds a single
 * close button. The nine-argument constructor passes caller-given texts straight to the parent.
 * setRedirectDialogFragmentListener adapts this class's listener interface to the parent's, so
 * button clicks reach the caller.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * A message dialog telling the user that what they asked for is done on the website: either one of
 * the known redirect cases (by its name, e.g. "redirect_dialog_shared_only") or a given title,
 * texts and buttons. The buttons report to the RedirectDialogFragmentListener.
 */
public class RedirectDialogFragment extends CustomDialogFragment {

    /**
     * Clicks on the two buttons; the listener decides whether the dialog closes.
     */
    public interface RedirectDialogFragmentListener {
        void onDialogLeftNegativeClick(DialogFragment dialog);

        void onDialogRightPositiveClick(DialogFragment dialog);
    }

    public RedirectDialogFragment() {
    }

    /**
     * The message goes into bodyMiddle, and the only button is the right one, labelled with
     * close_button. Without a listener that button dismisses the dialog; with one, the listener
     * decides. messageOf and text are static because arguments to this(...) can't use the
     * instance.
     */
    public RedirectDialogFragment(String redirectType) {
        this(text(R.string.redirect_dialog_title), null, null, text(messageOf(redirectType)), null, null, null,
                null, text(R.string.close_button));
    }

    public RedirectDialogFragment(String title, String message, String body, String bodyMiddle, String bodyBottom,
                                  String linkText, String optionLink, String leftButtonText, String rightButtonText) {
        // No option flags, input field, middle button or footer, and -1 leaves text justification
        // unset. Only the texts and the left and right buttons given here are shown.
        super(title, message, body, false, null, null, null, bodyMiddle, optionLink, false, bodyBottom, linkText,
                null, leftButtonText, rightButtonText, null, null, -1);
    }

    public void setRedirectDialogFragmentListener(RedirectDialogFragmentListener listener) {
        // Wraps the caller's listener so both parent callbacks pass the same dialog straight
        // through.
        setCustomDialogFragmentListener(new CustomDialogFragmentListener() {
            @Override
            public void onDialogLeftNegativeClick(DialogFragment dialog) {
                listener.onDialogLeftNegativeClick(dialog);
            }

            @Override
            public void onDialogRightPositiveClick(DialogFragment dialog) {
                listener.onDialogRightPositiveClick(dialog);
            }
        });
    }

    /**
     * A null or unknown name falls to the default error message. For example,
     * "redirect_dialog_activation" gives R.string.redirect_dialog_activation, and "x" gives
     * R.string.redirect_dialog_error_pop_up_only.
     */
    private static int messageOf(String redirectType) {
        switch (redirectType == null ? "" : redirectType) {
            case "redirect_dialog_shared_only":
                return R.string.redirect_dialog_shared_only;
            case "redirect_dialog_enroll_error_pop_up_only":
                return R.string.redirect_dialog_enroll_error_pop_up_only;
            case "redirect_dialog_activation":
                return R.string.redirect_dialog_activation;
            case "redirect_dialog_add_device_error_pop_up":
                return R.string.redirect_dialog_add_device_error_pop_up;
            default:
                return R.string.redirect_dialog_error_pop_up_only;
        }
    }

    /**
     * Uses the application context, so strings can be resolved in the constructor before the
     * fragment is attached.
     */
    private static String text(int id) {
        return GlobalLibraryValues.getAppContext().getString(id);
    }
}
