/*
 * Fills list rows for the reserved PIN cards from the activity's row models, formatting amounts
 * and, once values have arrived, days. Until setValuesPopulated(true) is called, days show as raw
 * text and no row shows the move button. A tap on that button calls back into the hosting
 * ReUpWithStashActivity with the row's position.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.RedemptionRequestDataHolder;

import java.util.List;

/**
 * Rows of the reserved PIN cards: the plan's description lines, its days and its price. Every row
 * but the first offers to move its card to the top of the reserve, once the rows came from the server.
 */
public class ReUpWithStashAdapter extends BaseAdapter {

    private final Context context;
    private final List<ReUpWithStashActivity.ReUpStashListModel> rowItems;
    private final RedemptionRequestDataHolder redemptionRequestDataHolder;
    /**
     * False until the caller sets it. Rows read it only when they are drawn, so the caller must
     * refresh the list after changing it.
     */
    private boolean isValuesPopulated;

    public ReUpWithStashAdapter(Context context, List<ReUpWithStashActivity.ReUpStashListModel> rowItems, RedemptionRequestDataHolder redemptionRequestDataHolder) {
        this.context = context;
        this.rowItems = rowItems;
        this.redemptionRequestDataHolder = redemptionRequestDataHolder;
    }

    public void setValuesPopulated(boolean valuesPopulated) {
        isValuesPopulated = valuesPopulated;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so every field below is set on each call to clear what the
        // previous row showed.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.reup_stash_list_item, parent, false);
        }
        ReUpWithStashActivity.ReUpStashListModel item = rowItems.get(position);
        ((TextView) convertView.findViewById(R.id.stash_plan_desc)).setText(item.getDataPlanDesc1());
        StringBuilder details = new StringBuilder();
        for (String line : new String[]{item.getDataPlanDesc2(), item.getDataPlanDesc3(), item.getDataPlanDesc4()}) {
            // Non-empty lines are joined with newlines and gaps are skipped: desc2 "A", desc3 null
            // and desc4 "B" give A, a newline, then B.
            if (line != null && !line.isEmpty()) details.append(details.length() > 0 ? "\n" : "").append(line);
        }
        ((TextView) convertView.findViewById(R.id.stash_plan_details)).setText(details);
        ((TextView) convertView.findViewById(R.id.stash_plan_days)).setText(
                isValuesPopulated ? context.getString(R.string.stash_service_days, item.getDataPlanDays()) : item.getDataPlanDays());
        String amount = item.getDataPlanAmount();
        // A numeric amount such as "25" goes through getFormatedAmount; text that does not parse
        // as a number is left unchanged.
        try {
            amount = CommonUIUtilities.getFormatedAmount(Double.parseDouble(amount));
        } catch (NumberFormatException e) {
            // a placeholder amount is shown as it is
        }
        ((TextView) convertView.findViewById(R.id.stash_plan_amount)).setText(amount);
        Button moveToTop = convertView.findViewById(R.id.stash_move_to_top);
        // Hidden on the first row, which is already at the top, and on every row before values
        // arrive.
        moveToTop.setVisibility(isValuesPopulated && position > 0 ? View.VISIBLE : View.GONE);
        // The context must be a ReUpWithStashActivity, or the cast fails on tap.
        moveToTop.setOnClickListener(v -> ((ReUpWithStashActivity) context).performMoveReservePinCardToTopRequest(position));
        return convertView;
    }
}
