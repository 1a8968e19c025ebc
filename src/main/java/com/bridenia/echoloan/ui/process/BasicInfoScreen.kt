/*
 * Builds the first step of a loan application, the personal-details form, as a screen wired to
 * BasicInfoViewModel and a set of smaller composables below it. BasicInfoScreen collects the view
 * model's UI and error state flows, hands them to the stateless BasicInfoContent, and routes every
 * field edit, reset and submit back to the view model through callback factories. Once the UI
 * state raises checkWeakPermissions, it asks for coarse location. BasicInfoBottom and its helpers
 * render a dial shortcut and a hint text.
 */
package com.bridenia.echoloan.ui.process

import android.Manifest
import android.content.Context
import android.widget.LinearLayout
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.ui.observeLifecycle
import com.bridenia.echoloan.ui.permission.MultiplePermissionManager
import com.ng.loan.dompet.nav.INav
import com.ng.loan.dompet.utils.StringUtils
import com.bridenia.echoloan.viewmodel.BasicInfoViewModel
import com.ng.loan.dompet.R

@Composable
fun BasicInfoScreen(autoLoad: Boolean = false) {

    // viewModel() ties the instance to the current ViewModelStoreOwner, so recomposition reuses
    // the same view model and its state instead of creating a new one.
    val viewModel: BasicInfoViewModel = viewModel()

    viewModel.observeLifecycle()

    // Keyed on autoLoad, so the effect runs once on entry and is cancelled and restarted only if
    // autoLoad changes. The block is built by LoanTipEffect from the view model and flag.
    LaunchedEffect(autoLoad, block = LoanTipEffect(viewModel, autoLoad))

    // collectAsState turns each flow emission into Compose state, so a new UiState or UiErrorState
    // recomposes the content below with the latest values.
    val uiState: BasicInfoViewModel.UiState by viewModel.uiStateFlow.collectAsState()
    val uiErrorState: BasicInfoViewModel.UiErrorState by viewModel.errorStateFlow.collectAsState()

    // Every callback is produced from the view model, which keeps BasicInfoContent free of
    // view-model references. The back action alone goes straight to INav.
    BasicInfoContent(uiState, uiErrorState, onFirstNameChange = UpdateTempFirstName(viewModel),
        onMiddleNameChange = UpdateTempMiddleName(viewModel),
        onLastNameChange = UpdateTempLastName(viewModel),
        onBvnChange = UpdateTempBvn(viewModel),
        onGenderChange = UpdateTempGender(viewModel),
        onNationalityChange = UpdateTempNationality(viewModel),
        onBirthDateChange = UpdateBirthDate(viewModel),
        onResetError = ResetError(viewModel),
        onSubmitClick = SubmitAction(viewModel),
        onBackClick = { INav.back() })

    // The permission manager is composed only while the flag is true; when the state clears it,
    // the manager leaves the composition. Its continue action is ClearStateAndLocate for this view
    // model.
    if (uiState.checkWeakPermissions) {
        MultiplePermissionManager(
            permissions = listOf(
                Manifest.permission.ACCESS_COARSE_LOCATION
            ),
            position = 1,
            onContinue = ClearStateAndLocate(viewModel))
    }
}

/**
 * Stateless, so it can be driven by any state pair. Every callback defaults to a no-op, so callers
 * may pass only the handlers they need. The form is placed inside BasicStepScreen as step 1, and
 * both that screen's next button and the form's own next action call onSubmitClick.
 */
