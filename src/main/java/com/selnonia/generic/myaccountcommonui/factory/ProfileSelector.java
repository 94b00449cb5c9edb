/*
 * Chooses which profile screen to open. It returns an intent for one of two activities, depending
 * on a global feature flag.
 */
package com.selnonia.generic.myaccountcommonui.factory;

import android.content.Context;
import android.content.Intent;

import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileActivity;
import com.selnonia.generic.myaccountcommonui.activity.accountmgt.ContactInfoProfileLegacyActivity;
import com.selnonia.generic.myaccountlibrary.GlobalLibraryValues;

/**
 * Picks the profile screen: the web profile when its feature is on, else the native one.
 */
public class ProfileSelector {

    /**
     * The flag is read on every call, so a change to it takes effect the next time an intent is
     * built.
     */
    public Intent CreateIntent(Context context) {
        return new Intent(context, GlobalLibraryValues.isWebViewProfileFeature()
                ? ContactInfoProfileActivity.class : ContactInfoProfileLegacyActivity.class);
    }
}
