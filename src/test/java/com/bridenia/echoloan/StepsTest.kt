package com.bridenia.echoloan

import android.Manifest
import android.widget.NumberPicker
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import backend.BackendServer
import backend.Store
import backend.StepsEndpoints
import com.bridenia.echoloan.repository.LoanMainRepository
import com.bridenia.echoloan.repository.handleLiveStatusPassed
import com.bridenia.echoloan.ui.nav.BasicInfoDestination
import com.bridenia.echoloan.ui.nav.BindBankCardDestination
import com.bridenia.echoloan.ui.nav.PersonalInfoDestination
import com.bridenia.echoloan.ui.nav.WorkInfoDestination
import com.ng.loan.dompet.commonui.widget.selectlist.ISelectModel
import com.ng.loan.dompet.commonui.widget.selectlist.SelectListDialog
import com.ng.loan.dompet.config.AccountManager
import com.ng.loan.dompet.nav.Nav
import com.ng.loan.dompet.model.LoginBean
import com.ng.loan.dompet.preference.ConfigDataPreferenceUtil
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The loan application steps: a new customer from the app's start to the credit result, and each step's rules. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class StepsTest : AppSession() {
    private fun scrolled(node: SemanticsNodeInteraction) = node.apply { runCatching { performScrollTo() } }

    /** Types [text] into the [index]th text field labelled [label]. */
    private fun type(label: String, text: String, index: Int = 0) {
        scrolled(compose.onAllNodes(hasSetTextAction() and hasText(label))[index]).performTextReplacement(text)
        compose.waitForIdle()
    }

    /** Picks [option] in the [index]th choice field labelled [label]. */
    private fun choose(label: String, option: String, index: Int = 0) {
        scrolled(compose.onAllNodesWithContentDescription(label)[index]).performClick()
        tap(option)
    }

    /** Picks, level after level, the entry at each of [positions] in the select list (city or bank). */
    private fun pick(vararg positions: Int) {
        val dialog = { ShadowDialog.getShownDialogs().filterIsInstance<SelectListDialog>().lastOrNull() }
        for ((level, position) in positions.withIndex()) {
            waitFor { dialog()?.run { isShowing && listStack.size == level + 1 && adapter.itemCount > 0 } == true }
            val list = dialog()!!.recyclerView
            list.measure(0, 0); list.layout(0, 0, 720, 1280)
            list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        }
        waitFor { dialog()?.isShowing != true }
    }

    /** Next takes one tap per 800 ms of clock time: [again] waits that out. */
    private fun next(again: Boolean = false) {
        if (again) pause()
        tap("Next")
    }

    /** The customer on the stand-in, found by the signed-in [login]. */
    private fun customerOf(login: LoginBean) = Store.customers.values.single { it.mid == login.mid }

    /** A first start of the app (these outlive a test otherwise), with location allowed. */
    @Before
    fun firstStart() {
        AccountManager.getInstance().logout()
        ConfigDataPreferenceUtil.getInstance().preferences.edit().remove("KEY_PERMISSION_DIALOG").commit()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    private fun fillBasicInfo(bvn: String) {
        type("First name", "Ada")
        type("Last name", "Obi")
        choose("Gender", "Female")
        choose("Nationality", "Nigeria")
        scrolled(compose.onNodeWithContentDescription("Select Date")).performClick()
        tap("OK")
        type("BVN", bvn)
    }

    /** The personal-info step filled in, with the two emergency contacts' phones [first] and [second]. */
    private fun fillPersonalInfo(first: String, second: String) {
        choose("Education", "Bachelor / HND")
        choose("Marital status", "Single")
        choose("Number of children", "2")
        scrolled(compose.onNodeWithContentDescription("Current address")).performClick()
        pick(0, 1)
        type("Address details", "12 Marina Road")
        type("Email", "ada@example.com")
        choose("Relationship", "Mother", 0)
        type("Full name", "Ngozi Obi", 0)
        type("Phone", first, 0)
        choose("Relationship", "Friend", 1)
        type("Full name", "Tunde Bello", 1)
        type("Phone", second, 1)
    }

    @Test
    fun newCustomerFillsTheFourStepsAndGetsTheCreditResult() {
        start()
        // The privacy statement, the phone entry, then the SMS code: a new customer goes on to step 1.
        see("Agree"); tap("Agree")
        see("Verify")
        compose.onNode(hasSetTextAction()).performTextReplacement("08036660001")
        compose.onNodeWithContentDescription("Unchecked").performClick()
        pause(); tap("Verify")
        tap("Send")
        waitFor { BackendServer.lastSmsCode("2348036660001") != null }
        compose.onNode(hasSetTextAction()).performTextReplacement(BackendServer.lastSmsCode("2348036660001")!!)
        pause(); tap("Verify")
        val customer = Store.customers["2348036660001"]!!

        see("First name")
        fillBasicInfo("22123456789")
        next()
        see("Education")
        assertEquals("22123456789", customer.info["identity"].asString)

        fillPersonalInfo("08031112222", "08033334444")
        next()
        see("Employment status")
        assertTrue(customer.info["emergencyContactPerson"].asString.contains("Ngozi Obi"))
        assertEquals("3", customer.info["degree"].toString()) // Bachelor / HND, the fourth education, sent whole

        choose("Employment status", "Full-time employee")
        type("Company name", "Marina Foods")
        scrolled(compose.onNodeWithContentDescription("Company location")).performClick()
        pick(0, 0)
        type("Company phone", "08035556666")
        choose("Monthly income", "₦100,000 - ₦200,000")
        choose("How you get paid", "Monthly")
        choose("How often do you pay day?", "25")
        next()
        see("Bank name")
        assertEquals("Marina Foods", customer.info["companyName"].asString)

        scrolled(compose.onNodeWithContentDescription("Bank name")).performClick()
        pick(0)
        type("Account number (10 digits)", "0123456789")
        next()
        // The order is made; its liveness is next (the liveness vendor's part is the stand-in's).
        waitFor { StepsEndpoints.orders.values.any { it.mid == customer.mid } }
        val order = StepsEndpoints.orders.values.single { it.mid == customer.mid }
        see("Verify")
        // The liveness vendor (whose licence is refused here) passes it at the stand-in; the app goes on as a pass does.
        StepsEndpoints.livenessPassed(order.bizId)
        order.evaluationQueries = -1_000_000 // the evaluation waits until the test has seen the page (a busy machine may poll past it)
        MainScope().launch { LoanMainRepository(RuntimeEnvironment.getApplication()).handleLiveStatusPassed(order.bizId, "first", false, "live") }
        see("Under review")
        order.evaluationQueries = 0
        // The evaluation waits, then passes: on to the withdrawal.
        see("Loan amount")
        assertTrue(order.evaluationQueries > StepsEndpoints.EVALUATION_WAITS)
    }

    @Test
    fun basicInfoRefusesABvnNotOf11DigitsFrom22() {
        val customer = customerOf(signIn())
        open(BasicInfoDestination(false))
        see("First name")
        fillBasicInfo("12345678901")
        next()
        see("Please enter a valid BVN (11 digits starting with 22)")
        assertFalse(customer.info.has("identity"))
    }

    @Test
    fun birthDateKeepsTheDayWithinTheChosenMonth() {
        signIn()
        open(BasicInfoDestination(false))
        see("First name")
        scrolled(compose.onNodeWithContentDescription("Select Date")).performClick()
        var found = emptyList<NumberPicker>()
        waitFor { found = ShadowDialog.getLatestDialog()?.window?.decorView?.let(::viewsUnder).orEmpty().filterIsInstance<NumberPicker>(); found.size == 3 }
        // 31 January 2001, then February, each as a turn of its wheel
        val (year, month, day) = found
        val turn = NumberPicker::class.java.getDeclaredMethod("setValueInternal", Int::class.java, Boolean::class.java).apply { isAccessible = true }
        for ((picker, value) in listOf(year to 2001, month to 1, day to 31, month to 2)) { turn(picker, value, true); compose.waitForIdle() }
        tap("OK")
        see("28/02/2001")
    }

    @Test
    fun personalInfoAsksForEachChoiceFirst() {
        signIn()
        open(PersonalInfoDestination)
        see("Education")
        next()
        see("Please choose your education")
    }

    @Test
    fun personalInfoShowsASavedAddressDetailWithCommasWhole() {
        customerOf(signIn()).info.addProperty("nowAddress", "Lagos Ikeja,12, Marina Road, Apapa")
        startPastWelcome()
        waitFor { AccountManager.getInstance().getCustomerInfo()?.nowAddress != null } // the main page fetched the profile
        Nav.navigateTo(PersonalInfoDestination, false)
        see("Education")
        see("12, Marina Road, Apapa")
    }

    @Test
    fun personalInfoRefusesOneContactPhoneWrittenTwoWays() {
        val customer = customerOf(signIn())
        open(PersonalInfoDestination)
        see("Education")
        fillPersonalInfo("08025551234", "+2348025551234")
        next()
        waitFor { ShadowToast.getTextOfLatestToast() == "Emergency contacts must have different phone numbers" }
        assertFalse(customer.info.has("emergencyContactPerson"))
    }

    @Test
    fun cityListStepsBackToTheProvincesAfterEachProvince() {
        signIn()
        open(PersonalInfoDestination)
        see("Education")
        scrolled(compose.onNodeWithContentDescription("Current address")).performClick()
        val dialog = { ShadowDialog.getShownDialogs().filterIsInstance<SelectListDialog>().lastOrNull() }
        waitFor { dialog()?.run { isShowing && adapter.itemCount > 0 } == true }
        // A province opens its cities; back shows the provinces again, each time.
        for (province in 0..1) {
            val list = dialog()!!.recyclerView
            list.measure(0, 0); list.layout(0, 0, 720, 1280)
            list.findViewHolderForAdapterPosition(province)!!.itemView.performClick()
            waitFor { dialog()!!.listStack.size == 2 }
            dialog()!!.onBackPressed()
        }
        assertEquals(listOf("FCT Abuja", "Kano", "Lagos", "Oyo"), dialog()!!.adapter.items.map { (it as ISelectModel).name })
    }

    @Test
    fun workInfoAsksForTheCompanyOnlyWhenItsFieldsShow() {
        val customer = customerOf(signIn())
        open(WorkInfoDestination)
        see("Employment status")
        next()
        see("Please choose your employment status")
        choose("Employment status", "Full-time employee")
        next(again = true)
        see("Please enter your company name")
        // A student has no company: the next check is the income.
        choose("Employment status", "Student")
        next(again = true)
        see("Please choose your monthly income")
        Screenshots.save(Screenshots.pixelCopy(activity), "target/screenshots/work-info.png")
        assertFalse(customer.info.has("customerType"))
    }

    @Test
    fun bindBankCardChecksTheBankThenBindsTheAccount() {
        val login = signIn()
        open(BindBankCardDestination(false))
        see("Bank name")
        next()
        see("Please choose your bank")
        scrolled(compose.onNodeWithContentDescription("Bank name")).performClick()
        pick(0)
        type("Account number (10 digits)", "0123456789")
        next(again = true)
        waitFor { StepsEndpoints.cards[login.mid]?.isNotEmpty() == true }
        assertEquals("0123456789", StepsEndpoints.cards[login.mid]!!.single()["cardNo"].asString)
    }
}
