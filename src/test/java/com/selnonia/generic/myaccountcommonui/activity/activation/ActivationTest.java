/*
 * Robolectric tests that drive native activation through its screens' views. imeiEntry sets the
 * SIM serial and starts the fast track as the add-device screen would, then follows it to the IMEI
 * entry. enter accepts the terms and submits an IMEI. pinEntry goes on through the activation
 * type, a new number and a zip code to the PIN screen. summary hands the PIN screen's result back
 * to the flow screen to reach the order summary. pinEntry stores the flow screen and the intent it
 * started, and summary reads them, so each summary must follow its own pinEntry. Assertions read
 * the fake API's state and its request log.
 */
package com.selnonia.generic.myaccountcommonui.activity.activation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceTest;
import com.selnonia.generic.myaccountcommonui.ui.CustomProgressView;
import com.selnonia.generic.myaccountcommonui.ui.VerizonCustomEditBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

import apistandin.State;

/**
 * Native activation, signed in from the start on a phone whose SIM is a new one of the
 * network on no account: the fast track validates it and asks for the phone's IMEI.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivationTest extends FromTheStart {

    /**
     * Set by pinEntry and read by summary, because the flow screen launched the PIN screen and
     * must be given its result.
     */
    private Activity flow;
    private Intent pinIntent;

    /** Signed in, the activation as the add-device screen starts it, up to the IMEI entry. */
    private static BYOPImeiMeidEntryActivity imeiEntry() {
        return imeiEntry(AppStart.signIn("alex.rivera@example.com", "Secret123!"), "8901260999000000002");
    }

    /**
     * The SIM serial is a global value set before the fast track starts. One test calls this twice
     * with different SIMs on the same home screen.
     */
    private static BYOPImeiMeidEntryActivity imeiEntry(Activity home, String sim) {
        // this phone's SIM, as the splash reads it from the phone (Robolectric's phone has none)
        CommonUIGlobalValues.setSimSerialNumber(sim);
        Intent activation = new Intent(home, ActivationFastTrackActivity.class);
        // The Calling_Activity extra marks the add-device screen as the one that started the
        // activation.
        activation.putExtra("Calling_Activity", "AddDeviceActivity");
        Activity fastTrack = AppStart.open(activation);
        return (BYOPImeiMeidEntryActivity) AppStart.follow(fastTrack, BYOPImeiMeidEntryActivity.class);
    }

    private static void enter(BYOPImeiMeidEntryActivity entry, String imei) {
        ((CheckBox) entry.findViewById(R.id.terms_conditions_ckbox)).setChecked(true);
        EditText field = ((VerizonCustomEditBox) entry.findViewById(R.id.vimei_meid_entry)).getEditext();
        field.setText(imei);
        entry.findViewById(R.id.imei_meid_entry_continue).performClick();
        // Lets the work queued by the click run, so that the next screen or an error message is in
        // place before the caller looks.
        AppStart.settle();
    }

    /** A new number at the zip code, up to the flow's airtime PIN entry. */
    private CollectPinActivity pinEntry(BYOPImeiMeidEntryActivity entry, String imei, String zipCode) {
        enter(entry, imei);
        Activity type = AppStart.follow(entry, ActivationTypeActivity.class);
        type.findViewById(R.id.newPhonenumber_btn).performClick();
        Activity zip = AppStart.follow(type, CollectZipActivity.class);
        ((EditText) zip.findViewById(R.id.collect_zip_edt)).setText(zipCode);
        zip.findViewById(R.id.collect_zip_btn).performClick();
        flow = AppStart.follow(zip, ActivationFlowControlActivity.class);
        // peek reads the intent without consuming it, so follow can still find the PIN screen and
        // summary can later answer that same intent.
        pinIntent = shadowOf(flow).peekNextStartedActivity();
        return (CollectPinActivity) AppStart.follow(flow, CollectPinActivity.class);
    }

    /** Types the PIN where a user can, in the field on screen, and taps Continue. */
    private static void typePin(CollectPinActivity pin, String value) {
        EditText field = ((VerizonCustomEditBox) pin.findViewById(R.id.vedit_pin_number_edt)).getEditext();
        // Fails if the field is hidden, since a user could not type into it.
        assertTrue("the PIN field shows", field.isShown());
        field.setText(value);
        pin.findViewById(R.id.continue_pin_btn).performClick();
    }

    /** The PIN accepted, the flow goes on to the order summary. */
    private Activity summary(CollectPinActivity pin) {
        // The PIN screen finishes only once the background check accepts the PIN.
        AppStart.await(pin::isFinishing, "the PIN accepted");
        // Robolectric does not pass a finished activity's result back by itself, so the PIN
        // screen's result code and intent are delivered to the flow screen as the answer to
        // pinIntent.
        shadowOf(flow).receiveResult(pinIntent, shadowOf(pin).getResultCode(), shadowOf(pin).getResultIntent());
        return AppStart.follow(flow, OrderSummaryActivationActivityV2.class);
    }

    @Test
    public void aCompatibleImeiGoesThroughToTheReceiptWithANumberOfTheZipsArea() {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        CollectPinActivity pin = pinEntry(imeiEntry(home, "8901260999000000002"), "352099001761481", "10001");
        // An empty PIN stays on the screen and shows the validation message.
        typePin(pin, "");
        assertTrue(AppStart.visibleText(pin).contains("Please enter a valid PIN."));
        typePin(pin, "880012345678901");
        // the PIN is checked off the main thread: the screen shows its progress meanwhile
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressView && ShadowDialog.getLatestDialog().isShowing());
        Activity receipt = summary(pin);
        // The account starts with two lines, as the incompatible-IMEI test shows, so the added
        // line is the third, at index 2.
        List<State.Line> lines = AppStart.api.state().account("100200300").lines;
        assertEquals(3, lines.size());
        State.Line added = lines.get(2);
        assertEquals("352099001761481", added.esn);
        assertTrue(added.active());
        assertTrue(added.min, added.min.startsWith("212"));
        String shown = AppStart.visibleText(receipt);
        assertTrue(shown, shown.contains("Transaction Summary") && shown.contains(added.min) && shown.contains("352099001761481"));
        // another new phone with its SIM, at a zip code of another area
        State.Zip chicago = new State.Zip();
        // The new number's prefix follows the zip code's area code: zip 60601 maps to 312 here, so
        // the fourth line's number must start with 312.
        chicago.areaCode = "312";
        AppStart.api.state().zips.put("60601", chicago);
        State.Device phone = new State.Device();
        phone.esn = "352099001761507";
        State.Device sim = new State.Device();
        sim.sim = "8901260999000000500";
        sim.carrier = "VZW";
        // The fake API has to know both the new phone and its SIM before the activation can
        // validate them.
        AppStart.api.state().inventory.addAll(List.of(phone, sim));
        pin = pinEntry(imeiEntry(home, sim.sim), phone.esn, "60601");
        typePin(pin, "880012345678902");
        summary(pin);
        assertTrue(lines.get(3).min, lines.get(3).esn.equals(phone.esn) && lines.get(3).min.startsWith("312"));
    }

    @Test
    public void aPromoIsCheckedAgainForAnotherPinThoughItsDialogWasCancelled() {
        CollectPinActivity pin = pinEntry(imeiEntry(), "352099001761481", "10001");
        EditText field = ((VerizonCustomEditBox) pin.findViewById(R.id.vedit_pin_number_edt)).getEditext();
        TextView promo = pin.findViewById(R.id.promocode_edt);
        field.setText("880012345678901");
        // Tapping the promo field opens the promo dialog, and the right button submits the code
        // entered there.
        promo.performClick();
        Dialog dialog = AddDeviceTest.dialog(pin);
        ((EditText) dialog.findViewById(R.id.custom_dialog_body_et)).setText("SAVE5");
        dialog.findViewById(R.id.custom_dialog_right_btn).performClick();
        // The field shows the code only after validation succeeds.
        AppStart.await(() -> promo.getText().toString().equals("SAVE5"), "the promo validated");
        // another PIN; the promo dialog opened again and cancelled
        field.setText("880012345678902");
        promo.performClick();
        // The left button cancels the promo dialog opened for the second PIN.
        AddDeviceTest.dialog(pin).findViewById(R.id.custom_dialog_left_btn).performClick();
        typePin(pin, "880012345678902");
        summary(pin);
        // Exactly two promo validations are expected: the first from the dialog, and a second for
        // the new PIN even though its dialog was cancelled.
        assertEquals(2, Collections.frequency(AppStart.api.requests(), "POST /api/order-mgmt/promotions/validate"));
    }

    @Test
    public void anIncompatibleImeiEndsOnTheNotCompatibleRoute() {
        BYOPImeiMeidEntryActivity entry = imeiEntry();
        enter(entry, "012345678901237");
        Activity notCompatible = AppStart.follow(entry, BYOPDeviceNotCompatibleActivity.class);
        assertTrue(AppStart.visibleText(notCompatible).contains("Your phone is not compatible"));
        // The refused IMEI adds no line, so the account still has its two.
        assertEquals(2, AppStart.api.state().account("100200300").lines.size());
    }

    @Test
    public void anEmptyImeiIsRefusedByTheEntrysOwnCheckBeforeAnyRequest() {
        BYOPImeiMeidEntryActivity entry = imeiEntry();
        // The request count is taken before submitting, so the check can show that the empty IMEI
        // sent nothing.
        int asked = AppStart.api.requests().size();
        enter(entry, "");
        assertTrue(AppStart.visibleText(entry).contains(entry.getString(R.string.enter_valid_imei_meid_number)));
        assertEquals(asked, AppStart.api.requests().size());
    }
}
