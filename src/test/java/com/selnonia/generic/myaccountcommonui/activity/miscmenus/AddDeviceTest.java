/*
 * Drives the add-device screen on a signed-in account. openAddDevice starts the screen the way the
 * dashboard does and answers its opening prompt. enter fills the SIM and number fields and presses
 * Add. dialog waits for whichever dialog fragment is showing, and RewardsEnrollTest reuses it. The
 * first test takes a free SIM through two-step verification, reading the one-time code from the
 * otpCodes map of AppStart.api's state, and checks that the line appears on account 100200300. The
 * second checks that a SIM already in use gets the error dialog and leaves the account's lines and
 * codes unchanged.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;
import com.selnonia.generic.myaccountcommonui.ui.twostepverification.CommonTwoStepVerification;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add a device, signed in: by SIM, with two-step verification of the device's number. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest extends FromTheStart {
    /**
     * The first test expects this SIM to end up as a line of account 100200300.
     */
    private static final String FREE_SIM = "8901260999000000003";
    /**
     * The same digits as the form's "(305)555-0177" without punctuation, because otpCodes is keyed
     * this way; looking up the formatted text would not find the code.
     */
    private static final String FREE_SIM_NUMBER = "3055550177";

    /** The add-device screen as the dashboard opens it, the "is your phone active" prompt answered No. */
    public static Activity openAddDevice(Activity home) {
        Intent intent = new Intent(home, AddDeviceActivity.class);
        intent.putExtra("Calling_Activity", "AddDeviceActivity");
        intent.putExtra("PARENT_CLASS", HomeActivity.class.getName());
        // AppStart.open creates the activity from the intent, and the screen shows a prompt dialog
        // that must be answered before the form fields can be used.
        Activity add = AppStart.open(intent);
        dialog(add).findViewById(R.id.custom_dialog_left_btn).performClick();   // Yes, the phone is in service: stay on the form
        // Lets the dismissal and any layout it causes run before the caller touches the fields.
        AppStart.settle();
        return add;
    }

    /**
     * Sets both fields through the custom edit boxes' inner EditText and presses Add. Nothing
     * waits afterwards, so callers follow with dialog or AppStart.follow to see the outcome; an
     * empty number is passed through as it is.
     */
    public static void enter(Activity add, String sim, String number) {
        ((VerizonCustomEditBox) add.findViewById(R.id.et_addDevice_SN)).getEditext().setText(sim);
        ((VerizonCustomEditBox) add.findViewById(R.id.et_addDevice_PhoneNumber)).getEditext().setText(number);
        add.findViewById(R.id.addDeviceAddButton).performClick();
    }

    /** The last dialog the screen shows (its dialog fragments'), once it shows. */
    public static Dialog dialog(Activity activity) {
        // A one-element array lets the lambda store its result, since a lambda can only capture
        // effectively final locals.
        Dialog[] found = new Dialog[1];
        AppStart.await(() -> {
            // Reset on every poll so that a dialog which has since closed is never returned; when
            // several are showing, the last in fragment order wins.
            found[0] = null;
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null
                        && ((DialogFragment) f).getDialog().isShowing()) {
                    found[0] = ((DialogFragment) f).getDialog();
                }
            }
            // AppStart.await polls this condition until it holds, and the text names what is being
            // waited for.
            return found[0] != null;
        }, "a dialog on " + activity.getClass().getSimpleName());
        return found[0];
    }

    @Test
    public void aFreeSimIsAddedAfterTheCodeSentToItsNumber() {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        Activity add = openAddDevice(home);
        enter(add, FREE_SIM, "(305)555-0177");
        // A free SIM moves the flow on to two-step verification; follow waits for that activity
        // and returns it.
        Activity verify = AppStart.follow(add, CommonTwoStepVerification.class);
        ((AlertDialog) dialog(verify)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();   // text the code to the number
        // The code only reaches otpCodes once the send request has been handled, so the test waits
        // for it instead of reading the map at once.
        AppStart.await(() -> AppStart.api.state().otpCodes.containsKey(FREE_SIM_NUMBER), "the code to be sent");
        // After the send, the verification screen shows a second dialog holding the code field,
        // and dialog returns it as the newest one showing.
        AlertDialog code = (AlertDialog) dialog(verify);
        ((EditText) code.findViewById(R.id.two_factor_code_input)).setText(AppStart.api.state().otpCodes.get(FREE_SIM_NUMBER));
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A correct code leads back to an AddDeviceActivity, which shows the success dialog
        // checked below.
        Activity added = AppStart.follow(verify, AddDeviceActivity.class);
        Dialog done = dialog(added);
        assertTrue(AppStart.visibleText(done.getWindow().getDecorView()), AppStart.visibleText(done.getWindow().getDecorView())
                .contains(added.getString(R.string.addDevice_alertHeading)));
        // On the server side the new line is found under the account by its SIM.
        assertNotNull(AppStart.api.state().account("100200300").line(FREE_SIM));
    }

    @Test
    public void aSimInUseIsRefusedWithTheCodesMessage() {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        Activity add = openAddDevice(home);
        // This SIM is already a line of another account in the server state, so the refusal comes
        // back with the error_90550_body message.
        enter(add, "8901260123456789099", "");   // the other account's line
        String shown = AppStart.visibleText(dialog(add).getWindow().getDecorView());
        assertTrue(shown, shown.contains(add.getString(R.string.error_90550_body)));
        // The account keeps its two lines and no code was sent, which shows the refusal ends the
        // flow before verification.
        assertEquals(2, AppStart.api.state().account("100200300").lines.size());
        assertTrue(AppStart.api.state().otpCodes.isEmpty());
    }
}
