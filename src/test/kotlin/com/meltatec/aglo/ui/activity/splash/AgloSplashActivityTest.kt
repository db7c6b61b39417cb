package com.meltatec.aglo.ui.activity.splash

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AgloSplashActivityTest {

    @Test
    fun launcherShowsSplashLogo() {
        ActivityScenario.launch(AgloSplashActivity::class.java).use { scenario ->
            ShadowLooper.idleMainLooper()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // the centre of the window is the placeholder logo's colour
                assertEquals(0xFFFF6B35.toInt(), bitmap.getPixel(view.width / 2, view.height / 2))
            }
        }
    }
}
