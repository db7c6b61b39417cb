package com.meltatec.feature.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import wb.f_2;

import x4.g_2;

import zb.b_2;

import zb.c_2;

import zb.d_2;

/**
 * Base for AttachPhotoBottomSheet. It injects once on first attach and hands out a wrapped context
 * instead of the raw one.
 */
public abstract class PhotoFragmentBase extends g_2 implements b_2 {
  private volatile f_2 componentManager;

  private final Object componentLock = new Object();

  private ContextWrapper contextWrapper;

  private boolean contextFixEnabled;

  /**
   * Wraps only once. Later calls keep the first wrapper and the first value of contextFixEnabled.
   */
  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = f_2.c(super.getContext(), this);
      contextFixEnabled = sb.a_2.a(super.getContext());
    }
  }

  protected void injectFragment() {
    if (!injected) {
      injected = true;
      ((PhotoFragmentInjector) b()).inject((AttachPhotoBottomSheet) d_2.a(this));
    }
  }

  @Override
  public final Object b() {
    return getComponentManager().b();
  }

  @Override
  public Context getContext() {
    // The raw context is null before attach or after detach. The cached wrapper is still returned
    // then, but only if contextFixEnabled was set.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return vb.a_2.b(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The fragment must not be attached again to a different activity.
    ContextWrapper wrappedContext = contextWrapper;
    // A null wrapper means this is the first attach, which always passes. Otherwise the wrapper's
    // activity must be this same one.
    c_2.c(wrappedContext == null || f_2.e(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContext();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Inflated views get the wrapped context rather than the host's own.
    return inflater.cloneInContext(f_2.d(inflater, this));
  }

  /**
   * Double-checked locking. The volatile field and the lock ensure a single manager per fragment.
   */
  public final f_2 getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  protected f_2 createComponentManager() {
    return new f_2(this);
  }

  private boolean injected = false;
}
