/*
 * Composes the upgrade dialog's content inside a ConstraintLayout scope: a background column
 * holding an image and a spacer, a 122dp icon, an optional close image, the update message and a
 * row of buttons, each tied to one of five references from scope.createRefs(). Constraint blocks
 * and dismiss actions are kept in the composer's remembered slots and rebuilt only when the
 * references or onDismiss they capture change. isForceUpdate decides whether the close image and
 * the exit button are emitted, while the update button is always emitted. Every layout node opened
 * with startReusableNode is closed by a matching endNode in the same nesting order. After the
 * content, a SideEffect built from scope, start, end and channel runs once the composition is
 * applied.
 */
package com.bridenia.echoloan.ui.dialog

import android.content.Context
import androidx.compose.foundation.BorderKt
import androidx.compose.foundation.BorderStrokeKt
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.layout.evbL
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.Ref
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnitKt
import androidx.constraintlayout.compose.CompositionSource
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference
import androidx.constraintlayout.compose.ConstraintLayoutScope
import androidx.constraintlayout.compose.N7R5_2
import com.bridenia.echoloan.ui.BaseScreenKt
import com.ng.loan.dompet.model.UpgradeVerInfo
import kotlinx.coroutines.channels.Channel
import layoutnode.LayoutNodeUpdates

/**
 * Holds everything the content lambda needs as constructor fields, so one instance can be invoked
 * again on recomposition with the same captured states, scope, channel and dialog data.
 */
