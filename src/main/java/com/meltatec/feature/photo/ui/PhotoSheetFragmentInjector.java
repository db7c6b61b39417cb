/*
 * Declares the single call a component uses to inject a PhotoAccessManageBottomSheet.
 */
package com.meltatec.feature.photo.ui;

public interface PhotoSheetFragmentInjector {
  void inject(PhotoAccessManageBottomSheet unsafeCastedFragment);
}
