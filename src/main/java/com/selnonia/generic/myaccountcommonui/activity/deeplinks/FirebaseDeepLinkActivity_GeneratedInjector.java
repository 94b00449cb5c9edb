/*
 * Interface through which the activity's component injects FirebaseDeepLinkActivity's fields.
 */
package com.selnonia.generic.myaccountcommonui.activity.deeplinks;

public interface FirebaseDeepLinkActivity_GeneratedInjector {
  public void injectFirebaseDeepLinkActivity(FirebaseDeepLinkActivity firebaseDeepLinkActivity);
}
