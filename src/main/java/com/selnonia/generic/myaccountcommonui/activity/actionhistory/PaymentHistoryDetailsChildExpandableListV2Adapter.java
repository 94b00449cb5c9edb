/*
 * Binds a list of payment transactions to an expandable list in which each group row shows a
 * device number with an expand/collapse button, and each group has exactly one child that shows
 * that same transaction's charge breakdown. Expanding and collapsing is left to the fragment: the
 * group button reports its position and current state to onGrpBtnClicked. The child view uses one
 * of two tax layouts. When the transaction carries tax items, they are split into mandatory and
 * other lists, each shown in a RecyclerView with its own toggle; otherwise fixed tax rows are
 * filled from the transaction's taxes object. Discount rows come next, each amount row is shown
 * only when its value qualifies, and alternating row colors are applied last.
 */
package com.selnonia.generic.myaccountcommonui.activity.actionhistory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.actionhistory.PaymentHistoryDetailsV2Adapter.ClickListener;
import com.selnonia.generic.myaccountcommonui.activity.rpe.UTETaxListAdapter;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePaymentDetailsHistory.TransactionPaymentDetailsHistory;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseScript;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItemExtensionItem;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.TaxItems;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose groups and children both index into the same transaction list, so group position N
 * and its single child describe the same transaction.
 */
public class PaymentHistoryDetailsChildExpandableListV2Adapter extends BaseExpandableListAdapter {
    /**
     * Built once in the constructor from the localized label and the zip code; it stays empty when
     * the zip code is null or empty.
     */
    private String basedOnZipCodeTaxLabel = "";
    private Context context;
    private List<TransactionPaymentDetailsHistory.Transaction> mTransactionList;
    /**
     * Receives group-button clicks; a null fragment makes those clicks do nothing.
     */
    private PaymentHistoryDetailsV2Fragment mFrag;
    /**
     * Target of info-icon clicks; it stays null until setListener is called, and until then those
     * clicks are ignored.
     */
    private ClickListener mClickListener;
    private String zipcode;
    private String e911RateText;
    private String e911FlatText;
    private String ostRateText;
    private String ostFlatText;

