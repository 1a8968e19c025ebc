/*
 * Static helpers in a companion object, most wrapping a short fixed run of Compose,
 * ConstraintLayout, StringBuilder or Kotlin runtime calls so a caller can make them in one step.
 * They keep no state: each method works only on its arguments, and the builder variants change the
 * StringBuilder they are handed. PpB1 and SI return KotlinNothingValueException so a call can sit
 * inside a throw expression. VJvw and hsB call endNode on the Composer they receive, so they
 * belong only where the matching nodes are open.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package androidx.compose.foundation

import androidx.compose.foundation.text.input.internal.selection.TextFieldPreparedSelection
import androidx.compose.foundation.text.selection.BaseTextPreparedSelection
import androidx.compose.runtime.Composer
import androidx.compose.runtime.collection.MutableVector
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.snapshots.unsupported
import androidx.compose.runtime.throwIllegalStateException
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.internal.throwIllegalStateExceptionForNullCheck
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.constraintlayout.compose.BaseHorizontalAnchorable
import androidx.constraintlayout.compose.ConstraintLayoutBaseScope
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.DerivedConstraintSet
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.State

import java.util.Arrays

import kotlin.KotlinNothingValueException
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.MutablePropertyReference1Impl
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.KMutableProperty1

/** Shared helper routines for string building, layout arithmetic and composer bookkeeping. */
abstract class gjs_2 {
    companion object {
        @JvmStatic
        fun FH9Ou(value: String, addend: Int, factor: Int): Int {
            // Hash combining step: a value hash of 7, addend 3 and factor 31 give (7 + 3) * 31 =
            // 310; overflow wraps as ordinary Int arithmetic.
            return (value.hashCode() + addend) * factor
        }

        @JvmStatic
        fun Hfz3tVv(placeable: Placeable, space: Int, divisor: Int): Int {
            // Integer division truncates toward zero: space 100, height 41 and divisor 2 give 59 /
            // 2 = 29; a placeable taller than space gives a negative result, and divisor 0 throws
            // ArithmeticException.
            return (space - placeable.height) / divisor
        }

        @JvmStatic
        fun N7R5(
            anchorable: HorizontalAnchorable,
            anchor: ConstraintLayoutBaseScope.HorizontalAnchor,
            margin: Float,
            mask: Int,
        ) {
            // Bit 2 of the mask marks an omitted margin, which then falls back to zero.
            val appliedMargin = if ((mask and 2) != 0) Dp(0f) else Dp(margin)
            // The gone margin is always zero, whatever the mask holds.
            val goneMargin = Dp(0f)
            (anchorable as BaseHorizontalAnchorable).ahe84(anchor, appliedMargin, goneMargin)
        }

        @JvmStatic
        fun PpB1(): KotlinNothingValueException {
            unsupported()
            // Reached only if unsupported() returns; the return type lets callers write throw
            // PpB1().
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun Qd7y(node: LayoutNode): Int {
            // Reads the aggregate child kind set from the head of the node's modifier node chain.
            return node.nodes.head.aggregateChildKindSet
        }

        @JvmStatic
        fun SI(message: String): KotlinNothingValueException {
            throwIllegalStateExceptionForNullCheck(message)
            return KotlinNothingValueException()
        }

        @JvmStatic
        fun TuyMH(builder: StringBuilder, value: Any?, suffix: String?): String {
            // A null value or suffix is appended as the text null, so a builder holding "a" with
            // null and "!" yields "anull!".
            builder.append(value)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun UF(selection: BaseTextPreparedSelection<*>): Int {
            // The cached X is reset before the length is read; the length is that of the
            // selection's own text.
            selection.state.resetCachedX()
            return selection.text.length
        }

        @JvmStatic
        fun VJvw(composer: Composer): Boolean {
            composer.endNode()
            composer.endNode()
            // Ends two nodes in order before reporting whether a trace is running, so the composer
            // must have two open nodes.
            return isTraceInProgress()
        }

        @JvmStatic
        fun Vp3(builder: StringBuilder, number: Int, first: String?, second: String?, third: String?) {
            // Appends in argument order and returns nothing; sRIk runs the same appends and then
            // throws.
            builder.append(number)
            builder.append(first)
            builder.append(second)
            builder.append(third)
        }

        @JvmStatic
        fun W3(args: Array<Any?>, count: Int, format: String, message: String): String {
            // Arrays.copyOf trims or pads the arguments to count: with three args and count 2 only
            // the first two reach the format, and count 4 adds a trailing null.
            val formatted = String.format(format, *Arrays.copyOf(args, count))
            // Throws NullPointerException carrying message if the formatted result were null;
            // otherwise the string is returned unchanged.
            Intrinsics.checkNotNullExpressionValue(formatted, message)
            return formatted
        }

        @JvmStatic
        fun ahe84(set: DerivedConstraintSet, state: State, measurables: List<Measurable>) {
            // When mC3pzn yields another ConstraintSet, its Qd7y step is applied first, so
            // set.wTApu always runs after it; when it yields null, only wTApu runs.
            val extended: ConstraintSet? = set.mC3pzn()
            if (extended != null) {
                extended.Qd7y(state, measurables)
            }
            set.wTApu(state)
        }

        @JvmStatic
        fun apcE(
            owner: Class<*>,
            name: String,
            signature: String,
            flags: Int,
            factory: ReflectionFactory,
        ): KMutableProperty1<*, *> {
            // The property reference is built from owner, name, signature and flags, then passed
            // through the factory's mC3pzn, whose result is returned.
            return factory.mC3pzn(MutablePropertyReference1Impl(owner, name, signature, flags))
        }

        @JvmStatic
        fun evbL(vector: MutableVector<*>, offset: Int): Any? {
            // Counts from the end: offset 1 removes the last item, and with size 5 offset 2
            // removes index 3; offset 0 or an offset above the size is out of range.
            return vector.removeAt(vector.size - offset)
        }

        @JvmStatic
        fun gjs(addend: Int, factor: Int, style: TextStyle): Int {
            return (style.hashCode() + addend) * factor
        }

        @JvmStatic
        fun glG(first: Int, prefix: String, second: Int, separator: String?, suffix: String?): StringBuilder {
            // Output order is prefix, first, separator, second, suffix: "Size(", 3, ", ", 4, ")"
            // builds "Size(3, 4)"; the builder is returned so more can be appended.
            return StringBuilder(prefix).append(first).append(separator).append(second).append(suffix)
        }

        @JvmStatic
        fun hWrKoZ(first: Int, prefix: String, separator: String?, second: Int): String {
            // Same order as glG but without a suffix, and it returns the finished String.
            return StringBuilder(prefix).append(first).append(separator).append(second).toString()
        }

        @JvmStatic
        fun hpz(first: String?, second: String?, third: String?): String {
            // Null parts become the text null in the template.
            return "$first$second$third"
        }

        @JvmStatic
        fun hsB(composer: Composer, changed: Int, content: (Composer, Int) -> Unit) {
            content(composer, changed)
            // The node is ended only after content returns; if content throws, endNode is skipped.
            composer.endNode()
        }

        @JvmStatic
        fun jA3(text: String?): StringBuilder {
            // A null text gives a builder holding the text null.
            return StringBuilder().append(text)
        }

        @JvmStatic
        fun lVGhy(placeable: Placeable, space: Int, divisor: Int): Int {
            // Width counterpart of Hfz3tVv, with the same truncation and sign rules.
            return (space - placeable.width) / divisor
        }

        @JvmStatic
        fun m2y_Bu(value: String?, message: String): StringBuilder {
            // value is used only by the null check; the returned builder is always new and empty.
            Intrinsics.checkNotNullExpressionValue(value, message)
            return StringBuilder()
        }

        @JvmStatic
        fun mC3pzn(selection: TextFieldPreparedSelection, textSource: TextFieldPreparedSelection): Int {
            // The cache reset and the length can come from two different selections; pass the same
            // object for both to get that selection's own length.
            selection.textPreparedSelectionState.resetCachedX()
            return textSource.text.length
        }

        @JvmStatic
        fun nL1(color: Long, suffix: String?, builder: StringBuilder) {
            // toULong keeps the bit pattern, so the Long is read as a packed Color value before
            // its text form is appended.
            builder.append(Color(color.toULong()).toString())
            builder.append(suffix)
        }

        @JvmStatic
        fun nZ(addend: Int, factor: Int, color: Long): Int {
            // Same hash step as FH9Ou, over the hash of the Color built from the packed bits.
            return (Color(color.toULong()).hashCode() + addend) * factor
        }

        @JvmStatic
        fun oPeX9(builder: StringBuilder, text: String?, suffix: Char): String {
            // Appends the char itself, not its code: builder "x", text "y" and ';' yield "xy;".
            builder.append(text)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun rx(suffix: Char, prefix: String, text: String?): String {
            // Produces prefix, text, suffix: "[", "a" and ']' give "[a]".
            return StringBuilder(prefix).append(text).append(suffix).toString()
        }

        @JvmStatic
        fun sRIk(builder: StringBuilder, number: Int, first: String?, second: String?, third: String?) {
            builder.append(number)
            builder.append(first)
            builder.append(second)
            builder.append(third)
            // The message is the whole builder content, including anything it held before this
            // call.
            throwIllegalStateException(builder.toString())
        }

        @JvmStatic
        fun wTApu(number: Int, suffix: String?, builder: StringBuilder): String {
            builder.append(number)
            builder.append(suffix)
            return builder.toString()
        }

        @JvmStatic
        fun z5(composer: Composer, changed: Int, content: (Composer, Int) -> Unit): Boolean {
            content(composer, changed)
            // Unlike hsB, no node is ended after content runs.
            return isTraceInProgress()
        }
    }
}
