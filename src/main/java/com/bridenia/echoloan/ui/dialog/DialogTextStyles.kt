/*
 * Holds the shared styles and helpers for dialogs: two fixed text styles, centred grey HTML text,
 * and a click modifier that draws no ripple.
 */
package com.bridenia.echoloan.ui.dialog

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.fromHtml
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp

/** Text styles of the retain dialog: its title and its primary button. */
object STextStyles {
    /**
     * Only size and weight are set; colour comes from the Text that uses the style.
     */
    val dialog_title = TextStyle(fontSize = 20.sp, fontWeight = FontWeight.Bold)
    val primaryButton = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold)
}

/** [htmlText] shown with its HTML markup applied, centred. */
@Composable
fun ShowHtmlText(modifier: Modifier = Modifier, htmlText: String) {
    // fromHtml turns the markup into styled spans. The colour, size and centring given here apply
    // to the whole text.
    Text(AnnotatedString.fromHtml(htmlText), modifier, color = Color(0xFF666666), fontSize = 14.sp, textAlign = TextAlign.Center)
}

/** A click with no ripple. */
fun Modifier.clickWithoutRipple(onClick: () -> Unit): Modifier = composed {
    // Each modified element remembers its own interaction source through composed. A null
    // indication removes the press ripple while keeping the click.
    clickable(remember { MutableInteractionSource() }, indication = null, onClick = onClick)
}
