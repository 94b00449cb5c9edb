/*
 * Builds notifications on one high-importance channel. The constructor makes sure the channel
 * exists, and getNotificationBuilder then gives builders bound to it with the widget logo and
 * alert-once behaviour. It uses NotificationChannel, which exists only from Android O on.
 */
package com.selnonia.generic.myaccountcommonui.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import com.selnonia.generic.myaccountcommonui.ConstantsUILib;
import com.selnonia.generic.myaccountcommonui.R;

/**
 * Builds notifications on the app's balance channel (Android O and later), creating the channel
 * when it doesn't exist yet.
 */
public class NotificationHelper {

    /**
     * The channel id; every builder from this class posts to it.
     */
    public static final String CHANNEL_ID = "com.selnonia.generic.myaccountcommonui.notification.MyAccount";
    private final Context context;

    public NotificationHelper(Context context, NotificationManager notificationManager) {
        this.context = context;
        // The channel is created only when the system has none with this id, so repeated
        // construction doesn't recreate it.
        if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
            // The second argument is the channel's user-visible name, taken from ConstantsUILib.
            // High importance lets its notifications make sound and peek.
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    ConstantsUILib.SERVICE_ENDING_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH));
        }
    }

    public NotificationCompat.Builder getNotificationBuilder() {
        // setOnlyAlertOnce makes later updates to a notification that is still shown arrive
        // silently.
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_widget_logo_123x48)
                .setOnlyAlertOnce(true);
    }
}
