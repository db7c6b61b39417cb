package com.meltatec.aglo.ui.activity.splash;

import android.content.Context;
import android.os.Bundle;

import com.meltatec.aglo.ui.activity.AgloActivity;

import androidx.lifecycle.ViewModelProvider;

import contextaware.OnContextAvailableListener;

import viewmodel.ViewModelFactoryProvider;

import component.ComponentHandle;
import component.ComponentManager;

import injection.ContextUnwrapper;
import injection.GeneratedComponentProvider;

/**
 * Injects AgloSplashActivity when its context becomes available, using a component manager that is
 * created once.
 */
public abstract class SplashActivityBase extends AgloActivity implements GeneratedComponentProvider {
    private volatile ComponentManager componentManager;
    private final Object lock = new Object();
    private ComponentHandle componentHandle;
    private boolean injected = false;

    /**
     * Package-private, so subclasses have to be declared in this package.
     */
    SplashActivityBase() {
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
     * The handle is created only when the application is a GeneratedComponentProvider; otherwise
     * onDestroy finds it null.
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
        // Volatile plus a second check under the lock means the manager is created at most once.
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
        // The flag keeps injection to a single run per instance.
        if (!injected) {
            injected = true;
            // Both casts throw if the component or the unwrapped context is of another type.
            SplashInjector injector = ((SplashInjector) generatedComponent());
            AgloSplashActivity unwrappedActivity = (AgloSplashActivity) ContextUnwrapper.unwrap(this);
            injector.injectSplashActivity(unwrappedActivity);
        }
    }
}
