/*
 * Creates a new, empty SparseArray of integer TreeSets on every call.
 */
package com.bridenia.echoloan.viewmodel

import android.util.SparseArray
import java.util.TreeSet

object IndexArrayFactory : () -> SparseArray<TreeSet<Int>> {
    override fun invoke(): SparseArray<TreeSet<Int>> {
        return SparseArray()
    }
}
