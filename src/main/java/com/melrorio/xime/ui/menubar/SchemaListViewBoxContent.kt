/*
 * Draws the schema picker as a full-size column on backgroundColor: a header with a round,
 * clickable back button, then the schemas in a layout chosen from the available width. At 520 dp
 * or more, all schemas share one weighted row. Below that, they are split into pages of eight
 * slots shown in a HorizontalPager, with a row of page dots when there is more than one page.
 * Picking an item hands its schemaId to onSchemaSelected through SchemaListViewSelectAction, and
 * SchemaListViewPagerContent with SchemaListViewFlowItems draws each page's grid. An empty schemas
 * list shows a hint text in place of items in either layout.
 */
package com.melrorio.xime.ui.menubar

import androidx.collection.`IntIntPair$$ExternalSyntheticOutline0`
import androidx.compose.animation.core.`EasingKt$$ExternalSyntheticLambda0`
import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.foundation.pager.PagerStateKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.input.key.`Key$$ExternalSyntheticOutline0`
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.unit.Dp
import coil.util.DrawableUtils
import coil.util._Bitmaps
import coil.util._FileSystems
import com.melrorio.xime.settings.SchemaInfo
import com.melrorio.xime.ui.keyboard.MenuBarCallback
import com.melrorio.xime.ui.keyboard.MenuBarListProvider
import com.ximegboard.R
import kotlin.`DeprecationLevel$EnumUnboxingLocalUtility`
import kotlin.text.UStringsKt
import okhttp3.Handshake
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.compareTo_0680j_4
import com.melrorio.xime.compat.getMaxWidth_D9Ej5fM
import com.melrorio.xime.compat.SpacedAligned

/**
 * Runs as the content lambda of a BoxWithConstraints, whose scope supplies the maximum width used
 * for the layout choice; colors arrive as Long values and go straight to modifiers, the icon,
 * texts and items.
 */
