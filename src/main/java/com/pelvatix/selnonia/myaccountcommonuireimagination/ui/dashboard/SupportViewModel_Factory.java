/*
 * Builds SupportViewModel objects, which take no dependencies. create() therefore hands out one
 * shared factory from InstanceHolder, while each get() still constructs a new view model through
 * newInstance.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

import dagger.internal.Factory;

public final class SupportViewModel_Factory implements Factory<SupportViewModel> {
  @Override
  public SupportViewModel get() {
    return newInstance();
  }

  public static SupportViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static SupportViewModel newInstance() {
    return new SupportViewModel();
  }

  private static final class InstanceHolder {
    static final SupportViewModel_Factory INSTANCE = new SupportViewModel_Factory();
  }
}
