/*
 * Helpers that drive the Compose payment screens as a user would and move the dashboard through
 * its lifecycle around them. dashboard signs in and waits for the plans. openFrom taps a dashboard
 * element, pauses and stops the dashboard by hand, and starts the PaymentFlowActivity it
 * requested. backTo restarts the dashboard and delivers the flow's result. shows, enabled, press
 * and typeInto search the window's view tree for Compose roots, walk each root's unmerged
 * semantics tree breadth first and match nodes by description or exact text. press and enabled
 * then climb to the nearest ancestor that has a click action.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.test.platform.app.InstrumentationRegistry;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.activity.dashboard.HomeActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The payment screens as a user meets them: the dashboard left for the payment flow and back with
 * its result, and the Compose elements that the screens describe for accessibility only (their
 * amounts, the card, the CVV field, whose own semantics the code replaces by a description).
 */
public final class PaymentScreens {
    private PaymentScreens() {
    }

    /** Signed in from the start, on the dashboard with its plans and totals loaded. */
    static HomeActivity dashboard() {
        HomeActivity home = (HomeActivity) AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // The plans arrive asynchronously, so the wait is on the view model's list rather than on
        // the screen.
        AppStart.await(() -> !home.getDashboardViewModel().getMultipleMyPlans().getValue().isEmpty(), "the plans");
        // Then 16 seconds of main-looper time pass, so work the dashboard posted with a delay has
        // run before the caller continues.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        return home;
    }

    /** Taps the dashboard's element and opens the payment flow it starts, as the dashboard goes to the background. */
    static PaymentFlowActivity openFrom(HomeActivity home, String text) {
        AppStart.tap(home, text);
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // Starting another activity here only records its intent. The dashboard's pause and stop
        // are therefore called by hand, and backTo later matches them with restart, start and
        // resume.
        phone.callActivityOnPause(home);
        phone.callActivityOnStop(home);
        Intent next = shadowOf(home).getNextStartedActivity();
        // Fails if the tap started nothing or started something other than the payment flow,
        // naming the intent it got.
        if (next == null || !PaymentFlowActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("\"" + text + "\" opened " + next);
        }
        return (PaymentFlowActivity) AppStart.open(next);
    }

    /** The payment flow finished: the dashboard comes back and receives its result. */
    static void backTo(HomeActivity home, PaymentFlowActivity pay) {
        Instrumentation phone = InstrumentationRegistry.getInstrumentation();
        // The order of restart, start, result and resume follows the platform's, where
        // onActivityResult arrives before onResume.
        phone.callActivityOnRestart(home);
        phone.callActivityOnStart(home);
        // receiveResult finds the request by the intent that started the flow, so the flow's own
        // intent is passed with its result code and data.
        shadowOf(home).receiveResult(pay.getIntent(), shadowOf(pay).getResultCode(), shadowOf(pay).getResultIntent());
        phone.callActivityOnResume(home);
    }

    /** Whether an element with this text or description is on screen. */
    public static boolean shows(Activity activity, String textOrDescription) {
        return !nodes(activity.getWindow().getDecorView(), textOrDescription).isEmpty();
    }

    /** Whether the button showing the text can be pressed. */
    static boolean enabled(Activity activity, String text) {
        return enabled(activity.getWindow().getDecorView(), text);
    }

