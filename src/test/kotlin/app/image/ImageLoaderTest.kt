/*
 * Runs image loading end to end under Robolectric with the graphics shadows installed. The app's
 * shared loader decodes a GIF into a MovieDrawable and blurs a PNG, and an identical second
 * request is served from memory. The test also checks that the GIF source rewrites short frame
 * delays, that the two-tier bitmap cache moves entries between tiers, and that the disk cache
 * keeps to its byte budget. The load helper pumps the main looper until its job ends, so each
 * check runs in order on the test thread.
 */
package app.image

import android.content.ComponentCallbacks2
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import androidx.test.core.app.ApplicationProvider
import app.diskcache.DiskCache
import coil.decode.DataSource
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import gif.decode.FrameDelayRewritingSource
import gif.decode.MovieDrawable
import image.cache.MemoryCache
import image.cache.StrongBitmapCache
import image.cache.TieredMemoryCache
import image.cache.WeakBitmapCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import okio.Buffer
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import okio.buffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * NATIVE graphics mode gives real bitmap pixels and PNG encoding. The listed shadows cover only
 * RenderScript and Movie.
 */
@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [ShadowRenderScript::class, ShadowBaseObj::class, ShadowType::class, ShadowAllocation::class, ShadowElement::class, ShadowScriptIntrinsicBlur::class, ShadowMovie::class])
class ImageLoaderTest {
    @get:Rule
    val folder = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()

    // a 1x1 red GIF whose one frame has a delay of 0
    private val gif = byteArrayOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80.toByte(), 0, 0,
        0xFF.toByte(), 0, 0, 0, 0, 0, 0x21, 0xF9.toByte(), 4, 0, 0, 0, 0, 0,
        0x2C, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3B)

    // Coil finishes a load on the main thread: idle it until the load is done
    private fun load(request: ImageRequest.Builder.() -> Unit): SuccessResult {
        // app.imageLoader is the application's single loader, so its memory cache persists between
        // loads within a test.
        val job = app.imageLoader.enqueue(ImageRequest.Builder(app).apply(request).build()).job
        // Each round idles the main looper for 10 ms and sleeps for 10 ms. This lets posted
        // main-thread work run while background decoding continues, and without the idling the job
        // would never complete.
        while (!job.isCompleted) ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS).also { Thread.sleep(10) }
        // An ErrorResult is rethrown as its own throwable, so the failing cause shows up in the
        // test.
        return job.getCompleted().let { it as? SuccessResult ?: throw (it as ErrorResult).throwable }
    }

    @Test
    fun gifAndBlurredImageLoadThroughTheAppsLoader() {
        val gifFile = folder.newFile("a.gif").apply { writeBytes(gif) }
        assertTrue(load { data(gifFile) }.drawable is MovieDrawable)

        val pngFile = folder.newFile("a.png")
        // The left half is red and the right half blue, so column 4 is the first blue column and
        // its blur window straddles the boundary.
        val half = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply {
            for (x in 0 until 8) for (y in 0 until 8) setPixel(x, y, if (x < 4) Color.RED else Color.BLUE)
        }
        pngFile.outputStream().use { half.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val blurred = load { data(pngFile); transformations(BlurTransformation(app, radius = 3f)) }
        // the edge between red and blue is mixed
        val edge = (blurred.drawable as BitmapDrawable).bitmap.getPixel(4, 4)
        // With radius 3, pixel (4, 4) averages columns 1 to 7, three red and four blue. Red and
        // blue both lying strictly between 0 and 255 shows that the colours were mixed.
        assertTrue(Color.red(edge) in 1..254 && Color.blue(edge) in 1..254)
        // the second load comes from the two-tier memory cache
        assertEquals(DataSource.MEMORY_CACHE, load { data(pngFile); transformations(BlurTransformation(app, radius = 3f)) }.dataSource)
    }

    @Test
    fun gifFrameDelaysBelowTwoAreRaisedToTen() {
        // The rewrite happens while reading, so the whole source is drained into a byte array
        // before the delay byte is checked.
        val rewritten = FrameDelayRewritingSource(Buffer().write(gif)).buffer().readByteArray()
        assertEquals(10.toByte(), rewritten[23])
    }

    @Test
    fun strongTierHandsEvictedAndOversizedBitmapsToTheWeakTier() {
        // A 10 × 10 ARGB_8888 bitmap takes 400 bytes and a 20 × 20 one takes 1600, so maxSize =
        // 400 holds exactly one small bitmap and never the large one.
        fun bitmap(size: Int) = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val a = bitmap(10)
        val b = bitmap(10)
        val large = bitmap(20)
        val strong = StrongBitmapCache(maxSize = 400, weakMemoryCache = WeakBitmapCache())
        val cache = TieredMemoryCache(strong, strong.weakMemoryCache)
        fun key(name: String) = MemoryCache.Key(name)

        cache.put(key("a"), MemoryCache.Value(a))
        // Adding b fills the strong tier, so a is evicted and handed to the weak tier.
        cache.put(key("b"), MemoryCache.Value(b))
        // The large bitmap exceeds maxSize on its own, so it goes straight to the weak tier and b
        // stays strong.
        cache.put(key("large"), MemoryCache.Value(large))
        assertEquals(400, strong.size())
        assertSame(a, strong.weakMemoryCache.get(key("a"))?.bitmap)
        assertSame(large, cache.get(key("large"))?.bitmap)
        // b is still in the strong tier, so the weak tier has no entry for it yet.
        assertNull(strong.weakMemoryCache.get(key("b")))

        // The background trim empties the strong tier. Finding b afterwards shows it was handed to
        // the weak tier rather than dropped, and the local variables keep every bitmap reachable.
        cache.trimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND)
        assertEquals(0, strong.size())
        assertSame(b, cache.get(key("b"))?.bitmap)
    }

    @Test
    fun diskCacheWritesReadsAndEvictsTheLeastRecentlyUsed() {
        val fs = FileSystem.SYSTEM
        // The cache is capped at 12 bytes. The Unconfined dispatcher runs cleanup on the calling
        // thread right away, so evictions have already happened when the next line runs.
        val cache = DiskCache(12, folder.newFolder("images").toOkioPath(), fs, Dispatchers.Unconfined)
        // Writes "meta" to the editor's newSource path and the value to its data path, then
        // commits. Each entry totals 4 + 2 = 6 bytes.
        fun write(key: String, data: String) = cache.edit(key)!!.run {
            fs.write(newSource()) { writeUtf8("meta") }
            fs.write(this.data) { writeUtf8(data) }
            commitAndGet()
        }

        write("a", "12")
        val editor = cache.edit("b")!!
        assertNull(cache.edit("b")) // one editor per key
        // Aborting releases the lock on the key, so b can be edited again on the next line.
        editor.abort()
        write("b", "34")
        // Reading a after b was written makes b the least recently used entry.
        assertEquals("12", cache.get("a")!!.use { fs.read(it.data) { readUtf8() } })
        write("c", "56") // 18 bytes over 12: "b", read least recently, goes first
        // Removing b alone brings the total back to 12, within the limit, so a and c both survive.
        assertNull(cache.get("b"))
        assertEquals("meta", cache.get("a")!!.use { fs.read(it.metadata) { readUtf8() } })
        assertEquals("56", cache.get("c")!!.use { fs.read(it.data) { readUtf8() } })
    }
}
