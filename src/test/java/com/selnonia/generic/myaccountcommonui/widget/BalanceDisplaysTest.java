/*
 * Checks the balance that the home-screen widget and the balance notification show for the
 * signed-in account's default line, under Robolectric. The setup signs in, waits for the
 * dashboard's balance to be cached, evicts it and moves the clock on, then raises the line's data
 * use on the mock server, so each display must make its own inquiry and show the new figure. Each
 * test starts a display, then waitFor polls a text scraper (widgetText or notificationText) while
 * advancing the main looper, until the expected text appears or 30 real seconds pass. Request
 * counts on the mock server check how many times the balance was asked for.
 */
package com.selnonia.generic.myaccountcommonui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.test.core.app.ApplicationProvider;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.receiver.MyAccountReceiver;
import com.selnonia.generic.myaccountlibrary.ShadowJobIntentService;
import com.selnonia.generic.myaccountlibrary.cache.MyAccountCacheManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.Supplier;

/**
 * The default line's balance outside the app: the home-screen widget and the balance notification,
 * each validating the line and then asking for its balance until the inquiry completes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowJobIntentService.class, instrumentedPackages = "androidx.core.app")
public class BalanceDisplaysTest extends FromTheStart {
    /**
     * The application context, set in the setup and used to send broadcasts and reach the widget
     * and notification managers.
     */
    private Application app;

    @Before
    public void signedIn() throws Exception {
        app = ApplicationProvider.getApplicationContext();
        AppStart.signIn("alex.rivera@example.com", "Secret123!");
        // the dashboard's own inquiry runs its course first (pending, then completed, kept), and its
        // answer grows old: each display asks again, past its double-tap guard (the dashboard tells
        // the widget to update when its balance arrives)
        String cached = "UBI3055550101356938035643809";
        // Waits for the key to be cached first, so the removal that follows cannot happen before
        // the dashboard's answer is stored.
        AppStart.await(() -> MyAccountCacheManager.isDataInCache(cached, 60_000), "the dashboard's balance");
        MyAccountCacheManager.removeDataFromCache(cached);
        // Moves the main looper's clock 2 seconds on without waiting in real time; the 1536 MB set
        // next is what the tests wait to see as 1.5 (1536 / 1024).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // and the line has used data since
        AppStart.api.state().accounts.get(0).lines.get(0).dataMb = 1536;
    }

    /** Runs the phone (its clock too: the balance is asked again after a delay) until the text shows. */
    private static String waitFor(Supplier<String> text, String expected) {
        // The 30-second limit is wall-clock time, while the display's own delays run on the
        // looper's virtual clock, which each pass moves by 1 second, so a delay of several seconds
        // costs only a few passes.
        long end = System.currentTimeMillis() + 30_000;
        String shown = text.get();
        // Uses contains rather than equals because the scraped text holds every visible label, one
        // per line.
        while (!shown.contains(expected)) {
            // The failure message carries the last text scraped, to show what the display was
            // stuck on.
            if (System.currentTimeMillis() > end) throw new AssertionError("\"" + expected + "\" never shown in:\n" + shown);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            shown = text.get();
        }
        return shown;
    }

    /**
     * Collects, depth-first, the text of every visible TextView under the view, one per line; a
     * view that is not VISIBLE contributes nothing, and neither do its children, so a hidden label
     * never counts as shown.
     */
    private static String texts(View view) {
        if (view == null || view.getVisibility() != View.VISIBLE) return "";
        StringBuilder text = new StringBuilder(view instanceof TextView ? ((TextView) view).getText() + "\n" : "");
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    private String widget() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        // The shadow adds a widget of this provider with the given layout and hands back its id;
        // the broadcast then asks the provider to update, which the tests rely on to start its
        // inquiry.
        int id = shadowOf(widgets).createWidget(MyAccountWidget.class, R.layout.myaccount_widget);
        app.sendBroadcast(new Intent(app, MyAccountWidget.class).setAction("updateActionFromApp"));
        // Returned as a string and parsed back into an int by the callers.
        return String.valueOf(id);
    }

    private String widgetText(int id) {
        return texts(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id));
    }

    private String notificationText() {
        // Looks up the notification posted under id 100101; before it is posted, or while it has
        // no expanded layout, the result is empty, so waitFor just keeps polling.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100101);
        if (shown == null || shown.bigContentView == null) return "";
        // The expanded RemoteViews are inflated into a throwaway FrameLayout so the same scraper
        // can read them.
        return texts(shown.bigContentView.apply(app, new FrameLayout(app)));
    }

    @Test
    public void theWidgetShowsTheDefaultLinesBalance() {
        int id = Integer.parseInt(widget());
        // Waits for 1.5, the 1536 MB set in the setup, before checking that the group code also
        // appears.
        String shown = waitFor(() -> widgetText(id), "1.5");
        // the default line is in the account's group: the code names the group
        assertTrue(shown, shown.contains("GRP-100200300"));
    }

    @Test
    public void theNotificationShowsTheDefaultLinesBalance() {
        // An explicit broadcast to the receiver, with no action, is what starts the notification's
        // inquiry here.
        app.sendBroadcast(new Intent(app, MyAccountReceiver.class));
        String shown = waitFor(this::notificationText, "1.5");
        // the default line is in the account's group: the code names the group
        assertTrue(shown, shown.contains("GRP-100200300"));
    }

    @Test
    public void anInactiveLinesNotificationSaysSo() {
        // a line on its own (a group's line shows its group's state)
        AppStart.api.state().accounts.get(0).lines.get(0).groupId = null;
        // With the group cleared, the line's own INACTIVE status decides, and the notification is
        // expected to show the inactive error string instead of a balance.
        AppStart.api.state().accounts.get(0).lines.get(0).status = "INACTIVE";
        app.sendBroadcast(new Intent(app, MyAccountReceiver.class));
        waitFor(this::notificationText, app.getString(R.string.widget_inactive_error));
    }

    @Test
    public void aBalanceThatStaysPendingEndsAfterTheRetriesWithItsMessage() {
        // The mock server answers pending to this many balance asks, more than the client makes,
        // so the inquiry never completes.
        AppStart.api.state().accounts.get(0).lines.get(0).pendingBalanceAnswers = 100;
        // Counted before the widget starts so that requests made during sign-in and setup are left
        // out of the difference.
        int asked = balanceRequests();
        int id = Integer.parseInt(widget());
        waitFor(() -> widgetText(id), app.getString(R.string.widget_error_message_part1));
        // 5 is the first ask plus 4 retries; the widget's error message is awaited first, so every
        // retry has been sent by the time the count is taken.
        assertEquals("the first ask and its retries", 5, balanceRequests() - asked);
    }

    private static int balanceRequests() {
        int n = 0;
        // Matches every request the mock server has logged by the suffix of the default line's
        // device balance path.
        for (String request : AppStart.api.requests()) if (request.endsWith("/devices/356938035643809/balance")) n++;
        return n;
    }
}
