/*
 * Interface through which the activity's component injects UrbanAirshipDeepLinkActivity's fields.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

public interface UrbanAirshipDeepLinkActivity_GeneratedInjector {
  public void injectUrbanAirshipDeepLinkActivity(UrbanAirshipDeepLinkActivity urbanAirshipDeepLinkActivity);
}
