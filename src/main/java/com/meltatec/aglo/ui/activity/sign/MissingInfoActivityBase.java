/*
 * Wires dependencies into a MissingInfoActivity and gives it Hilt ViewModel support on top of
 * ComposeBaseActivity. The constructor registers a listener that calls inject() once the context
 * is available. inject() fetches the component from the ActivityComponentManager, which is created
 * on first use, casts the component to MissingInfoInjector and passes this instance to it.
 * onCreate later gives the manager's SavedStateHandleHolder its creation extras, and onDestroy
 * clears the holder.
 */
package com.meltatec.aglo.ui.activity.sign;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.meltatec.aglo.ui.activity.AgloActivity;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class MissingInfoActivityBase extends ComposeBaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Built once by componentManager(). Declaring it volatile makes the unlocked null check see a
     * fully constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();
    private SavedStateHandleHolder componentHandle;
    /**
     * Flipped to true before the injector call, so a second trigger cannot inject twice.
     */
    private boolean injected = false;

    MissingInfoActivityBase() {
        super();
        // The listener must exist before onCreate makes the context available, which is why it is
        // added in the constructor.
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
        // Applications that do not implement GeneratedComponentManager skip this, and
        // componentHandle stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentHandle = componentManager().getSavedStateHandleHolder();
            // Creation extras are applied only to a holder that reports itself invalid.
            if (componentHandle.isInvalid()) componentHandle.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the superclass factory, so ViewModels that Hilt does not handle are still created
        // by the superclass factory.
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
        // The null check covers an application without GeneratedComponentManager, and an onCreate
        // that failed before injectIfNeeded ran.
        if (componentHandle != null) componentHandle.clear();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // The re-check inside the lock means that racing threads share a single manager.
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
            // Throws ClassCastException if the component is not a MissingInfoInjector, or if this
            // instance is not a MissingInfoActivity.
            MissingInfoInjector injector = ((MissingInfoInjector) generatedComponent());
            MissingInfoActivity unwrappedActivity = UnsafeCasts.<MissingInfoActivity>unsafeCast(this);
            injector.injectMissingInfoActivity(unwrappedActivity);
        }
    }
}
