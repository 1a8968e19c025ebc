/*
 * Draws a white, rounded-corner card with a top image, a centered title, body text, a wide
 * Resubmit button and a close icon at the top-left. An inner ConstraintLayout places every
 * element, and its height comes from the vertical links running from the title through the body
 * and button down to the parent bottom. The two callbacks are called only on taps: onSubmit from
 * the button and onDismiss from the close icon.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import ui.resource.R

@Composable
internal fun RetainUserDialogContent(
    onDismiss: () -> Unit, onSubmit: () -> Unit
) {
    // The outer layout's modifier is a full-width base with 30dp side padding, clipped to
    // RoundedCornerShape(16.dp), then a white background.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 30.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(Color.White)
    ) {
        // This layout wraps its content, so the card is as tall as the title's 34dp top margin,
        // the body, and the button's 24dp and 23dp margins require.
        ConstraintLayout(modifier = Modifier.fillMaxWidth()) {
            // Each of the five refs is bound to exactly one child below.
            val (title, body, button, close, image) = createRefs()
            Image(painter = painterResource(ui.resource.R.drawable.return_dialog_top_logo),
                contentDescription = null,
                contentScale = ContentScale.FillWidth,
                modifier = Modifier
                    .fillMaxWidth()
                    .constrainAs(image) {
                        // The image spans the parent from start to end and has no bottom link, so
                        // it never pushes later elements down.
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    })

            Text(
                text = "Resubmit Your\nApplication",
                maxLines = 3,
                style = STextStyles.dialog_title,
                textAlign = TextAlign.Center,
                modifier = Modifier
                    .constrainAs(title) {
                        // The title is anchored 34dp from the parent top, not below the image, so
                        // it sits within the image's area; the 22dp side margins bound its
                        // centered lines.
                        start.linkTo(parent.start, margin = 22.dp)
                        top.linkTo(parent.top, margin = 34.dp)
                        end.linkTo(parent.end, margin = 22.dp)
                    },
                color = Color(0xFF141414)
            )
            ShowHtmlText(
                modifier = Modifier.constrainAs(body) {
                    // The body hangs 16dp below the title's bottom, so a taller title pushes the
                    // body and button down with it.
                    top.linkTo(title.bottom, margin = 16.dp)
                    start.linkTo(parent.start, margin = 16.dp)
                    end.linkTo(parent.end, margin = 16.dp)
                },
                htmlText = "30 minutes to resubmit, otherwise the application will fail",
            )


            // The 50dp and 15dp padding comes before clip and background, so the blue fill is
            // inset. In a 300dp-wide layout the fill is 200dp wide, and the visible gaps are 39dp
            // above it and 38dp below it.
            Text(text = "Resubmit",
                style = STextStyles.primaryButton,
                modifier = Modifier
                    .padding(horizontal = 50.dp, vertical = 15.dp)
                    .constrainAs(button) {
                        top.linkTo(body.bottom, margin = 24.dp)
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        bottom.linkTo(parent.bottom, margin = 23.dp)
                        // fillToConstraints makes the width span the parent before the padding
                        // insets it.
                        width = Dimension.fillToConstraints
                    }
                    .clip(RoundedCornerShape(10.dp))
                    .background(
                        color = colorResource(ui.resource.R.color.color_00A6FF)
                    )
                    .clickWithoutRipple { onSubmit()},
                textAlign = TextAlign.Center,
                color = Color.White)

            // The close button has only start and top links, so it stays in the top-left corner
            // over the image; its 1dp margin plus 3dp start padding puts it 4dp from the left
            // edge.
            IconButton(
                modifier = Modifier
                    .constrainAs(close) {
                        start.linkTo(parent.start, margin = 1.dp)
                        top.linkTo(parent.top, margin = 1.dp)
                    }
                    .padding(start = 3.dp, end = 3.dp),
                onClick = {
                    onDismiss()
                },
            ) {
                Image(
                    painter = painterResource(id = R.drawable.dialog_close),
                    contentDescription = "Custom icon",
                    modifier = Modifier
                )
            }
        }
    }
}
