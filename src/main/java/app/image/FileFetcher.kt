package app.image

import gif.decode.S_2
import gif.decode.h_2
import gif.decode.j_2

/**
 * Fetcher built only by Factory, after the source's string form passes h7.m_2.b.
 */
class FileFetcher(private val source: S_2) : j_2 {

    class Factory : j_2.a_2 {
        /**
         * Returns null when the check fails, so this fetcher declines the request.
         */
        override fun a(result: v2.m_2, options: B2.m_2, imageLoader: p2.h_2): j_2? =
            if (h7.m_2.b(result.b().d().toString())) FileFetcher(result.b()) else null
    }

    override suspend fun a(): h_2 {
        val h = g7.a_2.k(source.d().toString()).apply { i(false) }
        return h_2(h, false)
    }
}
