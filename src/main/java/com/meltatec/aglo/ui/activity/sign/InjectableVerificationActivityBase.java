/*
 * Injects dependencies into an AgloVerificationActivity and gives it Hilt ViewModel support. A
 * context-available listener registered in the constructor calls inject(). inject() takes the
 * component from the lazily created ActivityComponentManager, casts it to VerificationInjector and
 * hands this instance to it. onCreate then attaches ViewModel creation extras to the manager's
 * SavedStateHandleHolder, and onDestroy clears that holder.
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

public abstract class InjectableVerificationActivityBase extends ComposeBaseActivity implements GeneratedComponentManager<Object> {
    /**
     * Created by componentManager() on first use. It is volatile so that a manager published by
     * one thread is seen fully built by other threads.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object lock = new Object();
    private SavedStateHandleHolder componentHandle;
    /**
     * Set before the injector is called, so a repeated context-available event or a direct call to
     * inject() does nothing.
     */
    private boolean injected = false;

    InjectableVerificationActivityBase() {
        super();
        // Registering in the constructor puts the listener in place before onCreate, which is
        // where the activity makes its context available.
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
        // A holder is fetched only when the application implements GeneratedComponentManager;
        // otherwise componentHandle stays null.
        if (getApplication() instanceof GeneratedComponentManager) {
            componentHandle = componentManager().getSavedStateHandleHolder();
            // Extras are set only while the holder reports itself invalid, so a holder that is
            // already valid keeps what it has.
            if (componentHandle.isInvalid()) componentHandle.setExtras(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory serves Hilt ViewModels and falls back to the superclass factory for any
        // others.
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
        // componentHandle is null if injectIfNeeded skipped the holder or never ran, so the check
        // avoids a NullPointerException.
        if (componentHandle != null) componentHandle.clear();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            synchronized (lock) {
                // The second check, made under the lock, stops two threads that both saw null from
                // each creating a manager.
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
            // A ClassCastException results if the component does not implement
            // VerificationInjector, or if this instance is not an AgloVerificationActivity.
            VerificationInjector injector = ((VerificationInjector) generatedComponent());
            AgloVerificationActivity unwrappedActivity = UnsafeCasts.<AgloVerificationActivity>unsafeCast(this);
            injector.injectVerificationActivity(unwrappedActivity);
        }
    }
}
