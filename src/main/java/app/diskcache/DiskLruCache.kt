package app.diskcache

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okio.FileSystem
import okio.Path

/**
 * Entries lie in [directory] as one file per value, "key.index". An edit writes "key.index.tmp" files that a
 * commit moves in place; after each commit the least recently used entries are deleted on [cleanupDispatcher]
 * until the total size is at most [maxSize]. One editor per key at a time.
 */
class DiskLruCache(
    private val fileSystem: FileSystem,
    private val directory: Path,
    cleanupDispatcher: CoroutineDispatcher,
    private val maxSize: Long,
    appVersion: Int,
    private val valueCount: Int,
) {
    private val cleanupScope = CoroutineScope(SupervisorJob() + cleanupDispatcher)
    private val editing = mutableSetOf<String>()

    /** Entry sizes, least recently used first; read from the directory at first use. */
    private val entries by lazy {
        fileSystem.createDirectories(directory)
        val files = fileSystem.list(directory)
        files.filter { it.name.endsWith(".tmp") }.forEach(fileSystem::delete)
        LinkedHashMap<String, Long>(16, 0.75f, true).apply {
            files.map { it.name.substringBeforeLast('.') }.distinct()
                .filter(::isComplete)
                .sortedBy { key -> fileSystem.metadata(file(key, 0)).lastModifiedAtMillis }
                .forEach { put(it, sizeOf(it)) }
        }
    }

    private fun file(key: String, index: Int) = directory / "$key.$index"

    private fun isComplete(key: String) = (0 until valueCount).all { fileSystem.exists(file(key, it)) }

    private fun sizeOf(key: String) = (0 until valueCount).sumOf { fileSystem.metadata(file(key, it)).size ?: 0L }

    @Synchronized
    fun get(key: String): Snapshot? {
        if (!isComplete(key)) {
            entries.remove(key)
            return null
        }
        entries[key] = sizeOf(key)
        return Snapshot(key)
    }

    @Synchronized
    fun edit(key: String): Editor? {
        entries // read first: that creates the directory the editor writes in
        return if (editing.add(key)) Editor(key) else null
    }

    @Synchronized
    private fun trimToSize() {
        val iterator = entries.iterator()
        var size = entries.values.sum()
        while (size > maxSize && iterator.hasNext()) {
            val (key, entrySize) = iterator.next()
            if (key in editing) continue
            (0 until valueCount).forEach { fileSystem.delete(file(key, it)) }
            iterator.remove()
            size -= entrySize
        }
    }

    inner class Snapshot(private val key: String) {
        fun file(index: Int) = file(key, index)
        fun edit() = edit(key)
        fun close() = Unit
    }

    inner class Editor(private val key: String) {
        fun file(index: Int) = directory / "$key.$index.tmp"

        /** Moves the written values in place; a value this edit didn't write keeps its old file, or is empty. */
        fun commitAndGet(): Snapshot? = synchronized(this@DiskLruCache) {
            (0 until valueCount).forEach { index ->
                val target = file(key, index)
                if (fileSystem.exists(file(index))) fileSystem.atomicMove(file(index), target)
                else if (!fileSystem.exists(target)) fileSystem.write(target) {}
            }
            editing.remove(key)
            get(key).also { cleanupScope.launch { trimToSize() } }
        }

        fun abort() = synchronized(this@DiskLruCache) {
            (0 until valueCount).forEach { fileSystem.delete(file(it)) }
            editing.remove(key)
        }
    }
}
