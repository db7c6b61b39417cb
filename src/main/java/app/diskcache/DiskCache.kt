/*
 * Disk cache built on DiskLruCache, where each entry pairs a metadata file with a data file.
 * Callers' keys are hashed before they reach the LRU cache, and results are wrapped so that
 * snapshots and editors expose file paths by role instead of by index. A snapshot can open an
 * editor, and committing an editor yields a fresh snapshot.
 */
package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import okio.ByteString.Companion.encodeUtf8
import okio.FileSystem
import okio.Path

class DiskCache(
    val maxSize: Long,
    val directory: Path,
    override val fileSystem: FileSystem,
    cleanupDispatcher: CoroutineDispatcher,
) : Cache {

    // Each entry holds two values: index 0 is the metadata, index 1 the data.
    private val diskLruCache =
        DiskLruCache(
            fileSystem = fileSystem,
            directory = directory,
            cleanupDispatcher = cleanupDispatcher,
            maxSize = maxSize,
            appVersion = 1,
            valueCount = 2,
        )

    /**
     * SHA-256 hex gives every key a 64-character name of lowercase hex digits, whatever characters
     * the key holds.
     */
    private fun hashKey(key: String): String {
        return key.encodeUtf8().sha256().hex()
    }

    override fun get(key: String): Cache.Snapshot? {
        return getSnapshot(key)
    }

    override fun edit(key: String): Cache.Editor? {
        // Null passes through when the underlying cache gives no editor for the key.
        return diskLruCache.edit(hashKey(key))?.let(DiskCache::Editor)
    }

    override fun getSnapshot(key: String): Cache.Snapshot? {
        return diskLruCache.get(hashKey(key))?.let(DiskCache::Snapshot)
    }

    private class Snapshot(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {

        override val metadata: Path
            get() = snapshot.file(0)

        override val data: Path
            get() = snapshot.file(1)

        override fun edit(): Cache.Editor? {
            // Null when the underlying snapshot cannot open an editor.
            return snapshot.edit()?.let(DiskCache::Editor)
        }

        /**
         * Releases the underlying snapshot; callers close it once they have finished with its
         * files.
         */
        override fun close() {
            snapshot.close()
        }
    }

    private class Editor(private val editor: DiskLruCache.Editor) : Cache.Editor {

        override val data: Path
            get() = editor.file(1)

        /**
         * Returns the metadata file at index 0, not the data file.
         */
        override fun newSource(): Path {
            return editor.file(0)
        }

        override fun commitAndGet(): Cache.Snapshot? {
            // Null when the underlying commit returns no snapshot.
            return editor.commitAndGet()?.let(DiskCache::Snapshot)
        }

        override fun abort() {
            editor.abort()
        }
    }

    companion object
}
