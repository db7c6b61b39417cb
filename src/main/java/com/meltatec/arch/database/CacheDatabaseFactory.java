/*
 * Builds the cache database component from the application and a CoroutineDelegate by delegating
 * to CacheDatabaseComponents.INSTANCE.create.
 */
package com.meltatec.arch.database;

import provider.ProviderModule;
import dagger.internal.Preconditions;

import android.app.Application;

import app.coroutine.CoroutineDelegate;

public final class CacheDatabaseFactory implements ProviderModule {
    public static CacheDatabase.CacheDatabaseComponent createCacheDatabase(Application context, CoroutineDelegate coroutineDelegate) {
        // checkNotNullFromProvides throws a NullPointerException if create returns null, so
        // callers never receive a null component.
        return Preconditions.checkNotNullFromProvides(CacheDatabaseComponents.INSTANCE.create(context, coroutineDelegate));
    }
}
