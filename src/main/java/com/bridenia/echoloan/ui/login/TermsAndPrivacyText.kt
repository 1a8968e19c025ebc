package com.bridenia.echoloan.ui.login

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withLink
import androidx.compose.ui.unit.TextUnit

/**
 * A composable for displaying text with clickable links for terms and privacy policy.
 *
 * @param linkTexts Text segments in display order; "Terms of Use", "Terms & Conditions" and "Privacy Policy" become clickable links.
 * @param onLinkClick Callback triggered when a terms or privacy link is clicked.
 * @param normalColor Color for non-link text
 * @param textSize Text size
 * @param lineHeight Line height
 * @param linkColor Color for link text
 */
@Composable
fun TermsAndPrivacyText(
    linkTexts: List<String>,
    onLinkClick: (Int) -> Unit,
    normalColor: Color = Color.Gray,
    textSize: TextUnit,
    lineHeight: TextUnit=TextUnit.Unspecified,
    linkColor: Color = MaterialTheme.colorScheme.primary,
) {
    val linkStyles = TextLinkStyles(style = SpanStyle(color = linkColor))

    // Segments are appended in list order with nothing between them, so any spaces must be inside
    // the strings.
    val annotatedString = buildAnnotatedString {
        linkTexts.forEach { text ->
            when (text) {
                "Terms of Use", "Terms & Conditions" -> {
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "Terms",
                            styles = linkStyles,
                            linkInteractionListener = remember(onLinkClick) { LinkClickListener(onLinkClick, 0) }
                        )
                    ) {
                        append(text)
                    }
                }

                "Privacy Policy" -> {
                    withLink(
                        LinkAnnotation.Clickable(
                            tag = "Privacy",
                            styles = linkStyles,
                            linkInteractionListener = remember(onLinkClick) { LinkClickListener(onLinkClick, 1) }
                        )
                    ) {
                        append(text)
                    }
                }

                else -> {
                    // Plain segments carry a Clickable annotation with no listener, so tapping
                    // them triggers no callback.
                    withLink(LinkAnnotation.Clickable("nothing", linkInteractionListener = null)) {
                        append(text)
                    }
                }
            }
        }
    }

    // normalColor applies to the whole text, and link spans override it with linkColor.
    Text(
        text = annotatedString,
        color = normalColor,
        fontSize = textSize,
        lineHeight = lineHeight,
        style = MaterialTheme.typography.bodyMedium
    )
}
