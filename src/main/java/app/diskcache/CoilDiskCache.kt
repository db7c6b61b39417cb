/*
 * Adapts the app's DiskCache to Coil's DiskCache interface. Snapshots and editors from the app
 * cache are wrapped in private adapter classes, and Coil's deprecated methods forward to their
 * replacements. Size, removal and clearing work directly on the files in the cache directory
 * through its FileSystem.
 */
package app.diskcache

import coil.disk.DiskCache as CoilCache

/** Coil's disk cache over the app's [DiskCache], for the app's ImageLoader. */
class CoilDiskCache(private val cache: DiskCache) : CoilCache {

    /**
     * Sums the sizes of the files directly inside the directory on every read; a missing directory
     * gives 0.
     */
    override val size get() = fileSystem.listOrNull(directory).orEmpty().sumOf { fileSystem.metadata(it).size ?: 0L }
    override val maxSize get() = cache.maxSize
    override val directory get() = cache.directory
    override val fileSystem get() = cache.fileSystem

    override fun openSnapshot(key: String): CoilCache.Snapshot? = cache.getSnapshot(key)?.let(::Snapshot)

    @Deprecated("openSnapshot", ReplaceWith("openSnapshot(key)"))
    override fun get(key: String): CoilCache.Snapshot? = openSnapshot(key)

    override fun openEditor(key: String): CoilCache.Editor? = cache.edit(key)?.let(::Editor)

    @Deprecated("openEditor", ReplaceWith("openEditor(key)"))
    override fun edit(key: String): CoilCache.Editor? = openEditor(key)

    /**
     * Returns true only when a snapshot existed. Its metadata and data files are deleted while
     * that snapshot is open.
     */
    override fun remove(key: String) = cache.getSnapshot(key)?.use {
        fileSystem.delete(it.metadata)
        fileSystem.delete(it.data)
    } != null

    override fun clear() = fileSystem.listOrNull(directory).orEmpty().forEach(fileSystem::delete)

    private class Snapshot(private val snapshot: Cache.Snapshot) : CoilCache.Snapshot {
        override val metadata get() = snapshot.metadata
        override val data get() = snapshot.data
        override fun close() = snapshot.close()
        // Closes this snapshot before asking the wrapped snapshot for an editor.
        override fun closeAndOpenEditor(): CoilCache.Editor? = snapshot.also { close() }.edit()?.let(::Editor)

        @Deprecated("closeAndOpenEditor", ReplaceWith("closeAndOpenEditor()"))
        override fun closeAndEdit(): CoilCache.Editor? = closeAndOpenEditor()
    }

    private class Editor(private val editor: Cache.Editor) : CoilCache.Editor {
        /**
         * Coil's metadata path is fetched from newSource on every read.
         */
        override val metadata get() = editor.newSource()
        override val data get() = editor.data
        /**
         * Commits the edit and closes the resulting snapshot; when no snapshot comes back, it
         * still returns Unit.
         */
        override fun commit() = commitAndOpenSnapshot()?.close() ?: Unit
        override fun commitAndOpenSnapshot(): CoilCache.Snapshot? = editor.commitAndGet()?.let(::Snapshot)

        @Deprecated("commitAndOpenSnapshot", ReplaceWith("commitAndOpenSnapshot()"))
        override fun commitAndGet(): CoilCache.Snapshot? = commitAndOpenSnapshot()
        override fun abort() = editor.abort()
    }
}
