/*
 * Drives PermissionProviderImpl's suspending permission request through a launched main activity.
 * The test answers by setting the shadow app's permission state and calling
 * onRequestPermissionsResult with the recorded request. The awaited result and isPermissionGranted
 * must both match that answer. A denial followed by a grant shows that the reported state follows
 * the latest answer.
 */
package app.provider

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltatec.aglo.ui.activity.main.AgloMainActivity
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class PermissionProviderImplTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val camera = Manifest.permission.CAMERA

    private val store = PermissionProviderImpl(app)

    /** Asks through the screen in front and answers as the user would. */
    private fun answer(granted: Boolean): Boolean = ActivityScenario.launch(AgloMainActivity::class.java).use { scenario ->
        lateinit var activity: Activity
        scenario.onActivity { activity = it }
        // UNDISPATCHED runs requestPermission on this thread up to its first suspension, so the
        // request is under way before the looper is idled.
        val request = GlobalScope.async(start = CoroutineStart.UNDISPATCHED) { store.requestPermission(arrayOf(camera)) }
        // Idling lets the posted permission request reach the activity, where the shadow records
        // it.
        ShadowLooper.idleMainLooper()
        val asked = shadowOf(activity).lastRequestedPermission
        // The shadow app's grant state is set first, so hasPermissions reads the same answer that
        // the callback reports.
        if (granted) shadowOf(app).grantPermissions(camera) else shadowOf(app).denyPermissions(camera)
        // Passing back the request code and permissions the activity recorded lets the result
        // reach the pending request.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            intArrayOf(if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED))
        ShadowLooper.idleMainLooper()
        // The request already has its answer, so await only collects the result.
        runBlocking { request.await() }.also { assertTrue(store.hasPermissions(activity, camera) == granted) }
    }

    @Test
    fun deniedThenGrantedReadsBackAsSuch() {
        assertFalse(answer(granted = false))
        assertFalse(store.isPermissionGranted(camera))
        assertTrue(answer(granted = true))
        assertTrue(store.isPermissionGranted(camera))
    }
}
