/*
 * Robolectric shadows let blur and GIF code run in JVM tests by covering RenderScript, its
 * allocation, type, element and blur script, and Movie. Shadow.newInstance builds real framework
 * objects while Robolectric runs the shadow constructors in place of the native ones, and
 * Shadow.extract reaches an object's shadow to read or set its fields. For a blur,
 * createFromBitmap sizes a ShadowType to the bitmap and fills a typed allocation with its pixels,
 * forEach reads the input allocation and writes the output's array, and copyTo writes that array
 * back into a bitmap. setInput must be called before forEach, since input is lateinit.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Movie
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.BaseObj
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.renderscript.Type
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import java.io.InputStream

/*
 * Stand-ins for Android's RenderScript and Movie (GIF playback), which Robolectric can't run (both are native),
 * not rebuilt: Robolectric shadows of just what BlurTransformation and GifDecoder call, with a plain box blur on the
 * CPU in place of the blur intrinsic, and a GIF's first frame (decoded by BitmapFactory) shown at every time. The
 * image tests install them.
 */

private val OBJ_PARAMS = arrayOf<Class<*>>(java.lang.Long.TYPE, RenderScript::class.java)

/**
 * The empty constructor, validate and destroy leave out all native setup and teardown. create
 * builds a RenderScript through its Context constructor.
 */
@Implements(RenderScript::class)
class ShadowRenderScript {
    @Implementation
    fun __constructor__(context: Context) {}

    @Implementation
    fun validate() {}

    @Implementation
    fun destroy() {}

    companion object {
        @JvmStatic
        @Implementation
        fun create(context: Context): RenderScript =
            Shadow.newInstance(RenderScript::class.java, arrayOf<Class<*>>(Context::class.java), arrayOf(context))
    }
}

/**
 * Makes destroy a no-op for RenderScript objects. Type, Allocation, Element and the blur script
 * shadows extend it.
 */
@Implements(BaseObj::class)
open class ShadowBaseObj {
    @Implementation
    open fun destroy() {}
}

@Implements(Type::class)
class ShadowType : ShadowBaseObj() {
    /**
     * createFromBitmap sets width and height after construction. A type made any other way keeps 0
     * × 0, which gives an allocation with no pixels.
     */
    var width = 0
    var height = 0

    @Implementation
    fun __constructor__(id: Long, rs: RenderScript) {}

    /**
     * getX and getY are what ShadowAllocation's constructor reads as type.x and type.y.
     */
    @Implementation
    fun getX() = width

    @Implementation
    fun getY() = height
}

/** An allocation of ARGB pixels, as many as its type's size. */
@Implements(Allocation::class)
class ShadowAllocation : ShadowBaseObj() {
    private lateinit var allocationType: Type
    lateinit var pixels: IntArray
    /**
     * Width comes from the type's shadow. Height is never stored and is derived as pixels.size /
     * width, so 64 pixels at width 8 give 8 rows.
     */
    val width get() = Shadow.extract<ShadowType>(allocationType).width

    @Implementation
    fun __constructor__(id: Long, rs: RenderScript, type: Type, usage: Int) {
        allocationType = type
        // Holds one Int per pixel in the packed ARGB form used by Bitmap.getPixels and setPixels.
        // For example, an 8 × 8 type gives 64 entries.
        pixels = IntArray(type.x * type.y)
    }

    @Implementation
    fun getType() = allocationType

    /**
     * copyTo writes the whole array with a stride equal to the width, starting at (0, 0), so the
     * target bitmap must be at least width × height.
     */
    @Implementation
    fun copyTo(bitmap: Bitmap) = bitmap.setPixels(pixels, 0, width, 0, 0, width, pixels.size / width)

    @Implementation
    override fun destroy() {}

    companion object {
        /**
         * The constructor ignores the id and usage values and keeps only the type, which alone
         * sets the pixel count.
         */
        @JvmStatic
        @Implementation
        fun createTyped(rs: RenderScript, type: Type): Allocation = Shadow.newInstance(
            Allocation::class.java,
            arrayOf<Class<*>>(java.lang.Long.TYPE, RenderScript::class.java, Type::class.java, Integer.TYPE),
            arrayOf(0L, rs, type, Allocation.USAGE_SCRIPT),
        )

        @JvmStatic
        @Implementation
        fun createFromBitmap(rs: RenderScript, bitmap: Bitmap, mips: Allocation.MipmapControl, usage: Int): Allocation {
            // The type is built with OBJ_PARAMS (id and RenderScript) and sized before createTyped
            // runs, because the allocation's constructor reads x × y to size its array.
            val type = Shadow.newInstance(Type::class.java, OBJ_PARAMS, arrayOf(0L, rs))
            Shadow.extract<ShadowType>(type).apply { width = bitmap.width; height = bitmap.height }
            return createTyped(rs, type).also {
                // Copies the bitmap row by row into the new allocation's array, with a stride of
                // bitmap.width.
                bitmap.getPixels(Shadow.extract<ShadowAllocation>(it).pixels, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height)
            }
        }
    }
}

