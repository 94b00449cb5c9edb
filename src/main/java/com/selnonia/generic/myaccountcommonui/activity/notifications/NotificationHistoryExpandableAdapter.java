/*
 * Shows Airship message-center messages, one row each. A tap on a row's button calls that
 * message's delete, which leaves this adapter's list unchanged. Rows change only when
 * setMesssageList supplies a new list, which redraws every row. The read state and the title are
 * read at bind time.
 */
package com.selnonia.generic.myaccountcommonui.activity.notifications;

import android.content.Context;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;
import com.urbanairship.messagecenter.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * The inbox rows: each message's title (bold while unread) and date, with a button that deletes it
 * from the inbox.
 */
public class NotificationHistoryExpandableAdapter extends RecyclerView.Adapter<NotificationHistoryExpandableAdapter.ViewHolder> {
    private final Context context;
    private List<Message> messages;

    public NotificationHistoryExpandableAdapter(Context context, List<Message> messages) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 0 instead of throwing.
        this.messages = messages == null ? new ArrayList<>() : messages;
    }

    /**
     * Swaps the list reference and rebinds every visible row, with no per-item change animations.
     */
    public void setMesssageList(List<Message> messages) {
        this.messages = messages;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.notification_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Message message = messages.get(position);
        holder.title.setText(message.getTitle());
        // A null family with a style applies that style to the default typeface, so unread titles
        // are bold and read titles are normal.
        holder.title.setTypeface(null, message.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        // The sent date is formatted in the medium date style of the device's locale.
        holder.date.setText(DateFormat.getMediumDateFormat(context).format(message.getSentDate()));
        // The title goes into the spoken description so a screen reader can say which message the
        // button deletes.
        holder.delete.setContentDescription(context.getString(R.string.notification_delete_description, message.getTitle()));
        // Holders are recycled, so the listener is replaced on each bind and always captures the
        // message now at this position.
        holder.delete.setOnClickListener(v -> message.delete());
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView date;
        final Button delete;

        ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.notification_item_title);
            date = itemView.findViewById(R.id.notification_item_date);
            delete = itemView.findViewById(R.id.notification_item_delete);
        }
    }
}
