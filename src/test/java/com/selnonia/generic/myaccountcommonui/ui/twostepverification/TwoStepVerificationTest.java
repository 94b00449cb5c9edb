/*
 * A Robolectric test of two-step verification as adding a device starts it. It enters a SIM number
 * and phone number through AddDeviceTest, follows to CommonTwoStepVerification and confirms
 * sending. It then reads the code the fake back end recorded for the number, tries a wrong code
 * and then the right one, and checks what is handed back to AddDeviceActivity.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceActivity;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceTest;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two-step verification, signed in, as adding a device asks for it: a code texted to the number. */
@RunWith(RobolectricTestRunner.class)
public class TwoStepVerificationTest extends FromTheStart {
    /**
     * The digits of "(305)555-0177" as entered; the fake back end keys sent codes by this form,
     * and the Device handed back carries it too.
     */
    private static final String NUMBER = "3055550177";

    @Test
    public void aWrongCodeIsRefusedAndTheRightOnePasses() {
        Activity add = AddDeviceTest.openAddDevice(AppStart.signIn("alex.rivera@example.com", "Secret123!"));
        AddDeviceTest.enter(add, "8901260999000000003", "(305)555-0177");
        Activity verify = AppStart.follow(add, CommonTwoStepVerification.class);
        ((AlertDialog) AddDeviceTest.dialog(verify)).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The code is known only once the fake back end has recorded it for the number.
        AppStart.await(() -> AppStart.api.state().otpCodes.containsKey(NUMBER), "the code to be sent");
        String sent = AppStart.api.state().otpCodes.get(NUMBER);
        AlertDialog code = (AlertDialog) AddDeviceTest.dialog(verify);
        EditText field = code.findViewById(R.id.two_factor_code_input);
        TextView error = code.findViewById(R.id.two_factor_code_error);

        // Picks a code that can never match: "111111" when the sent code is "000000", otherwise
        // "000000".
        field.setText(sent.equals("000000") ? "111111" : "000000");
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> error.getVisibility() == View.VISIBLE, "the code to be refused");
        assertFalse(error.getText().toString().isEmpty());
        // No screen may start while the code is refused.
        assertNull(shadowOf(verify).getNextStartedActivity());

        field.setText(sent);
        code.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // nextScreen waits for the verification screen to start its next screen and returns that
        // Intent.
        Intent next = AppStart.nextScreen(verify, "the caller to go on");
        assertEquals(AddDeviceActivity.class.getName(), next.getComponent().getClassName());
        // The default of 0 makes a missing extra fail the check.
        assertEquals(1, next.getIntExtra("commonTwoStepVerificationCode", 0));
        assertEquals(NUMBER, ((Device) next.getParcelableExtra("DevicePhone")).getDeviceMin());
    }
}
