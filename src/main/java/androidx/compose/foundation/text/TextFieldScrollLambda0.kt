/*
 * Turns one three-argument function object into one of four behaviours, picked by the integer
 * stored at construction, with every behaviour reading the same two captured objects and one flag.
 * Case 0 runs during composition and returns a scrollable modifier built from remembered scroll
 * state that wraps a TextFieldScrollerPosition. Case 1 is a layout measure block that limits a
 * child's size using the values of two int states. Case 2 and the fallback emit UI through a
 * GapComposer, and each startReplaceGroup or startReusableNode they open is closed by a matching
 * end call. Remembered values are read in the same order on every run so that composer slots line
 * up.
 */
package androidx.compose.foundation.text

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.`ScrollState$$ExternalSyntheticLambda0`
import androidx.compose.foundation.gestures.DefaultScrollableState
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.ScrollableKt
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.PaddingValuesImpl
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.ProgressIndicatorKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.platform.CompositionLocalsKt
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.ConstraintsKt
import androidx.compose.ui.unit.LayoutDirection
import androidx.navigation.compose.`DialogHostKt$$ExternalSyntheticLambda3`
import coil.compose.`ContentPainterNode$$ExternalSyntheticLambda0`
import coil.size.Dimension
import com.melrorio.xime.ui.keyboard.`MenuBarKt$$ExternalSyntheticLambda3`
import com.melrorio.xime.ui.settings.AboutScreenKt
import com.melrorio.xime.ui.settings.SettingsScreenKt
import com.melrorio.xime.viewmodel.UserLearningDataUiState
import com.melrorio.xime.viewmodel.UserLearningDataViewModel
import com.ximegboard.R
import io.ktor.server.engine.`EmbeddedServer$engine$1`
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.collections.EmptyMap
import kotlin.text.UStringsKt
import kotlinx.coroutines.`JobKt__JobKt$invokeOnCompletion$1`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.`copy_Zbe2FdA$default`
import com.melrorio.xime.compat.getMaxWidth_impl
import com.melrorio.xime.compat.getMinWidth_impl
import com.melrorio.xime.compat.SpacedAligned
import com.melrorio.xime.compat.measure_BRTryo0

/**
 * Several lambdas sharing one class; [classId] selects the body that runs:
 * 0 builds the text field scroll modifier, 1 measures with size limits from two states,
 * 2 draws the records header row and any other value draws the user learning data content.
 */
