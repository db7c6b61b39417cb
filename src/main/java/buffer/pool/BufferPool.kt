package buffer.pool

import io.ktor.utils.io.pool.ByteBufferPool
import io.ktor.utils.io.pool.ObjectPool
import java.nio.ByteBuffer

// Shared pool of byte buffers.
val pool : ObjectPool<ByteBuffer> = ByteBufferPool(2048, 4098)
