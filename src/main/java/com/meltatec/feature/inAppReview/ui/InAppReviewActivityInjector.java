/*
 * Declares the single call a component uses to inject an InAppReviewActivity.
 */
package com.meltatec.feature.inAppReview.ui;

public interface InAppReviewActivityInjector {
  void inject(InAppReviewActivity unsafeCastedActivity);
}
