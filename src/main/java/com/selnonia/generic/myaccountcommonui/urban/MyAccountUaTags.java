package com.selnonia.generic.myaccountcommonui.urban;

import com.urbanairship.UAirship;

/**
 * Tags on this device's push channel, by which pushes are targeted.
 */
public class MyAccountUaTags {

    public static void setChannelTagGroup(String group, String tag) {
        UAirship.shared().getChannel().editTagGroups().addTag(group, tag).apply();
    }
}
