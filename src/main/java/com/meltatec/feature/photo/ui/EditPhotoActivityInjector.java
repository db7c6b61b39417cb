/*
 * Declares the single call a component uses to inject an EditPhotoActivity.
 */
package com.meltatec.feature.photo.ui;

public interface EditPhotoActivityInjector {
  void inject(EditPhotoActivity unsafeCastedActivity);
}
