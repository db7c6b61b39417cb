package com.meltatec.feature.inAppReview.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import wb.a_2;
import wb.g_2;

import x4.d_2;

import zb.b_2;

/**
 * Base for InAppReviewActivity. Injection runs once, from the context-available listener that the
 * constructor registers.
 */
public abstract class InAppReviewBaseActivity extends d_2 implements b_2 {
  private g_2 lifecycleHelper;

  private volatile a_2 componentManager;

  private final Object componentLock = new Object();

  protected a_2 createComponentManager() {
    return new a_2(this);
  }

  @Override
  public final Object b() {
    return getComponentManager().b();
  }

  /**
   * Double-checked locking. The volatile field and the lock ensure only one manager is created,
   * even under concurrent first calls.
   */
  public final a_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  /**
   * Runs after super.onCreate. If the application does not implement b_2, this is skipped and
   * lifecycleHelper stays null.
   */
  private void inject() {
    if (getApplication() instanceof b_2) {
      lifecycleHelper = getComponentManager().c();
      if (lifecycleHelper.b()) {
        lifecycleHelper.c(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Injects the activity as soon as a context becomes available.
  private void registerContextListener() {
    addOnContextAvailableListener(new e.b_2() {
      @Override
      public void a(Context context) {
        injectActivity();
      }
    });
  }

  private boolean injected = false;

  /**
   * The flag makes any repeat call a no-op, so injection happens at most once per instance.
   */
  protected void injectActivity() {
    if (!injected) {
      injected = true;
      ((InAppReviewActivityInjector) b()).inject((InAppReviewActivity) zb.d_2.a(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return vb.a_2.a(this, super.getDefaultViewModelProviderFactory());
  }

  InAppReviewBaseActivity() {
    registerContextListener();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    inject();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // This is null whenever inject() skipped setting up the helper.
    if (lifecycleHelper != null) {
      lifecycleHelper.a();
    }
  }
}
