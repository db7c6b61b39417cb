/*
 * Fills the dependency fields of AgloSplashActivity through static setters. Each setter assigns
 * its argument directly to one field, with no null check, so passing null leaves that field null.
 * The fields must be visible from this package.
 */
package com.meltatec.aglo.ui.activity.splash;

import logging.NavigationHandler;

import app.support.KeyValueStore;

import app.usecase.ClearSignDataUseCase;
import app.usecase.SyncConfigWithRemoteUseCase;

import settings.SettingsStore;

import app.coroutine.CoroutineDelegate;

import app.session.SessionStore;

public final class SplashFieldInjector {

    /**
     * Writes only the clearSignDataUseCase field; no other field of the activity changes.
     */
    public static void setPrimaryTracker(AgloSplashActivity instance,
                                         ClearSignDataUseCase clearSignDataUseCase) {
        instance.clearSignDataUseCase = clearSignDataUseCase;
    }

    /**
     * Writes only the keyValueStore field.
     */
    public static void setRemoteConfig(AgloSplashActivity instance, KeyValueStore keyValueStore) {
        instance.keyValueStore = keyValueStore;
    }

    /**
     * Writes only the coroutineDelegate field.
     */
    public static void setEventLogger(AgloSplashActivity instance,
                                      CoroutineDelegate coroutineDelegate) {
        instance.coroutineDelegate = coroutineDelegate;
    }

    /**
     * Writes only the navigationHandler field.
     */
    public static void setNavigator(AgloSplashActivity instance,
                                    NavigationHandler navigationHandler) {
        instance.navigationHandler = navigationHandler;
    }

    public static void setSessionStore(AgloSplashActivity instance, SessionStore sessionStore) {
        instance.sessionStore = sessionStore;
    }

    public static void setSettingsStore(AgloSplashActivity instance, SettingsStore settingsStore) {
        instance.settingsStore = settingsStore;
    }

    /**
     * Writes only the syncConfigWithRemoteUseCase field.
     */
    public static void setAppConfig(AgloSplashActivity instance,
                                    SyncConfigWithRemoteUseCase syncConfigWithRemoteUseCase) {
        instance.syncConfigWithRemoteUseCase = syncConfigWithRemoteUseCase;
    }
}
