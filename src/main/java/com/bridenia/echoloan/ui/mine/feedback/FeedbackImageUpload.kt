/*
 * Builds the image-attachment part of the feedback form, and it holds no state of its own. The
 * caller owns the image list and gets add and remove events back through callbacks.
 * FeedbackImageUploadArea shows a title and then picks one of two layouts: a single wide tap box
 * when the list is empty, or a square-cell grid. The grid pairs each image with an add flag and
 * appends one add cell while there are fewer than 5 images. It then cuts the cells into rows of 4
 * and pads short rows with spacers.
 */
package com.bridenia.echoloan.ui.mine.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.transition.CrossfadeTransition
import com.bridenia.echoloan.ui.duplicateClick
import com.ng.loan.dompet.R

/**
 * Empty state: a white box with the upload icon.
 * Tapping anywhere calls [onAddImage].
 */
@Composable
fun EmptyImageUploadBox(
    onAddImage: () -> Unit
) {
    // The whole 72dp strip is the tap target. Clipping comes before background, so the white fill
    // takes the rounded corners.
    Box(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp))
            .background(Color.White)
            .height(72.dp)
            .duplicateClick(onClick = onAddImage),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ec_feedback_empty),
            contentDescription = "Add Image",
            modifier = Modifier.size(22.dp)
        )
    }
}

/**
 * Small "add more" button.
 */
@Composable
fun AddImageButtonContent(onAddImage: () -> Unit) {
    // fillMaxSize makes this fill the square cell that ImageGridSection sizes with weight and
    // aspectRatio. The border reuses the clip's 8dp shape so the outline follows the corners.
    Box(
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(8.dp))
            .border(
                width = 0.5.dp,
                color = Color(0xFFE4E4E4),
                shape = RoundedCornerShape(8.dp)
            )
            .background(
                color = Color(0xFFF5F5F5)
            )
            .duplicateClick(onClick = onAddImage),
        contentAlignment = Alignment.Center
    ) {
        Image(
            painter = painterResource(R.drawable.ec_feedback_empty),
            contentDescription = "Add More",
            modifier = Modifier.size(24.dp)
        )
    }
}

/**
 * Grid of image items + add button, 4 cells per row.
 *
 * Images come first, followed by one add button when there are fewer than 5 images.
 */
@Composable
fun ImageGridSection(
    images: List<Any>,
    onAddImage: () -> Unit,
    onRemoveImage: (Any) -> Unit
) {
    // Index list: images first, then the one add action when size < 5
    val allItems = buildList {
        // Each image becomes a pair of itself and false. The flag is how the row loop tells image
        // cells apart from the add cell.
        images.forEach { add(it to false) }
        // The add cell is a null paired with true, and it is dropped once 5 images are present.
        // The cap only hides the button, so a list longer than 5 still shows every image. For
        // example, 4 images give 5 cells.
        if (images.size < 5) add(null to true)
    }

    val columnCount = 4

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // 5 cells chunked by 4 give two rows. Row 0 holds images 1 to 4, and row 1 holds image 5
        // or the add cell.
        allItems.chunked(columnCount).forEachIndexed { rowIndex, rowItems ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.Top
            ) {
                // Each pair is destructured here. Every cell gets weight 1 and a 1:1 aspect ratio,
                // so its height equals its width.
                rowItems.forEach { (item, isAddAction) ->
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .aspectRatio(1f),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Only the add pair carries a null, so the !! below is reached only for
                        // real images.
                        if (isAddAction) {
                            AddImageButtonContent(onAddImage = onAddImage)
                        } else {
                            ImageItemContent(
                                image = item!!,
                                onRemoveImage = onRemoveImage
                            )
                        }
                    }
                }
                // Fill trailing empty slots so spacing stays even
                repeat(columnCount - rowItems.size) {
                    // A one-cell row gets 3 weighted spacers. That keeps the cell at a quarter of
                    // the row instead of stretching across it.
                    Spacer(modifier = Modifier.weight(1f))
                }
            }

            // The list is chunked again to count rows, and the 8dp gap goes only between rows.
            // With 2 rows, only row 0 gets a gap below it.
            if (rowIndex < allItems.chunked(columnCount).size - 1) {
                Spacer(Modifier.height(8.dp))
            }
        }
    }
}

/**
 * Single image item: square image with a delete badge in the top-right corner.
 */
@Composable
fun ImageItemContent(
    image: Any,
    onRemoveImage: (Any) -> Unit
) {
    // Clipping the outer box rounds the cropped image's corners. The delete badge sits inside that
    // same clip.
    Box(
        modifier = Modifier.fillMaxSize().clip(RoundedCornerShape(6.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // data takes the caller's Any value as it is, so the list can hold any model type that
        // Coil can load. Crop fills the square by cutting off overflow, and the 100ms crossfade
        // softens the load.
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(image)
                .transitionFactory(CrossfadeTransition.Factory(durationMillis = 100))
                .build(),
            contentDescription = "Uploaded Image",
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )

        // Semi-transparent delete badge, top-right corner
        Box(
            modifier = Modifier
                .size(18.dp)
                .align(Alignment.TopEnd)
                .background(
                    color = Color(0x80000000),
                    shape = CircleShape
                )
                .duplicateClick(
                    onClick = { onRemoveImage(image) }
                ),
            contentAlignment = Alignment.Center
        ) {
            // Unspecified tint keeps the drawable's own colours, which show on top of the
            // translucent black circle.
            Icon(
                painter = painterResource(R.drawable.ec_feedback_delete),
                contentDescription = "Delete",
                modifier = Modifier.size(18.dp),
                tint = Color.Unspecified
            )
        }
    }
}

// ============================================================
// Upload Area
// ============================================================

/**
 * Section title + image upload area.
 *
 * - Empty state       : full box with upload icon.
 * - Has images        : square image cells + one "add more" button when < 5 images.
 */
@Composable
fun FeedbackImageUploadArea(
    images: List<Any>,
    onAddImage: () -> Unit,
    onRemoveImage: (Any) -> Unit,
    hideKeyboardAndClearFocus: () -> Unit
) {
    // Section title
    SectionTitle(
        title = stringResource(R.string.feedback_upload),
        onClick = hideKeyboardAndClearFocus
    )

    // An empty list shows only the wide box. Once one image exists, the grid takes over, and its
    // own add cell handles further additions.
    if (images.isEmpty()) {
        EmptyImageUploadBox(
            onAddImage = onAddImage
        )
    } else {
        ImageGridSection(
            images = images,
            onAddImage = onAddImage,
            onRemoveImage = onRemoveImage
        )
    }
}