@Implements(Element::class)
class ShadowElement : ShadowBaseObj() {
    companion object {
        /**
         * The returned Element carries no format data. The blur shadow's create ignores its
         * element argument.
         */
        @JvmStatic
        @Implementation
        fun U8_4(rs: RenderScript): Element = Shadow.newInstance(Element::class.java, OBJ_PARAMS, arrayOf(0L, rs))
    }
}

@Implements(ScriptIntrinsicBlur::class)
class ShadowScriptIntrinsicBlur : ShadowBaseObj() {
    /**
     * The radius stays 5 until setRadius is called. forEach truncates it to an Int.
     */
    private var radius = 5f
    private lateinit var input: Allocation

    @Implementation
    fun setRadius(radius: Float) {
        this.radius = radius
    }

    @Implementation
    fun setInput(input: Allocation) {
        this.input = input
    }

    /** Each channel of each pixel becomes the mean of the pixels within the radius. */
    @Implementation
    fun forEach(out: Allocation) {
        val source = Shadow.extract<ShadowAllocation>(input)
        val pixels = source.pixels
        val w = source.width
        val h = pixels.size / w
        // The radius is truncated: 3.5 reads as 3, and any radius below 1 gives r = 0, which
        // copies each pixel unchanged.
        val r = radius.toInt()
        val target = Shadow.extract<ShadowAllocation>(out).pixels
        for (y in 0 until h) for (x in 0 until w) {
            val sums = IntArray(4)
            var count = 0
            // The window is clamped to the image, so pixels near an edge average fewer samples.
            // With r = 3 a corner pixel averages a 4 × 4 block of 16 pixels, and an interior one a
            // 7 × 7 block of 49.
            for (yy in maxOf(0, y - r)..minOf(h - 1, y + r)) for (xx in maxOf(0, x - r)..minOf(w - 1, x + r)) {
                val p = pixels[yy * w + xx]
                // For c = 0..3 the shift is 24, 16, 8, then 0, which takes alpha, red, green and
                // blue in that order. ushr keeps the alpha byte from sign-extending.
                for (c in 0 until 4) sums[c] += (p ushr (24 - 8 * c)) and 0xFF
                count++
            }
            // Each mean is rounded down by integer division before its channel is shifted back
            // into place. For example, a red channel of 255 in 3 of 7 samples gives 765 / 7 = 109.
            target[y * w + x] = (0 until 4).fold(0) { acc, c -> acc or ((sums[c] / count) shl (24 - 8 * c)) }
        }
    }

    companion object {
        /**
         * The element argument is unused. The blur reads only the radius and the input set later
         * through setRadius and setInput.
         */
        @JvmStatic
        @Implementation
        fun create(rs: RenderScript, element: Element): ScriptIntrinsicBlur =
            Shadow.newInstance(ScriptIntrinsicBlur::class.java, OBJ_PARAMS, arrayOf(1L, rs))
    }
}

/**
 * Every time shows the same frame: setTime always reports success, and draw paints the first
 * decoded frame at the given offset.
 */
@Implements(Movie::class)
class ShadowMovie {
    /**
     * Only decodeStream sets the frame, so a Movie made any other way has no frame to measure or
     * draw.
     */
    private lateinit var frame: Bitmap
    private var duration = 0

    @Implementation
    fun __constructor__(nativeMovie: Long) {}

    @Implementation
    fun width() = frame.width

    @Implementation
    fun height() = frame.height

    /**
     * The movie counts as opaque exactly when the decoded frame has no alpha channel.
     */
    @Implementation
    fun isOpaque() = !frame.hasAlpha()

    @Implementation
    fun duration() = duration

    @Implementation
    fun setTime(time: Int) = true

    @Implementation
    fun draw(canvas: Canvas, x: Float, y: Float, paint: Paint?) = canvas.drawBitmap(frame, x, y, paint)

    companion object {
        /** The first frame; the duration is the sum of the frames' delays (hundredths of a second). */
        @JvmStatic
        @Implementation
        fun decodeStream(stream: InputStream): Movie? {
            // The whole stream is buffered once so the same bytes can be both decoded and scanned
            // for delays.
            val bytes = stream.readBytes()
            // Data that BitmapFactory cannot decode yields null, and no Movie is created.
            val frame = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
            // In GIF, each 0x21 0xF9 pair starts a graphic control extension. The two bytes at
            // offsets 4 and 5 after it are read little-endian as that frame's delay. The range
            // stops 5 bytes short of the end so that it + 5 stays in bounds.
            val delays = (0 until bytes.size - 5).filter { bytes[it] == 0x21.toByte() && bytes[it + 1] == 0xF9.toByte() }
                .sumOf { (bytes[it + 4].toInt() and 0xFF) or ((bytes[it + 5].toInt() and 0xFF) shl 8) }
            return Shadow.newInstance(Movie::class.java, arrayOf<Class<*>>(java.lang.Long.TYPE), arrayOf(1L)).also {
                // Converts hundredths of a second to milliseconds: delay bytes 0x0A, 0x00 give 10,
                // which becomes 100 ms. A file with no such block gets a duration of 0.
                Shadow.extract<ShadowMovie>(it).apply { this.frame = frame; duration = delays * 10 }
            }
        }

        // This is a no-op, so releasing a Movie built with handle 1L never reaches native code.
        @JvmStatic
        @Implementation
        fun nativeDestructor(nativeMovie: Long) {}
    }
}
