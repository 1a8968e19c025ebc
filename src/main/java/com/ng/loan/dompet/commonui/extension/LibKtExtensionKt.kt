/*
 * Null-safe String helpers: an emptiness test, a fallback that is computed only when needed, and
 * Int parsing that yields zero. For example, "12" gives 12, while "abc", "" and null all give 0.
 */
package com.ng.loan.dompet.commonui.extension

/**
 * String非空判断
 */
fun String?.isNotNullOrEmpty(): Boolean {
    return !(this.isNullOrEmpty())
}

/**
 * Named separately for Java callers as a plain function taking the text.
 */
@JvmName("isNotNullOrEmptyText")
fun isNotNullOrEmpty(text: String?): Boolean = text.isNotNullOrEmpty()

/**
 * 速查
 * 值为空就返回默认值
 */
fun String?.orDefault(defaultValue: () -> String): String = if (this.isNullOrEmpty()) defaultValue() else this

/**
 * 速查
 * 值为空就返回0，否则返回转换成int的值
 */
fun String?.toIntOrZero(): Int = runCatching { this?.toIntOrNull() ?: 0 }.getOrDefault(0)
