package com.meltatec.aglo.launch

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.channel.SignChannel
import app.popup.PopupType
import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.meltatec.stub.BackendServer
import event.NavigationAction
import org.junit.Rule
import org.junit.Test
import org.junit.internal.TextListener
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import timber.log.Timber
import java.io.File
import kotlin.system.exitProcess

/**
 * Not a test (surefire skips the name): the start command. Starts the launcher, or the intent of
 * -Dapp.action (with -Dapp.extras=k=v,k=v) or -Dapp.uri, then runs -Dapp.steps, separated by '|':
 * `tap:TEXT` (whole text or description first, else part of a text), `tag:TEST_TAG`, `allow`/`deny` (the permission asked for),
 * `button:N` (a button without text), `drag:x1,y1,x2,y2` (a finger across the window, in fractions), `type:FIELD=TEXT` (field by its text, label or tag), `back`, `wait:MS`,
 * `open:DESTINATION?k=v&k=v` (the sheet of a PopupType in the current screen), `backend:stop`/`backend:start`.
 * After the start and each step it prints the screen's tree, writes a PNG to -Dapp.out and prints
 * the toasts, dialogs and started intents that appeared, and a web view's URL and page title
 * (PageLoadingShadowWebView loads its pages). An app intent that a step starts is opened.
 * The backend replacement runs for the whole run (-Dbackend.data=FILE gives its starting data), unless
 * -Dbackend.down=true or a backend:stop step takes it down.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [PageLoadingShadowWebView::class])
class LaunchApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val out = File(System.getProperty("app.out") ?: "target/app-run").apply { mkdirs() }
    private val scenarios = mutableListOf<ActivityScenario<Activity>>()
    private val intents = mutableListOf<Intent>()
    private var shot = 0
    private var toasts = 0
    private var uploaded = 0
    private var firebaseUser: String? = null
    private var asked: Any? = null
    private lateinit var backend: BackendServer

    @Test
    fun run() {
        // the backend replacement (stubs/backend); aglo.baseUrl is the setting that points the app at it
        backend = BackendServer().start()
        // the app's log lines (its tracked events among them)
        Timber.plant(object : Timber.Tree() {
            override fun log(priority: Int, tag: String?, message: String, t: Throwable?) = println("log: $message")
        })
        System.setProperty("aglo.baseUrl", backend.baseUrl)
        // -Dbackend.down=true: the app starts with its server out of reach (backend:start brings it up)
        if (System.getProperty("backend.down") == "true") backend.shutdown()
        // the device's photos: three small PNGs in the photo store's stand-in
        MediaStoreProvider.install().run {
            val dir = File(out, "photos")
            println("photos: " + listOf(addPhoto(dir, "IMG_0001.png", "Camera", Color.RED), addPhoto(dir, "IMG_0002.png", "Camera", Color.GREEN),
                addPhoto(dir, "Screenshot_0003.png", "Screenshots", Color.BLUE)))
        }
        println("backend: ${backend.baseUrl}/${BackendServer.PREFIX}")
        val action = System.getProperty("app.action").orEmpty()
        val uri = System.getProperty("app.uri").orEmpty()
        val intent = when {
            uri.isNotEmpty() -> Intent(Intent.ACTION_VIEW, Uri.parse(uri))
            action.isNotEmpty() -> Intent(action)
            else -> app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        }.setPackage(app.packageName)
        System.getProperty("app.extras").orEmpty().split(',').filter { '=' in it }
            .forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        open(intent)
        report("start: $intent")
        System.getProperty("app.steps").orEmpty().split('|').map { it.trim() }.filter { it.isNotEmpty() }
            .forEach { step ->
                runCatching { perform(step) }.onFailure { println("step failed: $step: $it") }
                report(step)
            }
        scenarios.forEach { runCatching { it.close() } }
        backend.shutdown()
    }

    private fun open(intent: Intent) {
        // the scenario gets a copy: the started intent stays as the app asked for it, to hand results back by
        intents += intent
        scenarios += ActivityScenario.launch(Intent(intent))
        settle()
    }

    private fun perform(step: String) {
        val arg = step.substringAfter(':', "")
        when (step.substringBefore(':')) {
            "tap" -> (runCatching { node(hasText(arg) or hasContentDescription(arg)).also { it.fetchSemanticsNode() } }.getOrNull()
                ?: node(hasText(arg, substring = true))).scrolledTo().performClick()
            // tag:TAG, or tag:TAG#N for the N-th (from 0) of the topmost window's nodes with that tag
            "tag" -> node(hasTestTag(arg.substringBefore('#')), arg.substringAfter('#', "").toIntOrNull() ?: 0).scrolledTo().performClick()
            // a button that shows no text or description: the N-th (from 0) button of the screen
            "button" -> rule.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[arg.toInt()].performClick()
            // a finger drawn across the screen in front: drag:x1,y1,x2,y2 in fractions of the window
            "drag" -> current()?.window?.decorView?.let { view ->
                val (x1, y1, x2, y2) = arg.split(',').map { it.toFloat() }
                val start = android.os.SystemClock.uptimeMillis()
                (0..10).forEach { i ->
                    val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                    val f = i / 10f
                    view.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 16L, action, view.width * (x1 + (x2 - x1) * f), view.height * (y1 + (y2 - y1) * f), 0))
                }
            }
            "type" -> {
                val field = arg.substringBefore('=')
                node(hasSetTextAction() and (hasText(field, substring = true) or hasTestTag(field)))
                    .performTextReplacement(arg.substringAfter('='))
            }
            // the system's permission dialog: allow or deny what the screen in front asked for
            "allow", "deny" -> current()?.let { a ->
                val asked = shadowOf(a).lastRequestedPermission ?: return@let
                val granted = step == "allow"
                asked.requestedPermissions.forEach { if (granted) shadowOf(app).grantPermissions(it) else shadowOf(app).denyPermissions(it) }
                a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    IntArray(asked.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
            }
            // backend:stop takes the backend replacement down; backend:start brings it up again on its port, with its starting data
            "backend" -> if (arg == "stop") backend.shutdown() else backend = BackendServer().start(backend.baseUrl.substringAfterLast(':').toInt())
            "link" -> open(Intent(Intent.ACTION_VIEW, Uri.parse(arg)).setPackage(app.packageName))
            "back" -> current()?.let { a -> rule.runOnIdle { a.onBackPressedDispatcherCompat() } }
            "open" -> (current() as ComposeBaseActivity).let { screen ->
                // the destination's params as a caller gives them: a channel's name stands for the channel
                val params = arg.substringAfter('?', "").split('&').filter { '=' in it }.associate { param ->
                    val value = param.substringAfter('=')
                    param.substringBefore('=') to (SignChannel.entries.firstOrNull { it.name == value } ?: value.toBooleanStrictOrNull() ?: value)
                }
                rule.runOnIdle {
                    screen.handleEvent(NavigationAction.NavigationOpenPage(PopupType.valueOf(arg.substringBefore('?')), params) { result ->
                        println("sheet result: ${result.keySet().associateWith { (result.get(it) as? Array<*>)?.toList() ?: result.get(it) }}")
                    })
                }
            }
            "wait" -> repeat(((arg.toLongOrNull() ?: 1000L) / 50).toInt()) {
                ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS)
                rule.mainClock.advanceTimeBy(50)
                Thread.sleep(50)
            }
            else -> println("unknown step: $step")
        }
        settle()
    }

    /** Scrolls the node into view first, as a user would, where it sits in a scrolling container. */
    private fun SemanticsNodeInteraction.scrolledTo() = also { runCatching { performScrollTo() } }

    private fun Activity.onBackPressedDispatcherCompat() {
        if (this is androidx.activity.ComponentActivity) onBackPressedDispatcher.onBackPressed() else finish()
    }

    /** The first match (or the [n]-th after it) in the topmost window (the last root) that has one, as a user sees them. */
    private fun node(matcher: androidx.compose.ui.test.SemanticsMatcher, n: Int = 0): SemanticsNodeInteraction {
        val all = rule.onAllNodes(matcher, useUnmergedTree = true)
        val nodes = all.fetchSemanticsNodes()
        return if (nodes.isEmpty()) all.onFirst() else all[top(nodes) + n]
    }

    /** The index of the first of [nodes] in the topmost window that has one. */
    private fun top(nodes: List<androidx.compose.ui.semantics.SemanticsNode>): Int {
        val roots = rule.onAllNodes(isRoot()).fetchSemanticsNodes().map { it.id }
        val rootOf = nodes.map { node -> roots.indexOf(generateSequence(node) { it.parent }.last().id) }
        return rootOf.indexOf(rootOf.maxOrNull())
    }

    private fun settle() {
        // the app's network and database work runs on real threads: give it real time too
        repeat(20) { ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS); Thread.sleep(50) }
        runCatching { rule.waitForIdle() }
    }

    private fun current(): Activity? = scenarios.lastOrNull()?.let { s ->
        var a: Activity? = null
        runCatching { s.onActivity { a = it } }
        a
    }

    private fun report(label: String) {
        println("=== $label")
        val activity = current()
        println("activity: ${activity?.javaClass?.name} finishing=${activity?.isFinishing}")
        activity?.let { a ->
            val result = shadowOf(a).resultCode
            if (a.isFinishing) println("result: $result ${shadowOf(a).resultIntent?.extras}")
        }
        runCatching {
            rule.onAllNodes(isRoot()).fetchSemanticsNodes().indices.forEach { i ->
                println(rule.onAllNodes(isRoot())[i].printToString(maxDepth = Int.MAX_VALUE))
            }
        }.onFailure { println("(no compose tree: ${it.message?.lineSequence()?.first()})") }
        activity?.window?.decorView?.let { printViews(it, "") ; png(it) }
        activity?.window?.decorView?.let(::webViews)?.forEach { println("web view: url=${it.url} title=${it.title}") }
        ShadowToast.shownToastCount().takeIf { it > toasts }?.let { n ->
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
            toasts = n
        }
        activity?.let { shadowOf(it).lastRequestedPermission }?.takeIf { it !== asked }?.let {
            println("permission request: ${it.requestedPermissions.toList()}")
            asked = it
        }
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.let { println("dialog: $it") }
        FirebaseAnalytics.getInstance(app).events.forEach { (name, params) -> println("firebase: $name ${params?.keySet()?.associateWith { params.get(it) }}") }
        FirebaseAnalytics.getInstance(app).events.clear()
        FirebaseAnalytics.getInstance(app).userId?.takeIf { it != firebaseUser }?.let { println("firebase user: $it"); firebaseUser = it }
        backend.receivedLogs.drop(uploaded).forEach { println("log server: $it") }
        uploaded = backend.receivedLogs.size()
        returnResult()
        val shadowApp = shadowOf(app)
        // Robolectric hands the latest first: open them in the order the app started them
        generateSequence { shadowApp.nextStartedActivity }.toList().asReversed().forEach { started ->
            println("started intent: $started extras=${started.extras?.keySet()?.associateWith { started.extras?.get(it) }}")
            if (app.packageManager.resolveActivity(started, 0) != null && started.component == null ||
                started.component?.packageName == app.packageName) open(started)
        }
    }

    /** A finished activity hands its result to the one that started it, as Android does, and leaves. */
    private fun returnResult() {
        val top = current()?.takeIf { it.isFinishing && scenarios.size > 1 } ?: return
        scenarios.removeAt(scenarios.lastIndex).close()
        val intent = intents.removeAt(intents.lastIndex)
        // an app link opened by a step was started by no screen of the run: it hands its result to none
        current()?.let { runCatching { shadowOf(it).receiveResult(intent, shadowOf(top).resultCode, shadowOf(top).resultIntent) } }
        settle()
    }

    private fun printViews(view: View, indent: String) {
        if (view.javaClass.name.startsWith("androidx.compose")) return
        val text = (view as? TextView)?.text?.let { " text=\"$it\"" }.orEmpty()
        println("${indent}view ${view.javaClass.simpleName}$text")
        if (view is ViewGroup) (0 until view.childCount).forEach { printViews(view.getChildAt(it), "$indent  ") }
    }

    private fun webViews(view: View): List<android.webkit.WebView> = when (view) {
        is android.webkit.WebView -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { webViews(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun png(view: View) {
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val file = File(out, "%02d.png".format(shot++))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("png: $file")
    }
}

/** `./build.sh -Prun-app` runs this: the app under Robolectric outside surefire. */
object AppLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val core = JUnitCore()
        core.addListener(TextListener(System.out))
        exitProcess(if (core.run(LaunchApp::class.java).wasSuccessful()) 0 else 1)
    }
}