class TextFieldScrollLambda0(
    @JvmField val first: Any?,
    @JvmField val flag: Boolean,
    @JvmField val second: Any?,
    @JvmField val classId: Int
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Sets up the fallback branch with the view model as first and the UI state as second; classId
     * 3 matches no explicit case, so invoke runs the else branch.
     */
    constructor(model: UserLearningDataViewModel, state: MutableState<*>, flag: Boolean) : this(model, flag, state, 3)

    /**
     * Sets up the measuring branch with classId 1; the arguments are reordered, so state becomes
     * first and limits width, while state1 becomes second and limits height.
     */
    constructor(
        flag: Boolean,
        state: ParcelableSnapshotMutableIntState,
        state1: ParcelableSnapshotMutableIntState
    ) : this(state, flag, state1, 1)

    /**
     * What p1, p2 and p3 hold depends on classId: case 0 reads only p2 as a Composer; case 1 reads
     * a MeasureScope, a Measurable and Constraints; case 2 reads p2 as a Composer and p3 as an Int
     * of change flags; the fallback reads PaddingValues, a Composer and an Int. A mismatched type
     * throws ClassCastException at the cast.
     */
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val unit = Unit
        val companion = Modifier.Companion
        val empty = Composer.Companion.Empty
        val z = this.flag
        val obj = this.second
        val obj2 = this.first
        when (this.classId) {
            0 -> {
                val textFieldScrollerPosition = obj2 as TextFieldScrollerPosition
                val mutableInteractionSourceImpl = obj as MutableInteractionSourceImpl
                val composer = p2 as Composer
                val gapComposer = composer as GapComposer
                // Opens the group that the end call just before the return closes; every
                // remembered slot inside is read in this fixed order.
                gapComposer.startReplaceGroup(-2137546592)
                // True only when the current layout direction is right-to-left.
                val z2 = gapComposer.consume(CompositionLocalsKt.LocalLayoutDirection) == LayoutDirection.Rtl
                // False only for a horizontal field in right-to-left layout, for example
                // Horizontal with Rtl gives false, Vertical with Rtl gives true and Horizontal
                // with Ltr gives true; the value goes to scrollable as its fourth argument.
                val z3 = textFieldScrollerPosition.orientation == Orientation.Vertical || !z2
                // The lambda wrapping the scroller position is rebuilt only when a different
                // position object arrives or the slot is still empty.
                val changed = gapComposer.changed(textFieldScrollerPosition)
                var rememberedValue2 = gapComposer.rememberedValue()
                if (changed || rememberedValue2 == empty) {
                    rememberedValue2 = `ScrollState$$ExternalSyntheticLambda0`(18, textFieldScrollerPosition)
                    gapComposer.updateRememberedValue(rememberedValue2)
                }
                // The latest lambda is held in an updated state, so the scrollable state
                // remembered below keeps calling the current lambda without having to be
                // recreated.
                val updatedState = Updater.rememberUpdatedState(rememberedValue2 as Function1<*, *>, gapComposer)
                var rememberedValue3 = gapComposer.rememberedValue()
                // Remembered with no key, so one DefaultScrollableState survives every
                // recomposition and reaches the position only through updatedState.
                if (rememberedValue3 == empty) {
                    val lambda = `MenuBarKt$$ExternalSyntheticLambda3`(updatedState, 2)
                    val defaultScrollableState = DefaultScrollableState(lambda)
                    gapComposer.updateRememberedValue(defaultScrollableState)
                    rememberedValue3 = defaultScrollableState
                }
                val scrollableState = rememberedValue3 as ScrollableState
                // The non-short-circuit or makes both changed calls run every time, which keeps
                // the composer's slot reads in the same order on each pass.
                val z4 = gapComposer.changed(scrollableState) or gapComposer.changed(textFieldScrollerPosition)
                var rememberedValue4 = gapComposer.rememberedValue()
                if (z4 || rememberedValue4 == empty) {
                    // Wraps the scrollable state together with the scroller position; it is
                    // rebuilt whenever either of them changes.
                    rememberedValue4 = `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`(scrollableState, textFieldScrollerPosition)
                    gapComposer.updateRememberedValue(rememberedValue4)
                }
                // Scrolling is only enabled when there is something to scroll
                val modifier2 = ScrollableKt.`scrollable$default`(
                    rememberedValue4 as `TextFieldScrollKt$textFieldScrollable$2$wrappedScrollableState$1$1`,
                    textFieldScrollerPosition.orientation,
                    z && textFieldScrollerPosition.maximum != 0.0f,
                    z3,
                    mutableInteractionSourceImpl
                )
                // Closes the group from the start of this case before returning, so the group
                // stays balanced on this path.
                gapComposer.end(false)
                return modifier2
            }
            1 -> {
                val state = obj2 as ParcelableSnapshotMutableIntState
                val state2 = obj as ParcelableSnapshotMutableIntState
                val scope = p1 as MeasureScope
                val measurable = p2 as Measurable
                // Unwraps the packed Constraints value so that it can be passed to the constrain
                // helpers below.
                val constraints = (p3 as Constraints).value
                // Clamps the first state's value into the incoming width range, for example 500
                // with a max width of 300 gives 300, and 100 with a range of 0 to 300 stays 100.
                val constrainedMaxWidth = ConstraintsKt.constrainWidth_K40F9xA(state.intValue, constraints)
                // Clamps the second state's value into the incoming height range in the same way;
                // the result becomes the child's maximum height, while its minimum height is 0.
                val constrainedMaxHeight = ConstraintsKt.constrainHeight_K40F9xA(state2.intValue, constraints)
                // With the flag set the width is pinned to the constrained width
                val placeable = measurable.measure_BRTryo0(
                    Constraints.`copy_Zbe2FdA$default`(
                        p3.value,
                        if (z) constrainedMaxWidth else Constraints.getMinWidth_impl(constraints),
                        if (z) constrainedMaxWidth else Constraints.getMaxWidth_impl(constraints),
                        0,
                        constrainedMaxHeight,
                        4
                    )
                )
                // The child's measured size becomes this node's reported size. With the flag set,
                // a state width of 200 against constraints of 0 to 300 forces the child to exactly
                // 200 wide; without the flag the incoming min and max widths pass through
                // unchanged.
                val width = placeable.width
                val height = placeable.height
                // The placement lambda captures the measured placeable so that layout can place
                // it.
                val lambda2 = `ContentPainterNode$$ExternalSyntheticLambda0`(placeable, 13)
                // EmptyMap reports no alignment lines for this node.
                return scope.layout(
                    width,
                    height,
                    EmptyMap,
                    lambda2
                )
            }
            2 -> {
                // The label source may be null; only an exact match with "list" takes the progress
                // branch.
                val s = obj2 as String?
                val list = obj as List<*>?
                val composer2 = p2 as Composer
                // The third argument carries the composer's change flags as an Int.
                val intValue = p3 as Int
                // True unless bit 16 is set while bit 1 is clear: 16 gives false, while 17 and 0
                // both give true; this and the low bit decide through shouldExecute whether the
                // body runs or is skipped.
                val z5 = (intValue and 17) != 16
                val gapComposer2 = composer2 as GapComposer
                if (gapComposer2.shouldExecute(intValue and 1, z5)) {
                    // Equality is checked with the literal on the left, so a null value simply
                    // falls through to the text branch.
                    if ("list" == s) {
                        gapComposer2.startReplaceGroup(1326715290)
                        // Shows a small progress indicator sized 14 dp with a stroke width of 2.
                        ProgressIndicatorKt.CircularProgressIndicator_4lLiAd8(
                            SizeKt.size_3ABfNKs(companion, 14.0f), 0L, 2.0f, 0L, 0, 0.0f, gapComposer2, 390, 58
                        )
                        gapComposer2.end(false)
                    } else {
                        // Each branch opens its own replace group with a distinct key, so
                        // switching between indicator and text swaps whole groups.
                        gapComposer2.startReplaceGroup(1326913814)
                        val sb = StringBuilder()
                        // The flag chooses which of two string resources starts the label.
                        sb.append(if (z) UStringsKt.tr(arrayOfNulls<Any>(0), R.string.s_shouqijilu) else UStringsKt.tr(arrayOfNulls<Any>(0), R.string.s_beifenjilu))
                        // The count is appended only for a non-null list: three items give the
                        // label followed by " 3", an empty list gives " 0", and null adds nothing.
                        if (list != null) {
                            sb.append(" " + list.size)
                        }
                        val typography = gapComposer2.consume(TypographyKt.LocalTypography) as Typography
                        TextKt.Text_Nvy7gAk(
                            sb.toString(), null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            typography.labelLarge, gapComposer2, 0, 0, 131070
                        )
                        gapComposer2.end(false)
                    }
                } else {
                    // When the body does not run, the previously composed output for this group is
                    // kept as it is.
                    gapComposer2.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val vm = obj2 as UserLearningDataViewModel
                val mutableState = obj as MutableState<*>
                val paddingValues = p1 as PaddingValues
                val composer3 = p2 as Composer
                var intValue2 = p3 as Int
                // When bits 2 and 4 are both clear, whether the padding changed is worked out here
                // and recorded as 4 if it changed or 2 if it did not.
                if ((intValue2 and 6) == 0) {
                    intValue2 = intValue2 or (if ((composer3 as GapComposer).changed(paddingValues)) 4 else 2)
                }
                val gapComposer3 = composer3 as GapComposer
                // The mask check is false only when the masked value is exactly 18, for example
                // input 18 gives false, while 20 masks to 16 and gives true; shouldExecute then
                // decides between composing and skipping.
                if (gapComposer3.shouldExecute(intValue2 and 1, (intValue2 and 19) != 18)) {
                    // Outer column filling the padded content area
                    val fillMaxSize = OffsetKt.padding(SizeKt.FillWholeMaxSize, paddingValues)
                    // The column stacks its children from the top and aligns them to the start
                    // edge.
                    val columnMeasurePolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, gapComposer3, 0)
                    val compositeKeyHashCode = gapComposer3.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope = gapComposer3.currentCompositionLocalScope()
                    val materializeModifier = AbsoluteAlignment.materializeModifier(gapComposer3, fillMaxSize)
                    // Opens the column's layout node; a new node is created while inserting,
                    // otherwise the existing one is reused. The end call with true at the bottom
                    // closes it.
                    gapComposer3.startReusableNode()
                    if (gapComposer3.inserting) {
                        gapComposer3.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer3.useNode()
                    }
                    // Pushes the measure policy, the composition locals and the key hash into the
                    // node before its modifier is set, with reconciliation done in between.
                    Updater.set_impl(gapComposer3, columnMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(gapComposer3, currentCompositionLocalScope, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    Updater.set_impl(gapComposer3, compositeKeyHashCode, ComposeUiNode.Companion.SetCompositeKeyHash)
                    Updater.reconcile_impl(gapComposer3)
                    Updater.set_impl(gapComposer3, materializeModifier, ComposeUiNode.Companion.SetModifier)
                    // The search field shows the query currently held in the UI state.
                    val str = (mutableState.value as UserLearningDataUiState).searchQuery
                    // The setSearchQuery reference is recreated only when a different view model
                    // instance arrives, so the field keeps a stable callback otherwise.
                    val changedInstance = gapComposer3.changedInstance(vm)
                    var rememberedValue5 = gapComposer3.rememberedValue()
                    if (changedInstance || rememberedValue5 == empty) {
                        rememberedValue5 = `JobKt__JobKt$invokeOnCompletion$1`(1, vm, UserLearningDataViewModel::class.java, "setSearchQuery", "setSearchQuery(Ljava/lang/String;)V", 0, 0, 16)
                        gapComposer3.updateRememberedValue(rememberedValue5)
                    }
                    @Suppress("UNCHECKED_CAST")
                    SettingsScreenKt.RimeSearchField(
                        str,
                        rememberedValue5 as (String) -> Unit,
                        OffsetKt.`padding_VpY3zN4$default`(companion, 16.0f, 0.0f, 2),
                        UStringsKt.tr(arrayOfNulls<Any>(0), R.string.s_sousuoxuexishuju),
                        gapComposer3,
                        384,
                        0
                    )
                    // The message shown next is read from the UI state returned by this call,
                    // which also receives the 8 dp value and the state.
                    val str2 = (`DeprecationLevel$EnumUnboxingLocalUtility`.m(companion, 8.0f, gapComposer3, mutableState) as UserLearningDataUiState).message
                    // Both branches open and close a group, so the slot layout stays consistent
                    // whether or not a message exists; the null branch leaves the group empty.
                    if (str2 == null) {
                        gapComposer3.startReplaceGroup(1649614149)
                        gapComposer3.end(false)
                    } else {
                        gapComposer3.startReplaceGroup(1649614150)
                        // The error flag from the state is passed to the banner, which receives it
                        // as its second argument.
                        val z6 = (mutableState.value as UserLearningDataUiState).messageIsError
                        val changedInstance1 = gapComposer3.changedInstance(vm)
                        var rememberedValue7 = gapComposer3.rememberedValue()
                        if (changedInstance1 || rememberedValue7 == empty) {
                            // The dismissMessage reference is remembered and recreated only when
                            // the view model instance changes.
                            rememberedValue7 = `EmbeddedServer$engine$1`(0, vm, UserLearningDataViewModel::class.java, "dismissMessage", "dismissMessage()V", 0, 0, 15)
                            gapComposer3.updateRememberedValue(rememberedValue7)
                        }
                        @Suppress("UNCHECKED_CAST")
                        SettingsScreenKt.SettingsMessageBanner(
                            str2,
                            z6,
                            rememberedValue7 as () -> Unit,
                            OffsetKt.`padding_VpY3zN4$default`(companion, 16.0f, 0.0f, 2),
                            gapComposer3,
                            3072
                        )
                        // Adds 8 dp of space below the banner; it appears only when a message is
                        // shown.
                        OffsetKt.Spacer(gapComposer3, SizeKt.height_3ABfNKs(companion, 8.0f))
                        gapComposer3.end(false)
                    }
                    // Row with the entry count and the selection mode button
                    val padding_VpY3zN4 = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 16.0f, 0.0f, 2)
                    val vertical = Alignment.Companion.CenterVertically
                    // The row aligns its children to the start and centres them vertically.
                    val rowMeasurePolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, vertical, gapComposer3, 48)
                    val compositeKeyHashCode2 = gapComposer3.compositeKeyHashCode.hashCode()
                    val currentCompositionLocalScope2 = gapComposer3.currentCompositionLocalScope()
                    val materializeModifier2 = AbsoluteAlignment.materializeModifier(gapComposer3, padding_VpY3zN4)
                    gapComposer3.startReusableNode()
                    if (gapComposer3.inserting) {
                        gapComposer3.createNode(LayoutNode.Constructor)
                    } else {
                        gapComposer3.useNode()
                    }
                    Updater.set_impl(gapComposer3, rowMeasurePolicy, ComposeUiNode.Companion.SetMeasurePolicy)
                    Updater.set_impl(gapComposer3, currentCompositionLocalScope2, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                    `IntIntPair$$ExternalSyntheticOutline0`.m(compositeKeyHashCode2, gapComposer3, ComposeUiNode.Companion.SetCompositeKeyHash, gapComposer3)
                    Updater.set_impl(gapComposer3, materializeModifier2, ComposeUiNode.Companion.SetModifier)
                    // An empty query shows only the total entry count, while any other query
                    // formats the matching count and the total: three matches out of ten entries
                    // give the arguments 3 and 10.
                    val tr = if ((mutableState.value as UserLearningDataUiState).searchQuery.length == 0) UStringsKt.tr(arrayOf((mutableState.value as UserLearningDataUiState).entries.size), R.string.s_gong_tiao) else UStringsKt.tr(arrayOf((mutableState.value as UserLearningDataUiState).filteredEntries.size, (mutableState.value as UserLearningDataUiState).entries.size), R.string.s_pipei_tiao_2)
                    val typography2 = gapComposer3.consume(TypographyKt.LocalTypography) as Typography
                    // The text takes weight 1 with fill, so it uses the row width left over after
                    // the button.
                    TextKt.Text_Nvy7gAk(
                        tr,
                        OffsetKt.`padding_VpY3zN4$default`(LayoutWeightElement(1.0f, true), 0.0f, 4.0f, 1),
                        (gapComposer3.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        typography2.bodySmall,
                        gapComposer3,
                        0, 0, 131064
                    )
                    // The selection button appears only when the flag is false and at least one
                    // filtered entry exists; otherwise an empty group keeps the slots aligned.
                    if (z || (mutableState.value as UserLearningDataUiState).filteredEntries.isEmpty()) {
                        gapComposer3.startReplaceGroup(1168435598)
                        gapComposer3.end(false)
                    } else {
                        gapComposer3.startReplaceGroup(1168097326)
                        val changedInstance2 = gapComposer3.changedInstance(vm)
                        var rememberedValue8 = gapComposer3.rememberedValue()
                        if (changedInstance2 || rememberedValue8 == empty) {
                            // The button's click handler is the enterSelectionMode reference,
                            // remembered against the view model instance.
                            rememberedValue8 = `EmbeddedServer$engine$1`(0, vm, UserLearningDataViewModel::class.java, "enterSelectionMode", "enterSelectionMode()V", 0, 0, 16)
                            gapComposer3.updateRememberedValue(rememberedValue8)
                        }
                        @Suppress("UNCHECKED_CAST")
                        CardKt.TextButton(
                            rememberedValue8 as () -> Unit,
                            null,
                            false,
                            null,
                            null,
                            PaddingValuesImpl(8.0f, 4.0f, 8.0f, 4.0f),
                            AboutScreenKt.`lambda$1245014956`,
                            gapComposer3,
                            817889280,
                            382
                        )
                        gapComposer3.end(false)
                    }
                    // Closes the row node opened above.
                    gapComposer3.end(true)
                    // The checks run in order: loading comes first, then no entries at all, then
                    // no entries matching the search, and only after that the list. So an empty
                    // list shows the loading content while loading is still set.
                    if ((mutableState.value as UserLearningDataUiState).isLoading) {
                        gapComposer3.startReplaceGroup(1651177666)
                        SettingsScreenKt.Centered(AboutScreenKt.`lambda$2098521184`, gapComposer3, 6)
                        gapComposer3.end(false)
                    } else if ((mutableState.value as UserLearningDataUiState).entries.isEmpty()) {
                        gapComposer3.startReplaceGroup(1651309075)
                        SettingsScreenKt.Centered(AboutScreenKt.`lambda$655871049`, gapComposer3, 6)
                        gapComposer3.end(false)
                    } else if ((mutableState.value as UserLearningDataUiState).filteredEntries.isEmpty()) {
                        gapComposer3.startReplaceGroup(1651646913)
                        SettingsScreenKt.Centered(AboutScreenKt.`lambda$1101408360`, gapComposer3, 6)
                        gapComposer3.end(false)
                    } else {
                        gapComposer3.startReplaceGroup(1651959331)
                        // Weight 1 lets the list take the column height left below the header,
                        // search field and row.
                        val fillMaxWidth2 = SizeKt.fillMaxWidth(LayoutWeightElement(1.0f, true), 1.0f)
                        val paddingValuesImpl = PaddingValuesImpl(16.0f, 6.0f, 16.0f, 24.0f)
                        // Places 6 dp of space between list items.
                        val spacedAligned = Arrangement.SpacedAligned(6.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2))
                        // The list content builder is rebuilt when the state, the flag or the view
                        // model changes; the non-short-circuit or runs all three checks every
                        // time.
                        val z7 = gapComposer3.changed(mutableState) or gapComposer3.changed(z) or gapComposer3.changedInstance(vm)
                        var rememberedValue9 = gapComposer3.rememberedValue()
                        if (z7 || rememberedValue9 == empty) {
                            // The content builder captures the state, the flag and the view model,
                            // so it can read entries and call the view model.
                            rememberedValue9 = `DialogHostKt$$ExternalSyntheticLambda3`(mutableState, z, vm, 4)
                            gapComposer3.updateRememberedValue(rememberedValue9)
                        }
                        @Suppress("UNCHECKED_CAST")
                        Dimension.LazyColumn(
                            fillMaxWidth2,
                            null,
                            paddingValuesImpl,
                            spacedAligned,
                            null,
                            null,
                            false,
                            null,
                            rememberedValue9 as Function1<Any?, Unit>,
                            gapComposer3,
                            24576,
                            490
                        )
                        gapComposer3.end(false)
                    }
                    // Closes the column node opened for the padded content area.
                    gapComposer3.end(true)
                } else {
                    // Keeps the previously composed content when the body does not run.
                    gapComposer3.skipToGroupEnd()
                }
                return unit
            }
        }
    }
}
