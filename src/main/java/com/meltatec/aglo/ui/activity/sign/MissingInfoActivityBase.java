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
 * Injects MissingInfoActivity once its context is available, through a component manager built on
 * first use.
 */
public abstract class MissingInfoActivityBase extends AgloActivity implements GeneratedComponentProvider {
    private volatile ComponentManager componentManager;
    private final Object lock = new Object();
    private ComponentHandle componentHandle;
    private boolean injected = false;

    /**
     * Package-private constructor, so only subclasses in this package can extend it.
     */
    MissingInfoActivityBase() {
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
     * The handle exists only when the application supplies a generated component; a null handle is
     * skipped in onDestroy.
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
        // Outer check avoids the lock once set; the inner check stops two threads from each
        // creating a manager.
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
        // Guards against injecting twice if the context callback fires again.
        if (!injected) {
            injected = true;
            MissingInfoInjector injector = ((MissingInfoInjector) generatedComponent());
            // Fails with a cast error unless the unwrapped context is a MissingInfoActivity.
            MissingInfoActivity unwrappedActivity = (MissingInfoActivity) ContextUnwrapper.unwrap(this);
            injector.injectMissingInfoActivity(unwrappedActivity);
        }
    }
}
