package com.meltatec.aglo.ui.activity.sign;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProvider;

import com.meltatec.aglo.ui.activity.AgloActivity;

import contextaware.OnContextAvailableListener;

import viewmodel.ViewModelFactoryProvider;

import component.ComponentHandle;
import component.ComponentManager;

import injection.ContextUnwrapper;
import injection.GeneratedComponentProvider;

/**
 * Injects the AgloVerificationActivity subclass once its context is available, using a lazily
 * built component manager.
 */
public abstract class InjectableVerificationActivityBase extends AgloActivity implements GeneratedComponentProvider {
    private volatile ComponentManager componentManager;
    private final Object lock = new Object();
    private ComponentHandle componentHandle;
    private boolean injected = false;

    /**
     * Package-private, so subclasses must live in this package.
     */
    InjectableVerificationActivityBase() {
        super();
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

    /**
     * If the application provides no generated component, the handle stays null, and onDestroy
     * checks for that before detaching.
     */
    private void injectIfNeeded() {
        if (getApplication() instanceof GeneratedComponentProvider) {
            componentHandle = componentManager().createHandle();
            if (componentHandle.isReady()) componentHandle.attach(getDefaultViewModelCreationExtras());
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().getComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactoryProvider.provide(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        injectIfNeeded();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (componentHandle != null) componentHandle.detach();
    }

    public final ComponentManager componentManager() {
        // Double-checked locking: the volatile field makes a fully built manager visible without
        // taking the lock.
        if (componentManager == null) {
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    protected void inject() {
        if (!injected) {
            // Set before injecting so that further context callbacks do nothing.
            injected = true;
            // Each cast throws if the component or the unwrapped context has another type.
            VerificationInjector injector = ((VerificationInjector) generatedComponent());
            AgloVerificationActivity unwrappedActivity = (AgloVerificationActivity) ContextUnwrapper.unwrap(this);
            injector.injectVerificationActivity(unwrappedActivity);
        }
    }
}
