/*
 * Interface through which the activity's component injects GenericDeepLinkActivity's fields.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

public interface GenericDeepLinkActivity_GeneratedInjector {
  public void injectGenericDeepLinkActivity(GenericDeepLinkActivity genericDeepLinkActivity);
}
