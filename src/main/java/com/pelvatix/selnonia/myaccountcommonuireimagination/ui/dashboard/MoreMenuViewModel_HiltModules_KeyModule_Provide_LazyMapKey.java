/*
 * Holds MoreMenuViewModel's fully qualified name as a string for the KeyModule binding, so it must
 * match the class name.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard;

public final class MoreMenuViewModel_HiltModules_KeyModule_Provide_LazyMapKey {
  static MoreMenuViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.pelvatix.selnonia.myaccountcommonuireimagination.ui.dashboard.MoreMenuViewModel";
}
