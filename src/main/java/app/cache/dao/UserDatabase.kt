package app.cache.dao

/** The user cache database ("arch.user"). */
interface UserDatabase {
    fun userQuery(): UserQuery
}
