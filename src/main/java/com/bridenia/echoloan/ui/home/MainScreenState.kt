/*
 * Holds a scroll offset, defaulting to zero, that is parcelable and mutable.
 */
package com.bridenia.echoloan.ui.home

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class MainScreenState(var scrollPosition: Int = 0): Parcelable
