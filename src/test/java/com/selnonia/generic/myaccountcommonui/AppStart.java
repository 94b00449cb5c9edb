/*
 * Drives the app end to end under Robolectric against a local account API held in the shared
 * static api field. startApi runs once per class and points the host system property at it;
 * preparePhone then resets the API data and the process-wide phone state before each test. Screens
 * are chained by taking each activity's next started Intent and building that activity, and
 * Compose content is found and driven through its unmerged semantics trees. Every query first runs
 * settle, so recomposition and posted work have happened before anything is read.
 */
package com.selnonia.generic.myaccountcommonui;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.activity.launch.PreLaunchActivity;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;
import com.selnonia.generic.myaccountlibrary.restcommon.CachedSpiceService;

import org.forgerock.android.auth.FRUser;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import apistandin.ApiStandIn;

/**
 * Test support for every job: the account-API stand-in on this machine with the app pointed at it,
 * Robolectric's phone made ready for the real Application, and the app driven from its launcher.
 * <pre>
 *   &#64;BeforeClass static void api() { AppStart.startApi(); }   // before Robolectric starts the Application
 *   &#64;Before void phone() { AppStart.preparePhone(); }
 *   Intent next = AppStart.runSplash();                          // PreLaunchActivity until it opens the next screen
 *   Activity screen = AppStart.open(next);                      // that screen, created and resumed
 *   Activity login = AppStart.openLogin();                       // splash, terms, login's user step
 *   Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");   // ... signed in: the dashboard
 *   AppStart.tap(activity, "Continue"); AppStart.type(activity, "text"); AppStart.visibleText(activity);
 * </pre>
 */
public final class AppStart {
    /** The stand-in the app talks to; tests read and change {@code api.state()}. */
    public static ApiStandIn api;

    private AppStart() {
    }

    /** A fresh stand-in on a free port of 127.0.0.1, and the app's host setting pointed at it. */
    public static ApiStandIn startApi() throws Exception {
        // Stopping the previous server first lets a second test class start its own without
        // leaving the old one running.
        if (api != null) {
            api.stop();
        }
        // MyApplication hands an uncaught exception to the default handler it finds, else exits the
        // process: report it instead
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // The host is read after start, so it carries the port the server actually took.
        api = new ApiStandIn().start();
        System.setProperty("myaccount.api.host", api.host());
        return api;
    }

