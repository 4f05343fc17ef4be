/*
 * Composable content lambda with four layouts chosen by kind, sharing backgroundColor and
 * iconColor. Kind 0 lays out toolbar actions as evenly spaced round buttons with press feedback
 * inside a BoxWithConstraints scope, sizing them from the available width. Kinds 1, 2 and any
 * other kind each draw a list-row header for a ModelInfo, a MarketScheme and a MarketPlugin
 * respectively. That header is a 64 dp rounded box filled with backgroundColor holding a 36 dp
 * icon, then a 16 dp spacer and a weighted column with a semibold headlineSmall title over a
 * bodyMedium subtitle. item must have the type its kind expects, or the cast at the start of that
 * branch throws.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.ImageKt
import androidx.compose.foundation.interaction.MutableInteractionSourceImpl
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.shape.RoundedCornerShapeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.IconKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.ClipKt
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.core.os.BundleCompat
import com.melrorio.xime.keyboard.ToolbarAction
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.settings.MarketPlugin
import com.melrorio.xime.settings.MarketScheme
import com.melrorio.xime.ui.settings.SettingsScreenKt
import com.ximegboard.R
import kotlin.jvm.functions.Function3
import kotlin.system.ProcessKt
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.compat.getMaxWidth_D9Ej5fM

/**
 * backgroundColor and iconColor are packed Color values carried as Long. item is a List for kind 0
 * and a single model, scheme or plugin object otherwise.
 */
