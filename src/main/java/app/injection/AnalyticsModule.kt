/*
 * Assembles the app's analytics fan-out. Each TrackerBridge pairs a sink with a user mapper:
 * navigation logging, Airbridge, resource tracking and Firebase. Each bridge is added to a set
 * that provideAnalyticsHub wraps in one singleton CompositeTracker. The EventSink set gets an
 * EventLogSink, and the single EventSink taken from that set is passed to the Airbridge, resource
 * and Firebase sinks.
 */
package app.injection

import android.app.Application
import android.content.Context
import airbridge.AirbridgeTracker
import analytics.FirebaseAnalyticsSink
import analytics.AnalyticsUserBase
import analytics2.CompositeTracker
import analytics2.EventSink
import analytics2.ScreenContext
import analytics2.TrackerBridge
import app.support.ResourceProvider
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoSet
import javax.inject.Singleton
import logging.NavigationHandler
import logging.analytics.DefaultEventMapper
import logging.analytics.EventLogSink
import logging.analytics.LoggingEventTracker
import tracking.ResourceTracker
import user.mapping.AmplitudeUserMapper
import user.mapping.BasicUserMapper
import user.mapping.UserPropertiesMapper

@Module
@InstallIn(SingletonComponent::class)
object AnalyticsModule {
    @Singleton
    @IntoSet
    @Provides
    fun provideLoggingAnalytics(loggingRepository: NavigationHandler): TrackerBridge<*, *, *> {
        // Sends events to the NavigationHandler through LoggingEventTracker, with
        // DefaultEventMapper doing the translation.
        return TrackerBridge(
            sink = LoggingEventTracker(loggingRepository),
            mappers = DefaultEventMapper()
        )
    }

    @Provides
    @Singleton
    fun provideTracker(eventSink: EventSink?): AirbridgeTracker {
        return AirbridgeTracker(eventSink)
    }

    @Singleton
    @Provides
    @IntoSet
    fun provideMappedTracker(
        tracker: AirbridgeTracker,
        mapper: BasicUserMapper
    ): TrackerBridge<*, *, *> {
        return TrackerBridge(
            sink = tracker,
            mappers = mapper
        )
    }


    @Singleton
    @IntoSet
    @Provides
    fun provideResourceTracker(
        context: Application,
        eventSink: EventSink?,
        resourceProvider: ResourceProvider,
        mapper: AmplitudeUserMapper
    ): TrackerBridge<*, *, *> {
        return TrackerBridge(
            sink = ResourceTracker(context, eventSink, resourceProvider, false),
            mappers = mapper
        )
    }

    /**
     * Unscoped, so each time the set is built a new EventLogSink instance is contributed.
     */
    @Provides
    @IntoSet
    fun provideEventLogSink(): EventSink = EventLogSink()

    @Provides
    @Singleton
    fun provideLogger(loggerSet: Set<@JvmSuppressWildcards EventSink>): EventSink {
        // first() throws NoSuchElementException on an empty set. With only the EventLogSink
        // contribution shown here, it returns that sink. If the set held several sinks, the one
        // chosen would depend on the set's iteration order.
        return loggerSet.first()
    }

    @Provides
    @Singleton
    fun provideAnalyticsHub(
        analyticsTrackerSet: @JvmSuppressWildcards Set<TrackerBridge<*, *, *>>
    ): CompositeTracker {
        // The hub is @Singleton, so this one ScreenContext is shared by every tracker in the set
        // for the app's whole lifetime.
        val context = ScreenContext()
        return CompositeTracker(context,analyticsTrackerSet)
    }


    @Provides
    @Singleton
    fun provideEventTracker(
        @ApplicationContext context: Context,
        eventSink: EventSink?
    ): AnalyticsUserBase {
        // Firebase-backed AnalyticsUserBase. It is also passed into the mapped bridge below, so
        // the same singleton receives both direct calls and composite events.
        return FirebaseAnalyticsSink(context, eventSink)
    }

    @Provides
    @Singleton
    @IntoSet
    fun provideMappedEventTracker(
        tracker: AnalyticsUserBase,
        mapper: UserPropertiesMapper
    ): TrackerBridge<*, *, *> {
        return TrackerBridge(
            sink = tracker,
            mappers = mapper
        )
    }
}
