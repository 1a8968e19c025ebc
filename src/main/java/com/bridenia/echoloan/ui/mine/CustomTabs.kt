/*
 * Draws a tab row that marks the selected tab with a drawable image instead of the usual indicator
 * bar, and has no divider. The caller owns the selection. selectedTabIndex is only read, and a tap
 * just passes the tapped index to onTabSelected, so the highlight moves only when the caller
 * recomposes with a new index.
 */
package com.bridenia.echoloan.ui.mine

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ng.loan.dompet.R

@Composable
fun CustomTabs(
    modifier: Modifier,
    tabs: List<String>,
    tabTextColor: Color = colorResource(id = R.color.tab_text_color),
    tabSelectedTexColor: Color = colorResource(id = R.color.tab_selected_text_color),
    tabIndicatorColor: Color = colorResource(id = R.color.tab_indicator_color),
    selectedTabIndex: Int,
    containerColor: Color = Color.White,
    onTabSelected: (Int) -> Unit,
) {
    // Setting primary and onSurface to white changes the colours the tab row falls back on
    // wherever none is passed. The text colours below are always set explicitly, so they are not
    // affected.
    MaterialTheme(
        colorScheme = MaterialTheme.colorScheme.copy(
            primary = Color.White, // Custom primary color
            onSurface = Color.White
        ), content = {
            TabRow(
                selectedTabIndex = selectedTabIndex,
                modifier = modifier,
                containerColor = containerColor,
                indicator = { tabPositions ->
                    if (selectedTabIndex < tabPositions.size) {
                        // This runs only when the index is within the tab positions, so an
                        // out-of-range index draws no indicator. The image is a fifth of the
                        // selected tab's width, so a 120 dp tab gets a 24 dp image.
                        val adjustedWidth = tabPositions[selectedTabIndex].width * 0.2f
                        Image(
                            painter = painterResource(id = R.drawable.ic_message_center_tab_top),
                            contentDescription = "Indicator Image",

                            modifier = with(TabRowDefaults) {
                                // tabIndicatorOffset is reached through the TabRowDefaults
                                // receiver of with, and it moves the image to follow the selected
                                // tab's position.
                                Modifier
                                    .width(adjustedWidth) // 根据 Tab 宽度适配
                                    .height(4.dp) // 调整指示器高度
                                    .tabIndicatorOffset(tabPositions[selectedTabIndex])
                            }.graphicsLayer {
                                // The image is drawn 10 dp higher than where layout placed it, and
                                // its layout bounds stay the same.
                                translationY = (-10).dp.toPx()
                            }
                        )
                    }
                },

                divider = {},

                tabs = {
                    tabs.forEachIndexed { index, title ->
                        Tab(
                            selected = selectedTabIndex == index,
                            onClick = { onTabSelected(index) },
                            text = {
                                Text(
                                    text = title,
                                    color = if (selectedTabIndex == index) tabSelectedTexColor else tabTextColor,
                                    fontSize = 16.sp,
                                    fontWeight = if (selectedTabIndex == index) FontWeight.Medium else FontWeight.Normal
                                )
                            },
                        )
                    }
                }
            )
        })
}

@Preview(showBackground = true)
@Composable
fun CustomTabsPreView() {
    // The callback does nothing, so tapping in the preview never moves the selection off the
    // second tab.
    CustomTabs(
        modifier = Modifier.fillMaxWidth(),
        tabs = mutableListOf("Name One", "Name Two", "Name Three"),
        selectedTabIndex = 1,
        onTabSelected = {

        },
    )
}
