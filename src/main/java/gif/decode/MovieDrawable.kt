/*
 * Drawable that plays an android.graphics.Movie by drawing each frame into an offscreen bitmap and
 * scaling that bitmap to its bounds. Playback is driven by draw itself: while running, each draw
 * works out the frame time from the uptime elapsed since start, then calls invalidateSelf to ask
 * for the next draw. start and stop notify the registered Animatable2 callbacks once per change.
 * repeatCount is read on every frame.
 */
package gif.decode

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Movie
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.drawable.Animatable2
import android.graphics.drawable.Drawable
import android.os.SystemClock

/**
 * Draws the [movie]'s current frame into a bitmap of [config], scaled to the bounds. Once started it plays the
 * movie once more per repeat (-1: forever), then stops on the last frame.
 */
class MovieDrawable(
    private val movie: Movie,
    config: Bitmap.Config,
    premultiplyAlpha: Boolean,
) : Drawable(), Animatable2 {

    /**
     * Sized to the movie and reused for every frame.
     */
    private val frame = Bitmap.createBitmap(movie.width(), movie.height(), config)
        .apply { isPremultiplied = premultiplyAlpha }
    private val frameCanvas = Canvas(frame)
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG)
    private val callbacks = mutableListOf<Animatable2.AnimationCallback>()
    /**
     * -1 means repeat forever; that is also the default.
     */
    private var repeatCount = -1
    private var running = false
    private var startTime = 0L
    private var time = 0

    fun setRepeatCount(repeatCount: Int) {
        this.repeatCount = repeatCount
    }

    fun setAutoStart(autoStart: Boolean) {
        if (autoStart) start()
    }

    override fun draw(canvas: Canvas) {
        val duration = movie.duration()
        if (running) {
            val elapsed = SystemClock.uptimeMillis() - startTime
            // Example with duration 1000 and repeatCount 2: elapsed times 0 to 2999 give quotients
            // 0, 1 and 2, so the movie plays three times. At 3000 the quotient is 3 and playback
            // stops. repeatCount 0 plays once, and a duration of 0 stops at once.
            if (duration > 0 && (repeatCount == -1 || elapsed / duration <= repeatCount)) {
                time = (elapsed % duration).toInt()
            } else {
                // Setting time to duration leaves the last frame on screen.
                time = duration
                stop()
            }
        }
        movie.setTime(time)
        // Clears the reused bitmap so the previous frame does not show through transparent pixels.
        frameCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        movie.draw(frameCanvas, 0f, 0f)
        canvas.save()
        canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
        // The axes are scaled independently: a 100x50 movie in 200x200 bounds scales by 2
        // horizontally and 4 vertically.
        canvas.scale(bounds.width() / frame.width.toFloat(), bounds.height() / frame.height.toFloat())
        canvas.drawBitmap(frame, 0f, 0f, paint)
        canvas.restore()
        if (running) invalidateSelf()
    }

    override fun start() {
        // The guards here and in stop keep the callbacks from firing twice for the same change.
        if (running) return
        running = true
        startTime = SystemClock.uptimeMillis()
        callbacks.forEach { it.onAnimationStart(this) }
        invalidateSelf()
    }

    override fun stop() {
        if (!running) return
        running = false
        callbacks.forEach { it.onAnimationEnd(this) }
    }

    override fun isRunning() = running

    override fun registerAnimationCallback(callback: Animatable2.AnimationCallback) {
        callbacks += callback
    }

    override fun unregisterAnimationCallback(callback: Animatable2.AnimationCallback) = callbacks.remove(callback)

    override fun clearAnimationCallbacks() = callbacks.clear()

    override fun getIntrinsicWidth() = movie.width()

    override fun getIntrinsicHeight() = movie.height()

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Reported as opaque only when the movie is opaque and the paint alpha is 255.
     */
    @Deprecated("Deprecated in Drawable")
    override fun getOpacity() = if (movie.isOpaque && paint.alpha == 255) PixelFormat.OPAQUE else PixelFormat.TRANSLUCENT
}
