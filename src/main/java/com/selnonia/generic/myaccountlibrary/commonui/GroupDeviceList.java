/*
 * Builds a display list of an account's lines by grouping devices that share a group id into one
 * entry, keeping first-seen order. Each entry's first device becomes its master and stands for the
 * whole group. The list can be passed between components as a Parcelable, and getAccountPlanMix
 * reports, as bit flags, which kinds of entries it holds.
 */
package com.selnonia.generic.myaccountlibrary.commonui;

import android.os.Parcel;
import android.os.Parcelable;

import com.selnonia.generic.myaccountlibrary.restpojos.Device;
import com.selnonia.generic.myaccountlibrary.restpojos.ResponseAccountDetails;

import java.util.ArrayList;

/**
 * The account's lines in display order: each entry is a group (shared or multi-line plan) with its lines, or a single line.
 */
public class GroupDeviceList implements Parcelable {
    /**
     * Bit flags combined with OR: 1 marks any non-multi-line entry and 2 a multi-line group, so 3
     * means both kinds are present.
     */
    public static final int PLAN_MIX_OTHER = 1;
    public static final int PLAN_MIX_MULTILINE = 2;
    public static final Creator<GroupDeviceList> CREATOR = new Creator<GroupDeviceList>() {
        @Override
        public GroupDeviceList createFromParcel(Parcel in) {
            return new GroupDeviceList(in);
        }

        @Override
        public GroupDeviceList[] newArray(int size) {
            return new GroupDeviceList[size];
        }
    };
    private ArrayList<GroupOrDevice> groupOrDeviceList = new ArrayList<>();

    public GroupDeviceList() {
        //Empty
    }

    /**
     * Replaces the default empty list with the one read from the parcel, in the same order
     * writeToParcel wrote it.
     */
    protected GroupDeviceList(Parcel in) {
        groupOrDeviceList = in.createTypedArrayList(GroupOrDevice.CREATOR);
    }

    public ArrayList<GroupOrDevice> getGroupOrDeviceList() {
        return groupOrDeviceList;
    }

    public void setGroupOrDeviceList(ArrayList<GroupOrDevice> groupOrDeviceList) {
        this.groupOrDeviceList = groupOrDeviceList;
    }

    /**
     * Groups the account's devices: the devices of one group go into one entry, in the order the
     * account lists them; a device outside any group is an entry of its own.
     */
    public GroupDeviceList(ResponseAccountDetails.AccountDetails accountDetails) {
        // A null account or a null device list yields an empty list rather than an error.
        if (accountDetails != null && accountDetails.getDevices() != null) {
            for (Device device : accountDetails.getDevices()) {
                add(device);
            }
        }
    }

    /**
     * A list holding one device, e.g. the device validated for a guest.
     */
    public GroupDeviceList(Device device) {
        if (device != null) {
            add(device);
        }
    }

    private void add(Device device) {
        // A device joins an existing entry only when it is in a group with a non-null id;
        // otherwise, e.g. a device in a group with no id, it gets an entry of its own.
        if (device.isInGroup() && device.getGroup() != null && device.getGroup().getGroupId() != null) {
            int position = getGroupPosition(device.getGroup().getGroupId());
            if (position != -1) {
                // Example: devices A (group g1), B (no group) and C (g1) produce [g1: A, C] and
                // [B], with A as the g1 master.
                groupOrDeviceList.get(position).getDeviceList().add(device);
                return;
            }
        }
        GroupOrDevice groupOrDevice = new GroupOrDevice();
        // The first device of a group becomes its master, and getGroupPosition matches on the
        // master's group id, so later members find this entry.
        groupOrDevice.setMasterDevice(device);
        groupOrDevice.getDeviceList().add(device);
        groupOrDeviceList.add(groupOrDevice);
    }

    /**
     * Index of the entry of the group with this id, or -1.
     */
    public int getGroupPosition(String groupId) {
        // Linear scan over the entries; a null groupId, or a master outside any group, never
        // matches.
        for (int i = 0; i < groupOrDeviceList.size(); i++) {
            Device master = groupOrDeviceList.get(i).getMasterDevice();
            if (master != null && master.isInGroup() && master.getGroup() != null
                    && groupId != null && groupId.equals(master.getGroup().getGroupId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Which kinds of plans the account has: PLAN_MIX_MULTILINE when an entry is a multi-line
     * group (group type "MLD"), PLAN_MIX_OTHER when an entry is anything else, both added; 0
     * when the list is empty.
     */
    public int getAccountPlanMix() {
        int mix = 0;
        // Example: entries [MLD group, single line] give 2 | 1 = 3, only shared groups give 1, and
        // only MLD groups give 2.
        for (GroupOrDevice groupOrDevice : groupOrDeviceList) {
            Device master = groupOrDevice.getMasterDevice();
            // Only the master's group type is checked; the other devices of an entry don't affect
            // the flag.
            if (master != null && master.isInGroup() && master.getGroup() != null
                    && "MLD".equals(master.getGroup().getType())) {
                mix |= PLAN_MIX_MULTILINE;
            } else {
                mix |= PLAN_MIX_OTHER;
            }
        }
        return mix;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the entry list; each entry then writes itself, master first, then its
        // devices.
        dest.writeTypedList(groupOrDeviceList);
    }

    /**
     * A group with its devices, or a single device; the master device stands for the entry.
     */
    public static class GroupOrDevice implements Parcelable {
        public static final Creator<GroupOrDevice> CREATOR = new Creator<GroupOrDevice>() {
            @Override
            public GroupOrDevice createFromParcel(Parcel in) {
                return new GroupOrDevice(in);
            }

            @Override
            public GroupOrDevice[] newArray(int size) {
                return new GroupOrDevice[size];
            }
        };
        private Device masterDevice;
        private ArrayList<Device> deviceList = new ArrayList<>();

        public GroupOrDevice() {
            //Empty
        }

        protected GroupOrDevice(Parcel in) {
            // The read order must mirror writeToParcel: the master first, then the device list.
            masterDevice = in.readParcelable(Device.class.getClassLoader());
            deviceList = in.createTypedArrayList(Device.CREATOR);
        }

        public Device getMasterDevice() {
            return masterDevice;
        }

        public void setMasterDevice(Device masterDevice) {
            this.masterDevice = masterDevice;
        }

        public ArrayList<Device> getDeviceList() {
            return deviceList;
        }

        public void setDeviceList(ArrayList<Device> deviceList) {
            this.deviceList = deviceList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(masterDevice, flags);
            dest.writeTypedList(deviceList);
        }
    }
}
