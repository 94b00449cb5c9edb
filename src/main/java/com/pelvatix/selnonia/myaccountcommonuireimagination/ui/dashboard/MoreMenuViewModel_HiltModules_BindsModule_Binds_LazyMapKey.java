/*
 * Holds MoreMenuViewModel's fully qualified name as a string, so renaming or moving the class
 * leaves it stale.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

public final class MoreMenuViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static MoreMenuViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuViewModel";
}
