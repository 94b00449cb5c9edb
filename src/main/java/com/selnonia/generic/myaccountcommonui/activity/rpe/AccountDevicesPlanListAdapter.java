/*
 * Binds one row per order item of a multiline renewal: the line's display name, the plan's name
 * and price, and a switch alert badge. Button taps are not handled here; each one goes, with the
 * row's position and item, to the RecycleViewListener that the screen supplied. The adapter holds
 * the caller's own order item and alert lists and reads them on every bind, so a change to either
 * shows only after the caller notifies the adapter.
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
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestOrderItem;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;

import java.util.ArrayList;

/**
 * The lines of a multiline renewal, each with the plan it renews on. A line can change its plan,
 * leave the account or show its plan's broadband facts; lines still in the switch alert list are
 * marked until their plan is changed.
 */
public class AccountDevicesPlanListAdapter extends RecyclerView.Adapter<AccountDevicesPlanListAdapter.LineViewHolder> {

    /** The screen that acts on a line's buttons. */
    public interface RecycleViewListener {
        void onClickChangePlan(int position, RedemptionRequestOrderItem item);

        void onClickRemoveDevice(int position, RedemptionRequestOrderItem item);

        void onViewBroadbandFactsClick(int position, RedemptionRequestOrderItem item);
    }

    private final Context context;
    private final RecycleViewListener listener;
    /**
     * Held by reference, not copied; a null list gives zero rows.
     */
    private final ArrayList<RedemptionRequestOrderItem> orderItems;
    /**
     * Device MINs of the lines to flag; a null list means no line is flagged.
     */
    private final ArrayList<String> switchAlertDeviceList;

    public AccountDevicesPlanListAdapter(Context context, RecycleViewListener listener, ArrayList<RedemptionRequestOrderItem> orderItems,
                                         ArrayList<String> switchAlertDeviceList) {
        this.context = context;
        this.listener = listener;
        this.orderItems = orderItems;
        this.switchAlertDeviceList = switchAlertDeviceList;
    }

    @Override
    public LineViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new LineViewHolder(LayoutInflater.from(context).inflate(R.layout.account_devices_plan_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(LineViewHolder holder, int position) {
        RedemptionRequestOrderItem item = orderItems.get(position);
        Device device = item.getDevice();
        ResponsePlanList.PlanList.Plan plan = item.getPlan();
        // A line with no SIM passes an empty ICCID instead of reading from a null SIM.
        holder.nickname.setText(CommonUIUtilities.getDeviceNickName(device.getDeviceNickName(), device.getDeviceMin(), device.getDeviceEsn(),
                device.getSim() == null ? "" : device.getSim().getIccid(), device.getDeviceType()));
        // A line with no plan yet shows a blank plan name and price instead of failing.
        holder.planName.setText(plan == null ? "" : plan.getPlanName());
        holder.planPrice.setText(plan == null || plan.getPlanPrice() == null ? "" : plan.getPlanPrice());
        // Lines are matched by MIN: with the list [A, B], line B shows the badge and line C does
        // not. The visibility is set both ways because a recycled row keeps whatever state its
        // last line left.
        boolean alert = switchAlertDeviceList != null && switchAlertDeviceList.contains(device.getDeviceMin());
        holder.switchAlert.setVisibility(alert ? View.VISIBLE : View.GONE);
        // The listener gets the position from bind time, which is refreshed only when this row is
        // bound again.
        int adapterPosition = position;
        holder.changePlan.setOnClickListener(v -> listener.onClickChangePlan(adapterPosition, item));
        holder.removeLine.setOnClickListener(v -> listener.onClickRemoveDevice(adapterPosition, item));
        holder.broadbandFacts.setOnClickListener(v -> listener.onViewBroadbandFactsClick(adapterPosition, item));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never called for it.
        return orderItems == null ? 0 : orderItems.size();
    }

    static class LineViewHolder extends RecyclerView.ViewHolder {
        final TextView nickname;
        final TextView planName;
        final TextView planPrice;
        final TextView switchAlert;
        final TextView changePlan;
        final TextView removeLine;
        final TextView broadbandFacts;

        LineViewHolder(View view) {
            super(view);
            nickname = view.findViewById(R.id.line_nickname);
            planName = view.findViewById(R.id.line_plan_name);
            planPrice = view.findViewById(R.id.line_plan_price);
            switchAlert = view.findViewById(R.id.line_switch_alert);
            changePlan = view.findViewById(R.id.line_change_plan);
            removeLine = view.findViewById(R.id.line_remove);
            broadbandFacts = view.findViewById(R.id.line_broadband_facts);
        }
    }
}
