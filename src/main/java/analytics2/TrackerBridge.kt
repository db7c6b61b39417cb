/*
 * Pairs a tracker with a user mapper, so setUser converts an app-level user entity into the
 * tracker's user type before applying it.
 */
package analytics2

import app.user.AppUser
import app.user.UserSource

class TrackerBridge<AppUserEntity, User : AppUser, out Tracker: AbstractTracker<in User>>(
        sink: Tracker,
        private val mappers: UserSource<in AppUserEntity, User>
) {
    val tracker: Tracker = sink

    suspend fun setUser(appUserEntity: AppUserEntity) {
        val user = mappers.map(appUserEntity)
        tracker.applyUser(user)
    }
}