class UpgradeDialogInlinedConstraintLayout1(
    private val contentTracker: MutableState<Unit>,
    private val compositionSource: Ref<CompositionSource>,
    private val scope: ConstraintLayoutScope,
    private val channel: Channel<*>,
    private val start: MutableState<*>,
    private val end: MutableState<*>,
    private val isForceUpdate: Boolean,
    private val onDismiss: Function0<Unit>,
    private val upgradeInfo: UpgradeVerInfo,
    private val context: Context
) : Function2<Composer, Int, Unit> {
    /**
     * The Int argument carries the composer's change flags; only its low two bits are inspected
     * here, to decide whether the whole body can be skipped.
     */
    override fun invoke(composer: Composer, i: Int) {
        // When the low two bits equal 2 and the composer allows skipping, nothing is re-emitted
        // and the previous content stays in place.
        if ((i and 3) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(
                    -74958949,
                    i,
                    -1,
                    "androidx.constraintlayout.compose.ConstraintLayout.<anonymous> (ConstraintLayout.kt:371)"
                )
            }
            // Writes to the shared contentTracker on every pass that actually composes the
            // content, so whatever holds that state sees each such pass.
            contentTracker.value = Unit
            // Only an Unknown source is replaced; any other value already recorded is left as it
            // is.
            if (compositionSource.value === CompositionSource.Unknown) {
                compositionSource.value = CompositionSource.Content
            }
            // Resetting the scope before createRefs makes each pass hand out its references from a
            // fresh start, so the same five references come back in the same order every time.
            scope.reset()
            val (background: ConstrainedLayoutReference,
                icon: ConstrainedLayoutReference,
                close: ConstrainedLayoutReference,
                message: ConstrainedLayoutReference,
                buttons: ConstrainedLayoutReference) = scope.createRefs()
            val companion = Modifier.Companion
            val backgroundWidth: Modifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
            // Remembered constraint block for the background, keyed on the icon reference;
            // Composer.Empty means the slot was never filled, as on first composition.
            composer.startReplaceableGroup(-739222498)
            val iconChanged = composer.changed(icon)
            var backgroundConstraints = composer.rememberedValue()
            if (iconChanged || backgroundConstraints === Composer.Empty) {
                backgroundConstraints = `UpgradeDialogKt$UpgradeDialog$3$1$1$1`(icon)
                composer.updateRememberedValue(backgroundConstraints)
            }
            val backgroundBlock = backgroundConstraints as (ConstrainScope) -> Unit
            composer.endReplaceableGroup()
            // The background column fills the width and is placed by the remembered block, which
            // depends on the icon reference.
            val backgroundModifier: Modifier = with(scope) { backgroundWidth.constrainAs(background, backgroundBlock) }
            val arrangement = Arrangement
            val top: Arrangement.Vertical = arrangement.Top
            val alignment = Alignment.Companion
            // Children are stacked from the top and aligned to the start edge.
            val backgroundPolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(top, alignment.Start, composer, 0)
            val backgroundKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val backgroundLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val backgroundMaterialized: Modifier = ComposedModifierKt.materializeModifier(composer, backgroundModifier)
            val nodeCompanion = ComposeUiNode.Companion
            val constructor: () -> ComposeUiNode = nodeCompanion.Constructor
            // Layout nodes can only be emitted through an Applier; any other applier stops here.
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // On first insertion a new node is created; on later passes the existing node is
            // reused.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val backgroundUpdater: Composer = Updater.constructor_impl(composer)
            val backgroundSetKeyHash = LayoutNodeUpdates.setPolicyAndLocals(
                nodeCompanion,
                backgroundUpdater,
                backgroundPolicy,
                backgroundUpdater,
                backgroundLocalMap
            )
            // The composite key hash is written only when inserting or when the stored hash
            // differs from the current one, avoiding redundant updates.
            if (backgroundUpdater.inserting || backgroundUpdater.rememberedValue() != backgroundKeyHash) {
                LayoutNodeUpdates.updateCompositeKeyHash(
                    backgroundKeyHash,
                    backgroundUpdater,
                    backgroundKeyHash,
                    backgroundSetKeyHash
                )
            }
            // The modifier is set last, after the policy, locals and key hash are in place.
            Updater.set_impl_2(backgroundUpdater, backgroundMaterialized, nodeCompanion.SetModifier)
            val columnScope = ColumnScopeInstance
            val backgroundImageModifier: Modifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
            val contentScale = ContentScale.Companion
            val fillWidth: ContentScale = contentScale.FillWidth
            // Background image scaled to the column's full width, so its height follows the
            // drawable's aspect ratio.
            ImageKt.Image(
                PainterResources_androidKt.painterResource(
                    com.ng.loan.dompet.R.drawable.ic_upgrade_bg,
                    composer,
                    0
                ),
                null,
                backgroundImageModifier,
                null,
                fillWidth,
                0.0f,
                null,
                composer,
                25016,
                104
            )
            // The 70dp spacer extends the column below the image, so the background's height is
            // the scaled image height plus 70dp.
            SpacerKt.Spacer(
                SizeKt.height_3ABfNKs(companion, Dp.constructor_impl(70f)),
                composer,
                6
            )
            // Closes the background column; the icon and later elements are siblings in the
            // constraint layout, not children of it.
            composer.endNode()
            // The icon is fixed at 122dp square and its constraint block is a single shared
            // INSTANCE, so it needs no remembered slot or key.
            val iconModifier: Modifier = with(scope) {
                SizeKt.size_3ABfNKs(companion, Dp.constructor_impl(122f))
                    .constrainAs(icon, `UpgradeDialogKt$UpgradeDialog$3$1$3`.INSTANCE)
            }
            val iconFillWidth: ContentScale = contentScale.FillWidth
            ImageKt.Image(
                PainterResources_androidKt.painterResource(
                    com.ng.loan.dompet.R.drawable.icon_dialog_upgrade,
                    composer,
                    0
                ),
                null,
                iconModifier,
                null,
                iconFillWidth,
                0.0f,
                null,
                composer,
                24632,
                104
            )
            // The optional close image sits in its own replaceable group, so toggling
            // isForceUpdate adds or removes a whole group without disturbing the slots after it.
            composer.startReplaceableGroup(-739221551)
            // The close button is only offered when the update is optional
            if (!isForceUpdate) {
                val closeSize: Modifier = SizeKt.`wrapContentSize$default`(companion, null, false, 3, null)
                composer.startReplaceableGroup(-739221374)
                // The close block captures the background reference and is rebuilt only when that
                // reference changes.
                val backgroundChanged = composer.changed(background)
                var closeConstraints = composer.rememberedValue()
                if (backgroundChanged || closeConstraints === Composer.Empty) {
                    closeConstraints = `UpgradeDialogKt$UpgradeDialog$3$1$4$1`(background)
                    composer.updateRememberedValue(closeConstraints)
                }
                val closeBlock = closeConstraints as (ConstrainScope) -> Unit
                composer.endReplaceableGroup()
                val closeConstrained: Modifier = with(scope) { closeSize.constrainAs(close, closeBlock) }
                composer.startReplaceableGroup(-739221188)
                // changedInstance compares onDismiss by identity, so passing a new lambda instance
                // rebuilds the click action even if it behaves the same.
                val dismissChanged = composer.changedInstance(onDismiss)
                var closeClick = composer.rememberedValue()
                if (dismissChanged || closeClick === Composer.Empty) {
                    closeClick = `UpgradeDialogKt$UpgradeDialog$3$1$5$1`(onDismiss)
                    composer.updateRememberedValue(closeClick)
                }
                val closeAction = closeClick as () -> Unit
                composer.endReplaceableGroup()
                val closeModifier: Modifier = BaseScreenKt.duplicateClick(closeConstrained, false, null, closeAction, 15)
                // No content scale is passed here, unlike the other two images, so the close image
                // uses the Image default.
                ImageKt.Image(
                    PainterResources_androidKt.painterResource(
                        com.ng.loan.dompet.R.drawable.ic_upgrade_close,
                        composer,
                        0
                    ),
                    null,
                    closeModifier,
                    null,
                    null,
                    0.0f,
                    null,
                    composer,
                    56,
                    120
                )
            }
            composer.endReplaceableGroup()
            // The message wraps its content size and is inset 20dp on the left and right.
            val messagePadding: Modifier = PaddingKt.`padding_VpY3zN4$default`(
                SizeKt.`wrapContentSize$default`(companion, null, false, 3, null),
                Dp.constructor_impl(20f),
                0.0f,
                2,
                null
            )
            composer.startReplaceableGroup(-739220868)
            // Both changed calls are always evaluated because of the non-short-circuit or, so each
            // reference's stored value is compared and updated on every pass.
            val messageRefsChanged = composer.changed(background) or composer.changed(icon)
            var messageConstraints = composer.rememberedValue()
            if (messageRefsChanged || messageConstraints === Composer.Empty) {
                messageConstraints = `UpgradeDialogKt$UpgradeDialog$3$1$6$1`(background, icon)
                composer.updateRememberedValue(messageConstraints)
            }
            val messageBlock = messageConstraints as (ConstrainScope) -> Unit
            composer.endReplaceableGroup()
            val messageModifier: Modifier = with(scope) { messagePadding.constrainAs(message, messageBlock) }
            // Only a null update log triggers the fallback; an empty string is shown as an empty
            // message.
            val updateLog: String? = upgradeInfo.updateLog
            // Falls back to a default message when no update log is provided
            val messageText = updateLog
                ?: "Old friends,in order to give you a better experience, please upgrade to the latest version to use."
            val messageColor = ColorKt.Color(4284900966L)
            val messageSize = TextUnitKt.getSp(14)
            val messageLineHeight = TextUnitKt.getSp(20)
            val fontWeight = FontWeight.Companion
            val medium: FontWeight = fontWeight.Medium
            val textAlign = TextAlign.Companion
            // Message text is 14sp with a 20sp line height, medium weight, centered.
            TextKt.Text__4IGK_g(
                messageText,
                messageModifier,
                messageColor,
                messageSize,
                null,
                medium,
                null,
                0L,
                null,
                TextAlign.box_impl(textAlign.getCenter_e0LSkKk()),
                messageLineHeight,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200064,
                6,
                129488
            )
            // The button row fills the width with 32dp horizontal insets and is constrained
            // relative to the background reference.
            val buttonsPadding: Modifier = PaddingKt.`padding_VpY3zN4$default`(
                SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null),
                Dp.constructor_impl(32f),
                0.0f,
                2,
                null
            )
            composer.startReplaceableGroup(-739220267)
            val buttonsRefChanged = composer.changed(background)
            var buttonsConstraints = composer.rememberedValue()
            if (buttonsRefChanged || buttonsConstraints === Composer.Empty) {
                buttonsConstraints = `UpgradeDialogKt$UpgradeDialog$3$1$7$1`(background)
                composer.updateRememberedValue(buttonsConstraints)
            }
            val buttonsBlock = buttonsConstraints as (ConstrainScope) -> Unit
            composer.endReplaceableGroup()
            val buttonsModifier: Modifier = with(scope) { buttonsPadding.constrainAs(buttons, buttonsBlock) }
            // Buttons are centered horizontally and aligned to the top of the row.
            val rowPolicy: MeasurePolicy = RowKt.rowMeasurePolicy(arrangement.Center, alignment.Top, composer, 6)
            val rowKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val rowLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val rowMaterialized: Modifier = ComposedModifierKt.materializeModifier(composer, buttonsModifier)
            val rowConstructor: () -> ComposeUiNode = nodeCompanion.Constructor
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(rowConstructor)
            } else {
                composer.useNode()
            }
            val rowUpdater: Composer = Updater.constructor_impl(composer)
            val rowSetKeyHash = LayoutNodeUpdates.setPolicyAndLocals(
                nodeCompanion,
                rowUpdater,
                rowPolicy,
                rowUpdater,
                rowLocalMap
            )
            if (rowUpdater.inserting || rowUpdater.rememberedValue() != rowKeyHash) {
                LayoutNodeUpdates.updateCompositeKeyHash(rowKeyHash, rowUpdater, rowKeyHash, rowSetKeyHash)
            }
            Updater.set_impl_2(rowUpdater, rowMaterialized, nodeCompanion.SetModifier)
            val rowScope = RowScopeInstance
            // Wraps the optional exit button and its trailing spacer in one group keyed separately
            // from the close group.
            composer.startReplaceableGroup(797781198)
            // The exit button is only offered when the update is optional
            if (!isForceUpdate) {
                // Exit button is 50dp tall with a 25dp corner radius, half the height, so both
                // ends are fully rounded; the 1dp border outlines it.
                val exitBorder: Modifier = BorderKt.border(
                    SizeKt.height_3ABfNKs(
                        SizeKt.`wrapContentWidth$default`(companion, null, false, 3, null),
                        Dp.constructor_impl(50f)
                    ),
                    BorderStrokeKt.BorderStroke_cXLIe8U(Dp.constructor_impl(1f), ColorKt.Color(1291936232)),
                    RoundedCornerShapeKt.RoundedCornerShape_0680j_4(Dp.constructor_impl(25f))
                )
                composer.startReplaceableGroup(797781640)
                // Same identity check on onDismiss as the close image, but kept in a separate slot
                // with its own lambda.
                val exitDismissChanged = composer.changedInstance(onDismiss)
                var exitClick = composer.rememberedValue()
                if (exitDismissChanged || exitClick === Composer.Empty) {
                    exitClick = `UpgradeDialogKt$UpgradeDialog$3$1$8$1$1`(onDismiss)
                    composer.updateRememberedValue(exitClick)
                }
                val exitAction = exitClick as () -> Unit
                composer.endReplaceableGroup()
                val exitModifier: Modifier = BaseScreenKt.duplicateClick(exitBorder, false, null, exitAction, 15)
                // Inside the exit button the text is centered vertically and aligned to the start
                // edge.
                val exitPolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(
                    arrangement.Center,
                    alignment.Start,
                    composer,
                    6
                )
                val exitKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
                val exitLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
                val exitMaterialized: Modifier = ComposedModifierKt.materializeModifier(composer, exitModifier)
                val exitConstructor: () -> ComposeUiNode = nodeCompanion.Constructor
                if (composer.applier !is Applier<*>) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(exitConstructor)
                } else {
                    composer.useNode()
                }
                val exitUpdater: Composer = Updater.constructor_impl(composer)
                val exitSetKeyHash = LayoutNodeUpdates.setPolicyAndLocals(
                    nodeCompanion,
                    exitUpdater,
                    exitPolicy,
                    exitUpdater,
                    exitLocalMap
                )
                if (exitUpdater.inserting || exitUpdater.rememberedValue() != exitKeyHash) {
                    LayoutNodeUpdates.updateCompositeKeyHash(exitKeyHash, exitUpdater, exitKeyHash, exitSetKeyHash)
                }
                Updater.set_impl_2(exitUpdater, exitMaterialized, nodeCompanion.SetModifier)
                // The 34dp horizontal padding gives the exit button its width around the label,
                // since the button itself only wraps its content width.
                val exitTextModifier: Modifier = PaddingKt.`padding_VpY3zN4$default`(
                    SizeKt.`wrapContentWidth$default`(companion, null, false, 3, null),
                    Dp.constructor_impl(34f),
                    0.0f,
                    2,
                    null
                )
                val exitText: String = StringResources_androidKt.stringResource(
                    com.ng.loan.dompet.R.string.dialog_upgrade_exit,
                    composer,
                    0
                )
                val exitSize = TextUnitKt.getSp(16)
                val exitWeight: FontWeight = fontWeight.Medium
                TextKt.Text__4IGK_g(
                    exitText,
                    exitTextModifier,
                    ColorKt.Color(2567004648L),
                    exitSize,
                    null,
                    exitWeight,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    null,
                    null,
                    composer,
                    200112,
                    0,
                    131024
                )
                // Closes the exit button column before the spacer, so the spacer becomes a sibling
                // in the row.
                composer.endNode()
                // A 16dp gap separates the exit button from the update button; it exists only when
                // the exit button does.
                SpacerKt.Spacer(
                    SizeKt.width_3ABfNKs(companion, Dp.constructor_impl(16f)),
                    composer,
                    6
                )
            }
            composer.endReplaceableGroup()
            // The update button is built on rowScope with 1.0f, given a 50dp height and passed
            // through N7R5_2.evbL with 25 and a fixed color; its click lambda is created on every
            // pass and captures context, upgradeInfo and isForceUpdate.
            val updateModifier: Modifier = BaseScreenKt.duplicateClick(
                N7R5_2.evbL(
                    25,
                    SizeKt.height_3ABfNKs(
                        evbL.ahe84(rowScope, companion, 1.0f, false, 2, null),
                        Dp.constructor_impl(50f)
                    ),
                    ColorKt.Color(4281898495L)
                ),
                false,
                null,
                `UpgradeDialogKt$UpgradeDialog$3$1$8$3`(context, upgradeInfo, isForceUpdate),
                15
            )
            // The update button's content is centered vertically, matching the exit button.
            val updatePolicy: MeasurePolicy = ColumnKt.columnMeasurePolicy(
                arrangement.Center,
                alignment.Start,
                composer,
                6
            )
            val updateKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0)
            val updateLocalMap: CompositionLocalMap = composer.currentCompositionLocalMap
            val updateMaterialized: Modifier = ComposedModifierKt.materializeModifier(composer, updateModifier)
            val updateConstructor: () -> ComposeUiNode = nodeCompanion.Constructor
            if (composer.applier !is Applier<*>) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(updateConstructor)
            } else {
                composer.useNode()
            }
            val updateUpdater: Composer = Updater.constructor_impl(composer)
            val updateSetKeyHash = LayoutNodeUpdates.setPolicyAndLocals(
                nodeCompanion,
                updateUpdater,
                updatePolicy,
                updateUpdater,
                updateLocalMap
            )
            if (updateUpdater.inserting || updateUpdater.rememberedValue() != updateKeyHash) {
                LayoutNodeUpdates.updateCompositeKeyHash(updateKeyHash, updateUpdater, updateKeyHash, updateSetKeyHash)
            }
            Updater.set_impl_2(updateUpdater, updateMaterialized, nodeCompanion.SetModifier)
            // The update label fills the button width so its centered text sits in the middle of
            // the button.
            val updateTextModifier: Modifier = SizeKt.`fillMaxWidth$default`(companion, 0.0f, 1, null)
            val updateText: String = StringResources_androidKt.stringResource(
                com.ng.loan.dompet.R.string.dialog_upgrade_update,
                composer,
                0
            )
            val updateSize = TextUnitKt.getSp(16)
            val updateWeight: FontWeight = fontWeight.Medium
            val center = textAlign.getCenter_e0LSkKk()
            TextKt.Text__4IGK_g(
                updateText,
                updateTextModifier,
                Color.Companion.getWhite_0d7_KjU(),
                updateSize,
                null,
                updateWeight,
                null,
                0L,
                null,
                TextAlign.box_impl(center),
                0L,
                0,
                false,
                0,
                0,
                null,
                null,
                composer,
                200112,
                0,
                130512
            )
            // The first endNode closes the update button column and the second closes the button
            // row, mirroring the two startReusableNode calls.
            composer.endNode()
            composer.endNode()
            // The side effect is keyed only on the identities of scope and channel; start and end
            // are captured but changing them alone does not rebuild it.
            val sideEffectChanged: Boolean = composer.changedInstance(scope) or composer.changedInstance(channel)
            val layoutScope: ConstraintLayoutScope = scope
            val startState: MutableState<*> = start
            val endState: MutableState<*> = end
            val layoutChannel: Channel<*> = channel
            var sideEffect = composer.rememberedValue()
            if (sideEffectChanged || sideEffect === Composer.Empty) {
                sideEffect = `UpgradeDialogKt$UpgradeDialog$3$invoke$$inlined$ConstraintLayout$1$1`(
                    layoutScope,
                    startState,
                    endState,
                    layoutChannel
                )
                composer.updateRememberedValue(sideEffect)
            }
            // The remembered block is registered as a SideEffect, which runs after every
            // composition that is successfully applied.
            EffectsKt.SideEffect(sideEffect as () -> Unit, composer, 0)
            // Closes the trace section opened at the start, only when tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd()
            }
        }
    }
}
