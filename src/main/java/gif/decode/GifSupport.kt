package gif.decode

import android.graphics.Bitmap
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.Build
import coil.decode.DecodeUtils
import coil.request.Parameters
import okio.Buffer
import okio.BufferedSource
import okio.ByteString.Companion.encodeUtf8
import okio.ForwardingSource

private val GIF_HEADERS = listOf("GIF87a".encodeUtf8(), "GIF89a".encodeUtf8())

/** True when the source starts with a GIF header. */
fun DecodeUtils.isGif(source: BufferedSource) = GIF_HEADERS.any { source.rangeEquals(0, it) }

internal fun isHardware(config: Bitmap.Config) =
    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && config == Bitmap.Config.HARDWARE

fun Parameters.repeatCount(): Int? = value("gif#repeat_count")

fun Parameters.onStart(): (() -> Unit)? = value("gif#on_start")

fun Parameters.onEnd(): (() -> Unit)? = value("gif#on_end")

fun Parameters.autoStart(): Boolean = value("gif#auto_start") ?: true

internal fun animationCallback(onStart: (() -> Unit)?, onEnd: (() -> Unit)?) =
    object : Animatable2.AnimationCallback() {
        override fun onAnimationStart(drawable: Drawable?) {
            onStart?.invoke()
        }

        override fun onAnimationEnd(drawable: Drawable?) {
            onEnd?.invoke()
        }
    }

/**
 * The GIF with each frame delay below 2 (hundredths of a second) raised to 10, as browsers play them: each
 * graphic control extension (21 F9 04, flags, delay as two little-endian bytes) is rewritten.
 */
internal class FrameDelayRewritingSource(source: BufferedSource) : ForwardingSource(rewrite(source))

private fun rewrite(source: BufferedSource): Buffer {
    val bytes = source.readByteArray()
    for (i in 0 until bytes.size - 5) {
        if (bytes[i] == 0x21.toByte() && bytes[i + 1] == 0xF9.toByte() && bytes[i + 2] == 4.toByte()) {
            val delay = (bytes[i + 4].toInt() and 0xFF) or ((bytes[i + 5].toInt() and 0xFF) shl 8)
            if (delay < 2) {
                bytes[i + 4] = 10
                bytes[i + 5] = 0
            }
        }
    }
    return Buffer().write(bytes)
}
