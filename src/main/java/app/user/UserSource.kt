/*
 * Suspending mapper from an entity type to a user type bounded by AppUser.
 */
package app.user

interface UserSource<in AppUserEntity, out User : AppUser> {
    suspend fun map(user: AppUserEntity): User
}
