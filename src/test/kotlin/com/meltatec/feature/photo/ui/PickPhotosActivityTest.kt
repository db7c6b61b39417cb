/*
 * Tests the photo picker over a media store that MediaStoreProvider fills with three photos in two
 * buckets, and the attach-photo sheet that opens the picker. Before each test READ_MEDIA_IMAGES is
 * granted and photos a, b and c are added. pick launches the picker with optional extras, idles,
 * runs the given steps and returns the activity. Results are then read from the shadow activity's
 * result code and result intent.
 */
package com.meltatec.feature.photo.ui

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.popup.PopupType
import com.meltatec.aglo.launch.MediaStoreProvider
import com.meltatec.aglo.ui.activity.sign.AgloSignActivity
import event.NavigationAction
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** Pick photos over the photo-store stand-in, and the attach sheet that reaches it. */
@RunWith(RobolectricTestRunner::class)
class PickPhotosActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val folder = TemporaryFolder()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * The three URIs in insertion order: a (red, Camera), b (green, Camera), c (blue, Download).
     */
    private lateinit var photos: List<Uri>

    @Before
    fun photos() {
        // Granted before any launch, so the picker starts with the permission already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES)
        photos = MediaStoreProvider.install().run {
            listOf(
                addPhoto(folder.root, "a.png", "Camera", Color.RED),
                addPhoto(folder.root, "b.png", "Camera", Color.GREEN),
                addPhoto(folder.root, "c.png", "Download", Color.BLUE),
            )
        }
    }

    /**
     * The scenario is left open so the returned activity's state can still be read after the
     * steps. The steps run after about 400 ms of idling and a waitForIdle.
     */
    private fun pick(extras: Intent.() -> Unit = {}, steps: () -> Unit): Activity =
        ActivityScenario.launch<PickPhotosActivity>(Intent("com.meltatec.intent.action.PICK_PHOTOS").setPackage(app.packageName).apply(extras)).let { scenario ->
            repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }
            rule.waitForIdle()
            steps()
            lateinit var activity: Activity
            scenario.onActivity { activity = it }
            activity
        }

    /** The grid's tile of a photo: its order badge, "1", shows once it is selected. */
    private fun tap(index: Int) = rule.onAllNodesWithTag("photo")[index].performClick().also { rule.waitForIdle() }

    @Test
    fun twoSelectedPhotosComeBackInTheirOrder() {
        val activity = pick {
            // newest first: c, b, a
            tap(0)
            // Grid index 0 is c and index 2 is a. The result is therefore expected as photos[2]
            // then photos[0], in tap order, and the button counts 2 of 10.
            tap(2)
            rule.onNodeWithText("첨부하기 (2/10)").performClick()
            rule.waitForIdle()
        }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // getParcelableArrayExtra without a class argument is deprecated on newer APIs, so the
        // warning is suppressed for this call.
        @Suppress("DEPRECATION")
        assertArrayEquals(arrayOf(photos[2], photos[0]), shadowOf(activity).resultIntent.getParcelableArrayExtra("photos"))
    }

    @Test
    fun albumListPicksABucketAndBackFirstClosesIt() {
        val activity = pick {
            // The selector opens the album list; choosing Download leaves a single tile, c.
            rule.onNodeWithText("모든 사진").performClick()
            rule.waitForIdle()
            rule.onNodeWithText("Download").performClick()
            rule.waitForIdle()
            assertEquals(1, rule.onAllNodesWithTag("photo").fetchSemanticsNodes().size)
            // Tapping the selector, now labelled Download, opens the album list again, so the
            // first back press below has a list to close.
            rule.onNodeWithText("Download").performClick()
            rule.waitForIdle()
        }
        // back closes the open album list, then the screen
        activity.runOnUiThread { (activity as PickPhotosActivity).onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        // The first back press only closed the list, so the screen must still be open.
        assertEquals(false, activity.isFinishing)
        activity.runOnUiThread { (activity as PickPhotosActivity).onBackPressedDispatcher.onBackPressed() }
        rule.waitForIdle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun selectionStopsAtTheMaximum() {
        pick({ putExtra("max_select", 1) }) {
            // With max_select 1 the second tap must not add a photo, so the counter stays at 1/1.
            tap(0)
            tap(1)
            rule.onNodeWithText("첨부하기 (1/1)").assertExists()
        }
    }

    @Test
    fun attachSheetsAlbumOpensThePickerCameraAnyCameraAndClosingWithoutAChoiceAnswersEmpty() {
        // The sheet is opened over a sign activity through handleEvent, with a callback that
        // stores the Bundle it answers with.
        ActivityScenario.launch<AgloSignActivity>(Intent(app, AgloSignActivity::class.java)).use { scenario ->
            var result: Bundle? = null
            scenario.onActivity { it.handleEvent(NavigationAction.NavigationOpenPage(PopupType.ATTACH_PHOTO) { bundle -> result = bundle }) }
            rule.waitForIdle()
            rule.onNodeWithText("앨범에서 선택").performClick()
            rule.waitForIdle()
            // Each nextStartedActivity call consumes one recorded start, so the camera check below
            // sees only the capture intent.
            assertEquals("com.meltatec.intent.action.PICK_PHOTOS", shadowOf(app).nextStartedActivity.action)
            // the camera's intent goes to any camera app
            rule.onNodeWithText("카메라로 촬영").performClick()
            rule.waitForIdle()
            // A null package leaves the capture intent unbound to this app, so any camera app may
            // handle it.
            shadowOf(app).nextStartedActivity.let { assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.action); assertEquals(null, it.`package`) }
            // The sheet is found by its ATTACH_PHOTO tag and dismissed without a choice. The
            // callback must then receive an empty Bundle, and !! fails the test if it was never
            // called.
            scenario.onActivity { (it.supportFragmentManager.findFragmentByTag("ATTACH_PHOTO") as AttachPhotoBottomSheet).dismiss() }
            rule.waitForIdle()
            assertTrue(result!!.isEmpty)
        }
    }
}
