/*
 * Binds a text value and a click action to one of several settings screens, picked by classId when
 * Compose invokes it. Most cases forward both to a named content composable with fresh changed
 * flags. Cases 1, 6, 10 and 11 instead draw a TopAppBar directly, wrapping text and action in
 * remembered composable lambdas for its title and navigation-icon slots. Those four skip all work
 * when the composer reports nothing to do.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.AppBarKt
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.TabRowKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.Thread_jvmKt
import com.melrorio.xime.compat.shouldExecute

class MarketHubScreenLambda103(
    val text: String,
    val action: Function0<Unit>,
    val classId: Int,
) : Function2<Composer?, Int, Unit> {
    constructor(text: String, action: Function0<Unit>, ignored: Int, classId: Int) : this(text, action, classId)

    override fun invoke(composer: Composer?, changed: Int) {
        val text = text
        val action = action
        when (classId) {
            // Flags here, as in most forwarding cases, are derived from 1 and ignore the incoming
            // changed value.
            0 -> SettingsScreenKt.MarketModelDetailContent(text, action, composer as Composer, Updater.updateChangedFlags(
                1
            ))
            1 -> {
                val gapComposer = composer as GapComposer
                // Bit 0 of changed, and whether its low two bits equal 2, decide if the bar is
                // redrawn or skipped.
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // The fixed keys let rememberComposableLambda keep the same lambda across
                    // recompositions.
                    AppBarKt.TopAppBar_GHTll3U(
                        Thread_jvmKt.rememberComposableLambda(-634983333, UserDictScreenLambda36(text, 5, 0.toByte()), gapComposer),
                        null, Thread_jvmKt.rememberComposableLambda(964165725, LogViewerScreenLambda12(2, action), gapComposer),
                        null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc(
                            (gapComposer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface,
                            0L, 0L, 0L, 0L, gapComposer, 62
                        ),
                        gapComposer, 390, 186
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // This case alone derives its flags from 49 instead of 1.
            2 -> AboutScreenKt.ScreenshotPreviewDialog(text, action, composer as Composer, Updater.updateChangedFlags(49))
            3 -> AboutScreenKt.LayoutMarketDetailContent(text, action, composer as Composer, Updater.updateChangedFlags(1))
            4 -> SettingsScreenKt.PluginMarketDetailContent(text, action, composer as Composer, Updater.updateChangedFlags(1))
            5 -> SettingsScreenKt.MarketSchemeDetailContent(text, action, composer as Composer, Updater.updateChangedFlags(1))
            6 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = Thread_jvmKt.rememberComposableLambda(
                        -802312042, UserDictScreenLambda36(text, 16, 0.toByte()), gapComposer)
                    val impl2 = Thread_jvmKt.rememberComposableLambda(999823828, LogViewerScreenLambda12(28, action), gapComposer)
                    val local = ColorSchemeKt.LocalColorScheme
                    // Surface and onSurface are both read from the same LocalColorScheme and
                    // passed as the container and fourth colour arguments.
                    AppBarKt.TopAppBar_GHTll3U(impl, null, impl2, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((gapComposer.consume(local) as ColorScheme).surface, 0L,
                            0L, (gapComposer.consume(local) as ColorScheme).onSurface, 0L, gapComposer, 54), gapComposer, 390, 186)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            // Three classIds share one call, so they render identically for the same text and
            // action.
            7, 8, 9 -> SettingsScreenKt.PluginSettingsContent(text, action, composer as Composer, Updater.updateChangedFlags(1))
            10 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val impl = Thread_jvmKt.rememberComposableLambda(
                        972928279, UserDictScreenLambda36(text, 19, 0.toByte()), gapComposer)
                    val impl2 = Thread_jvmKt.rememberComposableLambda(724960085, LogViewerScreenLambda12(29, action), gapComposer)
                    val local = ColorSchemeKt.LocalColorScheme
                    // This is the same bar as case 6 with different lambda keys and arguments, so
                    // edit both together to keep them alike.
                    AppBarKt.TopAppBar_GHTll3U(impl, null, impl2, null, 0.0f, null,
                        TabRowKt.topAppBarColors_5tl4gsc((gapComposer.consume(local) as ColorScheme).surface, 0L,
                            0L, (gapComposer.consume(local) as ColorScheme).onSurface, 0L, gapComposer, 54), gapComposer, 390, 186)
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            11 -> {
                val gapComposer = composer as GapComposer
                if (gapComposer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    // Colours are passed as null with 250 in place of 186, so change both values
                    // together. The navigation lambda comes from UserDictScreenLambda17 rather
                    // than LogViewerScreenLambda12.
                    AppBarKt.TopAppBar_GHTll3U(
                        Thread_jvmKt.rememberComposableLambda(-713644318, UserDictScreenLambda36(text, 25, 0.toByte()), gapComposer),
                        null,
                        Thread_jvmKt.rememberComposableLambda(189276260, UserDictScreenLambda17(18, action), gapComposer),
                        null, 0.0f, null, null, gapComposer, 390, 250
                    )
                } else {
                    gapComposer.skipToGroupEnd()
                }
            }
            else -> ThemeEditorScreenKt.ColorPresetDot(text, action, composer as Composer, Updater.updateChangedFlags(1))
        }
    }
}
