/*
 * One Robolectric test that two-step verification survives being rebuilt. It reaches
 * CommonTwoStepVerification through AddDeviceTest's add-device steps and builds the screen with an
 * ActivityController so it can be recreated. It moves on to the code dialog, recreates the screen,
 * and checks that the restored fragments hold only the first dialog, which still leads to the code
 * step. dialogs lists the class of every attached DialogFragment, so a restored dialog left beside
 * a new one would show as a longer list.
 */
package com.selnonia.generic.myaccountcommonui.ui.twostepverification;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.miscmenus.AddDeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/** Two-step verification when the system rebuilds its screen (a turn, say); a class of its own (a fresh app). */
@RunWith(RobolectricTestRunner.class)
public class TwoStepVerificationRecreatedTest extends FromTheStart {

    @Test
    public void aRecreatedScreenShowsOneWorkingPicker() {
        Activity add = AddDeviceTest.openAddDevice(AppStart.signIn("alex.rivera@example.com", "Secret123!"));
        AddDeviceTest.enter(add, "8901260999000000003", "(305)555-0177");
        // Built through a controller rather than followed, because only a controller can recreate
        // the activity; nextScreen supplies the Intent add started.
        ActivityController<CommonTwoStepVerification> screen = Robolectric.buildActivity(
                CommonTwoStepVerification.class, AppStart.nextScreen(add, "the verification")).setup();
        ((AlertDialog) AddDeviceTest.dialog(screen.get())).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Comparing the whole list demands exactly one dialog, the code dialog, with the first
        // dialog gone.
        AppStart.await(() -> dialogs(screen.get()).equals(List.of(TwoStepVerificationCodeDialog.class)), "the code step");

        // turned, say: the system rebuilds the screen and its dialogs
        screen.recreate();
        AppStart.settle();
        // A single-element list rules out a restored code dialog lying next to a newly shown first
        // dialog.
        assertEquals(List.of(TwoStepVerificationDialog.class), dialogs(screen.get()));
        ((AlertDialog) AddDeviceTest.dialog(screen.get())).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppStart.await(() -> dialogs(screen.get()).equals(List.of(TwoStepVerificationCodeDialog.class)), "the code step again");
    }

    private static List<Class<?>> dialogs(FragmentActivity screen) {
        List<Class<?>> dialogs = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            // Fragments that are not dialogs are skipped, and the order is the one the fragment
            // manager keeps.
            if (f instanceof DialogFragment) dialogs.add(f.getClass());
        }
        return dialogs;
    }
}
