package analytics2

import app.user.AppUser
import app.user.UserSource

class TrackerBridge<AppUserEntity, User : AppUser, out Tracker: AbstractTracker<in User>>(
        val tracker: Tracker,
        private val mapper: UserSource<in AppUserEntity, User>
) {
    suspend fun setUser(appUserEntity: AppUserEntity) {
        // The entity is mapped to the tracker's own user type before the tracker applies it.
        val user = mapper.load(appUserEntity)
        tracker.applyUser(user)
    }
}
