package com.melrorio.xime.compat

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.i18n.tr

/**
 * Code sequences minification moved out of their callers, reached under the same name in
 * package kotlin, whose classes a test sandbox does not load anew.
 */
object `DeprecationLevel$EnumUnboxingLocalUtility` {
    /** Closes a group (a node when [node]), then a Spacer of [height] dp. */
    @JvmStatic
    fun m(composer: Composer, node: Boolean, modifier: Modifier, height: Float, spacerComposer: Composer) {
        if (node) composer.endNode() else composer.endReplaceGroup()
        ComposeCalls.spacer(modifier.height(height.dp), spacerComposer)
    }

    /** A Spacer of [height] dp, then the value [state] holds. */
    @JvmStatic
    fun m(modifier: Modifier, height: Float, composer: Composer, state: State<*>): Any? {
        ComposeCalls.spacer(modifier.height(height.dp), composer)
        return state.value
    }

    /** A Spacer of [height] dp, then [next] filling [fraction] of the width. */
    @JvmStatic
    fun m(modifier: Modifier, height: Float, composer: Composer, next: Modifier, fraction: Float): Modifier {
        ComposeCalls.spacer(modifier.height(height.dp), composer)
        return next.fillMaxWidth(fraction)
    }

    /** Sets the node's modifier, then gives the modifier of a child weighted [weight]. */
    @JvmStatic
    fun <T> m(
        composer: Composer,
        modifier: Modifier,
        setModifier: (T, Modifier) -> Unit,
        weight: Float,
        fill: Boolean,
    ): Modifier {
        setNode(composer, modifier, setModifier)
        return with(RowScopeInstance) { Modifier.weight(weight, fill) }
    }

    /** Sets the node's modifier, opens the replace group [key] of a loop over [items]. */
    @JvmStatic
    fun <T> m(
        composer: Composer,
        modifier: Modifier,
        setModifier: (T, Modifier) -> Unit,
        key: Int,
        items: Iterable<*>,
    ): Iterator<*> {
        setNode(composer, modifier, setModifier)
        composer.startReplaceGroup(key)
        return items.iterator()
    }

    /** [modifier] weighted [weight] in its column. */
    @JvmStatic
    fun m(weight: Float, modifier: Modifier, fill: Boolean): Modifier =
        with(ColumnScopeInstance) { modifier.weight(weight, fill) }

    /** Stores the setting [key] in the preferences file [name]. */
    @JvmStatic
    fun m(context: Context, name: String, mode: Int, key: String, value: Boolean) {
        context.getSharedPreferences(name, mode).edit().putBoolean(key, value).apply()
    }

    /** Shows the app string [id], formatted with [args], as a toast. */
    @JvmStatic
    fun m(id: Int, args: Array<out Any?>, context: Context, duration: Int) {
        Toast.makeText(context, tr(args, id), duration).show()
    }

    private fun <T, V> setNode(composer: Composer, value: V, block: (T, V) -> Unit) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, block)
        }
    }

    // --- speech

    /**
     * Name of a speech engine's unavailability reason (see SttEngineResolution.unavailable):
     * 1 no speech plugin is active, 2 the active plugin failed to initialise; 0 prints "null".
     */
    @JvmStatic
    fun `stringValueOf$3`(value: Int): String = when (value) {
        1 -> "NO_PLUGIN"
        2 -> "PLUGIN_INIT_FAILED"
        else -> "null"
    }
}
