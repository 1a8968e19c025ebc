/*
 * Collects stateless helpers, most of which build or extend Compose vector paths through
 * PathBuilder. startPath, lineSegmentPath and newMoveRelativePath create a fresh builder whose
 * first command is a moveTo. The other path helpers append commands to a builder the caller passes
 * in, so calls on one builder apply in sequence. Two of them close the subpath and return the node
 * list. A few others join strings or read a flag.
 */
package app.vector

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode
import java.util.concurrent.Flow
import kotlin.jvm.internal.Intrinsics
import kotlin.jvm.internal.ReflectionFactory
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker

object VectorPaths {
    fun requireSubscriber(subscriber: Flow.Subscriber<*>) {
        throw NullPointerException()
    }

    /**
     * Example: a start of (1, 1) with offset (2, 3) leaves a line ending at (3, 4).
     */
    fun newMoveRelativePath(x: Float, y: Float, dx: Float, dy: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x, y)
        builder.lineToRelative(dx, dy)
        return builder
    }

    fun requireObject(o: Any?) {
        throw NullPointerException()
    }

    fun closeWithVerticalLine(o: PathBuilder, x1: Float, x: Float, y1: Float) {
        o.lineTo(x1, x)
        o.verticalLineToRelative(y1)
        o.close()
    }

    fun startPath(x: Float, y: Float): PathBuilder {
        val o = PathBuilder()
        o.moveTo(x, y)
        return o
    }

    fun getBooleanFlag(
        field: Flags.BooleanFlagField,
        flags: Int,
        expression: String
    ): Boolean {
        val value = field.mC3pzn(flags)
        // Throws NullPointerException naming expression if the read returns null.
        Intrinsics.checkNotNullExpressionValue(value, expression)
        return value
    }

    fun buildTypeString(
        prefix: String,
        childType: SimpleTypeMarker,
        suffix: String
    ): java.lang.StringBuilder {
        return java.lang.StringBuilder(prefix).append(childType).append(suffix)
    }

    /**
     * E.g. from a builder at (0, 0), arguments 10, 0, 5, 8 draw lines to (10, 0) and (5, 8), then
     * close back to (0, 0), giving a triangle.
     */
    fun closedTrianglePath(o: PathBuilder, x1: Float, x: Float, y1: Float, y: Float): List<PathNode> {
        o.lineTo(x1, x)
        o.lineTo(y1, y)
        o.close()
        return o.nodes
    }

    /**
     * Starts a new subpath without closing it, so further commands continue from the end of the
     * vertical line.
     */
    fun moveHorizontalVertical(o: PathBuilder, x1: Float, x: Float, y1: Float, y: Float) {
        o.moveTo(x1, x)
        o.horizontalLineToRelative(y1)
        o.verticalLineToRelative(y)
    }

    fun closeRelativeLines(
        o: PathBuilder,
        x1: Float,
        y1: Float,
        x: Float,
        y: Float
    ): List<PathNode> {
        o.lineToRelative(x1, y1)
        o.lineToRelative(x, y)
        o.close()
        return o.nodes
    }

    fun appendClassName(factory: ReflectionFactory, c: Class<*>, sb: StringBuilder): String {
        sb.append(factory.N7R5(c))
        return sb.toString()
    }

    fun lineSegmentPath(x1: Float, y1: Float, x2: Float, y2: Float): PathBuilder {
        val builder = PathBuilder()
        builder.moveTo(x1, y1)
        builder.lineTo(x2, y2)
        return builder
    }
}
