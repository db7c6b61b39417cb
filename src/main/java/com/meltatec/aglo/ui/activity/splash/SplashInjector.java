/*
 * Declares the one call that injects dependencies into an AgloSplashActivity.
 */
package com.meltatec.aglo.ui.activity.splash;

public interface SplashInjector {

    void injectSplashActivity(AgloSplashActivity activity);
}
