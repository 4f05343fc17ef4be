/*
 * Draws the about section of the settings screen by driving the Compose composer directly. When
 * classId is not 0, invoke emits a full-width card in the surface colour. That card's content is a
 * second instance of this same class with classId 0. That instance lays out a centred column with
 * title, subtitle, version and build texts, an inner card, a check-for-updates button, an optional
 * update dialog and a clickable link row. Four remembered slots hold the update info, the checking
 * flag, the dialog flag and a coroutine scope, which the button callback and the dialog share.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.AndroidUriHandler
import androidx.compose.ui.text.font.FontWeight
import coil.decode.DecodeUtils
import coil.util._Bitmaps
import com.melrorio.xime.MainActivityLambda4
import com.melrorio.xime.settings.UpdateInfo
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.UStringsKt
import kotlinx.coroutines.CoroutineScope
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

/**
 * Composable content of the about screen: classId 0 draws the inside of the about card,
 * any other classId draws the list item holding that card.
 */
class AboutScreenLambda2(
    val handler: AndroidUriHandler,
    val context: Context,
    val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * p1 is not read, p2 is the composer and p3 is the change bitmask. Both branches return Unit.
     * The when on classId picks which of the two nested layouts this instance emits.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
        when (classId) {
            0 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // Takes bit 0 and whether the masked bits differ from 16. With changed = 16,
                // changed and 0x11 is 16, so the second argument is false; with changed = 17 it is
                // 17, so it is true. When shouldExecute returns false, the else branch skips the
                // whole group and the previous output stays in place.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Column(fillMaxWidth, padding 16, centered horizontally)
                    val columnModifier = OffsetKt.padding_3ABfNKs(SizeKt.fillMaxWidth(modifierCompanion, 1.0f), 16.0f)
                    val centerHorizontally = `Alignment$Companion`.CenterHorizontally
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, centerHorizontally, composer, 48)
                    // Long.hashCode folds the 64-bit key into an Int by xoring its two halves, so
                    // a key of 0x100000002 becomes 1 xor 2 = 3.
                    val columnKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                    // Opens the column's layout node, which stays open until the last end(true).
                    // Every text, spacer, card, the button row and the link row below become its
                    // children.
                    composer.startReusableNode()
                    val nodeFactory = LayoutNode.Constructor
                    // On first composition the composer is inserting, so a new LayoutNode is
                    // created from the factory. On later passes the existing node is reused.
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
                    // Node properties are written in a fixed order: measure policy, resolved
                    // locals, key hash, a reconcile step, then the modifier. The two rows below
                    // repeat this sequence with the same setter objects.
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    val setLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
                    Updater.set_impl(composer, columnLocals, setLocals)
                    val setKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
                    Updater.set_impl(composer, columnKeyHash, setKeyHash)
                    Updater.reconcile_impl(composer)
                    val setModifier = `ComposeUiNode$Companion`.SetModifier
                    Updater.set_impl(composer, columnMaterialized, setModifier)

                    val titleSize = _Bitmaps.getSp(28)
                    val titleWeight = FontWeight.Bold
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    // The colour is read from LocalColorScheme, so it follows the current theme;
                    // every later text and the icon read the scheme the same way.
                    TextKt.Text_Nvy7gAk("XimeGboard", null, (composer.consume(colorSchemeLocal) as ColorScheme).primary,
                        titleSize, titleWeight, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 1597446, 0, 262058)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 4.0f))
                    val subtitleSize = _Bitmaps.getSp(13)
                    TextKt.Text_Nvy7gAk("基于上游 Xime 3.3.0 的 Gboard 风格分支", null,
                        (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, subtitleSize, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composer, 24582, 0, 262122)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 16.0f))
                    val androidVersion = AppInfo.androidVersion
                    val versionSize = _Bitmaps.getSp(14)
                    TextKt.Text_Nvy7gAk("版本 1.1.4（上游 Xime 3.3.0）", null,
                        (composer.consume(colorSchemeLocal) as ColorScheme).onSurface, versionSize, null, null, 0L,
                        null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122)
                    // The label is a string resource filled in with the one argument passed in the
                    // array.
                    val buildLabel = UStringsKt.tr(arrayOf<Any?>("ea35a650"), R.string.s_goujian)
                    val buildSize = _Bitmaps.getSp(12)
                    TextKt.Text_Nvy7gAk(buildLabel, null,
                        (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant, buildSize, null, null,
                        0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122)
                    // Inner card at full width, filled with the surface variant colour at 0.3
                    // alpha. Its body comes from ComposableSingletons$AboutScreenKt and takes
                    // nothing from this instance.
                    CardKt.Card(
                        `DeprecationLevel$EnumUnboxingLocalUtility`.m(modifierCompanion, 12.0f, composer,
                            modifierCompanion, 1.0f), null,
                        CardKt.cardColors_ro_MJ88(Color.`copy_wmQWz5c$default`(0.3f,
                            (composer.consume(colorSchemeLocal) as ColorScheme).surfaceVariant), composer), null, null,
                        `ComposableSingletons$AboutScreenKt`.`lambda$143615639`, composer, 196614, 26)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(modifierCompanion, 12.0f))

                    // The four rememberedValue reads below are matched to slots by position, so
                    // their order must stay the same on every pass. A slot is filled only while it
                    // still holds the Empty marker, that is on first composition, and keeps its
                    // value on later recompositions.
                    val emptyMarker = `Composer$Companion`.Empty
                    var updateInfoSlot = composer.rememberedValue()
                    if (updateInfoSlot === emptyMarker) {
                        // Update info starts as null, meaning no result yet; the checking and
                        // dialog flags both start as false.
                        updateInfoSlot = Updater.`mutableStateOf$default`(null)
                        composer.updateRememberedValue(updateInfoSlot)
                    }
                    val updateInfoState = updateInfoSlot as MutableState<*>
                    var checkingSlot = composer.rememberedValue()
                    if (checkingSlot === emptyMarker) {
                        checkingSlot = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(checkingSlot)
                    }
                    val isCheckingState = checkingSlot as MutableState<*>
                    var dialogSlot = composer.rememberedValue()
                    if (dialogSlot === emptyMarker) {
                        dialogSlot = Updater.`mutableStateOf$default`(false)
                        composer.updateRememberedValue(dialogSlot)
                    }
                    val showDialogState = dialogSlot as MutableState<*>
                    var scopeSlot = composer.rememberedValue()
                    if (scopeSlot === emptyMarker) {
                        // The scope is tied to this composition and is cancelled when this content
                        // leaves it, so work launched from the button callback cannot outlive the
                        // screen.
                        scopeSlot = Updater.createCompositionCoroutineScope(composer)
                        composer.updateRememberedValue(scopeSlot)
                    }
                    val coroutineScope = scopeSlot as CoroutineScope

                    // Row with the "check for updates" button
                    val rowModifier = SizeKt.fillMaxWidth(modifierCompanion, 1.0f)
                    val centerArrangement = OffsetKt.Center
                    val centerVertically = `Alignment$Companion`.CenterVertically
                    val rowPolicy = RowKt.rowMeasurePolicy(centerArrangement, centerVertically, composer, 54)
                    val rowKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(rowKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // The click callback captures the scope and the context, so it is rebuilt when
                    // either instance changes. The three states are not compared because they are
                    // themselves remembered and keep the same identity.
                    val checkKeysChanged = composer.changedInstance(coroutineScope) or composer.changedInstance(context)
                    var onCheckUpdate = composer.rememberedValue()
                    if (checkKeysChanged || onCheckUpdate === emptyMarker) {
                        onCheckUpdate = AboutScreenLambda8(coroutineScope, isCheckingState, context, updateInfoState,
                            showDialogState)
                        composer.updateRememberedValue(onCheckUpdate)
                    }
                    // While the checking flag is true the button is disabled, so onCheckUpdate
                    // cannot fire again. AboutScreenLambda9 receives the same flag for the
                    // button's content.
                    CardKt.OutlinedButton(onCheckUpdate as Function0<*>, null, !(isCheckingState.value as Boolean),
                        null, null, null, null,
                        Thread_jvmKt.rememberComposableLambda(-742809477, AboutScreenLambda9(isCheckingState, 0),
                            composer), composer, 805306368, 506)
                    // Closes the button row, so the following content returns to the column.
                    composer.end(true)

                    // The dialog shows only when the dialog flag is true and the update info is
                    // non-null; with the flag true but the info still null, nothing is shown. Each
                    // branch opens a replace group with its own key, so switching branches
                    // replaces the content instead of reusing it.
                    if ((showDialogState.value as Boolean) && (updateInfoState.value as UpdateInfo?) != null) {
                        composer.startReplaceGroup(495691470)
                        val updateInfo = updateInfoState.value as UpdateInfo?
                        var onDismiss = composer.rememberedValue()
                        if (onDismiss === emptyMarker) {
                            // Remembered with no keys because it captures only showDialogState,
                            // whose identity never changes, so one instance serves every
                            // recomposition.
                            onDismiss = MainActivityLambda4(showDialogState, 29)
                            composer.updateRememberedValue(onDismiss)
                        }
                        SettingsScreenKt.UpdateDownloadDialog(updateInfo, onDismiss as Function0<*>, composer, 48)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(495921149)
                        composer.end(false)
                    }

                    // Clickable row that opens the latest version link
                    val linkModifier = `DeprecationLevel$EnumUnboxingLocalUtility`.m(modifierCompanion, 8.0f, composer,
                        modifierCompanion, 1.0f)
                    val handlerChanged = composer.changedInstance(handler)
                    var onOpenLink = composer.rememberedValue()
                    // The callback captures only the URI handler, so it is rebuilt only when that
                    // instance changes.
                    if (handlerChanged || onOpenLink === emptyMarker) {
                        onOpenLink = AboutScreenLambda3(handler, 1)
                        composer.updateRememberedValue(onOpenLink)
                    }
                    val clickableModifier = ImageKt.`clickable_oSLSa3U$default`(15, linkModifier, null,
                        onOpenLink as Function0<*>, false)
                    val linkPolicy = RowKt.rowMeasurePolicy(centerArrangement, centerVertically, composer, 54)
                    val linkKeyHash = java.lang.Long.hashCode(composer.compositeKeyHashCode)
                    val linkLocals = composer.currentCompositionLocalScope()
                    val linkMaterialized = AbsoluteAlignment.materializeModifier(composer, clickableModifier)
                    // Third layout node: the clickable link row nests inside the column like the
                    // button row and uses the same centred row policy.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeFactory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, linkPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, linkLocals, setLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(linkKeyHash, composer, setKeyHash, composer)
                    Updater.set_impl(composer, linkMaterialized, setModifier)
                    // A 16 dp icon in the primary colour, followed by a 4 dp gap and then the
                    // label.
                    IconKt.Icon_ww6aTOc_2(DecodeUtils.getOpenInNew(), null, SizeKt.size_3ABfNKs(modifierCompanion, 16.0f),
                        (composer.consume(colorSchemeLocal) as ColorScheme).primary, composer, 432, 0)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(modifierCompanion, 4.0f))
                    val latestVersionLabel = UStringsKt.tr(arrayOf<Any?>(), R.string.s_chakanzuixinbanben)
                    val linkTextSize = _Bitmaps.getSp(14)
                    TextKt.Text_Nvy7gAk(latestVersionLabel, null, (composer.consume(colorSchemeLocal) as ColorScheme).primary,
                        linkTextSize, null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122)
                    // This end closes the link row and the next one closes the column, balancing
                    // the three startReusableNode calls.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // Outer card at full width, in the surface colour, with default elevation. Its
                    // content is a new AboutScreenLambda2 with the same handler and context but
                    // classId 0. That instance is wrapped by rememberComposableLambda under a
                    // fixed key, so the same lambda slot is reused across recompositions.
                    CardKt.Card(SizeKt.fillMaxWidth(modifierCompanion, 1.0f), null,
                        CardKt.cardColors_ro_MJ88(
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface, composer),
                        CardKt.cardElevation_aqJV_2Y(), null,
                        Thread_jvmKt.rememberComposableLambda(1024338095, AboutScreenLambda2(handler, context, 0),
                            composer), composer, 196614, 18)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
        return Unit
    }
}
