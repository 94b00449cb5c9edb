/*
 * Supplies rows for a list of saved payment methods. Each entry becomes a card with a default
 * marker, an icon, a headline and a description. Tapping the card calls EditCard on the owning
 * PaymentMethodListFragment with that row's position. getView reuses a recycled row when one is
 * given, then fills it from the entry at its position. An entry with a wallet part is shown as a
 * wallet; otherwise an entry with a card part is shown as a card.
 */
package com.selnonia.generic.myaccountcommonui.activity.paymentmgt;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.PaymentMethod_ListEntry;

import java.util.List;

public class PaymentMethodListAdapter extends BaseAdapter {

    private Context mContext;
    private PaymentMethodListFragment mActivity;
    private List<PaymentMethod_ListEntry> mResponsePaymentsMethodsList;
    PaymentMethod_ListEntry mDigitalWallet;
    /**
     * Reassigned on every getView call to the image of the row being bound.
     */
    private ImageView paymentMethodImage;
    public PaymentMethodListAdapter(Context context, List<PaymentMethod_ListEntry> responsePaymentsMethodsList, PaymentMethodListFragment activity) {
        mContext = context;
        mActivity = activity;
        mResponsePaymentsMethodsList = responsePaymentsMethodsList;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so the adapter can exist before data arrives; getItem and
        // getView index the list directly.
        return mResponsePaymentsMethodsList == null ? 0 : mResponsePaymentsMethodsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mResponsePaymentsMethodsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is supplied; the child views are looked up again and
        // the click listener is replaced, so a reused row reports its new position.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adapter_creditcard_itemv2, parent, false);
        }
        CardView creditcard = (CardView) convertView.findViewById(R.id.credit_card);
        paymentMethodImage =  convertView.findViewById(R.id.saved_pm_image);
        TextView cardType =  convertView.findViewById(R.id.card_type_image);
        ImageView defaultrecord = convertView.findViewById(R.id.favouite_card_button_default);
        TextView tvHeadline =  convertView.findViewById(R.id.card_item_textUp);
        TextView tvDecription =  convertView.findViewById(R.id.card_item_textBottom);

        // Captures the final position, so the tap reports the entry this row was last bound to.
        creditcard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.EditCard(position);
            }
        });
        // Both branches set the same drawable and differ only in visibility; INVISIBLE keeps the
        // icon's space, so text stays aligned across rows.
        if (mResponsePaymentsMethodsList.get(position).isDefault()) {
            defaultrecord.setVisibility(View.VISIBLE);
            defaultrecord.setImageResource(R.drawable.ic_crd_favorite_on);
        } else {
            defaultrecord.setVisibility(View.INVISIBLE);
            defaultrecord.setImageResource(R.drawable.ic_crd_favorite_on);
        }

        // Wallet data takes precedence. The service name is the headline and picks the icon, and
        // the wallet name is the description. An icon result of -1 leaves the image as the row
        // already had it.
        if(mResponsePaymentsMethodsList.get(position).getPaymentMethodDW() != null){
            cardType.setText("");
            String service = mResponsePaymentsMethodsList.get(position).getPaymentMethodDW().getService();
            tvHeadline.setText(service);
            int paymentMethodIcon = CommonUIUtilities.getPaymentMethodIcon(mContext, service);
            if(paymentMethodIcon != -1) {
                paymentMethodImage.setImageResource(paymentMethodIcon);
            }
            tvDecription.setText(mResponsePaymentsMethodsList.get(position).getPaymentMethodDW().getName());
        } else if(mResponsePaymentsMethodsList.get(position).getPaymentMethodCC() != null){
            // The card type is matched case-insensitively against string resources to pick the
            // label. The master_card and amex entries accept either the short or the full-name
            // string and show the full name; discover shows discover_new. A type matching none
            // keeps the empty label set just below.
            String ccType = mResponsePaymentsMethodsList.get(position).getPaymentMethodCC().getType();
            cardType.setText("");
            // With a null context the label and icon steps are skipped, and only the nickname and
            // digits are filled.
            if(mContext != null) {
                int paymentMethodIcon = CommonUIUtilities.getPaymentMethodIcon(mContext, ccType);
                if(ccType.equalsIgnoreCase(mContext.getString(R.string.visa_new))) {
                    cardType.setText(mContext.getResources().getText(R.string.visa_new));
                }else if (ccType.equalsIgnoreCase(mContext.getString(R.string.discover))) {
                    cardType.setText(mContext.getResources().getText(R.string.discover_new));
                }else if (ccType.equalsIgnoreCase(mContext.getString(R.string.master_card))
                        || ccType.equalsIgnoreCase(mContext.getString(R.string.master_card_full_name))) {
                    cardType.setText(mContext.getResources().getText(R.string.master_card_full_name));
                }else if (ccType.equalsIgnoreCase(mContext.getString(R.string.amex))
                        || ccType.equalsIgnoreCase(mContext.getString(R.string.amex_full_name))) {
                    cardType.setText(mContext.getResources().getText(R.string.amex_full_name));
                }else if (ccType.equalsIgnoreCase(mContext.getString(R.string.jcb))) {
                    cardType.setText(mContext.getResources().getText(R.string.jcb));
                }
                if(paymentMethodIcon != -1) {
                    paymentMethodImage.setImageResource(paymentMethodIcon);
                }
            }

            tvHeadline.setText(mResponsePaymentsMethodsList.get(position).getNickName());
            String cardLast4Digits = mResponsePaymentsMethodsList.get(position).getPaymentMethodCC().getCardLast4();
            tvDecription.setText(cardLast4Digits);
            // The regex adds a space after every character but the last, so "1234" is read digit
            // by digit as " ending in 1 2 3 4".
            tvDecription.setContentDescription(" ending in " + cardLast4Digits.replaceAll(".(?=.)","$0 "));
        }
        return convertView;
    }
}
