/*
 * Checks the message inbox reached from the dashboard's More menu. A message put into
 * MessageCenter after sign-in, and before the screen opens, appears in
 * NotificationHistoryActivity. Deleting it from its row empties the MessageCenter inbox, hides the
 * list and shows the empty-inbox text.
 */
package com.selnonia.generic.myaccountcommonui.activity.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.AppStart;
import com.selnonia.generic.myaccountcommonui.FromTheStart;
import com.selnonia.generic.myaccountcommonui.R;
import com.urbanairship.messagecenter.MessageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push inbox, signed in, opened from the dashboard's More menu. */
@RunWith(RobolectricTestRunner.class)
public class NotificationInboxTest extends FromTheStart {
    @Test
    public void aDeliveredMessageShowsAndCanBeDeleted() {
        Activity home = AppStart.signIn("alex.rivera@example.com", "Secret123!");
        MessageCenter.deliverMessage("m-1", "Your plan renews tomorrow");
        AppStart.tap(home, "More");
        AppStart.tap(home, "Inbox");
        Activity inbox = AppStart.follow(home, NotificationHistoryActivity.class);
        assertTrue(AppStart.visibleText(inbox).contains("Your plan renews tomorrow"));

        RecyclerView list = inbox.findViewById(R.id.notificationList);
        // Index 0 is the only row, the single delivered message; its delete control sits inside
        // the row's view.
        list.getChildAt(0).findViewById(R.id.notification_item_delete).performClick();
        // Lets the deletion and the list's update run before the inbox and the list's visibility
        // are checked.
        AppStart.settle();
        assertEquals(0, MessageCenter.shared().getInbox().getMessages().size());
        assertEquals(View.GONE, list.getVisibility());
        assertTrue(AppStart.visibleText(inbox).contains("You have no messages."));
    }
}
