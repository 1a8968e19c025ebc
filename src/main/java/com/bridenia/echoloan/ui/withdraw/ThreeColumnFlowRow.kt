/*
 * Lays out loan product terms as a grid of selectable tiles, three per row, and styles each tile's
 * colours and label from its lock and selection state. The grid holds no selection state of its
 * own: it reports each tile's list index through onItemClick and compares that index with
 * selectedItemIndex to pick the highlighted tile. The caller must keep that index in step with the
 * items list. Every tile gets duplicateClick, locked or not.
 */
package com.bridenia.echoloan.ui.withdraw

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R
import com.ng.loan.dompet.model.ProductsModel

@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ThreeColumnFlowRow(
    modifier: Modifier = Modifier,
    items: List<ProductsModel>,
    selectedItemIndex: Int,
    onItemClick: (Int) -> Unit
) {
    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        // Each tile is a third of the width minus 8dp. For example, 360dp gives 120dp columns and
        // 112dp tiles, so three tiles plus two 8dp gaps take 352dp and fit on one row.
        val columnWidth = maxWidth / 3
        val itemWidth = columnWidth - 8.dp

        FlowRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            maxItemsInEachRow = 3,
        ) {
            // Selection is matched by position in items, so a selectedItemIndex of -1 or past the
            // end highlights no tile.
            items.forEachIndexed { index, item ->
                Box(
                    modifier = Modifier
                        .width(itemWidth)
                        .wrapContentHeight(),
                    contentAlignment = Alignment.TopStart,
                ) {
                    LoanTermItem(
                        term = item,
                        isSelected = index == selectedItemIndex,
                        onClick = { onItemClick(index) }
                    )
                }
            }
        }
    }
}

/**
 * A null term is styled as unlocked and shows an empty label, but it can still be selected and
 * clicked.
 */
@Composable
fun LoanTermItem(
    term: ProductsModel?,
    isSelected: Boolean,
    onClick: () -> Unit
) {
    // Lock is checked before selection, so a locked tile keeps its grey fill and text even when
    // its index is selected.
    val bgColor = when {
        term?.isLock == true -> Color(0xCCE1E3E6)
        isSelected -> Color(0xFF3895FF)
        else -> Color.White
    }
    
    val textColor = when {
        term?.isLock == true -> Color(0xFFC8CACC)
        isSelected -> Color.White
        else -> Color(0xFF666666)
    }
    
    // The border ignores the lock state, so a selected locked tile still gets the blue outline.
    val borderColor = if (isSelected) Color(0xFF3895FF) else Color(0xFFE4E4E4)
    val cornerRadius = 8.dp

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(cornerRadius))
            .border(1.dp, borderColor, RoundedCornerShape(cornerRadius))
            .background(bgColor)
            .duplicateClick(onClick = onClick),
        contentAlignment = Alignment.TopStart,
    ) {
        // The icon sits in the top-end corner over the label, and Color.Unspecified keeps the
        // drawable's own colours.
        if (term?.isLock == true) {
            Icon(
                painter = painterResource(R.drawable.icon_lock),
                contentDescription = "Locked",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .padding(end = 4.dp, top = 4.dp)
                    .size(16.dp),
                tint = Color.Unspecified
            )
        }

        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The label is the start value, a space and a unit word. intervalType 0 gives month, 2
            // gives year, and 1 or any other code gives day. For example, start 7 with type 1
            // reads "7" plus the day string. Null fields become empty parts, so a null term shows
            // a single space.
            Text(
                text = "${term?.intervalStart ?: ""} ${
                    term?.intervalType?.let {
                        when (it) {
                            0 -> stringResource(R.string.commonLib_main_unitStrMonth)
                            1 -> stringResource(R.string.commonLib_main_unitStrDay)
                            2 -> stringResource(R.string.commonLib_main_unitStrYear)
                            else -> stringResource(R.string.commonLib_main_unitStrDay)
                        }
                    } ?: ""
                }",
                modifier = Modifier.padding(vertical = 10.dp),
                color = textColor,
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
    }
}
