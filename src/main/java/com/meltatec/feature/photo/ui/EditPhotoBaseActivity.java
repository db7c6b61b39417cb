/*
 * Adds Dagger Hilt injection to an activity. A lazily created component manager supplies the
 * component, injectActivity injects the activity once when a context is available, and ViewModels
 * come from a Hilt-aware factory. The constructor registers the context listener ahead of
 * onCreate. onCreate then sets up the saved-state holder, which onDestroy clears. The listener,
 * injectActivity and generatedComponent all read the same component manager.
 */
package com.meltatec.feature.photo.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity;

import dagger.hilt.internal.GeneratedComponentManager;

public abstract class EditPhotoBaseActivity extends ComposeBaseActivity implements GeneratedComponentManager<Object> {
  private SavedStateHandleHolder lifecycleHelper;

  /**
   * Volatile, so threads that skip the lock in getComponentManager still see a completely
   * constructed manager.
   */
  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  /**
   * The first null check avoids locking after setup, and the second, under the lock, keeps
   * createComponentManager from running twice when threads race.
   */
  public final ActivityComponentManager getComponentManager() {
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
   * Runs after super.onCreate. If the application does not implement GeneratedComponentManager, this is skipped and
   * lifecycleHelper stays null.
   */
  private void inject() {
    if (getApplication() instanceof GeneratedComponentManager) {
      lifecycleHelper = getComponentManager().getSavedStateHandleHolder();
      // When the holder reports itself invalid, it receives this activity's default creation
      // extras.
      if (lifecycleHelper.isInvalid()) {
        lifecycleHelper.setExtras(getDefaultViewModelCreationExtras());
      }
    }
  }

  // Injects the activity as soon as a context becomes available.
  private void registerContextListener() {
    addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        injectActivity();
      }
    });
  }

  /**
   * Makes injectActivity run its injection at most once per activity instance.
   */
  private boolean injected = false;

  protected void injectActivity() {
    if (!injected) {
      // Set before injecting, so a nested call during injection does nothing.
      injected = true;
      ((EditPhotoActivityInjector) generatedComponent()).inject(dagger.hilt.internal.UnsafeCasts.<EditPhotoActivity>unsafeCast(this));
    }
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    // Hilt's activity factory wraps super's factory, so ViewModels created here can be resolved
    // through the component.
    return dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  /**
   * Package-private constructor; the context listener is registered before any lifecycle callback
   * can fire.
   */
  EditPhotoBaseActivity() {
    registerContextListener();
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Runs after super.onCreate, when androidx has already dispatched context listeners and so
    // performed injection.
    inject();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Null when the application is not a GeneratedComponentManager, since the holder is then never
    // assigned.
    if (lifecycleHelper != null) {
      lifecycleHelper.clear();
    }
  }
}