    private static boolean enabled(View window, String text) {
        SemanticsNode button = clickable(window, text);
        // A disabled Compose element carries the Disabled property in its semantics; its absence
        // means the element can be pressed.
        return !button.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled());
    }

    /** Presses the enabled element with this text or description. */
    public static void press(Activity activity, String textOrDescription) {
        press(activity.getWindow().getDecorView(), textOrDescription);
    }

    /** Presses the enabled element with this text or description in a window (a dialog's decor view). */
    static void press(View window, String textOrDescription) {
        // The click action is invoked directly rather than through a touch, so a disabled element
        // has to be refused here.
        if (!enabled(window, textOrDescription)) {
            throw new AssertionError("\"" + textOrDescription + "\" is disabled");
        }
        // The action's lambda runs on the test thread; settle then runs whatever the click posted.
        clickable(window, textOrDescription).getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        AppStart.settle();
    }

    /** Touches the field described so and types the text through the keyboard's connection. */
    public static void typeInto(Activity activity, String description, String text) {
        // The first match is used; each pair holds the Compose root view and the matched semantics
        // node.
        Object[] field = nodes(activity.getWindow().getDecorView(), description).get(0);
        View root = (View) field[0];
        // The bounds are in the root view's coordinates, the same space the root's touch events
        // use.
        Rect bounds = ((SemanticsNode) field[1]).getBoundsInRoot();
        float x = (bounds.getLeft() + bounds.getRight()) / 2;
        float y = (bounds.getTop() + bounds.getBottom()) / 2;
        long now = SystemClock.uptimeMillis();
        // Settling after each event lets the tap take effect before the root's input connection is
        // requested.
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        AppStart.settle();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppStart.settle();
        // The connection comes from the root view, which serves the focused text field; null means
        // no field took focus from the tap.
        InputConnection keyboard = root.onCreateInputConnection(new EditorInfo());
        if (keyboard == null) {
            throw new AssertionError("\"" + description + "\" took no input");
        }
        // commitText inserts the text at the cursor, and newCursorPosition 1 leaves the cursor
        // after it.
        keyboard.commitText(text, 1);
        AppStart.settle();
    }

    private static SemanticsNode clickable(View window, String textOrDescription) {
        for (Object[] found : nodes(window, textOrDescription)) {
            // Climbs from the matched node through its parents, since text usually sits in a child
            // of the clickable node, such as a label inside a button.
            for (SemanticsNode n = (SemanticsNode) found[1]; n != null; n = n.getParent()) {
                if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                    return n;
                }
            }
        }
        throw new AssertionError("Nothing to press showing \"" + textOrDescription + "\" in:\n" + AppStart.visibleText(window));
    }

    /** The [view, node] pairs whose text or description is the given one, laid out. */
    private static List<Object[]> nodes(View window, String textOrDescription) {
        // Settles first so the search sees the screen after pending work has run.
        AppStart.settle();
        List<Object[]> found = new ArrayList<>();
        collect(window, textOrDescription, found);
        return found;
    }

    private static void collect(View view, String wanted, List<Object[]> found) {
        // Each Compose root is measured and laid out first so its semantics tree and bounds are
        // current.
        if (view instanceof ViewRootForTest) {
            ((ViewRootForTest) view).measureAndLayoutForTest();
            List<SemanticsNode> queue = new ArrayList<>();
            // The unmerged tree keeps each text as its own node, so a label is found even inside a
            // button that merges its children.
            queue.add(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
            while (!queue.isEmpty()) {
                // remove(0) makes this a breadth-first queue, so matches are in level order and a
                // caller's get(0) takes the shallowest.
                SemanticsNode node = queue.remove(0);
                if (says(node, wanted)) {
                    found.add(new Object[]{view, node});
                }
                queue.addAll(node.getChildren());
            }
        } else if (view instanceof ViewGroup) {
            // Other view groups are searched child by child; plain views without Compose content
            // never match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wanted, found);
            }
        }
    }

    private static boolean says(SemanticsNode node, String wanted) {
        // The description property is a list of strings, so contains here asks for an element
        // equal to the wanted text, an exact match like the text check below.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getContentDescription())
                && node.getConfig().get(SemanticsProperties.INSTANCE.getContentDescription()).contains(wanted)) {
            return true;
        }
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            // The text property is a list of AnnotatedString, and any piece equal to the wanted
            // text counts as a match.
            for (androidx.compose.ui.text.AnnotatedString text : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (text.getText().equals(wanted)) {
                    return true;
                }
            }
        }
        return false;
    }
}
