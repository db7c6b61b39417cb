/*
 * Binds AbstractTracker's user type to FirebaseAnalyticsUser for the sinks that extend it.
 */
package analytics

import analytics2.AbstractTracker

abstract class AnalyticsUserBase : AbstractTracker<FirebaseAnalyticsUser>()
