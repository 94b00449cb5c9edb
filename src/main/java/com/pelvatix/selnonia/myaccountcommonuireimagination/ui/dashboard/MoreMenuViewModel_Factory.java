/*
 * Creates MoreMenuViewModel objects from one provider of global library values. get() resolves
 * that provider on each call and passes the value to newInstance, which calls the constructor. The
 * javax.inject create overload wraps its provider with Providers.asDaggerProvider first, and the
 * other keeps it as given.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

import com.pelvatix.selnonia.myaccountcommonuireimagination.data.models.GlobalLibraryValuesV2Interface;

import dagger.internal.Factory;
import dagger.internal.Provider;
import dagger.internal.Providers;

public final class MoreMenuViewModel_Factory implements Factory<MoreMenuViewModel> {
  private final Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider;

  public MoreMenuViewModel_Factory(
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider) {
    this.globalLibraryValuesProvider = globalLibraryValuesProvider;
  }

  @Override
  public MoreMenuViewModel get() {
    return newInstance(globalLibraryValuesProvider.get());
  }

  public static MoreMenuViewModel_Factory create(
      javax.inject.Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider) {
    return new MoreMenuViewModel_Factory(Providers.asDaggerProvider(globalLibraryValuesProvider));
  }

  public static MoreMenuViewModel_Factory create(
      Provider<GlobalLibraryValuesV2Interface> globalLibraryValuesProvider) {
    return new MoreMenuViewModel_Factory(globalLibraryValuesProvider);
  }

  /**
   * Takes an already resolved GlobalLibraryValuesV2Interface, so it can be called without Dagger.
   */
  public static MoreMenuViewModel newInstance(
      GlobalLibraryValuesV2Interface globalLibraryValuesProvider) {
    return new MoreMenuViewModel(globalLibraryValuesProvider);
  }
}
