/*
 * Runs the edit-photo activity on a generated 64×64 blue PNG and checks one stroke end to end. The
 * stroke must show at the editor's centre, undo must remove it and redo restore it. Saving must
 * then finish the screen with a result uri whose image carries the stroke. Toolbar buttons are
 * found by index among Compose nodes with the Button role, and settle runs after each action so
 * the looper and Compose catch up. Pixels are read by drawing the PhotoEditorView into a bitmap,
 * which relies on NATIVE graphics mode.
 */
package com.meltatec.feature.photo.ui

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import ja.burhanrashid52.photoeditor.PhotoEditorView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/** Edit photo over the PhotoEditor: a stroke drawn, undone and redone, then saved. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class EditPhotoActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    /**
     * 20 rounds of looper idling with 20 ms sleeps, then a single waitForIdle once the loop ends.
     */
    private fun settle() = repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }.also { rule.waitForIdle() }

    /** The toolbar's buttons: back, save, draw, emoji, undo, redo. */
    private fun button(index: Int) =
        rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[index].performClick().also { settle() }

    /**
     * Depth-first search for the PhotoEditorView inside a view tree, or null when none is found.
     */
    private fun View.editor(): PhotoEditorView? = this as? PhotoEditorView
        ?: (this as? android.view.ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).editor() } }

    /** The editor's centre as drawn now. */
    private fun PhotoEditorView.centre(): Int = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .also { draw(Canvas(it)) }.getPixel(width / 2, height / 2)

    @Test
    fun aStrokeIsDrawnUndoneRedoneAndSaved() {
        val photo = File(folder.root, "photo.png")
        // Every pixel is Color.BLUE, so any other colour at the centre can only come from the
        // editor's drawing.
        photo.outputStream().use { Bitmap.createBitmap(IntArray(64 * 64) { Color.BLUE }, 64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        val intent = Intent("com.meltatec.intent.action.EDIT_PHOTO").setPackage(app.packageName).putExtra("uri", Uri.fromFile(photo).toString())
        ActivityScenario.launch<EditPhotoActivity>(intent).use { scenario ->
            settle()
            lateinit var activity: Activity
            scenario.onActivity { activity = it }
            // !! fails the test at once if the layout holds no PhotoEditorView.
            val editor = activity.window.decorView.editor()!!
            button(2) // draw
            // a finger drawn across the photo's middle
            val location = IntArray(2).also(editor::getLocationInWindow)
            val y = location[1] + editor.height / 2f
            val start = SystemClock.uptimeMillis()
            // All events share the down time start and are 20 ms apart; UP repeats the last x, so
            // the stroke ends where the last move did.
            listOf(MotionEvent.ACTION_DOWN to 0.2f, MotionEvent.ACTION_MOVE to 0.5f, MotionEvent.ACTION_MOVE to 0.8f, MotionEvent.ACTION_UP to 0.8f)
                .forEachIndexed { i, (action, x) ->
                    activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 20L, action, location[0] + editor.width * x, y, 0))
                }
            settle()
            // The centre is read after the stroke is drawn and must be #E21F2C; this value is the
            // reference for the undo and redo checks.
            val stroke = editor.centre()
            assertEquals(Color.parseColor("#E21F2C"), stroke)
            button(4) // undo
            // After undo, the centre only has to differ from the stroke colour.
            assertNotEquals(stroke, editor.centre())
            button(5) // redo
            assertEquals(stroke, editor.centre())
            rule.onNodeWithText("저장").performClick()
            // Saving gets five settle rounds, roughly 2 s, before the screen must be finishing.
            repeat(5) { settle() }
            assertTrue(activity.isFinishing)
            // The result intent's uri extra is parsed back to a file path and decoded, and the
            // saved image's centre must hold the stroke colour too.
            val saved = File(Uri.parse(shadowOf(activity).resultIntent.getStringExtra("uri")).path!!)
            val image = saved.inputStream().use(BitmapFactory::decodeStream)
            assertEquals(Color.parseColor("#E21F2C"), image.getPixel(image.width / 2, image.height / 2))
        }
    }
}
