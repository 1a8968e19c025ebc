package com.bridenia.echoloan

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import backend.BackendServer
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/**
 * The app started under Robolectric from its launcher activity: prints what each screen shows
 * and writes a PNG of it. Run by Start.kt; its name does not end in "Test", so surefire skips it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppTour {
    @Test
    fun tour() {
        val activity = Robolectric.buildActivity(ECContainerActivity::class.java).setup().get()
        settle()
        report("welcome", activity)
        waitFor(activity) { "Agree" in it }
        report("privacy-statement", activity)
    }

    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() { BackendServer.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendServer.stop()

        fun settle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        /** Waits (real time for the HTTP calls, fake time for the main looper) until [cond] holds. */
        fun waitFor(activity: Activity, timeoutMs: Long = 10_000, cond: (List<String>) -> Boolean) {
            val end = System.currentTimeMillis() + timeoutMs
            while (!cond(visibleTexts(activity))) {
                check(System.currentTimeMillis() < end) { "timed out; screen shows ${visibleTexts(activity)}" }
                Thread.sleep(20)
                settle(20)
            }
        }

        fun report(name: String, activity: Activity) {
            println("=== screen '$name' ===")
            visibleTexts(activity).forEach { println("  | $it") }
            val png = Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/start-$name.png")
            println("  screenshot: ${png.absolutePath}")
        }

        fun click(activity: Activity, text: String) {
            val node = allNodes(activity).first { n ->
                n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true &&
                    n.config.getOrNull(SemanticsActions.OnClick) != null
            }
            println("click: '$text'")
            node.config[SemanticsActions.OnClick].action!!.invoke()
            settle()
        }

        fun views(v: View): Sequence<View> = sequence {
            yield(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
        }

        /** Semantics nodes of every Compose root of the activity, dialogs' windows included. */
        fun allNodes(activity: Activity): List<SemanticsNode> {
            val decors = listOf(activity.window.decorView) + android.view.WindowManagerGlobal.getInstance().windowViews
            val roots = decors.asSequence().flatMap { views(it) }.filterIsInstance<RootForTest>().distinct()
            fun walk(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap(::walk)
            return roots.flatMap { walk(it.semanticsOwner.rootSemanticsNode) }.toList()
        }

        /** Texts of Compose nodes, plus those of classic TextViews. */
        fun visibleTexts(activity: Activity): List<String> =
            allNodes(activity).flatMap { n ->
                n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                    n.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty().map { "[image: $it]" }
            } + views(activity.window.decorView).filterIsInstance<TextView>()
                .filter { it.isShown }.map { "[TextView] ${it.text}" }.toList()
    }
}