    /**
     * Lets the request manager bind its service (Robolectric binds none by itself) and starts it
     * (Robolectric ends each test with the Application's onTerminate, which stops it), and grants
     * the permissions whose popups the splash would otherwise show.
     */
    public static void preparePhone() throws Exception {
        // API data goes back to its initial state, so what one test changes, such as a removed
        // PIN, is back for the next.
        api.reset();
        Application app = ApplicationProvider.getApplicationContext();
        // Robolectric builds the service and returns its binder, which is then registered as the
        // answer to any bind to CachedSpiceService.
        IBinder binder = Robolectric.setupService(CachedSpiceService.class).onBind(new Intent());
        ShadowApplication shadow = shadowOf(app);
        shadow.setComponentNameAndServiceForBindService(new ComponentName(app, CachedSpiceService.class), binder);
        // no password manager on this phone (Robolectric's never answers): saving the login is refused
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        shadow.grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.POST_NOTIFICATIONS);
        // Started only after that registration, so the bind it makes is answered.
        MyApplication.getInstance().startSpiceManager();
        // so does the sign-in SDK's user (kept in memory): a fresh phone has nobody signed in
        if (FRUser.getCurrentUser() != null) {
            FRUser.getCurrentUser().logout();
        }
        // and the last tap's time, against a clock that starts again with each test
        CommonUIGlobalValues.setLastClickTIme(SystemClock.elapsedRealtime() - 60_000);
        // the response cache outlives a test (its manager is static): a fresh phone has none
        MyAccountCacheManager.getCacheManager().removeAllDataFromCache();
    }

    /** Runs the launcher until it starts the next screen, and returns that screen's Intent. */
    public static Intent runSplash() {
        // setup() creates, starts and resumes the launcher before its next screen is awaited.
        ActivityController<PreLaunchActivity> splash = Robolectric.buildActivity(PreLaunchActivity.class).setup();
        return nextScreen(splash.get(), "the splash to open a screen");
    }

    /** Waits until the screen starts another one; returns that Intent. */
    public static Intent nextScreen(Activity screen, String what) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the Intent it returns, so each call yields the next one;
        // the one-element array carries it out of the lambda.
        await(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null, what);
        return next[0];
    }

    /** Creates and resumes the activity of the Intent, as the system would on startActivity. */
    public static Activity open(Intent intent) {
        // The Intent must name its component; activityClass reads the class name from it.
        return Robolectric.buildActivity(activityClass(intent), intent).setup().get();
    }

    /** Follows each Intent that the screen starts until one opens the given class; returns that screen. */
    public static Activity follow(Activity from, Class<? extends Activity> to) {
        Activity current = from;
        // Each round consumes one started Intent and waits up to 20 s for it; if the chain never
        // reaches the target class, the timeout message names the screen that stopped.
        while (!to.isInstance(current)) {
            current = open(nextScreen(current, current.getClass().getSimpleName() + " to open " + to.getSimpleName()));
        }
        return current;
    }

    /**
     * From the start to the login's user step, as a user would: the splash, the terms (accepted
     * when shown), the login's welcome page (Log In). Returns the login screen.
     */
    public static Activity openLogin() {
        Activity launch = open(runSplash());
        // The terms button is looked up by id and is null when the launch screen doesn't show it,
        // in which case nothing is clicked.
        View accept = launch.findViewById(R.id.launch_terms_accept);
        if (accept != null) {
            accept.performClick();
        }
        Activity login = follow(launch, loginClass());
        tap(login, "Log In");
        // The appearance of Continue marks the user step as shown.
        await(() -> !find(login, "Continue").isEmpty(), "the user step");
        return login;
    }

    /** Signs in from the start (openLogin, user, password) and returns the screen the login opens. */
    public static Activity signIn(String user, String password) {
        Activity login = openLogin();
        enterUserAndPassword(login, user, password);
        // Whatever screen the login starts next is opened, so a caller gets the dashboard only if
        // sign-in succeeded and led there.
        return open(nextScreen(login, "the login to open a screen"));
    }

    /** On the login's user step: the user (Continue) and, once it shows, the password (Log In). */
    public static void enterUserAndPassword(Activity login, String user, String password) {
        // type writes into the first text field, so each step must show only the field meant for
        // it; the Password text marks the second step.
        type(login, user);
        tap(login, "Continue");
        await(() -> !find(login, "Password").isEmpty(), "the password step");
        type(login, password);
        tap(login, "Log In");
    }

    /** Taps the first Compose element showing the text (or its clickable parent). */
    public static void tap(Activity activity, String text) {
        // Each match is tried in order; from a text node such as a button's label, the walk goes
        // up to the nearest node with a click action. A match with no clickable ancestor is
        // skipped, and the failure listing the screen's text is raised only when no match works.
        for (SemanticsNode node : find(activity, text)) {
            for (SemanticsNode n = node; n != null; n = n.getParent()) {
                if (n.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())) {
                    n.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                    settle();
                    return;
                }
            }
        }
        throw new AssertionError("Nothing to tap showing \"" + text + "\" in:\n" + visibleText(activity));
    }

    /** Types into the Compose text field on screen (the login steps have one each). */
    public static void type(Activity activity, String value) {
        // Settling first lets a field that just appeared be found.
        settle();
        List<SemanticsNode> fields = new ArrayList<>();
        for (SemanticsNode root : roots(activity)) {
            collect(root, n -> n.getConfig().contains(SemanticsActions.INSTANCE.getSetText()), fields);
        }
        if (fields.isEmpty()) {
            throw new AssertionError("No text field in:\n" + visibleText(activity));
        }
        // An AnnotatedString with empty span lists is plain text.
        fields.get(0).getConfig().get(SemanticsActions.INSTANCE.getSetText()).getAction()
                .invoke(new AnnotatedString(value, new ArrayList<>(), new ArrayList<>()));
        settle();
    }

    /** Runs the main looper for a few frames of the phone's clock (layout, recomposition, posted work). */
    public static void settle() {
        // idleFor moves the looper's clock on by 100 ms and runs everything due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The Compose elements whose text is exactly the given one. */
    public static List<SemanticsNode> find(Activity activity, String text) {
        settle();
        List<SemanticsNode> found = new ArrayList<>();
        for (SemanticsNode root : roots(activity)) {
            // Matches by exact equality with one of a node's texts: a node reading Log In matches
            // "Log In" but not "Log".
            collect(root, n -> texts(n).contains(text), found);
        }
        return found;
    }

    /** Clicks the first shown view under this one whose text is the given one (a dialog's button, say). */
    public static boolean click(View view, String text) {
        // isShown requires this view and all its ancestors to be visible; children are searched
        // depth-first and the first click wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The visible text of a screen: its views' texts and its Compose texts, in layout order. */
    public static String visibleText(Activity activity) {
        return visibleText(activity.getWindow().getDecorView());
    }

    /** The visible text under a view (e.g. a dialog's window: dialog.getWindow().getDecorView()). */
    public static String visibleText(View view) {
        settle();
        StringBuilder text = new StringBuilder();
        collect(view, text);
        // trim removes the newline after the last text.
        return text.toString().trim();
    }

    /** Runs the main looper (and waits for background work) until the condition holds; fails after 20 s. */
    public static void await(BooleanSupplier condition, String what) {
        // The deadline is on the wall clock, not the phone's: each round advances the phone 100 ms
        // and then sleeps 20 ms so background threads can run, so 20 s allow at most about 1000
        // rounds.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            settle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            // An Intent without a component fails here with a NullPointerException.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static Class<? extends Activity> loginClass() {
        return com.selnonia.generic.myaccountcommonui.activity.login.LoginPopupActivityNew.class;
    }

    private static List<SemanticsNode> roots(Activity activity) {
        List<SemanticsNode> roots = new ArrayList<>();
        collectRoots(activity.getWindow().getDecorView(), roots);
        return roots;
    }

    private static void collectRoots(View view, List<SemanticsNode> roots) {
        // A Compose view is taken as a root and not descended into; its content is reached through
        // semantics instead.
        if (view instanceof ViewRootForTest) {
            roots.add(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectRoots(((ViewGroup) view).getChildAt(i), roots);
            }
        }
    }

    /**
     * Pre-order depth-first: the node itself is tested before its children.
     */
    private static void collect(SemanticsNode node, Predicate<SemanticsNode> test, List<SemanticsNode> into) {
        if (test.test(node)) {
            into.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            collect(child, test, into);
        }
    }

    private static List<String> texts(SemanticsNode node) {
        List<String> texts = new ArrayList<>();
        // A node without a text property contributes nothing; the property is a list, so one node
        // may contribute several strings.
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString t : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                texts.add(t.getText());
            }
        }
        return texts;
    }

    private static void collect(View view, StringBuilder text) {
        // An invisible or gone view is skipped with its whole subtree, but Compose nodes inside a
        // visible Compose view are all read regardless of their own display.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewRootForTest) {
            List<SemanticsNode> nodes = new ArrayList<>();
            collect(((ViewRootForTest) view).getSemanticsOwner().getUnmergedRootSemanticsNode(), n -> true, nodes);
            for (SemanticsNode node : nodes) {
                for (String t : texts(node)) {
                    text.append(t).append('\n');
                }
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), text);
            }
        }
    }
}
