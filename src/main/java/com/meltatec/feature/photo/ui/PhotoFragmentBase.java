/*
 * Adds Dagger Hilt injection to a bottom-sheet dialog fragment. Attaching builds a fragment-bound
 * context wrapper once, then injects the fragment once through a lazily created component manager.
 * The wrapper is returned by getContext and used by onGetLayoutInflater, so views and lookups
 * resolve through this fragment's component, and ViewModels come from a Hilt-aware factory.
 * Neither the wrapper nor the injected flag is cleared, so a later attach to another activity is
 * rejected.
 */
package com.meltatec.feature.photo.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import ui.bottomsheet.ComposeBottomSheetDialog;


public abstract class PhotoFragmentBase extends ComposeBottomSheetDialog implements GeneratedComponentManager<Object> {
  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Built on the first attach and never cleared; the onAttach(Activity) check relies on it staying
   * set.
   */
  private ContextWrapper contextWrapper;

  /**
   * Stores isFragmentGetContextFixDisabled, captured once with the wrapper; getContext uses it
   * once the base fragment's context is null.
   */
  private boolean contextFixEnabled;

  /**
   * Idempotent: only the first call builds the wrapper and reads the flag.
   */
  private void ensureContext() {
    if (contextWrapper == null) {
      contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextFixEnabled = dagger.hilt.android.flags.FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  protected void injectFragment() {
    // The flag lets both onAttach overloads call this while injection still runs only once.
    if (!injected) {
      injected = true;
      ((PhotoFragmentInjector) generatedComponent()).inject(UnsafeCasts.<AttachPhotoBottomSheet>unsafeCast(this));
    }
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override
  public Context getContext() {
    // Example: detached with the flag false gives null; detached with the flag true gives the
    // wrapper kept from the first attach.
    if (super.getContext() == null && !contextFixEnabled) {
      return null;
    }
    ensureContext();
    return contextWrapper;
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
  }

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
    // The fragment must not be attached again to a different activity.
    ContextWrapper wrappedContext = contextWrapper;
    // A wrapper whose activity differs from the new host means the fragment outlived its first
    // activity, and this check fails.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

    ensureContext();
    injectFragment();
  }

  @Override
  public void onAttach(Context context) {
    // When super forwards to onAttach(Activity), as androidx Fragment does, the calls below have
    // already run and return at once.
    super.onAttach(context);
    ensureContext();
    injectFragment();
  }

  @Override
  public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // The cloned inflater carries a fragment-bound wrapper, so inflated views resolve dependencies
    // through this fragment.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  /**
   * Outer check skips the lock once the field is set; inner check keeps creation to a single
   * manager.
   */
  public final FragmentComponentManager getComponentManager() {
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
   * Subclasses may override; getComponentManager calls this no more than once.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  private boolean injected = false;
}