    /**
     * Keeps a reference to the caller's list rather than copying it, so swapData later clears and
     * refills that same list object.
     */
    public PaymentHistoryDetailsChildExpandableListV2Adapter(Context context, PaymentHistoryDetailsV2Fragment frag, List<TransactionPaymentDetailsHistory.Transaction> transactionList, String zipcode) {
        super();

        this.context = context;
        mFrag = frag;
        mTransactionList = transactionList;
        this.zipcode = zipcode;
        // The label is composed only for a non-empty zip code, giving the localized "based on your
        // zip code" text, a space and the zip code.
        if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
            basedOnZipCodeTaxLabel = context.getString(R.string.based_on_your_zip_code) + " " + zipcode;
        }
    }

    /**
     * Replaces the contents in place: the held list is cleared, the new transactions are appended,
     * and the list is told to redraw all groups and children.
     */
    public void swapData(List<TransactionPaymentDetailsHistory.Transaction> transactionList) {
        if (mTransactionList != null) {
            mTransactionList.clear();
        }

        mTransactionList.addAll(transactionList);
        notifyDataSetChanged();
    }


    /**
     * childPosition is ignored because every group has one child, and that child is the group's
     * transaction itself.
     */
    @Override
    public TransactionPaymentDetailsHistory.Transaction getChild(int groupPosition, int childPosition) {
        return mTransactionList.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    /**
     * Each transaction expands into exactly one breakdown view, so this is always 1.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mTransactionList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mTransactionList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
        final TransactionPaymentDetailsHistory.Transaction transactionItem = (TransactionPaymentDetailsHistory.Transaction) getGroup(groupPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.payment_history_details_device_break_down_grp, parent, false);
        }

        RelativeLayout deviceGrpLayout = (RelativeLayout) convertView.findViewById(R.id.device_break_down_grp_holder);
        TextView deviceGrpText = (TextView) convertView.findViewById(R.id.device_break_down_grp_text);
        // The device's MIN string drives both the visible label and the button's spoken
        // description.
        String minStr = transactionItem.getDevice().getMin();

        // A 10-character value is grouped as area code, prefix and line number, for example
        // "1234567890" becomes "(123)456-7890"; other non-empty lengths are shown as-is, and an
        // empty value leaves the text view untouched.
        if (!minStr.isEmpty() && minStr.length() == 10) {
            deviceGrpText.setText("(" + minStr.substring(0, 3) + ")" + minStr.substring(3, 6) + "-" + minStr.substring(6));
        } else if (!minStr.isEmpty()) {
            deviceGrpText.setText(minStr);
        }

        final ImageButton deviceGrpBtn = (ImageButton) convertView.findViewById(R.id.device_break_down_grp_btn);

        // The icon and the spoken state follow isExpanded as passed in by the list, so a screen
        // reader hears the number followed by "expanded" or "collapsed".
        if (isExpanded) {
            deviceGrpBtn.setImageResource(R.drawable.ic_expandable_minus_white);
            deviceGrpBtn.setContentDescription(deviceGrpText.getText().toString() + " " + context.getString(R.string.expanded));
        } else {
            deviceGrpBtn.setImageResource(R.drawable.ic_collapsible_plus_white);
            deviceGrpBtn.setContentDescription(deviceGrpText.getText().toString() + " " + context.getString(R.string.collapsed));
        }

        deviceGrpBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mFrag != null) {
                    // isExpanded is the state captured when this row was bound, so the fragment
                    // receives the state before the click and decides whether to expand or
                    // collapse the group.
                    mFrag.onGrpBtnClicked(groupPosition, isExpanded);

                    // When accessibility is on, sending a focus event back to the button keeps
                    // screen-reader focus on it after the group changes.
                    AccessibilityManager am = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
                    if (am.isEnabled() && deviceGrpBtn != null) {
                        deviceGrpBtn.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED);
                    }
                }
            }
        });


        return (convertView);

    }

    /**
     * Prepares a tax label and its info icon. The label becomes focusable and is re-rendered
     * through fromHtml with a trailing space. The icon is shown with a "more information about
     * <label>" description, and its clicks forward the script id, the current label text and a row
     * index (1 to 7 in getChildView) to mClickListener.
     */
    public void infoIcon(ImageView imageView, final TextView textView, final String scriptID, final int pos) {
        textView.setFocusable(true);
        imageView.setVisibility(View.VISIBLE);
        // Reads the label's current text and sets it back as parsed HTML, so any markup already in
        // the label text is rendered.
        textView.setText(CommonUIUtilities.fromHtml(textView.getText() + " "));
        imageView.setContentDescription(context.getString(R.string.more_information_about) + " " + textView.getText().toString());
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mClickListener != null) {
                    mClickListener.onClickInfoIcon(scriptID, textView.getText().toString(), pos);
                }
            }
        });
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean b, View convertView, ViewGroup viewGroup) {
        final TransactionPaymentDetailsHistory.Transaction transactionItem = getChild(groupPosition, childPosition);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, unlike the group layout, which is inflated against its
            // parent.
            convertView = inflater.inflate(R.layout.payment_history_details_device_break_down_child, null);
        }

        final View serviceSubTotalRow = convertView.findViewById(R.id.pbb_subtotal_row);
        final TextViewCustomFont servcieText = (TextViewCustomFont) convertView.findViewById(R.id.pbb_service);
        servcieText.setFocusable(true);
        ((LinearLayout) convertView.findViewById(R.id.bb_autorefill_disc_layout)).setFocusable(true);
        ((TextViewCustomFont) convertView.findViewById(R.id.bb_autorefill_disc)).setFocusable(true);
        final TextViewCustomFont serviceSubTotalValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_service_value);
        // The subtotal row goes through displayIfConditionsMet, so it is hidden when the
        // transaction total does not qualify.
        displayIfConditionsMet(transactionItem.getTransactionTotal(), serviceSubTotalRow, serviceSubTotalValue, false);

        final View viewIncludeMandatoryOtherTax = convertView.findViewById(R.id.view_include_mandatory_other_tax);
        View layoutOldTaxes = convertView.findViewById(R.id.layout_oldtaxes);
        // isSetUTETaxes fills the tax-item layout and returns true only when the transaction has a
        // non-empty tax item list; the result decides which of the two tax sections is visible.
        boolean isSetTaxes = isSetUTETaxes(convertView, transactionItem);
        if (isSetTaxes) {
            layoutOldTaxes.setVisibility(View.GONE);
            viewIncludeMandatoryOtherTax.setVisibility(View.VISIBLE);
        } else {
            viewIncludeMandatoryOtherTax.setVisibility(View.GONE);
            layoutOldTaxes.setVisibility(View.VISIBLE);
        }
        // The total row depends only on the taxes object being present, so it appears even when
        // the itemized tax layout replaced the fixed rows.
        if (transactionItem.getTaxes() != null) {
            // Fixed tax rows are filled only when the itemized layout was not used; each row gets
            // an info icon with its own script id and row index, and its amount decides whether it
            // shows.
            if (!isSetTaxes) {
                final View salesTaxRow = convertView.findViewById(R.id.pbb_sales_tax_row);
                final TextViewCustomFont salesTaxValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_sales_tax_value);
                final TextView salesTaxTextView = (TextView) convertView.findViewById(R.id.pbb_sales_tax);
                ImageView trasInfoImageView = (ImageView) convertView.findViewById(R.id.tax_trans_info);
                infoIcon(trasInfoImageView, salesTaxTextView, ResponseScript.BAT_24268_TAX, 1);
                // These calls use the Double overload, which shows a row only for amounts above
                // 0.0001, so zero and negative taxes are hidden; for example, 0.00005 hides the
                // row and 0.01 shows it.
                displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getSalesTaxTaxes()), salesTaxRow, salesTaxValue, false);

                final View e911RateFee = convertView.findViewById(R.id.pbb_e911_rate_fee_row);
                final TextViewCustomFont e911RateFeeValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_e911_rate_fee_value);
                final TextView e911RateFeeTextView = (TextView) convertView.findViewById(R.id.pbb_e911_rate_fee);
                ImageView e911RateImageView = (ImageView) convertView.findViewById(R.id.pbb_trans_info);
                // The three E911 and OST flat rows share one script id and are told apart only by
                // their row indexes 2, 3 and 4.
                infoIcon(e911RateImageView, e911RateFeeTextView, ResponseScript.BAT_24269_E911, 2);

                displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getE911RateAmount()), e911RateFee, e911RateFeeValue, false);

                final View e911FlatFee = convertView.findViewById(R.id.pbb_e911_flat_fee_row);
                final TextViewCustomFont e911FlatFeeValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_e911_flat_fee_value);
                final TextView e911FlatFeeTextView = (TextView) convertView.findViewById(R.id.pbb_e911_flat_fee);
                ImageView e911FlatImageView = (ImageView) convertView.findViewById(R.id.pbb_flat_fee_info);
                infoIcon(e911FlatImageView, e911FlatFeeTextView, ResponseScript.BAT_24269_E911, 3);
                displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getE911FlatAmount()), e911FlatFee, e911FlatFeeValue, false);
                final View ostFlatFee = convertView.findViewById(R.id.pbb_ost_flat_fee_row);
                final TextViewCustomFont ostFlatFeeFeeValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_ost_flat_fee_value);
                final TextView ostFlatFeeTextView = (TextView) convertView.findViewById(R.id.pbb_ost_flat_fee);
                ImageView ostFlatFeeImageView = (ImageView) convertView.findViewById(R.id.ost_flat_fee_info);
                infoIcon(ostFlatFeeImageView, ostFlatFeeTextView, ResponseScript.BAT_24269_E911, 4);
                displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getOstFlatAmount()), ostFlatFee, ostFlatFeeFeeValue, false);

                final View usfFederalTax = convertView.findViewById(R.id.pbb_federaluniversalservice_row);
                final TextViewCustomFont usfFederalTaxFeeValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_federaluniversalservice_value);
                final TextView usfFederalTaxTextView = (TextView) convertView.findViewById(R.id.pbb_federaluniversalservice);
                ImageView usftaxFeeImageView = (ImageView) convertView.findViewById(R.id.federaluniversalservice_info);
                infoIcon(usftaxFeeImageView, usfFederalTaxTextView, ResponseScript.BAT_24270_FEDERAL_TAX, 5);
                displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getUsfTax()), usfFederalTax, usfFederalTaxFeeValue, false);

                final View ostRate = convertView.findViewById(R.id.pbb_ost_rate_fee_row);
                final TextViewCustomFont ostRateValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_ost_rate_fee_value);
                final TextView ostRateTextView = (TextView) convertView.findViewById(R.id.pbb_ost_rate_fee);
                ImageView ostRateImageView = (ImageView) convertView.findViewById(R.id.ost_rate_fee_info);
                infoIcon(ostRateImageView, ostRateTextView, ResponseScript.BAT_24271_REGULATORY_TAX, 6);
                displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getOstRateAmount()), ostRate, ostRateValue, false);

                final View regulatoryCostRecoveryFFederalFee = convertView.findViewById(R.id.pbb_regulatorycostrecovery_row);
                final TextViewCustomFont regulatoryCostRecoveryFeeValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_regulatorycostrecovery_value);
                final TextView regulatoryCostRecoveryFeeTextView = (TextView) convertView.findViewById(R.id.pbb_regulatorycostrecovery);
                ImageView regulatoryCostRecoveryFeeImageView = (ImageView) convertView.findViewById(R.id.regulatorycostrecovery_info);
                infoIcon(regulatoryCostRecoveryFeeImageView, regulatoryCostRecoveryFeeTextView, ResponseScript.BAT_24271_REGULATORY_TAX, 7);
                displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getRcrfTax()), regulatoryCostRecoveryFFederalFee, regulatoryCostRecoveryFeeValue, false);
            }

            // The label is made focusable so a screen reader can land on the total separately from
            // its value.
            final View plan_details_total = convertView.findViewById(R.id.plan_details_total);
            final TextViewCustomFont totalChargesText = (TextViewCustomFont) convertView.findViewById(R.id.pbb_totalcharges);
            totalChargesText.setFocusable(true);
            final TextViewCustomFont totalChargesValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_totalcharges_value);
            displayIfConditionsMet(Double.valueOf(transactionItem.getTaxes().getTotalAmountWithDiscountAndTax()), plan_details_total, totalChargesValue, false);
        } else {
            // Without a taxes object, every fixed tax row and the total row are hidden so a
            // recycled view shows none of a previous transaction's values.
            int[] taxRowIds = new int[]{R.id.pbb_sales_tax_row, R.id.pbb_e911_rate_fee_row, R.id.pbb_e911_flat_fee_row,
                    R.id.pbb_ost_flat_fee_row, R.id.pbb_federaluniversalservice_row, R.id.pbb_ost_rate_fee_row,
                    R.id.pbb_regulatorycostrecovery_row, R.id.plan_details_total};
            for (int rowId : taxRowIds) {
                convertView.findViewById(rowId).setVisibility(View.GONE);
            }
        }
        // Each discount row goes through displayIfConditionsMet with the discount flag, so a
        // qualifying amount is shown as a negative value and a non-qualifying one hides the row.
        if (transactionItem.getDiscounts() != null) {
            final View device = convertView.findViewById(R.id.pbb_device_row);
            final TextViewCustomFont deviceValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_device_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getDiscountDISCARF100(), device, deviceValue, true);
            final View tabletDisc = convertView.findViewById(R.id.pbb_tablet_disc_row);
            final TextViewCustomFont deviceTabletValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_tab_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getTabletDiscount(), tabletDisc, deviceTabletValue, true);
            final View homeInternet = convertView.findViewById(R.id.pbb_homeInternet_row);
            final TextViewCustomFont homeInternetValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_homeInternet_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getDiscountDISCFWA(), homeInternet, homeInternetValue, true);

            final View multilineDiscRow = convertView.findViewById(R.id.bb_multiline_disc_layout);
            final TextViewCustomFont multilineDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_multiline_disc_value);
            ((TextViewCustomFont) convertView.findViewById(R.id.bb_multiline_disc)).setFocusable(true);
            displayIfConditionsMet(transactionItem.getDiscounts().getMultiLineDiscount(), multilineDiscRow, multilineDiscValue, true);

            final View employeeMultilineDiscRow = convertView.findViewById(R.id.bb_employee_multilinedisc_layout);
            final TextViewCustomFont employeeMultilineDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_employee_multiline_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getEmployeeDiscount(), employeeMultilineDiscRow, employeeMultilineDiscValue, true);

            final View cashonactDiscRow = convertView.findViewById(R.id.bb_cashonact_layout);
            final TextViewCustomFont cashonactDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_cashonact_disc_value);
            // Only the value view is made focusable here; displayIfConditionsMet also makes every
            // amount view focusable.
            cashonactDiscValue.setFocusable(true);
            displayIfConditionsMet(transactionItem.getDiscounts().getCashOnActDiscount(), cashonactDiscRow, cashonactDiscValue, true);

            final View lifelineusfDiscRow = convertView.findViewById(R.id.bb_lifelineusf_layout);
            final TextViewCustomFont lifelineusfDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_lifelineusf_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getLifeLineUsfDiscount(), lifelineusfDiscRow, lifelineusfDiscValue, true);

            final View lifelinecaDiscRow = convertView.findViewById(R.id.bb_lifelineca_layout);
            final TextViewCustomFont lifelinecaDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_lifelineca_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getLifeLineCADiscount(), lifelinecaDiscRow, lifelinecaDiscValue, true);

            final View lifelineHighSupportDiscRow = convertView.findViewById(R.id.bb_lifeline_highsupport_disc_layout);
            final TextViewCustomFont lifelineHighSupportDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_lifeline_highsupport_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getLifeLineHighSupportDiscount(), lifelineHighSupportDiscRow, lifelineHighSupportDiscValue, true);

            final View lifelineLowSupportDiscRow = convertView.findViewById(R.id.bb_lifeline_lowsupport_disc_layout);
            final TextViewCustomFont lifelineLowSupportDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_lifeline_lowsupport_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getLifeLineLowSupportDiscount(), lifelineLowSupportDiscRow, lifelineLowSupportDiscValue, true);

            final View lifelineCaTribalDiscRow = convertView.findViewById(R.id.bb_lifeline_ca_tribal_disc_layout);
            final TextViewCustomFont lifelineCaTribalDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_lifeline_ca_tribal_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getLifeLineCATribalDiscount(), lifelineCaTribalDiscRow, lifelineCaTribalDiscValue, true);

            final View lifelineUsfTribalDiscRow = convertView.findViewById(R.id.bb_lifeline_usf_tribal_disc_layout);
            final TextViewCustomFont lifelineUsfTribalDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_lifeline_usf_tribal_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getLifeLineUsfTribalDiscount(), lifelineUsfTribalDiscRow, lifelineUsfTribalDiscValue, true);

            final View amazonDiscRow = convertView.findViewById(R.id.bb_amazon_disc_disc_layout);
            final TextViewCustomFont amazonDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_amazon_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getAmazonDiscount(), amazonDiscRow, amazonDiscValue, true);

            final View autoRefillDiscRow = convertView.findViewById(R.id.bb_autorefill_disc_layout);
            final TextViewCustomFont autoRefillDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_autorefill_disc_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getAutoRefillDiscount(), autoRefillDiscRow, autoRefillDiscValue, true);

            final View disc10DiscRow = convertView.findViewById(R.id.bb_disc_10_layout);
            final TextViewCustomFont disc10DiscValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_disc_10_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getDiscount10Percent(), disc10DiscRow, disc10DiscValue, true);

            final View acpDiscRow = convertView.findViewById(R.id.acp_discount_row);
            final TextViewCustomFont acpDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.ph_acp_discount_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getAcpDiscount(), acpDiscRow, acpDiscValue, true);

            final View acpLlDiscRow = convertView.findViewById(R.id.acp_ll_discount_row);
            final TextViewCustomFont acpLlDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.ph_acp_ll_discount_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getAcpLifelineDiscount(), acpLlDiscRow, acpLlDiscValue, true);


            final View lfDiscRow = convertView.findViewById(R.id.ll_discount_row);
            final TextViewCustomFont lfDiscDiscValue = (TextViewCustomFont) convertView.findViewById(R.id.ph_ll_discount_value);
            displayIfConditionsMet(transactionItem.getDiscounts().getLifelineDiscount(), lfDiscRow, lfDiscDiscValue, true);

        } else {
            // Without a discounts object, all discount rows are hidden, which also clears rows
            // left visible by a recycled view.
            int[] discountRowIds = new int[]{R.id.pbb_device_row, R.id.pbb_tablet_disc_row, R.id.pbb_homeInternet_row,
                    R.id.bb_multiline_disc_layout, R.id.bb_employee_multilinedisc_layout, R.id.bb_cashonact_layout,
                    R.id.bb_lifelineusf_layout, R.id.bb_lifelineca_layout, R.id.bb_lifeline_highsupport_disc_layout,
                    R.id.bb_lifeline_lowsupport_disc_layout, R.id.bb_lifeline_ca_tribal_disc_layout,
                    R.id.bb_lifeline_usf_tribal_disc_layout, R.id.bb_amazon_disc_disc_layout, R.id.bb_autorefill_disc_layout,
                    R.id.bb_disc_10_layout, R.id.acp_discount_row, R.id.acp_ll_discount_row, R.id.ll_discount_row};
            for (int rowId : discountRowIds) {
                convertView.findViewById(rowId).setVisibility(View.GONE);
            }
        }
        //Apply alternate row colors across the rows of the details layout
        LinearLayout llEstimateDetails = (LinearLayout) convertView.findViewById(R.id.estimateDetails_layout);
        // Coloring runs last so it sees the final set of rows built for this transaction.
        setViewsAlternateColors(llEstimateDetails);

        return (convertView);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as selectable so the list can deliver selection to the breakdown view.
        return true;
    }

    /**
     * Builds the itemized tax section and returns whether it applies. It returns false when the
     * tax item list is null or empty. Otherwise it fills both totals, the zip code labels, the two
     * RecyclerViews and their expand/collapse handlers, then returns true.
     */
    private boolean isSetUTETaxes(View convertView, TransactionPaymentDetailsHistory.Transaction transaction) {
        try {
            ArrayList<TaxItems> taxItems = transaction.getTaxItems();
            if (taxItems != null && !taxItems.isEmpty()) {
                View includeTaxFeesSurchargesViewAppBar = (View) convertView.findViewById(R.id.include_tax_fees_surcharges_view);
                View includeTaxFeesSurchargesView = (View) convertView.findViewById(R.id.include_billing_summary_layout_view);
                LinearLayout layoutMandatoryTaxesFeesSurcharges = (LinearLayout) convertView.findViewById(R.id.layout_mandatory_taxes_fees_surcharges);
                LinearLayout layoutOtherTaxesFeesSurcharges = (LinearLayout) convertView.findViewById(R.id.layout_other_taxes_fees_surcharges);
                TextViewCustomFont tvBasedonZipcodeMandatory = (TextViewCustomFont) convertView.findViewById(R.id.tvBasedonZipcodeMandatory);
                TextViewCustomFont tvBasedonZipcodeOther = (TextViewCustomFont) convertView.findViewById(R.id.tvBasedonZipcodeOther);
                TextViewCustomFont totalMandatoryTaxesFeesSurchargesValue = (TextViewCustomFont) convertView.findViewById(R.id.pbb_mandatory_taxes_tax_fees_value);
                TextViewCustomFont totalOtherTaxesFeesSurchargesValue = (TextViewCustomFont) convertView.findViewById(R.id.bb_other_taxes_fees_surcharge_total_value);
                RecyclerView rvMandatoryTaxes = (RecyclerView) convertView.findViewById(R.id.rvMandatoryTaxes);
                RecyclerView rvOtherTaxes = (RecyclerView) convertView.findViewById(R.id.rvOtherTaxes);
                ImageView btnMandatoryTaxesFeesExpandCollapse = (ImageView) convertView.findViewById(R.id.bb_mandatory_taxes_fees_expand_collapse);
                ImageView btnOtherTaxesFeesExpandCollapse = (ImageView) convertView.findViewById(R.id.bb_other_fees_surcharge_expand_collapse);
                View layoutOldTaxes = (View) convertView.findViewById(R.id.layout_oldtaxes);
                View viewIncludeMandatoryOtherTax = (View) convertView.findViewById(R.id.view_include_mandatory_other_tax);
                // Totals come from the transaction, not from summing the items, so the displayed
                // totals can differ from the sum of the rows in the RecyclerViews.
                double totalMandatoryTaxesFeesSurchargesAmount = transaction.getTotalMandatoryTaxAmount();
                double otherTaxesFeesSurchargesAmount = transaction.getTotalOtherTaxAmount();
                totalMandatoryTaxesFeesSurchargesValue.setText(CommonUIUtilities.getFormatedAmount(totalMandatoryTaxesFeesSurchargesAmount));
                totalOtherTaxesFeesSurchargesValue.setText(CommonUIUtilities.getFormatedAmount(otherTaxesFeesSurchargesAmount));

                // The zip code text is set on both labels, and
                // setAccessibilityDescriptionForZipCode gives each label its own spoken form.
                String taxDesc = context.getString(R.string.based_on_your_zip_code);

                taxDesc = taxDesc + " " + zipcode;
                tvBasedonZipcodeOther.setText(taxDesc);
                tvBasedonZipcodeMandatory.setText(taxDesc);
                CommonUIUtilities.setAccessibilityDescriptionForZipCode(tvBasedonZipcodeMandatory, context.getString(R.string.based_on_your_zip_code), zipcode);
                CommonUIUtilities.setAccessibilityDescriptionForZipCode(tvBasedonZipcodeOther, context.getString(R.string.based_on_your_zip_code), zipcode);
                ArrayList<TaxItems> mandatoryTaxFeesSurchargesItems = new ArrayList<>();
                ArrayList<TaxItems> otherTaxFeesSurchargesItems = new ArrayList<>();
                // Items are sorted by their "taxSurchargeInd" extension: "T" goes to mandatory and
                // "S" goes to other, ignoring case. An item without that extension, or with
                // another value, appears in neither list. An item with several matching extensions
                // is added once per match.
                for (int i = 0; i < taxItems.size(); i++) {
                    TaxItems item = taxItems.get(i);
                    ArrayList<TaxItemExtensionItem> taxItemExtensionItemList = item.getTaxItemExtension();

                    for (int j = 0; j < taxItemExtensionItemList.size(); j++) {
                        TaxItemExtensionItem taxItemExtensionItem = taxItemExtensionItemList.get(j);
                        if (taxItemExtensionItem.getName().equalsIgnoreCase("taxSurchargeInd")) {
                            if (taxItemExtensionItem.getValue().equalsIgnoreCase("T")) {
                                mandatoryTaxFeesSurchargesItems.add(item);
                            } else if (taxItemExtensionItem.getValue().equalsIgnoreCase("S")) {
                                otherTaxFeesSurchargesItems.add(item);
                            }
                        }
                    }
                }
                // A section is shown only when it has items. Its adapter gets a click callback
                // that does nothing, and its initial spoken description ends with "collapsed".
                if (!mandatoryTaxFeesSurchargesItems.isEmpty()) {
                    layoutMandatoryTaxesFeesSurcharges.setVisibility(View.VISIBLE);
                    UTETaxListAdapter utteTaxListAdapter = new UTETaxListAdapter(context, mandatoryTaxFeesSurchargesItems, (data, header, id) -> {
                    });
                    rvMandatoryTaxes.setAdapter(utteTaxListAdapter);
                    layoutMandatoryTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + totalMandatoryTaxesFeesSurchargesValue.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                } else {
                    layoutMandatoryTaxesFeesSurcharges.setVisibility(View.GONE);
                }
                if (!otherTaxFeesSurchargesItems.isEmpty()) {
                    layoutOtherTaxesFeesSurcharges.setVisibility(View.VISIBLE);
                    UTETaxListAdapter utteTaxListAdapter = new UTETaxListAdapter(context, otherTaxFeesSurchargesItems, (data, header, id) -> {
                    });
                    rvOtherTaxes.setAdapter(utteTaxListAdapter);
                    layoutOtherTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.other_fees_surcharges_title) + ", " + totalOtherTaxesFeesSurchargesValue.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                } else {
                    layoutOtherTaxesFeesSurcharges.setVisibility(View.GONE);
                }

                // Toggles on the RecyclerView's current visibility. Collapsing hides the list and
                // the zip label, while expanding shows the list and shows the zip label only if a
                // zip code exists. Both paths update the chevron, announce the new state and
                // rewrite the section's description.
                layoutMandatoryTaxesFeesSurcharges.setOnClickListener(view -> {
                    if (rvMandatoryTaxes.getVisibility() == View.VISIBLE) {
                        rvMandatoryTaxes.setVisibility(View.GONE);
                        tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                        btnMandatoryTaxesFeesExpandCollapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.collapsed));
                        layoutMandatoryTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + totalMandatoryTaxesFeesSurchargesValue.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                    } else {
                        rvMandatoryTaxes.setVisibility(View.VISIBLE);
                        if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                            tvBasedonZipcodeMandatory.setVisibility(View.VISIBLE);
                        } else {
                            tvBasedonZipcodeMandatory.setVisibility(View.GONE);
                        }
                        btnMandatoryTaxesFeesExpandCollapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.expanded));
                        layoutMandatoryTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.mandatory_taxes_fees_title) + ", " + totalMandatoryTaxesFeesSurchargesValue.getText().toString() + ", " + context.getResources().getString(R.string.expanded));
                    }
                });

                // Same toggle as the mandatory section, applied to the other-taxes list, its zip
                // label and its chevron.
                layoutOtherTaxesFeesSurcharges.setOnClickListener(view -> {
                    if (rvOtherTaxes.getVisibility() == View.VISIBLE) {
                        rvOtherTaxes.setVisibility(View.GONE);
                        tvBasedonZipcodeOther.setVisibility(View.GONE);
                        btnOtherTaxesFeesExpandCollapse.setImageResource(R.drawable.ic_chevron_med_down_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.collapsed));
                        layoutOtherTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.other_fees_surcharges_title) + ", " + totalOtherTaxesFeesSurchargesValue.getText().toString() + ", " + context.getResources().getString(R.string.collapsed));
                    } else {
                        rvOtherTaxes.setVisibility(View.VISIBLE);
                        if (CommonUIUtilities.isNotNullAndNonEmpty(zipcode)) {
                            tvBasedonZipcodeOther.setVisibility(View.VISIBLE);
                        } else {
                            tvBasedonZipcodeOther.setVisibility(View.GONE);
                        }
                        btnOtherTaxesFeesExpandCollapse.setImageResource(R.drawable.ic_chevron_med_up_rewards);
                        CommonUIUtilities.fireAccessibilityEvent(context, context.getResources().getString(R.string.expanded));
                        layoutOtherTaxesFeesSurcharges.setContentDescription(context.getResources().getString(R.string.other_fees_surcharges_title) + ", " + totalOtherTaxesFeesSurchargesValue.getText().toString() + ", " + context.getResources().getString(R.string.expanded));
                    }
                });
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * String variant. A row is shown only for a non-null, non-empty string that parses to a
     * non-zero number, so negative values are shown too. Text that is not a number makes
     * parseDouble throw NumberFormatException.
     */
    private void displayIfConditionsMet(String amountStr, View row, TextView amountText, boolean isDiscountAmount) {
        amountText.setFocusable(true);
        if (amountStr != null && !amountStr.isEmpty() && Double.parseDouble(amountStr) != 0) {
            // assign row to visible
            row.setVisibility(View.VISIBLE);

            if (isDiscountAmount) {
                // Discount amounts are formatted as negative, and every hyphen is stripped from
                // the spoken description so a screen reader does not read the amount as negative.
                amountText.setText(CommonUIUtilities.getNegaviveFormatedAmount(Double.parseDouble(amountStr)));
                amountText.setContentDescription(amountText.getText().toString().replace("-", ""));
            } else {
                amountText.setText(CommonUIUtilities.getFormatedAmount(Double.parseDouble(amountStr)));
            }
        } else {
            // assign row to gone
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Double variant. The row is shown only when the value exceeds 0.0001, which hides zero,
     * negatives and rounding residue. Unboxing means a null value throws NullPointerException.
     */
    private void displayIfConditionsMet(Double amountDouble, View row, TextView amountText, boolean isDiscountAmount) {
        amountText.setFocusable(true);
        if (amountDouble > .0001) {
            // assign row to visible
            row.setVisibility(View.VISIBLE);
            if (isDiscountAmount) {
                // Here the discount sign comes from prefixing "-" to the positive formatted
                // amount, and, unlike the String variant, no content description is set.
                amountText.setText("-" + CommonUIUtilities.getFormatedAmount(amountDouble.doubleValue()));
            } else {
                amountText.setText(CommonUIUtilities.getFormatedAmount(amountDouble.doubleValue()));
            }
        } else {
            // assign row to gone
            row.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the info-icon callbacks wired in infoIcon; calling it again replaces the previous
     * listener.
     */
    public void setListener(ClickListener listener) {
        this.mClickListener = listener;
    }

    public void setE911RateText(String e911RateText) {
        this.e911RateText = e911RateText;
    }

    public void setE911FlatText(String e911FlatText) {
        this.e911FlatText = e911FlatText;
    }

    public void setOstRateText(String ostRateText) {
        this.ostRateText = ostRateText;
    }

    public void setOstFlatText(String ostFlatText) {
        this.ostFlatText = ostFlatText;
    }
    /**
     * Collects the RelativeLayout children of the details layout in order, stopping at the total
     * row. Each child of the discounts container is colored as its own row, and children that are
     * not RelativeLayouts are skipped. The collected list is then handed to setAlternateColors.
     */
    private void setViewsAlternateColors(LinearLayout convertView) {
        List<View> alternateColorList = new ArrayList<>();
        for (int i = 0; i < convertView.getChildCount(); i++) {
            View v = convertView.getChildAt(i);
            if (v instanceof RelativeLayout) {
                // Breaking here leaves the total row and every row after it out of the
                // alternation.
                if (v.getId() == R.id.plan_details_total) {
                    //no alternate colors from the total row on
                    break;
                } else if (v.getId() == R.id.payment_history_discounts) {
                    //alternate color needs to be set to individual discount layouts
                    for (int j = 0; j < ((ViewGroup) v).getChildCount(); j++) {
                        alternateColorList.add(((ViewGroup) v).getChildAt(j));
                    }
                } else {
                    alternateColorList.add(v);
                }
            }
        }
        CommonUIUtilities.setAlternateColors(context, alternateColorList);
    }
}
