package buffer.pool

import ec.b_2
import ec.e_2
import java.nio.ByteBuffer

// Shared pool of byte buffers.
val pool : e_2<ByteBuffer> = b_2(2048, 4098)
