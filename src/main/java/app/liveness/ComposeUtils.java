/*
 * Static helpers that bundle short repeated sequences: building strings from mixed ints, floats,
 * longs, booleans and strings, combining hashes, small float formulas, and Compose composer, node,
 * inspector and measuring steps. Calls to Kotlin value-class members whose JVM names contain '-'
 * go through callMangled. It finds a public method by name and argument count and invokes it
 * reflectively, so a missing or mismatched member shows up as an IllegalStateException at run time
 * rather than at compile time. The class is abstract and has only static members.
 */
package app.liveness;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.graphics.drawscope.DrawContext;
import androidx.compose.ui.layout.Measurable;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.compose.ui.unit.Dp;

import java.util.ArrayList;

import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public abstract class ComposeUtils {
    /**
     * The output order differs from the argument order: (1, "a", 2, "b", "c") gives "a1b2c".
     */
    public static String buildString5(int i, String str, int i2, String str2, String str3) {
        return new StringBuilder(str).append(i).append(str2).append(i2).append(str3).toString();
    }

    /**
     * Adds the float's hash to i and multiplies by i2, one step of a running hash; int arithmetic
     * wraps, e.g. f = 1.0f hashes to 1065353216 and times 31 exceeds the int range.
     */
    public static int combineDpHash(int i, int i2, float f) {
        return (Float.hashCode(f) + i) * i2;
    }

    /**
     * Gives the same result as combineDpHash, since Float.hashCode returns floatToIntBits of the
     * value.
     */
    public static int combineFloatHash(int i, int i2, float f) {
        return (Float.floatToIntBits(f) + i) * i2;
    }

    public static StringBuilder appendThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3);
    }

    public static String appendIntString(int i, String str) {
        return new StringBuilder(str).append(i).toString();
    }

    /**
     * Writes the measure policy through the first composer and the resolved composition locals
     * through the second, both via Updater's mangled set method. It then hands back the
     * composite-key-hash setter for the caller to apply next.
     */
    public static Function2 setNodeParams(ComposeUiNode.Companion companion, Composer composer, MeasurePolicy measurePolicy, Composer composer2, CompositionLocalMap compositionLocalMap) {
        callMangled(Updater.class, null, "set-impl", composer, measurePolicy, companion.getSetMeasurePolicy());
        callMangled(Updater.class, null, "set-impl", composer2, compositionLocalMap, companion.getSetResolvedCompositionLocals());
        return companion.getSetCompositeKeyHash();
    }

    public static String concatThree(String str, String str2, String str3) {
        return new StringBuilder(str).append(str2).append(str3).toString();
    }

    /**
     * Stores the boolean under str, then returns the inspector's property sequence so the caller
     * can chain the next set.
     */
    public static ValueElementSequence setInspectorBool(boolean z, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        valueElementSequence.set(str, z);
        return inspectorInfo.getProperties();
    }

    /**
     * Runs the lambda with the composer and the int argument boxed, then closes the current node.
     * Returns whether a composition trace is active so the caller can decide whether to end it.
     */
    public static boolean invokeAndEndNode(Composer composer, int i, Function2 function2) {
        function2.invoke(composer, Integer.valueOf(i));
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    /**
     * Closes the replace group before its node, then reports the trace state as invokeAndEndNode
     * does.
     */
    public static boolean endGroupAndTrace(Composer composer) {
        composer.endReplaceGroup();
        composer.endNode();
        return ComposerKt.isTraceInProgress();
    }

    public static String appendIntChar(StringBuilder sb, int i, char c) {
        sb.append(i);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Computes (f - f2) * f3 + f4, e.g. (5, 1, 2, 3) gives 11.
     */
    public static float lerpOffset(float f, float f2, float f3, float f4) {
        return ((f - f2) * f3) + f4;
    }

    public static void appendDp(float f, String str, StringBuilder sb) {
        // Dp's static toString-impl formats the raw float as a Dp.
        sb.append(callMangled(Dp.class, null, "toString-impl", f));
        sb.append(str);
    }

    public static String concatIntStrings(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2).toString();
    }

    /**
     * Stores the new canceller as the remembered value at the composer's current slot and returns
     * that same object.
     */
    public static CompositionScopedCoroutineScopeCanceller rememberCanceller(CoroutineScope coroutineScope, Composer composer) {
        CompositionScopedCoroutineScopeCanceller compositionScopedCoroutineScopeCanceller = new CompositionScopedCoroutineScopeCanceller(coroutineScope);
        composer.updateRememberedValue(compositionScopedCoroutineScopeCanceller);
        return compositionScopedCoroutineScopeCanceller;
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static String concatIntChar(String str, int i, char c) {
        return new StringBuilder(str).append(i).append(c).toString();
    }

    public static String concatTwo(String str, String str2) {
        return str + str2;
    }

    /**
     * Restores the canvas to its last saved state, then sets the draw context's size to the packed
     * value j through the mangled setter.
     */
    public static void restoreCanvas(DrawContext drawContext, long j) {
        drawContext.getCanvas().restore();
        callMangled(DrawContext.class, drawContext, "setSize-uvyYCjk", j);
    }

    public static String appendBoolChar(StringBuilder sb, boolean z, char c) {
        sb.append(z);
        sb.append(c);
        return sb.toString();
    }

    /**
     * Ends the current replaceable group and opens one keyed by i before reading, so the
     * remembered value comes from the new group.
     */
    public static Object rememberReplaceable(Composer composer, int i) {
        composer.endReplaceableGroup();
        composer.startReplaceableGroup(i);
        return composer.rememberedValue();
    }

    public static StringBuilder appendIntTwo(int i, String str, String str2) {
        return new StringBuilder(str).append(i).append(str2);
    }

    public static ValueElementSequence setInspectorDp(float f, ValueElementSequence valueElementSequence, String str, InspectorInfo inspectorInfo) {
        // The raw float is boxed into a Dp object before it is stored.
        valueElementSequence.set(str, callMangled(Dp.class, null, "box-impl", f));
        return inspectorInfo.getProperties();
    }

    /**
     * Remembers i first, then applies function2 to the current node with i2 as its value.
     */
    public static void updateAndApply(int i, Composer composer, int i2, Function2 function2) {
        composer.updateRememberedValue(Integer.valueOf(i));
        composer.apply(Integer.valueOf(i2), function2);
    }

    public static int measureAndAdd(Measurable measurable, long j, ArrayList arrayList, int i, int i2) {
        // Measures with constraints j and collects the placeable; the returned i + i2 does not
        // depend on the measurement.
        arrayList.add(callMangled(Measurable.class, measurable, "measure-BRTryo0", j));
        return i + i2;
    }

    public static String appendFloatChar(StringBuilder sb, float f, char c) {
        sb.append(f);
        sb.append(c);
        return sb.toString();
    }

    public static String appendLongString(long j, String str, StringBuilder sb) {
        sb.append(j);
        sb.append(str);
        return sb.toString();
    }

    public static String concatStrings(String str, String str2) {
        return new StringBuilder(str).append(str2).toString();
    }

    public static String appendLong(String str, long j) {
        return new StringBuilder(str).append(j).toString();
    }

    /**
     * Computes (f * f2 + f3) * f4, e.g. (2, 3, 1, 2) gives 14.
     */
    public static float scaleAdd(float f, float f2, float f3, float f4) {
        return (f * f2 + f3) * f4;
    }

    // Kotlin gives these members JVM names with '-' (value classes), which Java source can't
    // spell: they are called by name.
    private static Object callMangled(Class<?> owner, Object target, String name, Object... args) {
        // The label lets a failed parameter check skip straight to the next candidate method.
        search:
        for (java.lang.reflect.Method method : owner.getMethods()) {
            // Only public methods, inherited ones included, are searched; both the name and the
            // arity must match.
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                // Primitive parameters and null arguments are not checked here; method.invoke
                // unboxes or rejects them itself.
                if (!type.isPrimitive() && args[i] != null && !type.isInstance(args[i])) {
                    continue search;
                }
            }
            try {
                return method.invoke(target, args);
            } catch (ReflectiveOperationException e) {
                // Checked reflection failures, including an exception thrown inside the target,
                // are rethrown unchecked.
                throw new IllegalStateException(e);
            }
        }
        // No public method matched; the message is the name that was searched for.
        throw new IllegalStateException(name);
    }
}
