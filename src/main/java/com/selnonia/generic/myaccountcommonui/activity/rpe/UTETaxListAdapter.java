/*
 * Binds each tax item to a row that shows a description and the formatted tax amount. The
 * description and the tap details come from the item's name-value extension list through
 * extension(), so the shown text prefers taxDescription and falls back to mappingDescription. A
 * tap reports the rule, mapping and state code values to the listener, and any of them may be
 * null.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItemExtensionItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;

import java.util.ArrayList;

/**
 * The taxes, fees or surcharges of one group, each with its description and amount. A tap on a
 * row reports its rule and mapping descriptions and state code.
 */
public class UTETaxListAdapter extends RecyclerView.Adapter<UTETaxListAdapter.TaxViewHolder> {

    /** A tap on a tax row. */
    public interface TaxItemClickListener {
        void onTaxItemClick(String ruleDescription, String mappingDescription, String stateCode);
    }

    private final Context context;
    private final ArrayList<TaxItems> taxItems;
    /**
     * Called on every row tap, so it must not be null.
     */
    private final TaxItemClickListener listener;

    public UTETaxListAdapter(Context context, ArrayList<TaxItems> taxItems, TaxItemClickListener listener) {
        this.context = context;
        this.taxItems = taxItems;
        this.listener = listener;
    }

    @Override
    public TaxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaxViewHolder(LayoutInflater.from(context).inflate(R.layout.billing_breakdown_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(TaxViewHolder holder, int position) {
        TaxItems item = taxItems.get(position);
        String description = extension(item, "taxDescription");
        // An item with only mappingDescription shows that value; an item with neither shows empty
        // text.
        holder.description.setText(description == null ? extension(item, "mappingDescription") : description);
        holder.amount.setText(CommonUIUtilities.getFormatedAmount(item.getTaxAmount()));
        // The values are looked up again at tap time, from the item captured at bind time.
        holder.itemView.setOnClickListener(v -> listener.onTaxItemClick(extension(item, "ruleDescription"),
                extension(item, "mappingDescription"), extension(item, "stateCode")));
    }

    /**
     * Scans the list in order without regard to case, and the first match wins: "TaxDescription"
     * matches taxDescription. A null extension list or no match gives null, and an extension with
     * a null name never matches.
     */
    private static String extension(TaxItems item, String name) {
        if (item.getTaxItemExtension() != null) {
            for (TaxItemExtensionItem extension : item.getTaxItemExtension()) {
                if (name.equalsIgnoreCase(extension.getName())) return extension.getValue();
            }
        }
        return null;
    }

    @Override
    public int getItemCount() {
        return taxItems.size();
    }

    static class TaxViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView amount;

        TaxViewHolder(View view) {
            super(view);
            description = view.findViewById(R.id.billing_item_description);
            amount = view.findViewById(R.id.billing_item_amount);
        }
    }
}
