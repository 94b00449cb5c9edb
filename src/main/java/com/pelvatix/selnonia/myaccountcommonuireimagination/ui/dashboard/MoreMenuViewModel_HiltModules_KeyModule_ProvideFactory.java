/*
 * Serves the KeyModule boolean to Dagger. create() returns a single shared instance from
 * InstanceHolder, and get() boxes the value of KeyModule.provide(), which always returns true.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

import dagger.internal.Factory;

public final class MoreMenuViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {

  @Override
  public Boolean get() {
    return provide();
  }

  public static MoreMenuViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MoreMenuViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder defers construction until create() first runs, and class initialization does it
   * only once.
   */
  private static final class InstanceHolder {
    static final MoreMenuViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MoreMenuViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
