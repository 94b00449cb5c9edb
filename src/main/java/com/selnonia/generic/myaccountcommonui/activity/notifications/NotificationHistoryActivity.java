/*
 * Shows the message center inbox as a list and opens a tapped message in the message center, or
 * shows the empty view when the inbox has no messages. onCreate reads the intent extras to pick
 * the toolbar title. It then builds the adapter over the inbox messages and adds accessibility,
 * divider and tap handling. From onResume to onPause the activity is an inbox listener, so each
 * resume and each inbox update re-reads the messages through getMessages and passes them to the
 * adapter in refreshUI. The tap handler reads the notificationListData field at tap time, so it
 * indexes whichever snapshot refreshUI stored last.
 */
package com.selnonia.generic.myaccountcommonui.activity.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;
import com.selnonia.generic.myaccountcommonui.CommonUIGlobalValues;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.ItemTouchListener;
import com.selnonia.generic.myaccountlibrary.TagDetails;
import com.urbanairship.messagecenter.InboxListener;
import com.urbanairship.messagecenter.Message;
import com.urbanairship.messagecenter.MessageCenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity to display push notifications list
 *
 */
public class NotificationHistoryActivity extends BaseUIActivity implements InboxListener {

    /**
     * Holds the activity itself, set at the start of onCreate before any adapter or listener is
     * given it.
     */
    private Context context;
    private RecyclerView notificationListView;
    /**
     * Latest inbox snapshot, replaced by every refreshUI call and read by the tap handler when a
     * row is tapped.
     */
    private List<Message> notificationListData;
    private ArrayList<TagDetails> list_tag_details;
    private NotificationHistoryExpandableAdapter notificationHistoryExpandableAdapter;
    private String parentClass;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_notifications_list);

        // The launching intent must carry extras, since getExtras returns null when there are none
        // and the getString call would then throw.
        Bundle bundle = getIntent().getExtras();
        parentClass = bundle.getString("PARENT_CLASS");
        String message = bundle.getString("MESSAGE");
        // getBoolean yields false when MESSAGEFLOW is absent, so an intent without it gets the
        // notification_inbox title.
        Boolean messageFlow = bundle.getBoolean("MESSAGEFLOW");
        if (messageFlow){
            // In the message flow the passed MESSAGE text becomes the toolbar title and is also
            // announced to accessibility services.
            setActionBarToolBar(message);
            CommonUIUtilities.fireAccessibilityEvent(context, message);
        }
        else {
            setActionBarToolBar(getResources().getString(R.string.notification_inbox));
        }

        //Fetch your UA messages
        notificationListView = findViewById(R.id.notificationList);
        // First snapshot for the adapter; onResume follows onCreate and calls refreshUI, which
        // fetches the messages again before the list is shown.
        notificationListData = getMessages();
        //Get the shared prefs store hash map
        list_tag_details = CommonUIGlobalValues.getPrefMap();

        LogInstrumentation.d(getClass().getSimpleName(), "alexpush: " + MessageCenter.shared().getInbox().getMessages());
        notificationHistoryExpandableAdapter = new NotificationHistoryExpandableAdapter(context, notificationListData);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        notificationListView.setLayoutManager(layoutManager);
        notificationListView.setAdapter(notificationHistoryExpandableAdapter);

        // Clearing the class name and collection info gives accessibility services no list type or
        // item count for the RecyclerView node.
        ViewCompat.setAccessibilityDelegate(notificationListView, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, @NonNull AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName("");
                info.setCollectionInfo(null);
            }
        });

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        notificationListView.addItemDecoration(dividerItemDecoration);

        // Taps are caught by one touch listener on the RecyclerView, so position refers to
        // notificationListData as it stands at tap time; null entries are skipped.
        notificationListView.addOnItemTouchListener(new ItemTouchListener(new ItemTouchListener.OnAdapterClickListener() {
            @Override
            public void onClick(View view, int position) {
                Message message = notificationListData.get(position);
                if (message != null){
                    MessageCenter.shared().showMessageCenter(message.getMessageId());
                }
            }
        }, context));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration here pairs with removal in onPause, so onInboxUpdated only fires while the
        // activity is in the foreground, and the refreshUI call that follows picks up changes made
        // while it was paused.
        MessageCenter.shared().getInbox().addListener(this);
        refreshUI();
    }

    /**
     * Re-reads the inbox and toggles between the list and the android.R.id.empty view; on a null
     * or empty result the adapter keeps its old data because the list is hidden.
     */
    private void refreshUI(){
        notificationListData = getMessages();
        //Handle when all messages are deleted
        if (null == notificationListData || notificationListData.isEmpty()) {
            notificationListView.setVisibility(View.GONE);
            findViewById(android.R.id.empty).setVisibility(View.VISIBLE);
        } else {
            notificationListView.setVisibility(View.VISIBLE);
            findViewById(android.R.id.empty).setVisibility(View.GONE);
            // The adapter is created in onCreate, so by the time onResume or an inbox update calls
            // this it is normally set.
            if(null != notificationHistoryExpandableAdapter) {
                //Refresh local data for notifcations list
                notificationHistoryExpandableAdapter.setMesssageList(notificationListData);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The menu built by the base class must contain R.id.chat_actionbar, since findItem
        // returns null for a missing id.
        menu.findItem(R.id.chat_actionbar).setVisible(true);
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops inbox callbacks while paused; without this removal the inbox would keep a
        // reference to the activity and call refreshUI on it.
        MessageCenter.shared().getInbox().removeListener(this);
    }

    @Override
    public void onInboxUpdated() {
        // Called by the inbox while this activity is registered, between onResume and onPause.
        refreshUI();
    }

    //Get push notification from UrbanAirship API.
    private List<Message> getMessages(){
        // Returns the inbox's current message list; onCreate and every refreshUI use this same
        // call, so the adapter always sees the inbox's own ordering.
        return MessageCenter.shared().getInbox().getMessages();
    }
}
