package com.bridenia.echoloan

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import backend.StepsEndpoints
import com.bridenia.echoloan.AppTour.Companion.allNodes
import com.bridenia.echoloan.AppTour.Companion.click
import com.bridenia.echoloan.AppTour.Companion.settle
import com.bridenia.echoloan.AppTour.Companion.waitFor
import com.bridenia.echoloan.ui.nav.BindBankCardDestination
import com.bridenia.echoloan.ui.nav.PersonalInfoDestination
import com.google.gson.JsonObject
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.nav.Nav
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The loan application steps, each from a customer signed in through the stand-in's login. */
@RunWith(RobolectricTestRunner::class)
class StepsTest : AppSession() {
    companion object {
        fun type(activity: Activity, label: String, text: String) {
            val node = allNodes(activity).first { n ->
                n.config.getOrNull(SemanticsActions.SetText) != null &&
                    n.config.getOrNull(SemanticsProperties.Text)?.any { it.text == label } == true
            }
            node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
            settle()
        }

        /** Opens the choice field named [label] (its tap area carries the label). */
        fun choose(activity: Activity, label: String) {
            allNodes(activity).first { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains(label) == true }
                .config[SemanticsActions.OnClick].action!!.invoke()
            settle()
        }

        fun open(activity: Activity, route: Any) {
            waitFor(activity) { "Agree" in it }
            Nav.navigateTo(route, false)
            // The new page's semantics come with its first drawn frame.
            repeat(25) {
                Thread.sleep(20); settle(20)
                activity.window.decorView.draw(Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)))
            }
        }
    }

    @Test
    fun bindBankCardChecksTheBankThenBindsTheAccount() {
        val login = signIn("8031110001")
        val activity = start()
        open(activity, BindBankCardDestination(false))
        waitFor(activity) { "Bank name" in it }
        click(activity, "Next")
        waitFor(activity) { "Please choose your bank" in it }

        choose(activity, "Bank name")
        val end = System.currentTimeMillis() + 10_000
        while ((ShadowDialog.getLatestDialog() as? SelectListDialog)?.adapter?.itemCount ?: 0 == 0) {
            check(System.currentTimeMillis() < end) { "no bank list" }
            Thread.sleep(20); settle(20)
        }
        val dialog = ShadowDialog.getLatestDialog() as SelectListDialog
        dialog.recyclerView.measure(0, 0); dialog.recyclerView.layout(0, 0, 720, 1280)
        dialog.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        settle()
        type(activity, "Account number (10 digits)", "0123456789")
        click(activity, "Next")
        waitFor(activity) { "Bank name" !in it }
        assertEquals("0123456789", StepsEndpoints.cards[login.mid]!!.single()["cardNo"].asString)
    }
}

/** Step 2 on its own app (its page follows the start page's first frame). */
@RunWith(RobolectricTestRunner::class)
class PersonalInfoStepTest : AppSession() {
    @Test
    fun personalInfoAsksForEachChoiceFirst() {
        signIn("8031110002")
        val activity = start()
        StepsTest.open(activity, PersonalInfoDestination)
        waitFor(activity) { "Education" in it }
        click(activity, "Next")
        waitFor(activity) { "Please choose your education" in it }
    }
}
