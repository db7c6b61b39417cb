package app.diskcache

import java.io.Closeable
import okio.FileSystem
import okio.Path

/** A disk cache whose entries each hold a metadata file and a data file; DiskCache implements it. */
interface Cache {

    val fileSystem: FileSystem

    fun get(key: String): Snapshot?

    fun edit(key: String): Editor?

    fun getSnapshot(key: String): Snapshot?

    interface Snapshot : Closeable {
        val metadata: Path
        val data: Path
        fun edit(): Editor?
    }

    interface Editor {
        val data: Path
        fun newSource(): Path
        fun commitAndGet(): Snapshot?
        fun abort()
    }
}
