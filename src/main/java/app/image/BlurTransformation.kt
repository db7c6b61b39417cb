/*
 * Shrinks a bitmap by the sampling factor, blurs it with RenderScript's intrinsic Gaussian blur,
 * and returns that smaller blurred copy. The constructor rejects out-of-range settings. transform
 * draws the source onto a scaled canvas, passes it through input and output allocations, and
 * copies the result back. The finally block destroys every RenderScript object created, even if a
 * step throws.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import coil.size.Size
import coil.transform.Transformation

class BlurTransformation(
    private val context: Context,
    private val radius: Float = 10f,
    private val sampling: Float = 1f
) : Transformation {

    init {
        // ScriptIntrinsicBlur accepts a radius of at most 25. Sampling divides the bitmap size, so
        // it must be positive.
        require(radius in 0.0..25.0) { "radius 프로퍼티는 0 - 25까지만 가능합니다" }
        require(sampling > 0f) { "블러를 위한 sampling 값은 0보다 커야 합니다" }
    }

    /**
     * Radius and sampling are part of the key, so results with different settings are cached
     * apart.
     */
    override val cacheKey: String = "${BlurTransformation::class.java.name}-${radius}-${sampling}"

    override suspend fun transform(bitmap: Bitmap, size: Size): Bitmap {
        // Flags 3 combine anti-aliasing and bitmap filtering, which smooths the downscale.
        val paint = Paint(3)
        // A 400x300 source with sampling 2 gives a 200x150 output, and toInt truncates fractions.
        val output = Bitmap.createBitmap(
            (bitmap.width / sampling).toInt(),
            (bitmap.height / sampling).toInt(),
            bitmap.safeConfig
        )
        // Scaling by 1/sampling fits the whole source into the smaller output.
        val canvas = Canvas(output).also { it.scale(1f / sampling, 1f / sampling) }
        canvas.drawBitmap(bitmap, 0f, 0f, paint)

        var renderScript: RenderScript? = null
        var tmpIn: Allocation? = null
        var tmpOut: Allocation? = null
        var theIntrinsic: ScriptIntrinsicBlur? = null
        return try {
            renderScript = RenderScript.create(context)
            tmpIn = Allocation.createFromBitmap(
                renderScript,
                output,
                Allocation.MipmapControl.MIPMAP_NONE,
                Allocation.USAGE_SCRIPT
            )
            tmpOut = Allocation.createTyped(renderScript, tmpIn!!.type)
            theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
                .apply {
                    setRadius(radius)
                    setInput(tmpIn)
                }
            theIntrinsic.forEach(tmpOut)
            // The blurred pixels overwrite the downscaled copy, so output is returned in place.
            tmpOut.copyTo(output)
            output
        } finally {
            with(renderScript) { this?.destroy() }
            with(tmpIn) { this?.destroy() }
            with(tmpOut) { this?.destroy() }
            with(theIntrinsic) { this?.destroy() }
        }
    }

    /**
     * Falls back to ARGB_8888 when the bitmap reports no config.
     */
    private val Bitmap.safeConfig: Bitmap.Config
        get() = config ?: Bitmap.Config.ARGB_8888
}
