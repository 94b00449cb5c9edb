/*
 * Keeps app-wide static flags about the signed-in account's plan mix. Each flag is recomputed only
 * when its own setter is called with a GroupDeviceList, so the flags can disagree until every
 * setter has run on the same list. The setters all derive from the list's plan-mix bits, while the
 * split helpers sort entries by whether the master device is in an "MLD" group.
 */
package com.selnonia.generic.myaccountlibrary.commonui;

import com.selnonia.generic.myaccountlibrary.restpojos.Device;

import java.util.ArrayList;

/**
 * What kind of plans the signed-in account has, set when its lines are read: multi-line plans
 * (groups of type "MLD"), shared plans or single lines, or a mix of both; and whether it is a
 * single-line account. Also splits a line list into its multi-line and its other entries.
 */
public class MultilineSharedUtilities {
    private static final String MULTILINE_GROUP_TYPE = "MLD";

    private static boolean isMixedAccount;
    private static boolean isSingleLineShared;
    private static boolean isMultilineOnly;
    private static boolean isSingleLineAccount;

    private MultilineSharedUtilities() {
    }

    public static boolean isMixedAccount() {
        return isMixedAccount;
    }

    public static void setIsMixedAccount(GroupDeviceList groupDeviceList) {
        // True only when the mix is exactly 3, multi-line plus other; a null or empty list gives 0
        // and so false.
        isMixedAccount = planMix(groupDeviceList) == (GroupDeviceList.PLAN_MIX_MULTILINE | GroupDeviceList.PLAN_MIX_OTHER);
    }

    /**
     * True when the account has no multi-line plan: only shared plans or single lines.
     */
    public static boolean isSingleLineShared() {
        return isSingleLineShared;
    }

    public static void setSingleLineShared(GroupDeviceList groupDeviceList) {
        // Example: a list of one shared group and one single line gives mix 1 and true; an empty
        // list gives 0 and false.
        isSingleLineShared = planMix(groupDeviceList) == GroupDeviceList.PLAN_MIX_OTHER;
    }

    public static boolean isMultilineOnly() {
        return isMultilineOnly;
    }

    public static void setMultilineOnly(GroupDeviceList groupDeviceList) {
        // True only for a non-empty list whose entries are all multi-line groups, i.e. mix 2.
        isMultilineOnly = planMix(groupDeviceList) == GroupDeviceList.PLAN_MIX_MULTILINE;
    }

    public static boolean isSingleLineAccount() {
        return isSingleLineAccount;
    }

    /**
     * A validated single device (e.g. a guest's) is a single-line account whatever the count.
     */
    public static void setIsSingleLineAccount(int deviceCount, boolean isValidatedDevice) {
        // Example: two devices that are not validated give false, and so do zero devices.
        isSingleLineAccount = isValidatedDevice || deviceCount == 1;
    }

    public static boolean isMultilineGroupDeviceList(ArrayList<GroupDeviceList.GroupOrDevice> groupOrDeviceList) {
        if (groupOrDeviceList == null) return false;
        for (GroupDeviceList.GroupOrDevice groupOrDevice : groupOrDeviceList) {
            if (isMultiline(groupOrDevice)) return true;
        }
        return false;
    }

    /**
     * True when an entry is a shared group (a group that is not multi-line).
     */
    public static boolean isSharedGroupDeviceList(ArrayList<GroupDeviceList.GroupOrDevice> groupOrDeviceList) {
        if (groupOrDeviceList == null) return false;
        for (GroupDeviceList.GroupOrDevice groupOrDevice : groupOrDeviceList) {
            Device master = groupOrDevice.getMasterDevice();
            // Single lines, which have no group, are skipped here, unlike in the split below.
            if (master != null && master.isInGroup() && master.getGroup() != null && !isMultiline(groupOrDevice)) return true;
        }
        return false;
    }

    public static GroupDeviceList getMultilineGroupDeviceList(GroupDeviceList groupDeviceList) {
        return split(groupDeviceList, true);
    }

    public static GroupDeviceList getSharedGroupDeviceList(GroupDeviceList groupDeviceList) {
        return split(groupDeviceList, false);
    }

    /**
     * The parts hold the same entry objects as the source, not copies, so a change to an entry
     * shows in both.
     */
    private static GroupDeviceList split(GroupDeviceList groupDeviceList, boolean multiline) {
        GroupDeviceList part = new GroupDeviceList();
        if (groupDeviceList == null) return part;
        for (GroupDeviceList.GroupOrDevice groupOrDevice : groupDeviceList.getGroupOrDeviceList()) {
            // The non-multi-line part gets shared groups and single lines alike, in source order.
            if (isMultiline(groupOrDevice) == multiline) part.getGroupOrDeviceList().add(groupOrDevice);
        }
        return part;
    }

    private static int planMix(GroupDeviceList groupDeviceList) {
        // A null list counts as no plans at all, so every setter yields false for it.
        return groupDeviceList == null ? 0 : groupDeviceList.getAccountPlanMix();
    }

    private static boolean isMultiline(GroupDeviceList.GroupOrDevice groupOrDevice) {
        Device master = groupOrDevice.getMasterDevice();
        return master != null && master.isInGroup() && master.getGroup() != null
                && MULTILINE_GROUP_TYPE.equals(master.getGroup().getType());
    }
}
