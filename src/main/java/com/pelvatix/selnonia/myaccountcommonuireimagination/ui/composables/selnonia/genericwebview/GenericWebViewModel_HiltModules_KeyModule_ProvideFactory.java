/*
 * Serves the KeyModule boolean to Dagger. create() returns one shared factory held in
 * InstanceHolder, and get() boxes the value returned by KeyModule.provide(), which is always true.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview;

import dagger.internal.Factory;

public final class GenericWebViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {

  @Override
  public Boolean get() {
    return provide();
  }

  public static GenericWebViewModel_HiltModules_KeyModule_ProvideFactory create(
      ) {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return GenericWebViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The nested holder delays creating the instance until create() first touches it, and class
   * initialization makes that happen only once.
   */
  private static final class InstanceHolder {
    static final GenericWebViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new GenericWebViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
