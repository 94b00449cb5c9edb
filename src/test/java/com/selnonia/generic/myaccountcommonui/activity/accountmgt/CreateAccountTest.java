/*
 * Exercises account creation through the login. openForm walks the login's email step and new-user
 * card to the in-app form, create fills the six Compose fields and submits, and the tests check
 * the next screen, the server state and the dialogs. Compose fields are reached by content
 * description: fill finds the semantics node under the decor view, taps its centre with raw touch
 * events, and commits text through the root view's input connection. shownDialog and the inline
 * dialog scan poll until a dialog is up.
 */
package com.selnonia.generic.myaccountcommonui.activity.accountmgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;
import com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;
import com.selnonia.generic.myaccountlibrary.oauth2serviceconnection.GlobalOauthValues;
import com.selnonia.generic.myaccountnsa.forgeRock.ForgeRockManager;

import apistandin.State;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Account creation: the login's create action, to the in-app form (the email given on
 * the login is kept in it) or, when the sign-in service is supported, to that service's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class CreateAccountTest extends FromTheStart {
    /**
     * Shared by create and the later login, so the new account signs in with the password it was
     * made with.
     */
    private static final String PASSWORD = "Newpass1!";

    /**
     * From the start, with the remote config's isFRSupported off: the login's new-user card for
     * the email, then Continue, opens the create form.
     */
    private static Activity openForm(String email) {
        Activity login = AppStart.openLogin();
        // Set only after openLogin returns, so whatever startup left in place is overridden before
        // Continue is tapped.
        GlobalLibraryValues.setFRSupported(false);
        AppStart.type(login, email);
        AppStart.tap(login, "Continue");
        // The first Continue submits the email; waiting for the card lets the app's lookup answer
        // before the second Continue, which on that card starts creation.
        AppStart.await(() -> !AppStart.find(login, "New to SELNONIA?").isEmpty(), "the new-user card");
        AppStart.tap(login, "Continue");
        return AppStart.follow(login, CreateNewAccountActivity.class);
    }

    /** The form filled in and sent. */
    private static void create(Activity form, String confirmEmail) {
        // Each fill settles before and after its input, so the fields are completed one at a time
        // in this order.
        fill(form, "First name, required", "Casey");
        fill(form, "Last name, required", "Morgan");
        fill(form, "Confirm email, required", confirmEmail);
        fill(form, "Zip code, required", "33178");
        fill(form, "Create password, required", PASSWORD);
        fill(form, "Create security PIN, required", "4321");
        AppStart.tap(form, "Create Account");
    }

    @Test
    public void aNewAccountIsCreatedAndCanLogIn() {
        String email = "casey.morgan@example.com";
        Activity form = openForm(email);
        create(form, email);
        // nextScreen waits for the form's started intent; the email check receives the address as
        // its Email extra.
        Intent verify = AppStart.nextScreen(form, "the email check");
        assertEquals(VerifyEmailActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(email, verify.getStringExtra("Email"));
        // The same start is also recorded as a start-for-result with request code 199, so its
        // answer comes back to the form.
        assertEquals(199, shadowOf(form).getNextStartedActivityForResult().requestCode);

        // the congratulations: Continue hands "created" (81) back to the login
        DialogFragment congrats = shownDialog((FragmentActivity) form);
        View decor = congrats.getDialog().getWindow().getDecorView();
        assertTrue(AppStart.visibleText(decor).contains("Your account was created. Please log in to continue."));
        AppStart.click(decor, "Continue");
        // Finishing is asserted right after the click with no wait, so the form must finish on the
        // click itself.
        assertTrue(form.isFinishing());
        assertEquals(81, shadowOf(form).getResultCode());

        // A fresh login proves the account now exists on the server with the chosen password.
        LoginPopupActivityNew login = (LoginPopupActivityNew) AppStart.openLogin();
        AppStart.enterUserAndPassword(login, email, PASSWORD);
        assertEquals(HomeActivity.class.getName(), AppStart.nextScreen(login, "the login to open a screen").getComponent().getClassName());
        assertTrue(GlobalOauthValues.isLoggedIn());
    }

    @Test
    public void aTakenEmailIsRefusedWithTheServersMessage() {
        String email = "casey.morgan@example.com";
        Activity form = openForm(email);
        // the email is registered elsewhere after the login found it new
        State.Account other = new State.Account();
        other.id = "7001";
        other.email = email;
        // Added straight to the server state after the form opened, so only the create request can
        // run into the clash.
        AppStart.api.state().accounts.add(other);
        // Counted after the clash is added, so the final check shows the refused create added no
        // account.
        int accounts = AppStart.api.state().accounts.size();
        create(form, email);
        AppStart.await(() -> {
            // Robolectric keeps every dialog ever shown, so only one still showing with the
            // server's text counts.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && AppStart.visibleText(dialog.getWindow().getDecorView())
                        .contains("An account with this email address already exists.")) {
                    return true;
                }
            }
            return false;
        }, "the refusal with the server's message");
        // No screen was started, so the form stays in place after the refusal.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(accounts, AppStart.api.state().accounts.size());
    }

    /**
     * With the remote config's default (isFRSupported on) the login's create action goes to the
     * sign-in service's own page; its stand-in has no such page, and the login reports the failure.
     */
    @Test
    public void anUnknownEmailOnTheLoginIsOfferedAnAccountAtTheSignInService() {
        LoginPopupActivityNew login = (LoginPopupActivityNew) AppStart.openLogin();
        // The spaces around the email test that the login trims it before passing it on, as the
        // next assertion checks.
        AppStart.type(login, " casey.morgan@example.com ");
        AppStart.tap(login, "Continue");
        AppStart.await(() -> !AppStart.find(login, "New to SELNONIA?").isEmpty(), "the new-user card");
        AppStart.tap(login, "Continue");
        // The sign-in service's manager must hold the trimmed address as its user name.
        assertEquals("casey.morgan@example.com", ForgeRockManager.getInstance().userName);
        DialogFragment[] error = new DialogFragment[1];
        // The error dialog is found by its fragment tag, and the one-slot array carries it out of
        // the lambda.
        AppStart.await(() -> (error[0] = (DialogFragment) login.getSupportFragmentManager()
                .findFragmentByTag("RequestLoginError")) != null, "the sign-in service's answer");
        assertTrue(AppStart.visibleText(error[0].getDialog().getWindow().getDecorView()).contains("Login Failed"));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aConfirmEmailThatDiffersStopsTheFormBeforeAnyRequest() {
        Activity form = openForm("casey.morgan@example.com");
        // The confirm value differs only after the at sign, so only the form's own match check can
        // stop it.
        create(form, "casey.morgan@example.org");
        assertTrue(AppStart.visibleText(form).contains("Email addresses do not match."));
        // The whole request log is checked, so the form must stop before any post to the accounts
        // endpoint.
        assertTrue(AppStart.api.requests().stream().noneMatch(r -> r.equals("POST /api/customer-mgmt/accounts")));
        // account is looked up here by email, and no account may exist for it.
        assertNull(AppStart.api.state().account("casey.morgan@example.com"));
    }

    /** Taps the form's field described so (its own text is hidden from accessibility) and types the value. */
    private static void fill(Activity form, String description, String value) {
        // Settles first so earlier input is processed and the field is present in the semantics
        // tree.
        AppStart.settle();
        View[] root = new View[1];
        // root receives the Compose view that owns the node; touch dispatch and the input
        // connection both need that view.
        SemanticsNode node = field(form.getWindow().getDecorView(), description, root);
        if (node == null) {
            // The error lists the visible text, so a changed label shows what the form says now.
            throw new AssertionError("No field \"" + description + "\" in:\n" + AppStart.visibleText(form));
        }
        Rect bounds = node.getBoundsInRoot();
        // The tap lands at the centre of the node's bounds in root coordinates; for example, left
        // 0, right 400, top 100, bottom 156 gives x 200, y 128.
        float x = (bounds.getLeft() + bounds.getRight()) / 2, y = (bounds.getTop() + bounds.getBottom()) / 2;
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms later at the same point make a tap, which focuses the field.
        root[0].dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        root[0].dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.settle();
        // Text goes in through the root's input connection, as a keyboard would send it; the 1
        // places the cursor after the text.
        root[0].onCreateInputConnection(new EditorInfo()).commitText(value, 1);
        AppStart.settle();
    }

    private static SemanticsNode field(View view, String description, View[] root) {
        // Only Compose roots are searched for semantics; any other ViewGroup has its children
        // walked instead.
        if (view instanceof ViewRootForTest) {
            // The unmerged tree keeps each field's own description separate instead of merging it
            // into a parent.
            SemanticsNode found = search(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), description);
            if (found != null) {
                root[0] = view;
                return found;
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                SemanticsNode found = field(((ViewGroup) view).getChildAt(i), description, root);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static SemanticsNode search(SemanticsNode node, String description) {
        // Only nodes that set a content description can match; the value is a list, and any entry
        // equal to the text counts.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())) {
            List<String> said = node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription());
            if (said.contains(description)) {
                return node;
            }
        }
        // Depth-first search: the first match in child order is returned.
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = search(child, description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static DialogFragment shownDialog(FragmentActivity activity) {
        DialogFragment[] dialog = new DialogFragment[1];
        AppStart.await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                // Any dialog fragment whose dialog exists counts, and if several do, the last one
                // in the list is kept.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    dialog[0] = (DialogFragment) f;
                }
            }
            return dialog[0] != null;
        }, "a dialog");
        return dialog[0];
    }
}
