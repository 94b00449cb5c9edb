// Stand-in for the Airship (Urban Airship) SDK (push): the device's channel; there is no push service to tag it on.
package com.urbanairship.channel;

public class AirshipChannel {
    public TagEditor editTags() {
        return new TagEditor();
    }

    public static class TagEditor {
        public TagEditor addTag(String tag) {
            return this;
        }

        public TagEditor removeTag(String tag) {
            return this;
        }

        /**
         * The tag changes are dropped; Airship's apply saves them on the channel.
         */
        public void apply() {
        }
    }
}
