/*
 * Shows a full-screen notice about changing plans, with a description, an HTML link and a close
 * button, and reports user actions to a NoticeCloseListener. onCreateDialog builds a plain Dialog
 * and hands it to setupDialog, which configures the window, inflates the layout and wires the
 * views through setupDialogView. The listener should be set before the user acts; while it is
 * null, every callback is skipped.
 */
package com.selnonia.generic.myaccountcommonui.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

public class ChangePlanNoticeDialog extends DialogFragment {
    private DialogFragment dialogFragment;
    Dialog dialog;
    private Button closeButton;
    private TextView changePlanDesc, changePlanLink;
    private ImageView crossButton;
    /**
     * Optional receiver of continue and back events; while null, those events are dropped.
     */
    private NoticeCloseListener listener;

    public interface NoticeCloseListener {
        void onDialogContinue();

        void onDialogBackPressed();

    }

    public void setChangePlanDialogListener(NoticeCloseListener listener) {
        this.listener = listener;
    }

    public ChangePlanNoticeDialog() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so onCreateDialog can reach the hosting activity, since onCreate runs before
        // onCreateDialog.
        dialogFragment = this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(dialogFragment.getActivity());
        setupDialog(dialog);
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDialogContinue();
        }
    }

    public void setupDialog(Dialog dialog) {
        this.dialog = dialog;
        // Must come before setContentView, because the framework rejects window features requested
        // after content is set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.change_plan_notice_dialog);
        // API 30 and up hide the status bar through the insets controller, which can be null;
        // older versions fall back to the fullscreen window flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController controller = dialog.getWindow().getInsetsController();
            if (controller != null) {
                controller.hide(WindowInsets.Type.statusBars());
            }
        } else {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // Touches outside the dialog are ignored, leaving the close button and the back key as the
        // ways out.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(R.color.customdialogbackground);
        setupDialogView();

    }

    private void setupDialogView() {
        changePlanDesc = dialog.findViewById(R.id.change_plan_desc);
        changePlanLink = dialog.findViewById(R.id.change_plan_link);
        crossButton = dialog.findViewById(R.id.ic_close_button);
        closeButton = dialog.findViewById(R.id.custom_closeButton);
        changePlanDesc.setText(getString(R.string.change_plan_notice_desc));
        changePlanLink.setText(CommonUIUtilities.fromHtml(CommonUIGlobalValues.getMyServicePlanLink()));
        // Needed so links inside the HTML text respond to taps.
        changePlanLink.setMovementMethod(LinkMovementMethod.getInstance());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDialogContinue();
                }
            }
        });

        dialog.setOnKeyListener((arg0, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                if (listener != null) {
                    listener.onDialogBackPressed();
                }
            }
            // Returning true consumes every key event, not only back.
            return true;
        });

    }
}
