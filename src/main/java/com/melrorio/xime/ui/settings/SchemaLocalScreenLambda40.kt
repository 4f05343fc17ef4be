/*
 * Holds four composable bodies for settings screens, chosen by classId, which read the two
 * MutableStates given at construction; their value types differ by branch. Branches 0 and 1 act as
 * decoration boxes. Each takes a content lambda and emits a Box layout node directly through the
 * composer. It draws a hint text when valueState holds an empty string and flagState is false,
 * then composes the content inside the same box. Branch 2 shows ThemePreviewCard for a nullable
 * CustomColorScheme and a dark flag, and the last branch shows two small explanatory lines driven
 * by a ThemeUiState.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TextKt
import androidx.compose.material3.Typography
import androidx.compose.material3.TypographyKt
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.`Alignment$Companion`
import androidx.compose.ui.`Modifier$Companion`
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.`ComposeUiNode$Companion`
import androidx.compose.ui.node.LayoutNode
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.viewmodel.ThemeUiState
import com.ximegboard.R
import kotlin.text.UStringsKt
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

// classId selects which of the merged composable bodies is composed
class SchemaLocalScreenLambda40(val valueState: MutableState<*>, val flagState: MutableState<*>, val classId: Int) : Function3<Any?, Any?, Any?, Unit> {
    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Node setters and the node factory that branches 0 and 1 use to build their Box node by
        // hand.
        val setModifier = `ComposeUiNode$Companion`.SetModifier
        val setCompositeKeyHash = `ComposeUiNode$Companion`.SetCompositeKeyHash
        val setResolvedCompositionLocals = `ComposeUiNode$Companion`.SetResolvedCompositionLocals
        val setMeasurePolicy = `ComposeUiNode$Companion`.SetMeasurePolicy
        val constructor = LayoutNode.Constructor
        val companion = `Modifier$Companion`.`$$INSTANCE`
        when (this.classId) {
            0 -> {
                // p1 is the content lambda, p2 the composer and p3 the change flags from the
                // caller.
                val content = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                // If the caller left the content's change bits unset, they are filled in here: 4
                // when changedInstance reports a different content lambda, 2 when it is the same.
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changedInstance(content)) 4 else 2
                }
                // A content marked 4 leaves bit 0x2 clear, so the masked value cannot equal 18 and
                // the body always runs; only with the 2 set can the second argument be false.
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, modifier)
                    // startReusableNode opens the node group that end(true) closes below; a new
                    // LayoutNode is created on first insertion, and otherwise the existing one is
                    // reused.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // Measure policy, composition locals, key hash and the materialized modifier
                    // are written into the node on every pass that reaches this point.
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    // Hint text is drawn behind the field only while it is empty and the flag is unset
                    if ((valueState.value as String).length == 0 && !(flagState.value as Boolean)) {
                        // The two replace groups use different keys, so the composer keeps
                        // separate slots for the hint-shown and hint-hidden cases.
                        composer.startReplaceGroup(1442619831)
                        val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(
                            "https://example.com/schema.tar.gz",
                            null,
                            Color.`copy_wmQWz5c$default`(
                                0.5f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                            ),
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            bodyMedium, composer, 6, 0, 131066
                        )
                        composer.end(false)
                    } else {
                        // The empty group keeps the slot structure balanced when no hint is shown.
                        composer.startReplaceGroup(1442975618)
                        composer.end(false)
                    }
                    // Composed after the hint inside the same box, so the content is placed over
                    // it; only the content's own change bits (and 0xe) are forwarded.
                    content.invoke(composer, changed and 0xe)
                    // Closes the reusable node started above; the end(false) calls close only
                    // replace groups.
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // Same box as branch 0 but without fillMaxWidth, and the hint comes from a string
            // resource with 0.6 instead of 0.5 given to the color copy.
            1 -> {
                val content = p1 as Function2<Any?, Any?, Any?>
                val composer = p2 as GapComposer
                var changed = p3 as Int
                if ((changed and 6) == 0) {
                    changed = changed or if (composer.changedInstance(content)) 4 else 2
                }
                if (composer.shouldExecute(changed and 1, (changed and 0x13) != 18)) {
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(`Alignment$Companion`.TopStart, false)
                    val keyHash = composer.compositeKeyHashCode.hashCode()
                    val localMap = composer.currentCompositionLocalScope()
                    val materialized = AbsoluteAlignment.materializeModifier(composer, companion)
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, measurePolicy, setMeasurePolicy)
                    Updater.set_impl(composer, localMap, setResolvedCompositionLocals)
                    Updater.set_impl(composer, keyHash, setCompositeKeyHash)
                    Updater.reconcile_impl(composer)
                    Updater.set_impl(composer, materialized, setModifier)
                    if ((valueState.value as String).length == 0 && !(flagState.value as Boolean)) {
                        composer.startReplaceGroup(51063659)
                        // Looked up on each composition, with no format arguments.
                        val text = UStringsKt.tr(arrayOf<Any>(), R.string.s_dianjicichukaishishuruceshi)
                        val bodyMedium = (composer.consume(TypographyKt.LocalTypography) as Typography).bodyMedium
                        TextKt.Text_Nvy7gAk(
                            text,
                            null,
                            Color.`copy_wmQWz5c$default`(
                                0.6f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                            ),
                            0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                            bodyMedium, composer, 0, 0, 131066
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(51445517)
                        composer.end(false)
                    }
                    content.invoke(composer, changed and 0xe)
                    composer.end(true)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            // p1 is ignored here; this branch takes the composer from p2 and its flags from p3,
            // with a different skip mask.
            2 -> {
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    // In this branch valueState holds a nullable CustomColorScheme and flagState
                    // the dark flag.
                    val scheme = valueState.value as CustomColorScheme?
                    val isDark = flagState.value as Boolean
                    // Remembered with no key, so the handler built over flagState on first
                    // composition is reused on later ones.
                    var onToggleDark = composer.rememberedValue()
                    if (onToggleDark === `Composer$Companion`.Empty) {
                        onToggleDark = ThemeEditorScreenLambda1(flagState, 0)
                        composer.updateRememberedValue(onToggleDark)
                    }
                    ThemeEditorScreenKt.ThemePreviewCard(
                        scheme,
                        isDark,
                        onToggleDark as Function1<Any?, Any?>,
                        composer,
                        384
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // Here valueState holds a ThemeUiState, and flagState picks between two mode
                // strings.
                val composer = p2 as GapComposer
                val changed = p3 as Int
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val text: String
                    // With mixMatch set, the mode string chosen by flagState is formatted into one
                    // message; otherwise a fixed inner string goes into a different message.
                    if ((valueState.value as ThemeUiState).mixMatch) {
                        val modeRes = if (flagState.value as Boolean) R.string.s_shense else R.string.s_qianse
                        text = UStringsKt.tr(arrayOf<Any>(UStringsKt.tr(arrayOf<Any>(), modeRes)), R.string.s_zhengzaishezhi)
                    } else {
                        text = UStringsKt.tr(
                            arrayOf<Any>(UStringsKt.tr(arrayOf<Any>(), R.string.s_qianseyushense)),
                            R.string.s_jiangyingyongdao
                        )
                    }
                    // The typography and color scheme locals are kept here and consumed again for
                    // the second line.
                    val typographyLocal = TypographyKt.LocalTypography
                    val bodySmall = (composer.consume(typographyLocal) as Typography).bodySmall
                    val colorSchemeLocal = ColorSchemeKt.LocalColorScheme
                    val primary = (composer.consume(colorSchemeLocal) as ColorScheme).primary
                    val modifierCompanion = `Modifier$Companion`.`$$INSTANCE`
                    // Both lines use the same padding modifier built from modifierCompanion.
                    TextKt.Text_Nvy7gAk(
                        text,
                        OffsetKt.`padding_qDBjuR0$default`(modifierCompanion, 0.0f, 0.0f, 0.0f, 6.0f, 7),
                        primary,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        bodySmall, composer, 48, 0, 131064
                    )
                    // The second line is a fixed resource string, drawn in onSurfaceVariant rather
                    // than primary.
                    val hint = UStringsKt.tr(arrayOf<Any>(), R.string.s_dianjipeiseyulanwanzhengjianpa_7949f)
                    val bodySmall2 = (composer.consume(typographyLocal) as Typography).bodySmall
                    val onSurfaceVariant = (composer.consume(colorSchemeLocal) as ColorScheme).onSurfaceVariant
                    TextKt.Text_Nvy7gAk(
                        hint,
                        OffsetKt.`padding_qDBjuR0$default`(modifierCompanion, 0.0f, 0.0f, 0.0f, 6.0f, 7),
                        onSurfaceVariant,
                        0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        bodySmall2, composer, 48, 0, 131064
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
