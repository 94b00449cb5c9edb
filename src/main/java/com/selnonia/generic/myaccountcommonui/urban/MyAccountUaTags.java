/*
 * Adds the tag to the shared push channel through a tag editor whose change takes effect on
 * apply(); the group argument is never read.
 */
package com.selnonia.generic.myaccountcommonui.urban;

import com.urbanairship.UAirship;

/**
 * Tags on this device's push channel, by which pushes are targeted. The push SDK here has plain
 * channel tags only, so the tag goes on the channel without its group.
 */
public class MyAccountUaTags {

    public static void setChannelTagGroup(String group, String tag) {
        UAirship.shared().getChannel().editTags().addTag(tag).apply();
    }
}