class CandidateBarLambda11(
    val backgroundColor: Long,
    val item: Any?,
    val iconColor: Long,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds the toolbar variant, kind 0. The other kinds are created through the primary
     * constructor.
     */
    constructor(actions: List<*>, backgroundColor: Long, iconColor: Long) : this(backgroundColor, actions, iconColor, 0)

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Unit {
        // Node setters, the layout node constructor and the rectangle shape are read once and
        // reused for every node this call emits.
        val rectangleShape = ColorKt.RectangleShape
        val setModifier = ComposeUiNode.Companion.SetModifier
        val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
        val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
        val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
        val nodeConstructor = LayoutNode.Constructor
        when (kind) {
            0 -> {
                // Only kind 0 uses p1, as its BoxWithConstraints scope. The other kinds ignore it
                // and read the composer and flags from p2 and p3.
                val actions = item as List<*>
                val scope = p1 as BoxWithConstraintsScopeImpl
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // Mask 6 holds the scope's change state. If it is unknown, the scope is compared
                // here and 4 (changed) or 2 (same) is merged in.
                if ((changed and 6) == 0) {
                    changed = changed or (if (composer.changed(scope)) 4 else 2)
                }
                // When shouldExecute returns false, the previous toolbar is kept through
                // skipToGroupEnd.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val size = actions.size
                    // An empty action list emits only an empty replace group, so no Row node
                    // exists and nothing is drawn.
                    if (size > 0) {
                        composer.startReplaceGroup(-1044803051)
                        // Buttons never grow wider than an even split of the bar
                        var buttonWidth = Dp((scope.getMaxWidth_D9Ej5fM() + 23.0f) / (size + 1))
                        val evenWidth = Dp(scope.getMaxWidth_D9Ej5fM() / size)
                        // Example: maxWidth 360 dp with 4 actions gives (360 + 23) / 5 = 76.6 dp
                        // against an even 90 dp, so 76.6 dp is used. With 1 action, 383 / 2 =
                        // 191.5 dp stays below 360 dp and is kept.
                        if (buttonWidth.compareTo(evenWidth) > 0) {
                            buttonWidth = evenWidth
                        }
                        // The row fills the width and centers its children on both axes, so space
                        // the buttons do not use is split around them.
                        val rowModifier = SizeKt.fillMaxWidth(Modifier, 1.0f)
                        val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Center, Alignment.Companion.CenterVertically, composer, 54)
                        val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                        val rowLocals = composer.currentCompositionLocalScope()
                        val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, rowModifier)
                        composer.startReusableNode()
                        // Nodes are created on first insertion and reused on recomposition. The
                        // setters that follow then apply only values that differ from the stored
                        // ones.
                        if (composer.inserting) {
                            composer.createNode(nodeConstructor)
                        } else {
                            composer.useNode()
                        }
                        Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                        Updater.set_impl(composer, rowLocals, setCompositionLocals)
                        Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                        Updater.reconcile_impl(composer)
                        Updater.set_impl(composer, rowMaterialized, setModifier)
                        // The loop has its own replace group. Remembered values inside it are
                        // matched by position, not by action, so inserting or removing an action
                        // shifts which interaction source each button gets.
                        composer.startReplaceGroup(-1199474846)
                        val iterator = actions.iterator()
                        while (iterator.hasNext()) {
                            // Every element must be a ToolbarAction. Its item supplies the icon
                            // and its onClick runs on tap.
                            val action = iterator.next() as ToolbarAction
                            // One MutableInteractionSource per button is created on first
                            // composition and kept afterwards. It feeds both the pressed state and
                            // the click modifier.
                            var remembered = composer.rememberedValue()
                            if (remembered === Composer.Companion.Empty) {
                                remembered = MutableInteractionSourceImpl()
                                composer.updateRememberedValue(remembered)
                            }
                            val interactionSource = remembered as MutableInteractionSourceImpl
                            // pressed is observed state, so pressing or releasing recomposes this
                            // content and changes the circle and icon colors.
                            val pressed = BundleCompat.collectIsPressedAsState(interactionSource, composer)
                            // Each button cell is buttonWidth wide and fills the row height.
                            // action.onClick runs through tolerantClick, which shares the
                            // interaction source.
                            val buttonModifier = MenuBarKt.`tolerantClick$default`(
                                SizeKt.fillMaxHeight(SizeKt.width_3ABfNKs(Modifier, buttonWidth.value), 1.0f),
                                false, interactionSource, null, action.onClick, 9)
                            val center = Alignment.Companion.Center
                            // The outer Box centers the circle inside the button cell.
                            val buttonPolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                            val buttonKeyHash = composer.compositeKeyHashCode.hashCode()
                            val buttonLocals = composer.currentCompositionLocalScope()
                            val buttonMaterialized = AbsoluteAlignment.materializeModifier(composer, buttonModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeConstructor)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, buttonPolicy, setMeasurePolicy)
                            Updater.set_impl(composer, buttonLocals, setCompositionLocals)
                            Updater.set_impl(composer, buttonKeyHash, setCompositeKeyHash)
                            Updater.reconcile_impl(composer)
                            Updater.set_impl(composer, buttonMaterialized, setModifier)
                            // The 38 dp circle is clipped before its background is applied, so the
                            // fill is round. It shows a copy of backgroundColor made with 0.55f
                            // while pressed and is transparent otherwise.
                            val circleModifier = ImageKt.background_bw27NRU(
                                ClipKt.clip(SizeKt.size_3ABfNKs(Modifier, 38.0f), RoundedCornerShapeKt.CircleShape),
                                if (pressed.value as Boolean) Color.`copy_wmQWz5c$default`(0.55f, backgroundColor) else Color.Transparent,
                                rectangleShape)
                            val circlePolicy = BoxKt.maybeCachedBoxMeasurePolicy(center, false)
                            val circleKeyHash = composer.compositeKeyHashCode.hashCode()
                            val circleLocals = composer.currentCompositionLocalScope()
                            val circleMaterialized = AbsoluteAlignment.materializeModifier(composer, circleModifier)
                            composer.startReusableNode()
                            if (composer.inserting) {
                                composer.createNode(nodeConstructor)
                            } else {
                                composer.useNode()
                            }
                            Updater.set_impl(composer, circlePolicy, setMeasurePolicy)
                            Updater.set_impl(composer, circleLocals, setCompositionLocals)
                            Updater.set_impl(composer, circleKeyHash, setCompositeKeyHash)
                            Updater.reconcile_impl(composer)
                            Updater.set_impl(composer, circleMaterialized, setModifier)
                            val buttonItem = action.item
                            // While the button is pressed, the icon tint is a copy of iconColor
                            // made with 0.6f, converted back to the packed Long form the icon call
                            // takes.
                            var tint = iconColor
                            if (pressed.value as Boolean) {
                                tint = Color.`copy_wmQWz5c$default`(0.6f, tint).value.toLong()
                            }
                            // The icon is drawn at 24 dp inside the 38 dp circle.
                            MenuBarKt.ToolbarButtonIcon_IDZO9PQ(buttonItem, tint, SizeKt.size_3ABfNKs(Modifier, 24.0f), 0L,
                                composer, 392)
                            // The two end(true) calls close the circle node and then the button
                            // node, in reverse order of opening.
                            composer.end(true)
                            composer.end(true)
                        }
                        // After the loop, these calls close the loop group, then the Row node,
                        // then the group for the non-empty case.
                        composer.end(false)
                        composer.end(true)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1041915246)
                        composer.end(false)
                    }
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            1 -> {
                // ModelInfo variant: the title is the model's name and the subtitle is
                // modelCategoryLabel of its category.
                val info = item as ModelInfo
                val composer = p2 as GapComposer
                val changed = p3 as Int
                // This variant has no scope input, so only the composer's own skip bits are
                // tested. A false result keeps the last output.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // The row uses start arrangement with vertical centering, so the icon box and
                    // the text column line up on their centers.
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Companion.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setCompositionLocals)
                    Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    // The icon box is a 64 dp square clipped to 16 dp rounded corners and then
                    // filled with backgroundColor. Clipping first makes the fill follow the
                    // rounded shape.
                    val iconBoxModifier = ImageKt.background_bw27NRU(
                        ClipKt.clip(SizeKt.size_3ABfNKs(Modifier, 64.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f)),
                        backgroundColor, rectangleShape)
                    val iconBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val iconBoxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val iconBoxLocals = composer.currentCompositionLocalScope()
                    val iconBoxMaterialized = AbsoluteAlignment.materializeModifier(composer, iconBoxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, iconBoxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, iconBoxLocals, setCompositionLocals)
                    Updater.set_impl(composer, iconBoxKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, iconBoxMaterialized, setModifier)
                    // The icon comes from modelCategoryIcon, is 36 dp, is tinted with iconColor
                    // and has no content description.
                    IconKt.Icon_ww6aTOc_2(SettingsScreenKt.modelCategoryIcon(info.category), null,
                        SizeKt.size_3ABfNKs(Modifier, 36.0f), iconColor, composer, 432, 0)
                    // The icon box is closed before the spacer, so the spacer becomes the Row's
                    // next child rather than the box's.
                    composer.end(true)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 16.0f))
                    // Weight 1 with fill true lets the text column take all width left after the
                    // 64 dp box and the 16 dp spacer.
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    val name = info.name
                    val localTypography = TypographyKt.LocalTypography
                    // Typography is read from LocalTypography during composition, so the title
                    // follows the current Material theme.
                    val headlineSmall = (composer.consume(localTypography) as Typography).headlineSmall
                    TextKt.Text_Nvy7gAk(name, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        headlineSmall, composer, 1572864, 0, 131006)
                    // A 2 dp spacer separates the title from the subtitle.
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 2.0f))
                    val categoryLabel = SettingsScreenKt.modelCategoryLabel(info.category)
                    val bodyMedium = (composer.consume(localTypography) as Typography).bodyMedium
                    // The subtitle uses the theme's onSurfaceVariant color with bodyMedium.
                    TextKt.Text_Nvy7gAk(categoryLabel, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066)
                    // These calls close the column, then the Row.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            2 -> {
                // MarketScheme variant: same header layout with a fixed icon, the scheme's title
                // and an optional author line.
                val scheme = item as MarketScheme
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Companion.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setCompositionLocals)
                    Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    val iconBoxModifier = ImageKt.background_bw27NRU(
                        ClipKt.clip(SizeKt.size_3ABfNKs(Modifier, 64.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f)),
                        backgroundColor, rectangleShape)
                    val iconBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val iconBoxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val iconBoxLocals = composer.currentCompositionLocalScope()
                    val iconBoxMaterialized = AbsoluteAlignment.materializeModifier(composer, iconBoxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, iconBoxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, iconBoxLocals, setCompositionLocals)
                    Updater.set_impl(composer, iconBoxKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, iconBoxMaterialized, setModifier)
                    val firstTag = scheme.tags.firstOrNull()
                    // The icon is always the AutoAwesome glyph, whatever scheme is shown.
                    IconKt.Icon_ww6aTOc_2(ProcessKt.getAutoAwesome(), null, SizeKt.size_3ABfNKs(Modifier, 36.0f),
                        iconColor, composer, 432, 0)
                    composer.end(true)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 16.0f))
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    val name = scheme.name
                    // A scheme with an empty name is titled by its id instead. For example, name
                    // "" with id "abc" shows "abc".
                    val title = if (name.length == 0) scheme.id else name
                    val localTypography = TypographyKt.LocalTypography
                    val headlineSmall = (composer.consume(localTypography) as Typography).headlineSmall
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        headlineSmall, composer, 1572864, 0, 131006)
                    // The author line and its 2 dp spacer appear only when author is non-empty.
                    // Each branch opens its own replace group so the slots stay aligned.
                    if (scheme.author.length > 0) {
                        composer.startReplaceGroup(-864044751)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 2.0f))
                        val author = scheme.author
                        val bodyMedium = (composer.consume(localTypography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(author, null,
                            (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant,
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-863728582)
                        composer.end(false)
                    }
                    // These calls close the column, then the Row.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
            else -> {
                // MarketPlugin variant: the icon is either the plugin's own text or a category
                // icon, and the subtitle is the category label.
                val plugin = item as MarketPlugin
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val rowPolicy = RowKt.rowMeasurePolicy(OffsetKt.Start_2, Alignment.Companion.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compositeKeyHashCode.hashCode()
                    val rowLocals = composer.currentCompositionLocalScope()
                    val rowMaterialized = AbsoluteAlignment.materializeModifier(composer, Modifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, rowLocals, setCompositionLocals)
                    Updater.set_impl(composer, rowKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, rowMaterialized, setModifier)
                    val iconBoxModifier = ImageKt.background_bw27NRU(
                        ClipKt.clip(SizeKt.size_3ABfNKs(Modifier, 64.0f), RoundedCornerShapeKt.RoundedCornerShape_0680j_4(16.0f)),
                        backgroundColor, rectangleShape)
                    val iconBoxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.Center, false)
                    val iconBoxKeyHash = composer.compositeKeyHashCode.hashCode()
                    val iconBoxLocals = composer.currentCompositionLocalScope()
                    val iconBoxMaterialized = AbsoluteAlignment.materializeModifier(composer, iconBoxModifier)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, iconBoxPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, iconBoxLocals, setCompositionLocals)
                    Updater.set_impl(composer, iconBoxKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, iconBoxMaterialized, setModifier)
                    val icon = plugin.icon
                    // pluginType drives both the fallback icon and the subtitle label.
                    val pluginType = plugin.pluginType
                    val tint = iconColor
                    // A plugin may bring its own icon as text (e.g. an emoji)
                    if (icon.length > 0) {
                        composer.startReplaceGroup(-874382152)
                        val headlineMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).headlineMedium
                        // The text icon uses headlineMedium, semibold, tinted with iconColor, in
                        // place of a glyph.
                        TextKt.Text_Nvy7gAk(plugin.icon, null, tint, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false,
                            1, 0, headlineMedium, composer, 1572864, 24576, 114618)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-874030240)
                        // Without a text icon, pluginCategoryIcon picks a 36 dp icon from
                        // pluginType.
                        IconKt.Icon_ww6aTOc_2(SettingsScreenKt.pluginCategoryIcon(pluginType), null,
                            SizeKt.size_3ABfNKs(Modifier, 36.0f), tint, composer, 432, 0)
                        composer.end(false)
                    }
                    composer.end(true)
                    OffsetKt.Spacer(composer, SizeKt.width_3ABfNKs(Modifier, 16.0f))
                    val weight = LayoutWeightElement(1.0f, true)
                    val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Companion.Start, composer, 0)
                    val columnKeyHash = composer.compositeKeyHashCode.hashCode()
                    val columnLocals = composer.currentCompositionLocalScope()
                    val columnMaterialized = AbsoluteAlignment.materializeModifier(composer, weight)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                    Updater.set_impl(composer, columnLocals, setCompositionLocals)
                    Updater.set_impl(composer, columnKeyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, columnMaterialized, setModifier)
                    val name = plugin.name
                    // As with schemes, an empty name falls back to the plugin id.
                    val title = if (name.length == 0) plugin.id else name
                    val localTypography = TypographyKt.LocalTypography
                    val headlineSmall = (composer.consume(localTypography) as Typography).headlineSmall
                    TextKt.Text_Nvy7gAk(title, null, 0L, 0L, FontWeight.SemiBold, null, 0L, null, 0L, 0, false, 0, 0,
                        headlineSmall, composer, 1572864, 0, 131006)
                    OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(Modifier, 2.0f))
                    val categoryLabel = SettingsScreenKt.pluginCategoryLabel(pluginType)
                    // An empty category label is replaced by a translated string resource, so the
                    // subtitle Text is composed in both cases, unlike the scheme's author line.
                    val subtitle = if (categoryLabel.length == 0) UStringsKt.tr(arrayOf<Any?>(), R.string.s_chajian) else categoryLabel
                    val bodyMedium = (composer.consume(localTypography) as Typography).bodyMedium
                    TextKt.Text_Nvy7gAk(subtitle, null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant, 0L,
                        null, null, 0L, null, 0L, 0, false, 0, 0, bodyMedium, composer, 0, 0, 131066)
                    // These calls close the column, then the Row.
                    composer.end(true)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
                return Unit
            }
        }
    }
}
