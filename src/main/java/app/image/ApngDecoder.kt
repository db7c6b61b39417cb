package app.image

import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.fetch.SourceResult
import coil.request.Options
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.apng.decode.APNGParser

/**
 * Decoder built only by Factory, after the source's string form passes APNGParser.isAPNG.
 */
class ApngDecoder(private val source: ImageSource) : Decoder {

    class Factory : Decoder.Factory {
        /**
         * Returns null when the check fails, so this decoder declines the request.
         */
        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder? =
            if (APNGParser.isAPNG(result.source.file().toString())) ApngDecoder(result.source) else null
    }

    override suspend fun decode(): DecodeResult {
        val drawable = APNGDrawable.fromFile(source.file().toString()).apply { setAutoPlay(false) }
        return DecodeResult(drawable, false)
    }
}
