/*
 * Provides dependency injection and Hilt ViewModel support for AgloSplashActivity, on top of
 * AgloActivity. The constructor registers a listener that runs inject() once the context is
 * available. inject() casts the component of the lazily built ActivityComponentManager to
 * SplashInjector and passes this instance to it. onCreate then sets ViewModel creation extras on
 * the manager's SavedStateHandleHolder, and onDestroy clears that holder.
 */
package com.meltatec.aglo.ui.activity.splash;

import android.content.Context;
import android.os.Bundle;

import com.meltatec.aglo.ui.activity.AgloActivity;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class SplashActivityBase extends AgloActivity implements GeneratedComponentManager<Object> {
    /**
     * Assigned once in componentManager(). Being volatile lets the unlocked fast path read a fully
     * built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();
    private SavedStateHandleHolder componentHandle;
    /**
     * Marked true before the injector is called, so a later call to inject() returns without doing
     * anything.
     */
    private boolean injected = false;

    SplashActivityBase() {
        super();
        // The listener is added in the constructor so that it exists before onCreate makes the
        // context available.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    private void injectIfNeeded() {
        // The holder is fetched only for an application that implements GeneratedComponentManager.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentHandle = componentManager().getSavedStateHandleHolder();
            // Only a holder that reports itself invalid receives the default ViewModel creation
            // extras.
            if (componentHandle.isInvalid()) componentHandle.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels that Hilt's factory does not handle go to the superclass factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is skipped when no holder was fetched, for example when the application is not a
        // GeneratedComponentManager.
        if (componentHandle != null) componentHandle.clear();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // Checking again under the lock ensures that only one manager is ever created per
                // activity.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            injected = true;
            // A ClassCastException is raised if the component is not a SplashInjector, or if this
            // instance is not an AgloSplashActivity.
            SplashInjector injector = ((SplashInjector) generatedComponent());
            AgloSplashActivity unwrappedActivity = UnsafeCasts.<AgloSplashActivity>unsafeCast(this);
            injector.injectSplashActivity(unwrappedActivity);
        }
    }
}