@Composable
fun BasicInfoContent(
    uiState: BasicInfoViewModel.UiState,
    uiErrorState: BasicInfoViewModel.UiErrorState,
    onFirstNameChange: (String) -> Unit = {},
    onMiddleNameChange: (String) -> Unit = {},
    onLastNameChange: (String) -> Unit = {},
    onBvnChange: (String) -> Unit = {},
    onGenderChange: (String) -> Unit = {},
    onNationalityChange: (String) -> Unit = {},
    onBirthDateChange: (Long) -> Unit = {},
    onResetError: () -> Unit = {},
    onSubmitClick: () -> Unit = {},
    onBackClick: () -> Unit = {},
) = BasicStepScreen(
    step = 1,
    title = stringResource(R.string.loan_persion_info),
    onNextClick = onSubmitClick,
    loading = uiState.loading,
    screenName = "Basic_info",
    onLeavePageEvent = BasicInfoPageTracker,
    content = {
        BasicInfoScreenFields(
            uiState = uiState,
            uiErrorState = uiErrorState,
            onNextClick = {
                onSubmitClick()
            },
            updateTempFirstName = {
                onFirstNameChange(it)
            },
            updateTempMiddleName = {
                onMiddleNameChange(it)
            },
            updateTempLastName = {
                onLastNameChange(it)
            },
            updateTempBVN = {
                onBvnChange(it)
            },
            updateTempGender = {
                onGenderChange(it)
            },
            updateTempNationality = {
                onNationalityChange(it)
            },
            updateBirthDate = {
                onBirthDateChange(it.toLong())
            },
            resetError = onResetError,
        )
    },
)

/**
 * Right-aligns the dial row in a full-width column and puts the BVN hint under it with 8dp
 * between.
 */
@Composable
fun BasicInfoBottom() {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End,
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            BVNTextView(Modifier.padding(end = 8.dp))
            Dial()
        }
        BVNInfoTip(modifier = Modifier.padding(top = 8.dp))
    }
}

/**
 * The click handler comes first in the modifier chain, so the tap area covers the padding as well
 * as the text. Background and border use the same 13dp shape, so their corners line up.
 */
@Composable
fun Dial() {
    val context: Context = LocalContext.current
    val modifier = Modifier
        .duplicateClick {
            // Takes the Context from the composition at call time, because dialPhone needs it to
            // start the dial action.
            StringUtils.dialPhone(context, "*565*0#")
        }
        .background(Color.White, RoundedCornerShape(13.dp))
        .border(1.dp, Color(0xFF3895FF), RoundedCornerShape(13.dp))
        .padding(horizontal = 8.dp, vertical = 4.dp)

    Box(
        modifier = modifier,
    ) {
        DialTextView()
    }

}

@Composable
fun DialTextView() {
    Text(
        text = "Dial *565*0#",
        color = Color(0xFF3895FF),
        fontSize = 10.sp,
        lineHeight = 16.sp,
    )
}

@Composable
fun BVNInfoTip(modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        // Box stacks its children, so this view is drawn first and the Row below is drawn over it.
        AndroidView(
            modifier = Modifier.fillMaxWidth(),
            factory = {
                LinearLayout(it).apply {
                    orientation = LinearLayout.HORIZONTAL

                }
            }
        )

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 12.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // The icon is fixed at 12dp. With the Row aligned to the top, it sits level with the
            // first line of a wrapping text.
            Image(
                painter = painterResource(R.drawable.ec_step_1_hint),
                contentDescription = "hint",
                modifier = Modifier.size(12.dp)
            )

            Spacer(Modifier.width(8.dp))

            // weight(1f) gives the text all width left after the icon and spacer, so a long
            // message wraps instead of pushing past the row.
            Text(
                text = "Please make sure your BVN is correct as it will be verified against the associated bank account when disbursing money.",
                color = Color(0xFF999999),
                fontSize = 10.sp,
                lineHeight = 16.sp,
                modifier = Modifier.weight(1f),
            )

        }
    }
}

/**
 * Takes its modifier from the caller, so BasicInfoBottom can add the 8dp gap before the dial
 * button.
 */
@Composable
fun BVNTextView(modifier: Modifier = Modifier) {
    Text(
        modifier = modifier,
        text = "Don't know your BVN?",
        color = Color(0xFF999999),
        fontSize = 10.sp,
    )
}
