/*
 * Binds each string in the list to the title of one inflated row. getItemAt lets a click handler
 * read the title at a tapped position. The list is stored by reference, so the caller must notify
 * the adapter after changing it.
 */
package com.selnonia.generic.myaccountcommonui.activity.miscmenus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.R;

import java.util.List;

/**
 * The rows of the support menu, one title each.
 */
public class TechSupportAdapter extends RecyclerView.Adapter<TechSupportAdapter.ViewHolder> {
    private final Context context;
    private final List<String> items;

    public TechSupportAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Follows List.get, so a position outside 0 to size - 1 throws IndexOutOfBoundsException.
     */
    public String getItemAt(int position) {
        return items.get(position);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The parent supplies layout params, but the row is not attached, because RecyclerView
        // adds it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tech_support_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.title.setText(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView title;

        ViewHolder(View itemView) {
            super(itemView);
            // The title view is looked up once per holder and reused on every bind.
            title = itemView.findViewById(R.id.tech_support_item_title);
        }
    }
}
