/*
 * Shows the broadband facts for one plan card and offers only a way to close. onCreate reads the
 * card, device, plan, location fees and labels from the intent extras, sets the toolbar title,
 * binds the views, and fills the screen only when a card was passed. The shared layout is filled
 * by CommonUIUtilities.setBBFactData. This class then sets the heading, the subheading and the
 * close link, and hides the select button.
 */
package com.selnonia.generic.myaccountcommonui.activity.rpe;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnonia.generic.myaccountcommonui.CommonUIUtilities;
import com.selnonia.generic.myaccountcommonui.R;
import com.selnonia.generic.myaccountcommonui.activity.BaseUIActivity;
import com.selnonia.generic.myaccountcommonui.ui.TextViewCustomFont;
import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponsePlanList;
import com.selnonia.generic.myaccountlibrary.restpojos.fccCards.FccCardsItem;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.Lablels;
import com.selnonia.generic.myaccountlibrary.restpojos.feesbylocationpojos.PlanFeesByLocationItem;

public class ViewBroadBandFactsActivity extends BaseUIActivity {

    public TextView backToSummary;

    public Button selectPlan;

    public TextViewCustomFont bbFactsPlanName;

    public TextViewCustomFont bbFactsPlanValue;

    public LinearLayout bbFactsPlanLayout;

    public LinearLayout planLayout;

    public TextView tvAllPlansLabel;

    public TextView tvLabelDescription;

    public TextView bbPlanName;

    public ConstraintLayout plan_card_layout;

    private Lablels lablels;

    private PlanFeesByLocationItem planFeesByLocationItem;

    private FccCardsItem selectedFccCard;
    private Context context;

    private Device selectedDevice = null;
    private String screenHeading = "";
    private ResponsePlanList.PlanList.Plan selectedPlan = null;
    View mview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_broad_band_facts);
        // The root is looked up after setContentView and passed to setBBFactData, which fills the
        // shared facts layout inside it.
        mview = findViewById(R.id.bbfactsLayout);
        Bundle bundle = getIntent().getExtras();
        // With no extras every field keeps its default, so the card stays null and setViews is
        // skipped, leaving an empty layout.
        if (bundle != null) {
            selectedDevice = bundle.getParcelable("ViewFccFactsDevice");
            // Defaulting to "" means the toolbar gets an empty title, not null, when the key is
            // absent.
            screenHeading = bundle.getString("ScreenHeading", "");
            selectedFccCard = bundle.getParcelable("SelectedBBFCC");
            selectedPlan = bundle.getParcelable("ViewFccFactsPlan");
            planFeesByLocationItem = bundle.getParcelable("PlanFeesByLocation");
            lablels = bundle.getParcelable("PlanLabelsByLocation");
        }
        setActionBarToolBar(screenHeading);
        context = this;
        // Binding must happen before setViews, which dereferences these view fields.
        initializeview();
        if (selectedFccCard != null) {
            setViews();
        }
    }

    private void initializeview() {
        tvAllPlansLabel = findViewById(R.id.tvAllPlansLabel);
        tvLabelDescription = findViewById(R.id.tvLabelDescription);
        bbFactsPlanLayout = findViewById(R.id.bbFacts_PlanLayout);
        bbFactsPlanName = findViewById(R.id.bbFacts_PlanName);
        bbFactsPlanValue = findViewById(R.id.bbFacts_PlanValue);
        backToSummary = findViewById(R.id.back_to_summary);
        plan_card_layout = findViewById(R.id.plan_card_layout);
        selectPlan = findViewById(R.id.btnBroadbandSelect);
        planLayout = findViewById(R.id.bbPlanLay);
        bbPlanName = findViewById(R.id.bbplanName);
    }

    private void setViews() {
        try {
            FccCardsItem fccCardsItem = selectedFccCard;
            // The fees item and labels may still be null if their extras were missing; they are
            // handed on unchanged.
            CommonUIUtilities.setBBFactData(context, mview, fccCardsItem, planFeesByLocationItem, lablels);
            tvAllPlansLabel.setText(getString(R.string.bbfacts_selected_plan_title));
            // The content description joins the title and the heading string with a comma, so
            // accessibility services read it as a heading.
            tvAllPlansLabel.setContentDescription(getString(R.string.bbfacts_selected_plan_title) + "," + getString(R.string.heading_title));
            tvLabelDescription.setText(getString(R.string.bbfacts_subheading));
            backToSummary.setText(getString(R.string.close_button));
            // OR-ing the flag keeps the existing paint flags and only adds the underline.
            backToSummary.setPaintFlags(backToSummary.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            backToSummary.setContentDescription(getString(R.string.close_link));
            backToSummary.setOnClickListener(v -> finish());
            // The select button is hidden because this screen is only for viewing.
            selectPlan.setVisibility(View.GONE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Prefers the device's two plan descriptions; without a device it reads selectedPlan, which
     * must then be non-null.
     */
    private void setServicePlanName(TextViewCustomFont servicePlanName, TextViewCustomFont servicePlanNote) {
        if (selectedDevice != null) {
            servicePlanName.setText(selectedDevice.getServicePlanDescription());
            servicePlanNote.setText(selectedDevice.getServicePlanDescription2());
        } else {
            servicePlanName.setText(selectedPlan.getPlanDescription());
            servicePlanNote.setText(selectedPlan.getPlanDescription2());
        }
    }
}