class SchemaListViewBoxContent(
    private val backgroundColor: Long,
    private val schemas: List<SchemaInfo>,
    private val circleBackground: Long,
    private val onBack: () -> Unit,
    private val accent: Long,
    private val secondaryText: Long,
    private val selectedId: String,
    private val contentColor: Long,
    private val selectedColor: Long,
    private val onSchemaSelected: (String) -> Unit
) : (BoxWithConstraintsScopeImpl, Composer?, Int) -> Unit {
    /**
     * Runs inside the caller's restart group: it first folds into the change bits whether the box
     * scope changed, then either emits the whole node tree or skips it; every startReusableNode or
     * startReplaceGroup below is paired with an end call in reverse order, so any added or removed
     * emit must keep that nesting balanced.
     */
    override fun invoke(
        this_BoxWithConstraints: BoxWithConstraintsScopeImpl,
        p1: Composer?,
        p2: Int
    ) {
        val vertical = Alignment.Companion.CenterVertically
        val horizontal = Alignment.Companion.CenterHorizontally
        var changed = p2
        // When the caller has not already recorded whether the scope argument changed, the
        // composer is asked and one of two bits is set, so the skip check below sees it.
        if ((changed and 6) == 0) {
            changed = changed or (if ((p1 as GapComposer).changed(this_BoxWithConstraints)) 4 else 2)
        }
        val composer = p1 as GapComposer
        // shouldExecute decides from the change bits whether this group must be recomposed; when
        // it returns false, the else branch keeps the earlier output through skipToGroupEnd.
        if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
            // Wide layouts show every schema in one row, narrow ones page through grids of eight.
            val isWide = Dp.compareTo_0680j_4(this_BoxWithConstraints.getMaxWidth_D9Ej5fM(), 520.0f) >= 0
            val rectangleShape = ColorKt.RectangleShape
            // The root fills the whole box, is painted with backgroundColor, and stacks its
            // children as a top-aligned, horizontally centered column.
            val rootModifier = ImageKt.background_bw27NRU(SizeKt.FillWholeMaxSize, backgroundColor, rectangleShape)
            val rootPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, horizontal, composer, 48)
            val rootHash = composer.compositeKeyHashCode.hashCode()
            val rootLocals = composer.currentCompositionLocalScope()
            val rootMaterialized = AbsoluteAlignment.materializeModifier(composer, rootModifier)
            // Node emission pattern used for every layout node here: start a reusable node, create
            // a LayoutNode only while the composer is inserting and reuse the existing one
            // otherwise, then set measure policy, composition locals, key hash and materialized
            // modifier before any child is emitted.
            composer.startReusableNode()
            val constructor = LayoutNode.Constructor
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            // These setter references are reused by every node emitted further down.
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(composer, rootPolicy, setMeasurePolicy)
            val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(composer, rootLocals, setLocals)
            val setHash = ComposeUiNode.Companion.SetCompositeKeyHash
            `IntIntPair$$ExternalSyntheticOutline0`.m(rootHash, composer, setHash, composer)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(composer, rootMaterialized, setModifier)

            val companion = Modifier.Companion
            // Example: a 600 dp box is at least 520, so it is wide and the header gets 50 dp
            // horizontal padding; a 360 dp box is paged and gets 8 dp.
            val edgePadding = if (isWide) 50.0f else 8.0f
            // The header is a full-width, 50 dp tall box that aligns its only child, the back
            // button, to the center start.
            val headerModifier = OffsetKt.`padding_VpY3zN4$default`(
                SizeKt.height_3ABfNKs(SizeKt.fillMaxWidth(companion, 1.0f), 50.0f), edgePadding, 0.0f, 2
            )
            val headerPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.CenterStart, false)
            val headerHash = composer.compositeKeyHashCode.hashCode()
            val headerLocals = composer.currentCompositionLocalScope()
            val headerMaterialized = AbsoluteAlignment.materializeModifier(composer, headerModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, headerPolicy, setMeasurePolicy)
            Updater.set_impl(composer, headerLocals, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(headerHash, composer, setHash, composer)
            Updater.set_impl(composer, headerMaterialized, setModifier)

            // The 28 dp square is clipped to a circle before the background is applied, so
            // circleBackground is painted only inside the circle.
            val backModifier = ImageKt.background_bw27NRU(
                ClipKt.clip(SizeKt.size_3ABfNKs(companion, 28.0f), RoundedCornerShapeKt.CircleShape),
                circleBackground,
                rectangleShape
            )
            val back = onBack
            // The back action is cached in the composition and rebuilt from onBack only when
            // onBack changed or nothing is stored yet, so recompositions hand clickable the same
            // instance.
            val backChanged = composer.changed(back)
            var backAction = composer.rememberedValue()
            val empty = Composer.Companion.Empty
            if (backChanged || backAction === empty) {
                backAction = MenuBarCallback(24, back)
                composer.updateRememberedValue(backAction)
            }
            // clickable is applied on top of the sized and clipped modifier, so the click target
            // is the 28 dp button.
            val clickableModifier = ImageKt.`clickable_oSLSa3U$default`(15, backModifier, null, backAction as () -> Unit, false)
            val backPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
            val backHash = composer.compositeKeyHashCode.hashCode()
            val backLocals = composer.currentCompositionLocalScope()
            val backMaterialized = AbsoluteAlignment.materializeModifier(composer, clickableModifier)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, backPolicy, setMeasurePolicy)
            Updater.set_impl(composer, backLocals, setLocals)
            `IntIntPair$$ExternalSyntheticOutline0`.m(backHash, composer, setHash, composer)
            Updater.set_impl(composer, backMaterialized, setModifier)
            // The 24 dp left-arrow icon is tinted with accent, and its content description comes
            // from R.string.s_fanhui through tr.
            val keyboardArrowLeft = _FileSystems.getKeyboardArrowLeft()
            val backDescription = UStringsKt.tr(arrayOf<Any>(), R.string.s_fanhui)
            val iconModifier = SizeKt.size_3ABfNKs(companion, 24.0f)
            IconKt.Icon_ww6aTOc_2(keyboardArrowLeft, backDescription, iconModifier, accent, composer, 384, 0)
            // The first end closes the back button node and the second closes the header box.
            composer.end(true)
            composer.end(true)

            // The wide and paged branches use different replace-group keys, so when the width
            // crosses 520 dp the old branch's group is replaced and its slots are not matched
            // against the new one.
            if (isWide) {
                composer.startReplaceGroup(-1265942134)
                // The item row spans the width with 50 dp horizontal padding and takes weight 1 in
                // the root column, so it fills the height left under the header.
                val paddedModifier = OffsetKt.`padding_VpY3zN4$default`(SizeKt.fillMaxWidth(companion, 1.0f), 50.0f, 0.0f, 2)
                if (!(1.0f > 0.0)) {
                    InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                }
                val rowModifier = paddedModifier.then(
                    LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                )
                // Items are spaced 8 dp apart and centered vertically.
                val rowPolicy = RowKt.rowMeasurePolicy(
                    Arrangement.SpacedAligned(8.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)), vertical, composer, 54
                )
                val rowHash = composer.compositeKeyHashCode.hashCode()
                val rowLocals = composer.currentCompositionLocalScope()
                val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocals, setLocals)
                `IntIntPair$$ExternalSyntheticOutline0`.m(rowHash, composer, setHash, composer)
                // The loop walks the iterator this call returns and casts each element to
                // SchemaInfo; the call also receives the row's materialized modifier and its
                // setter, after the row's other node properties are set above.
                val iterator = `DeprecationLevel$EnumUnboxingLocalUtility`.m(composer, rowMaterialized, setModifier, 1624872060, schemas)
                while (iterator.hasNext()) {
                    val scheme = iterator.next() as SchemaInfo
                    // Only schemas whose schemaId equals selectedId are drawn as selected; if none
                    // match, no item is selected.
                    val selected = scheme.schemaId == selectedId
                    // Each item's select action is remembered and rebuilt only when
                    // onSchemaSelected or this scheme instance changed; classId 1 marks it as
                    // coming from this row.
                    val selectChanged = composer.changed(onSchemaSelected) or composer.changedInstance(scheme)
                    var selectAction = composer.rememberedValue()
                    if (selectChanged || selectAction === empty) {
                        selectAction = SchemaListViewSelectAction(onSchemaSelected, scheme, 1)
                        composer.updateRememberedValue(selectAction)
                    }
                    // Every item gets LayoutWeightElement(1.0f, true), so the schemas split the
                    // padded row evenly; for example, five schemas each take a fifth of the width
                    // left after the four 8 dp gaps.
                    Handshake.Companion.SchemaGridItem_N1_SxJ8(
                        scheme, selected, contentColor, accent, 0L, selectedColor, selectAction as () -> Unit,
                        LayoutWeightElement(1.0f, true), true, composer, 805306376, 80
                    )
                }
                // Closes the group the item loop ran in, before the empty-list check.
                composer.end(false)
                // With no schemas, the row holds only the 13 sp hint text in secondaryText; the
                // empty else group gives both paths a group here.
                if (schemas.isEmpty()) {
                    composer.startReplaceGroup(-1168022448)
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_meiyoukeyongdeshurufangan), null, secondaryText,
                        _Bitmaps.getSp(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1167804301)
                    composer.end(false)
                }
                // end(true) closes the row node and end(false) closes the wide-branch replace
                // group.
                composer.end(true)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-1264713914)
                val chunkSize = 8
                val emptyInfo: SchemaInfo? = null
                // Pads the last page with nulls so that every page holds eight slots.
                val chunks = schemas.windowed(chunkSize, chunkSize, partialWindows = true).mapTo(ArrayList<List<SchemaInfo?>>()) { chunk ->
                    val emptyCount = chunkSize - chunk.size
                    val list = mutableListOf<SchemaInfo?>()
                    for (i in 0 until emptyCount) {
                        list.add(emptyInfo)
                    }
                    val emptyList: List<SchemaInfo?> = list
                    chunk.plus(emptyList)
                }
                // The page-count provider is built from chunks, kept in the composition until
                // chunks is a different instance, and passed to rememberPagerState as its page
                // count.
                val chunksChanged = composer.changedInstance(chunks)
                var pageCount = composer.rememberedValue()
                if (chunksChanged || pageCount === empty) {
                    pageCount = MenuBarListProvider(1, chunks)
                    composer.updateRememberedValue(pageCount)
                }
                val pagerState = PagerStateKt.rememberPagerState(0, pageCount as () -> Int, composer, 0, 3)
                val fillModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                if (!(1.0f > 0.0)) {
                    InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                }
                // The paged area spans the width and takes weight 1 in the root column; its own
                // column centers the pager and the dots horizontally and spreads them with
                // SpaceAround.
                val columnModifier = fillModifier.then(
                    LayoutWeightElement(if (1.0f > Float.MAX_VALUE) Float.MAX_VALUE else 1.0f, true)
                )
                val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.SpaceAround, horizontal, composer, 54)
                val columnHash = composer.compositeKeyHashCode.hashCode()
                val columnLocals = composer.currentCompositionLocalScope()
                val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, columnModifier)
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                Updater.set_impl(composer, columnLocals, setLocals)
                `IntIntPair$$ExternalSyntheticOutline0`.m(columnHash, composer, setHash, composer)
                Updater.set_impl(composer, columnMaterialized, setModifier)
                // The same hint text as in the wide layout, shown in place of the pager when there
                // are no schemas.
                if (schemas.isEmpty()) {
                    composer.startReplaceGroup(-1686709483)
                    TextKt.Text_Nvy7gAk(
                        UStringsKt.tr(arrayOf<Any>(), R.string.s_meiyoukeyongdeshurufangan), null, secondaryText,
                        _Bitmaps.getSp(13), null, null, 0L, null, 0L, 0, false, 0, 0, null, composer, 24576, 0, 262122
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1686403389)
                    val pagerModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    // The pager draws each page through SchemaListViewPagerContent, which gets the
                    // page index and reads that page's eight slots from chunks;
                    // rememberComposableLambda under a fixed key keeps the lambda's identity
                    // across recompositions.
                    DrawableUtils.HorizontalPager__8jOkeI(
                        48, 16380, null, null, null, null, null, pagerState, composer,
                        Thread_jvmKt.rememberComposableLambda(
                            -204619409,
                            SchemaListViewPagerContent(chunks, selectedId, contentColor, accent, selectedColor, onSchemaSelected),
                            composer
                        ),
                        null, pagerModifier, null, false
                    )
                    // Page dots appear only when there is more than one page; for example, 8
                    // schemas give one page and no dots, 9 give two pages and two dots.
                    if (chunks.size > 1) {
                        composer.startReplaceGroup(-1684878840)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, 8.0f))
                        // The dot row has 16 dp horizontal padding and 6 dp gaps, and centers the
                        // dots vertically so the larger current dot lines up with the smaller
                        // ones.
                        val indicatorModifier = OffsetKt.`padding_VpY3zN4$default`(companion, 16.0f, 0.0f, 2)
                        val indicatorPolicy = RowKt.rowMeasurePolicy(
                            Arrangement.SpacedAligned(6.0f, true, `EasingKt$$ExternalSyntheticLambda0`(2)), vertical, composer, 54
                        )
                        val indicatorHash = composer.compositeKeyHashCode.hashCode()
                        val indicatorLocals = composer.currentCompositionLocalScope()
                        val indicatorMaterialized = AbsoluteAlignment.materializeModifier(composer, indicatorModifier)
                        composer.startReusableNode()
                        if (composer.inserting) {
                            composer.createNode(constructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, indicatorPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, indicatorLocals, setLocals)
                        `IntIntPair$$ExternalSyntheticOutline0`.m(indicatorHash, composer, setHash, composer)
                        Updater.set_impl(composer, indicatorMaterialized, setModifier)
                        composer.startReplaceGroup(318771085)
                        val size = chunks.size
                        // One dot per page: the dot at pagerState.currentPage is 8 dp in accent,
                        // the rest are 6 dp in accent copied with 0.3f; because currentPage is
                        // read during composition, the dots recompose as the pager's current page
                        // changes.
                        for (index in 0 until size) {
                            BoxKt.Box(
                                ImageKt.background_bw27NRU(
                                    ClipKt.clip(
                                        SizeKt.size_3ABfNKs(companion, if (index == pagerState.currentPage) 8.0f else 6.0f),
                                        RoundedCornerShapeKt.CircleShape
                                    ),
                                    if (index == pagerState.currentPage) accent else Color.`copy_wmQWz5c$default`(0.3f, accent),
                                    rectangleShape
                                ),
                                composer, 0
                            )
                        }
                        // Follows the dot loop, where the inner dot group, the indicator row node
                        // and the indicator group opened above must be closed before the enclosing
                        // end(false).
                        `Key$$ExternalSyntheticOutline0`.m(composer, false, true, false)
                    } else {
                        composer.startReplaceGroup(-1683879400)
                        composer.end(false)
                    }
                    composer.end(false)
                }
                // end(true) closes the paged column node and end(false) closes the narrow-branch
                // replace group.
                composer.end(true)
                composer.end(false)
            }
            // Closes the root column node opened at the top.
            composer.end(true)
        } else {
            // Nothing needs recomposing, so the composer keeps this group's earlier node tree as
            // it is.
            composer.skipToGroupEnd()
        }
    }
}
