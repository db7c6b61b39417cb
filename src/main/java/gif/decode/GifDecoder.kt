/*
 * Decodes GIF data for the Coil image loader into an animated MovieDrawable. Factory.create
 * accepts only sources that DecodeUtils.isGif recognises, and decode runs the blocking decodeGif
 * through runInterruptible, so cancelling the coroutine interrupts the decoding thread. decodeGif
 * reads the stream with Movie, through FrameDelayRewritingSource when enforceMinimumFrameDelay is
 * set. It then picks a bitmap config and applies the request's repeat count, animation callbacks
 * and auto-start.
 */
package gif.decode

import android.graphics.Bitmap
import android.graphics.Movie
import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.DecodeUtils
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.fetch.SourceResult
import coil.request.Options
import kotlinx.coroutines.runInterruptible
import okio.buffer

class GifDecoder(
	private val source: ImageSource,
	private val options: Options,
	private val enforceMinimumFrameDelay: Boolean,
) : Decoder {

	override suspend fun decode() = runInterruptible { decodeGif() }

	private fun decodeGif(): DecodeResult {
		val movie = source.source()
			.let { if (enforceMinimumFrameDelay) FrameDelayRewritingSource(it).buffer() else it }
			.use { Movie.decodeStream(it.inputStream()) }
			.let { movie ->
				checkNotNull(movie) { "Failed to decode GIF." }
				// A null Movie and a Movie whose width or height is zero or negative both end
				// decoding with an IllegalStateException.
				check(movie.width() > 0 && movie.height() > 0) { "Failed to decode GIF." }
				movie
			}

		val drawable = MovieDrawable(
			movie = movie,
			config = when {
				// Branch order matters: an opaque GIF with allowRgb565 gets RGB_565 even when a
				// hardware config was requested, and a hardware config is replaced by ARGB_8888
				// only when that first case fails.
				movie.isOpaque && options.allowRgb565 -> Bitmap.Config.RGB_565

				isHardware(options.config) -> Bitmap.Config.ARGB_8888

				else -> options.config
			},
			premultiplyAlpha = options.premultipliedAlpha,
		).apply {
			// -1 repeats forever
			setRepeatCount(options.parameters.repeatCount() ?: -1)

			val onStart = options.parameters.onStart()
			val onEnd = options.parameters.onEnd()
			if (onStart != null || onEnd != null) {
				registerAnimationCallback(animationCallback(onStart, onEnd))
			}

			setAutoStart(options.parameters.autoStart())
		}

		return DecodeResult(drawable = drawable, isSampled = false)
	}

	class Factory(
		private val enforceMinimumFrameDelay: Boolean = true,
	) : Decoder.Factory {

		override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? {
			if (!DecodeUtils.isGif(result.source.source())) return null
			return GifDecoder(
				source = result.source,
				options = options,
				enforceMinimumFrameDelay = enforceMinimumFrameDelay,
			)
		}

		override fun equals(other: Any?) = other is Factory

		override fun hashCode() = javaClass.hashCode()
	}

	companion object
}
