/*
 * Interface through which the activity's component injects AugeoDeepLinkActivity's fields.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

public interface AugeoDeepLinkActivity_GeneratedInjector {
  public void injectAugeoDeepLinkActivity(AugeoDeepLinkActivity augeoDeepLinkActivity);
}
