/*
 * Base for types that turn a key into a Long by suspending.
 */
package async.api

abstract class SuspendLongProvider<T> {

    abstract suspend fun resolve(key: T): Long
}
