/*
 * Holds the app's fixed colour constants; the three public ones feed the light scheme's secondary,
 * onSecondary and onTertiary roles.
 */
package com.bridenia.echoloan.theme

import androidx.compose.ui.graphics.Color

private val extraColor7 = Color(0xFF333333)

private val extraColor1 = Color(0xFFD0BCFF)

private val extraColor2 = Color(0xFFCCC2DC)
private val extraColor3 = Color(0xFFEFB8C8)

private val extraColor4 = Color(0xFF6650A4)
private val extraColor5 = Color(0xFF625B71)

private val extraColor6 = Color(0xFF7D5260)


val primaryBrand = Color(0xFF666666)

val secondaryBrand = Color(0xFF999999)

val backgroundTint = Color(0xFFFA4646)
