/*
 * Binds each billing plan to a row: its description rendered from HTML and its price passed
 * through formatPrice. The list belongs to the caller and is read on every bind.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.BillingPlansModel;
import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;

import java.util.List;

/**
 * The plans of a billing breakdown, each with its price.
 */
public class ReUpBillingPlansListAdapter extends RecyclerView.Adapter<ReUpBillingPlansListAdapter.PlanViewHolder> {

    private final Context context;
    private final List<BillingPlansModel> billingPlans;

    public ReUpBillingPlansListAdapter(Context context, List<BillingPlansModel> billingPlans) {
        this.context = context;
        // Held by reference, so the caller must notify the adapter after changing the list.
        this.billingPlans = billingPlans;
    }

    @Override
    public PlanViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same billing_breakdown_list_item layout as the tax list adapter.
        return new PlanViewHolder(LayoutInflater.from(context).inflate(R.layout.billing_breakdown_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(PlanViewHolder holder, int position) {
        BillingPlansModel plan = billingPlans.get(position);
        // A null description shows as empty text instead of reaching the HTML helper.
        holder.description.setText(CommonUIUtilities.fromHtml(plan.getPlanDescription() == null ? "" : plan.getPlanDescription()));
        holder.price.setText(formatPrice(plan.getPlanPrice()));
    }

    /** A numeric price is shown as an amount; anything else as it is. */
    static String formatPrice(String price) {
        if (price == null) return "";
        try {
            return CommonUIUtilities.getFormatedAmount(Double.parseDouble(price.replace("$", "")));
        } catch (NumberFormatException e) {
            return price;
        }
    }

    @Override
    public int getItemCount() {
        return billingPlans.size();
    }

    static class PlanViewHolder extends RecyclerView.ViewHolder {
        final TextView description;
        final TextView price;

        PlanViewHolder(View view) {
            super(view);
            description = view.findViewById(R.id.billing_item_description);
            price = view.findViewById(R.id.billing_item_amount);
        }
    }
}
