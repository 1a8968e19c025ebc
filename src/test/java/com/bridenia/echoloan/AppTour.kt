/*
 * Drives the launcher activity through the whole sign-in path: welcome, privacy statement, phone
 * entry, SMS code and the signed-in screen, printing the visible texts and saving a PNG at each
 * stop. Every step follows one pattern. It acts through a Compose semantics action found by
 * allNodes, runs the paused main looper with settle, then polls visibleTexts in waitFor until a
 * text of the next screen appears. BackendServer runs for the whole class, and the SMS code is
 * read back from it rather than known in advance.
 */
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
import androidx.compose.ui.text.AnnotatedString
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
        // setup() takes the activity through create, start and resume, so its first composition
        // exists before the first settle.
        val controller = Robolectric.buildActivity(ECContainerActivity::class.java).setup()
        val activity = controller.get()
        settle()
        report("welcome", activity)
        // Each waitFor predicate names a text that only the next screen has, so a report is not
        // taken while the old screen is still shown.
        waitFor(activity) { "Agree" in it }
        report("privacy-statement", activity)
        click(activity, "Agree")
        waitFor(activity) { "Verify" in it }
        report("phone-entry", activity)
        // type fills the first node with a SetText action, which on this screen is the phone
        // field.
        type(activity, "08031234567")
        // Unchecked is the content description of the agreement checkbox; Verify is refused until
        // it is ticked.
        click(activity, "Unchecked")
        click(activity, "Verify")
        // The code screen greets with "Hello, <phone>", so any text starting with Hello shows that
        // the navigation happened.
        waitFor(activity) { texts -> texts.any { it.startsWith("Hello") } }
        click(activity, "Send")
        // The server keys codes by the international number: the leading 0 of 08031234567 is
        // dropped and 234 put in front, giving 2348031234567.
        waitFor(activity) { BackendServer.lastSmsCode("2348031234567") != null }
        type(activity, BackendServer.lastSmsCode("2348031234567")!!)
        report("sms-code", activity)
        click(activity, "Verify")
        // Verify disappearing means the code was accepted and the app left the code screen.
        waitFor(activity) { "Verify" !in it }
        // Twenty rounds of 20 ms real sleep plus 50 ms of looper time let the signed-in screen's
        // background calls answer and recompose before the last report.
        repeat(20) { Thread.sleep(20); settle(50) }
        report("signed-in", activity)
        controller.pause().stop().destroy()
    }

    /**
     * The helpers sit in the companion so the JUnit class hooks can be static and the helpers need
     * no instance.
     */
    companion object {
        @BeforeClass @JvmStatic
        fun startBackend() { BackendServer.start(0) }

        @AfterClass @JvmStatic
        fun stopBackend() = BackendServer.stop()

        /**
         * Advances the paused main looper by ms of fake time and runs every message that falls due
         * in that span; the default is 100 ms.
         */
        fun settle(ms: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

        /** Waits (real time for the HTTP calls, fake time for the main looper) until [cond] holds. */
        fun waitFor(activity: Activity, timeoutMs: Long = AppSession.WAIT, cond: (List<String>) -> Boolean) {
            // The deadline uses the wall clock because HTTP answers come on real threads, while
            // the main looper only moves when settle is called.
            val end = System.currentTimeMillis() + timeoutMs
            while (!cond(visibleTexts(activity))) {
                // check throws IllegalStateException with the texts then on screen, which shows
                // where the flow stopped.
                check(System.currentTimeMillis() < end) { "timed out; screen shows ${visibleTexts(activity)}" }
                // Each round gives 20 ms of real time to the network threads, then 20 ms of looper
                // time to deliver their results on the main thread.
                Thread.sleep(20)
                settle(20)
            }
        }

        fun report(name: String, activity: Activity) {
            println("=== screen '$name' ===")
            visibleTexts(activity).forEach { println("  | $it") }
            // The file name carries the screen name, e.g. target/screenshots/start-welcome.png.
            val png = Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/start-$name.png")
            println("  screenshot: ${png.absolutePath}")
        }

        /** Clicks the node showing [text] (or described by it), after the app's 800 ms click debounce. */
        fun click(activity: Activity, text: String) {
            // A node matches only if it carries the text and also has an OnClick action. The text
            // must equal one Text entry or be in its content description list. A plain label with
            // the same text is skipped, and first throws when nothing matches.
            val node = allNodes(activity).first { n ->
                (n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == text } == true ||
                    n.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(text) == true) &&
                    n.config.getOrNull(SemanticsActions.OnClick) != null
            }
            println("click: '$text'")
            // 850 ms of real sleep covers the 800 ms debounce with 50 ms to spare.
            Thread.sleep(850)
            // The action lambda is called directly, so no touch event is simulated; settle then
            // runs the recomposition and navigation it causes.
            node.config[SemanticsActions.OnClick].action!!.invoke()
            settle()
        }

        /** Types [text] into the screen's text field. */
        fun type(activity: Activity, text: String) {
            // Only the first node with SetText is used, so on a screen with several fields the one
            // earliest in the walk gets the text.
            val node = allNodes(activity).first { it.config.getOrNull(SemanticsActions.SetText) != null }
            println("type: '$text'")
            node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            settle()
        }

        /**
         * Depth first, parent before children, built lazily with a sequence builder.
         */
        fun views(v: View): Sequence<View> = sequence {
            yield(v)
            if (v is ViewGroup) for (i in 0 until v.childCount) yieldAll(views(v.getChildAt(i)))
        }

        /** Semantics nodes of every Compose root of the activity, dialogs' windows included. */
        fun allNodes(activity: Activity): List<SemanticsNode> {
            // Dialogs and popups live in windows of their own, so their Compose roots are not
            // under the activity's decor view; the global window list adds them.
            val decors = listOf(activity.window.decorView) + android.view.WindowManagerGlobal.getInstance().windowViews
            // distinct keeps each root once when it is reached both from the activity's decor and
            // from the global window list.
            val roots = decors.asSequence().flatMap { views(it) }.filterIsInstance<RootForTest>().distinct()
            // Pre-order walk: each node comes before its children, so the texts come out in tree
            // order.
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
