/*
 * Builds the message centre as a tab row over a horizontal pager with one page per tab. Both hold
 * one selected index. Picking a tab updates it and scrolls the pager, and a collector on the pager
 * state feeds the settled page back. Each page gets its own view model, keyed by page index, which
 * loads on first show, refreshes on pull and reacts to list scrolling. Messages are cards with an
 * unread dot and text that collapses to three lines with a More/Less toggle.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bridenia.echoloan.theme.primaryBrand
import com.bridenia.echoloan.ui.common.BasicTitleBarScreen
import com.bridenia.echoloan.ui.duplicateClick
import com.bridenia.echoloan.viewmodel.MessageCenterViewModel
import com.ng.loan.dompet.model.MessageCenterItemVO
import com.ng.loan.dompet.utils.DateTool

/** The message center route: System (0) and Activity (1) messages, each on its own page. */
@Composable
fun messageCenterScreen() = MessageCenterScreen()

/**
 * Holds the tab titles and the selected index shared by the tab row and the pager.
 */
@Composable
fun MessageCenterScreen() {
    val tabs = remember { mutableStateOf(listOf("System", "Activity")) }
    val currentSelectedTabIndex = remember { mutableIntStateOf(0) }
    // The page count is read through a provider built on the tabs state, so it follows the tab
    // list.
    val pagerState = rememberPagerState(pageCount = TabCountProvider(tabs))
    // Keyed on the selected index, so this reruns each time a tab is picked.
    LaunchedEffect(currentSelectedTabIndex.intValue) { ScrollPagerToSelectedTab(pagerState, currentSelectedTabIndex)() }
    // Keyed on the pager state, so it starts once and keeps running while the screen is shown.
    LaunchedEffect(pagerState) { TabSnapshotCollector(pagerState, currentSelectedTabIndex)() }
    BasicTitleBarScreen(title = "Message Center", screenName = "Message_center", onLeavePageEvent = TrackPageExposure) {
        Column(modifier = Modifier.fillMaxSize().background(Color(0xFFF0F3F5))) {
            CustomTabs(
                modifier = Modifier.background(Color.White),
                tabs = tabs.value,
                selectedTabIndex = currentSelectedTabIndex.intValue,
                onTabSelected = TabIndexSetter(currentSelectedTabIndex)
            )
            // Each page index is passed as the tab index, so page 0 shows System and page 1
            // Activity.
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page -> MessageContentView(page) }
        }
    }
}

/** One tab's messages: refreshed by pulling, more loaded at the end, all marked read on opening. */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MessageContentView(selectedTabIndex: Int) {
    // The context is passed to the factory that builds the view model for this tab.
    val context = LocalContext.current
    // The key includes the tab index, so the two pages keep separate view models, lists and
    // refresh states.
    val viewModel: MessageCenterViewModel =
        viewModel(key = "message_center_$selectedTabIndex", factory = MessagePagerViewModelFactory(context, selectedTabIndex))
    val uiState = viewModel.uiState.collectAsState()
    val listState = rememberLazyListState()
    // Keyed on the view model, so the load runs once per tab's view model, not on each
    // recomposition.
    LaunchedEffect(viewModel) { MessagePagerLoader(viewModel)() }
    // Receives the list state, the view model, the tab and the UI state, and starts once per list
    // state.
    LaunchedEffect(listState) { messagePagerScrollEffect(listState, viewModel, selectedTabIndex, uiState) }
    // The indicator follows the view model's refreshing flag. A pull calls the action built for
    // this tab.
    val refreshState = rememberPullRefreshState(uiState.value.refreshing, MessagePagerRefreshAction(viewModel, selectedTabIndex))
    Box(modifier = Modifier.fillMaxSize().pullRefresh(refreshState)) {
        LazyColumn(state = listState, modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp)) { messagePagerItems(uiState) }
        PullRefreshIndicator(uiState.value.refreshing, refreshState, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * A lowercase alias that only forwards to MessageCard.
 */
@Composable
fun messageCard(message: MessageCenterItemVO) = MessageCard(message)

/** A message: title with a dot while unread, its date and its text. */
@Composable
fun MessageCard(message: MessageCenterItemVO) {
    Column(
        modifier = Modifier
            .padding(top = 12.dp)
            .fillMaxWidth()
            .background(Color.White, RoundedCornerShape(12.dp))
            .padding(16.dp)
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // Any status other than "1", null included, shows the red dot.
            if (message.msgStatus != "1") {
                Box(modifier = Modifier.size(8.dp).background(Color(0xFFFA4646), CircleShape))
                Spacer(modifier = Modifier.size(6.dp))
            }
            Text(text = message.title ?: "", fontSize = 16.sp, fontWeight = FontWeight.Medium, color = Color(0xFF333333))
        }
        // A missing creation time is formatted as 0L.
        Text(text = DateTool.getDate2String(message.createTime ?: 0L), fontSize = 12.sp, color = Color(0xFF999999))
        // Collapses to three lines. A missing content shows as empty text.
        ExpandableText(3, Modifier.padding(top = 8.dp), message.itemContent ?: "")
    }
}

/** Text cut to collapsedMaxLine lines, with More/Less when it does not fit. */
@Composable
fun ExpandableText(collapsedMaxLine: Int, modifier: Modifier, text: String) {
    // All three states are remembered per instance, so expanding one card leaves the others
    // collapsed.
    val isExpanded = remember { mutableStateOf(false) }
    val expandable = remember { mutableStateOf(false) }
    val lastVisibleCharIndex = remember { mutableIntStateOf(0) }
    Column(modifier = modifier) {
        Text(
            text = text,
            fontSize = 14.sp,
            color = Color(0xFF666666),
            maxLines = if (isExpanded.value) Int.MAX_VALUE else collapsedMaxLine,
            overflow = TextOverflow.Ellipsis,
            onTextLayout = TextLayoutOverflowHandler(collapsedMaxLine, isExpanded, expandable, lastVisibleCharIndex)
        )
        // expandable starts false, so the More/Less link appears only after the layout callback
        // sets it.
        if (expandable.value) {
            Text(
                text = if (isExpanded.value) "Less" else "More",
                modifier = Modifier.duplicateClick(onClick = ToggleExpanded(isExpanded)),
                fontSize = 14.sp,
                color = primaryBrand
            )
        }
    }
}
