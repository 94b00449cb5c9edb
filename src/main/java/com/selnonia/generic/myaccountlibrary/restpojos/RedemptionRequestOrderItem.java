/*
 * Pairs a Device, a chosen plan and an order-item estimate into one order line.
 * RedemptionRequestDataHolder keeps these in its orderItems list and parcels them element by
 * element through CREATOR. The three references are written with writeParcelable and read back
 * with readParcelable in the same order: device, plan, orderItem. Any of them may be null and
 * comes back null, and the two methods must change together.
 */
package com.selnonia.generic.myaccountlibrary.restpojos;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnonia.generic.myaccountlibrary.restpojos.commonpojos.OrderItemsEstimateResponse;

/**
 * One line of a purchase or redemption order: the device and the plan chosen for it.
 */
public class RedemptionRequestOrderItem implements Parcelable {
    /**
     * createTypedArrayList in RedemptionRequestDataHolder calls this factory once per list
     * element.
     */
    public static final Creator<RedemptionRequestOrderItem> CREATOR = new Creator<RedemptionRequestOrderItem>() {
        @Override
        public RedemptionRequestOrderItem createFromParcel(Parcel in) {
            return new RedemptionRequestOrderItem(in);
        }

        @Override
        public RedemptionRequestOrderItem[] newArray(int size) {
            return new RedemptionRequestOrderItem[size];
        }
    };
    private Device device;
    private ResponsePlanList.PlanList.Plan plan;
    private OrderItemsEstimateResponse orderItem;

    public RedemptionRequestOrderItem() {
        //Empty
    }

    /**
     * Each read uses that type's class loader so Android can find the concrete class written by
     * writeParcelable.
     */
    protected RedemptionRequestOrderItem(Parcel in) {
        device = in.readParcelable(Device.class.getClassLoader());
        plan = in.readParcelable(ResponsePlanList.PlanList.Plan.class.getClassLoader());
        orderItem = in.readParcelable(OrderItemsEstimateResponse.class.getClassLoader());
    }

    public Device getDevice() {
        return device;
    }

    public void setDevice(Device device) {
        this.device = device;
    }

    public ResponsePlanList.PlanList.Plan getPlan() {
        return plan;
    }

    public void setPlan(ResponsePlanList.PlanList.Plan plan) {
        this.plan = plan;
    }

    public OrderItemsEstimateResponse getOrderItem() {
        return orderItem;
    }

    public void setOrderItem(OrderItemsEstimateResponse orderItem) {
        this.orderItem = orderItem;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. Swapping two writes would hand the plan's
        // bytes to the device reader.
        dest.writeParcelable(device, flags);
        dest.writeParcelable(plan, flags);
        dest.writeParcelable(orderItem, flags);
    }
}
