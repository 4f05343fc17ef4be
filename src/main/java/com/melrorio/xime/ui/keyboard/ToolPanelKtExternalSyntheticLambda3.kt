/*
 * Wraps a composable body as a Function2<Composer, Int, Unit> and uses classId to choose which
 * body runs: 0 lays out the main input with an optional controls row, and any other value renders
 * PluginEngineSection. The first public constructor always sets classId to 0 and takes a
 * two-argument slot. The second takes classId from the caller, takes a no-argument slot and
 * ignores its flags. The shared slot field is cast at invoke time to whatever type the chosen
 * branch needs.
 */
package com.melrorio.xime.ui.keyboard

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.plugin.core.config.UiNode
import com.melrorio.xime.ui.settings.PluginEngineSection

class ToolPanelKtExternalSyntheticLambda3 private constructor(
    private val classId: Int,
    private val text: String,
    private val flag: Boolean,
    private val onChange: (String) -> Unit,
    private val items: List<UiNode>,
    private val slot: Function<*>,
    private val onSelect: (UiNode) -> Unit,
) : Function2<Composer, Int, Unit> {

    constructor(
        text: String,
        flag: Boolean,
        onChange: (String) -> Unit,
        items: List<UiNode>,
        slot: Function2<*, *, *>,
        onSelect: (UiNode) -> Unit,
    ) : this(0, text, flag, onChange, items, slot, onSelect)

    // flags is not read
    constructor(
        items: List<UiNode>,
        flag: Boolean,
        text: String,
        onChange: (String) -> Unit,
        slot: () -> Unit,
        onSelect: (UiNode) -> Unit,
        flags: Int,
        classId: Int,
    ) : this(classId, text, flag, onChange, items, slot, onSelect)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(composer: Composer, changed: Int) {
        // The same text, flag, onChange, items and onSelect fields feed both branches, but the two
        // callees receive them in a different order.
        when (classId) {
            0 -> {
                val content: @Composable () -> Unit = {
                    Column(Modifier.fillMaxSize()) {
                        ToolPanelMainInput(text, flag, onChange)
                        // An empty items list yields only the input, with no spacer or controls
                        // row.
                        if (items.isNotEmpty()) {
                            Spacer(Modifier.height(8.dp))
                            // This cast needs slot to be a two-argument function, which the first
                            // constructor's Function2 parameter provides.
                            ToolPanelControlsRow(items, slot as (String, String) -> Unit, onSelect, onChange)
                        }
                    }
                }
                // At runtime a composable lambda is invoked with the composer and the changed flags
                (content as (Composer, Int) -> Unit)(composer, changed)
            }
            else -> {
                // This branch covers every classId other than 0.
                val section: @Composable () -> Unit = {
                    PluginEngineSection(items, flag, text, onChange, slot as () -> Unit, onSelect)
                }
                // Restarting the section always forces it to recompose
                (section as (Composer, Int) -> Unit)(composer, 1)
            }
        }
    }
}
