/*
 * Holds GenericWebViewModel's fully qualified name as a string, so moving or renaming the class
 * leaves this string stale.
 */
package com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview;

public final class GenericWebViewModel_HiltModules_BindsModule_Binds_LazyMapKey {
  static GenericWebViewModel keepFieldType;

  public static String lazyClassKeyName =
      "com.pelvatix.selnonia.myaccountcommonuireimagination.ui.composables.selnonia.genericwebview.GenericWebViewModel";
}
