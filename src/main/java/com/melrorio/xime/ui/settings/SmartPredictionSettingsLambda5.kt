/*
 * Renders a settings section that lists ModelInfo entries, one PredictionModelCard per entry, with
 * dividers between cards. Here, unlike the sibling sections, state holds a String. The card whose
 * id equals it gets the first flag, and membership of its id in set gives the second flag. For
 * each card, two callbacks are remembered: one built from the item, the ViewModel and state, and
 * one from the caller's function and the item.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding_qDBjuR0
import androidx.compose.foundation.lazy.LazyItemScopeImpl
import androidx.compose.material3.LocalColorScheme
import androidx.compose.material3.HorizontalDivider_9IZ8Weo
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Modifier
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.viewmodel.SmartPredictionSettingsViewModel
import com.ximegboard.R
import kotlin.text.`Regex$$ExternalSyntheticLambda1`
import kotlin.text.tr
import okhttp3.internal.connection.`ConnectPlan$$ExternalSyntheticLambda0`
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute
import com.melrorio.xime.ui.settings.SettingsScreenKt.PredictionModelCard
import com.melrorio.xime.ui.settings.SettingsScreenKt.SettingsSection
import com.melrorio.xime.compat.ComposableLambdaBridge.rememberComposableLambda

/**
 * list is walked in order on every recomposition. set and function come from the caller. state's
 * value must be a String, or the comparison cast throws.
 */
class SmartPredictionSettingsLambda5(
    private val list: ArrayList<ModelInfo>,
    private val set: Set<String>,
    private val model: SmartPredictionSettingsViewModel,
    private val function: Function1<ModelInfo, Unit>,
    private val state: MutableState<Any?>,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        val unit = Unit
        when (classId) {
    0 -> {
        val scope = p1 as ColumnScope
        val composer = p2 as Composer
        val i = p3 as Int
        val z = i and 0x11 != 16
        val i1 = 1 and i
        val composer1 = composer as GapComposer
        if (!composer1.shouldExecute(i1, z)) {
            composer1.skipToGroupEnd()
        } else {
            // The remember calls inside the loop take consecutive slots for each item. Each
            // callback is therefore keyed on changedInstance(next), so when the list order
            // changes, the affected items rebuild their callbacks rather than keeping a
            // neighbour's.
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val id = next.id
                val areEqual = id == state.value as String
                val id1 = next.id
                val contains = set.contains(id1)
                val changedInstance = composer1.changedInstance(next)
                val z1 = changedInstance or composer1.changedInstance(model)
                var o3 = composer1.rememberedValue()
                if (z1 || o3 == Composer.Companion.Empty) {
                    o3 = `ConnectPlan$$ExternalSyntheticLambda0`(next, model, state, 7)
                    composer1.updateRememberedValue(o3)
                }
                val function = o3 as Function0<*>
                val function1 = this.function
                // changed compares the function with equals, while changedInstance compares the
                // item by identity. An equal but new function instance does not rebuild the
                // callback.
                val z2 = composer1.changed(function1) or composer1.changedInstance(next)
                var o4 = composer1.rememberedValue()
                if (z2 || o4 == Composer.Companion.Empty) {
                    o4 = `Regex$$ExternalSyntheticLambda1`(16, function1, next)
                    composer1.updateRememberedValue(o4)
                }
                PredictionModelCard(next, areEqual, contains, function, o4 as Function0<*>, composer1, 8)
                // The last-item test uses equals, so any earlier item equal to the last one also
                // gets no divider. With a list [A, B, C], dividers follow A and B only. An empty
                // list never runs the loop, so list.last() is never called on it.
                if (!next.equals(list.last())) {
                    composer1.startReplaceGroup(284213053)
                    HorizontalDivider_9IZ8Weo(padding_qDBjuR0(Modifier.Companion, 56.0F), 0.5F, composer1.consume(LocalColorScheme).outlineVariant.copy(alpha = 0.5F), composer1, 54, 0)
                    composer1.end(false)
                } else {
                    composer1.startReplaceGroup(284555169)
                    composer1.end(false)
                }
            }
        }
        return unit
    }
    else -> {
        val impl = p1 as LazyItemScopeImpl
        val composer = p2 as Composer
        val i = p3 as Int
        val z = i and 0x11 != 16
        val i1 = 1 and i
        val composer1 = composer as GapComposer
        if (!composer1.shouldExecute(i1, z)) {
            composer1.skipToGroupEnd()
        } else {
            // As the lazy-list entry, this wraps a remembered classId 0 instance, built with the
            // same list, set, model, function and state, as the SettingsSection body.
            SettingsSection(tr(arrayOf<Any>(), R.string.s_xuanzemoxing), null, rememberComposableLambda(722157537, SmartPredictionSettingsLambda5(list, set, model, function, state, 0), composer1), composer1, 384, 2)
        }
        return unit
    }
}
    }
}
