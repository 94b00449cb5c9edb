/*
 * A dialog fragment whose setters store texts, flags and listeners in fields, which onCreateDialog
 * reads once to inflate scroll_text_dialog and wire its views. Button texts and the left button's
 * visibility come from updateButtons(Dialog). That method runs at the end of onCreateDialog, and
 * again whenever a button-text setter is called while a dialog already exists. Call init() first,
 * then the setters, then commitDialog(). Every field is read when the dialog is built, and init()
 * clears them all.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

/**
 * A dialog with a heading, a scrolling text (HTML allowed), an optional link line and a right
 * button, plus a left one after setTwoButtons(). The listeners get the dialog and close it
 * themselves; a button without a listener closes it.
 */
public class ScrollTextDialog extends DialogFragment {

    /** The right button. */
    public interface CustomDialogNegativeButtonClickListener {
        void onNegativeButtonClick(Dialog dialog);
    }

    /** The left button. */
    public interface CustomDialogPositiveButtonClickListener {
        void onPositiveButtonClick(Dialog dialog);
    }

    /** The link line. */
    public interface CustomDialogTextLinkLisetner {
        void onClickTextLink(Dialog dialog);
    }

    /**
     * Read only in onCreateDialog, and only when setMaxLinesForBodyText() has set maxLinesForBody.
     */
    private static final int MAX_BODY_LINES = 12;
    private String title;
    private String body;
    private String linkText;
    private String rightButtonText;
    private String leftButtonText;
    /**
     * While false, the left button stays hidden whatever leftButtonText holds; see
     * updateButtons(Dialog).
     */
    private boolean twoButtons;
    private boolean maxLinesForBody;
    private CustomDialogNegativeButtonClickListener rightListener;
    private CustomDialogPositiveButtonClickListener leftListener;
    private CustomDialogTextLinkLisetner linkListener;

    /**
     * Starts from an empty dialog: one button, no texts, no listeners.
     */
    public void init() {
        // Clears every field, so a reused instance keeps no texts or listeners from its last use.
        // Calling it after the setters undoes them.
        title = null;
        body = null;
        linkText = null;
        rightButtonText = null;
        leftButtonText = null;
        twoButtons = false;
        maxLinesForBody = false;
        rightListener = null;
        leftListener = null;
        linkListener = null;
    }

    /**
     * Read only in onCreateDialog, so a change made after the dialog is built is not shown.
     */
    public void setFields(String title, String body) {
        this.title = title;
        this.body = body;
    }

    public void setTwoButtons() {
        twoButtons = true;
    }

    /**
     * The text shows at most MAX_BODY_LINES lines and scrolls.
     */
    public void setMaxLinesForBodyText() {
        maxLinesForBody = true;
    }

    public String getRightButtonText() {
        return rightButtonText;
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButtonText = rightButtonText;
        // Applies the text at once only if a dialog already exists. Otherwise onCreateDialog
        // applies it when it builds one.
        updateButtons();
    }

    public String getLeftButtonText() {
        return leftButtonText;
    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButtonText = leftButtonText;
        updateButtons();
    }

    public void setLinktext(String linkText) {
        this.linkText = linkText;
    }

    public void setCustomDialogRightButtonClickListener(CustomDialogNegativeButtonClickListener listener) {
        rightListener = listener;
    }

    public void setCustomDialogLeftButtonClickListener(CustomDialogPositiveButtonClickListener listener) {
        leftListener = listener;
    }

    public void setCustomDialogTextLinkList(CustomDialogTextLinkLisetner listener) {
        linkListener = listener;
    }

    public void commitDialog(FragmentActivity activity, String tag) {
        // commitAllowingStateLoss lets the add go through even after the activity has saved its
        // state, where commit() would throw. The fragment manager can later find the fragment by
        // the tag.
        activity.getSupportFragmentManager().beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(requireContext());
        dialog.setContentView(R.layout.scroll_text_dialog);
        TextView titleView = dialog.findViewById(R.id.scroll_text_dialog_title);
        titleView.setText(title);
        TextView bodyView = dialog.findViewById(R.id.scroll_text_dialog_body);
        // A null body becomes an empty text. Any other body goes through
        // CommonUIUtilities.fromHtml before it is set.
        bodyView.setText(body == null ? "" : CommonUIUtilities.fromHtml(body));
        if (maxLinesForBody) {
            bodyView.setMaxLines(MAX_BODY_LINES);
            // setMaxLines caps the view's height. The ScrollingMovementMethod lets the lines past
            // twelve be reached by dragging instead of being cut off.
            bodyView.setMovementMethod(new ScrollingMovementMethod());
        }
        TextView linkView = dialog.findViewById(R.id.scroll_text_dialog_link);
        // A null or empty link text leaves the link view as the layout has it, with no click
        // handler.
        if (linkText != null && !linkText.isEmpty()) {
            linkView.setVisibility(View.VISIBLE);
            linkView.setText(linkText);
            linkView.setOnClickListener(v -> {
                if (linkListener != null) {
                    linkListener.onClickTextLink(dialog);
                } else {
                    dialog.dismiss();
                }
            });
        }
        // With a listener set, the click is only reported and the dialog stays open until the
        // listener dismisses it. Without one, the click closes the dialog.
        dialog.findViewById(R.id.scroll_text_dialog_right_btn).setOnClickListener(v -> {
            if (rightListener != null) {
                rightListener.onNegativeButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.scroll_text_dialog_left_btn).setOnClickListener(v -> {
            if (leftListener != null) {
                leftListener.onPositiveButtonClick(dialog);
            } else {
                dialog.dismiss();
            }
        });
        // Must run here, after the views exist, because the setters' updateButtons() calls are
        // skipped while getDialog() is null.
        updateButtons(dialog);
        return dialog;
    }

    private void updateButtons() {
        if (getDialog() != null) {
            updateButtons(getDialog());
        }
    }

    private void updateButtons(Dialog dialog) {
        Button right = dialog.findViewById(R.id.scroll_text_dialog_right_btn);
        // A null right text falls back to the scroll_text_dialog_ok string.
        right.setText(rightButtonText != null ? rightButtonText : getString(R.string.scroll_text_dialog_ok));
        Button left = dialog.findViewById(R.id.scroll_text_dialog_left_btn);
        // If twoButtons is true and leftButtonText is null, the left button shows with the default
        // cancel text. If twoButtons is true and leftButtonText is "", it is hidden. If twoButtons
        // is false, it is hidden whatever the text.
        boolean showLeft = twoButtons && !"".equals(leftButtonText);
        left.setVisibility(showLeft ? View.VISIBLE : View.GONE);
        left.setText(leftButtonText != null ? leftButtonText : getString(R.string.scroll_text_dialog_cancel));
    }
}
