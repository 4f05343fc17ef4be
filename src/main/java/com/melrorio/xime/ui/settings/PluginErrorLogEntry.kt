/*
 * Renders one plugin error as a padded column in a Compose scope: a header row with entry number,
 * formatted time and category label, then PluginErrorLog's user-facing message and hint, the raw
 * error message, and, when present, a stack trace preview. Layout nodes are emitted by hand
 * through GapComposer, so each start must be matched by one of the end calls shown.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.CardKt
import androidx.compose.material3.TextKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.Updater
import androidx.compose.ui.AbsoluteAlignment
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.node.LayoutNode
import androidx.compose.ui.text.font.FontWeight
import com.melrorio.xime.plugin.core.security.PluginErrorLog
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import com.melrorio.xime.compat.`copy_wmQWz5c$default`
import com.melrorio.xime.compat.currentCompositionLocalScope
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class PluginErrorLogEntry(val error: PluginErrorLog.PluginError, val index: Int) :
    Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, changed: Int) {
        // Mask 0x11 keeps bits 0 and 4 of the changed flags; shouldRun is false only when they
        // equal exactly 16, and shouldExecute uses it with bit 0 to choose between emitting the
        // body and skipping the group.
        val shouldRun = (changed and 0x11) != 16
        // The cast requires the runtime to pass a GapComposer; any other Composer implementation
        // throws ClassCastException here.
        val gapComposer = composer as GapComposer
        if (gapComposer.shouldExecute(changed and 1, shouldRun)) {
            val companion = Modifier.Companion
            val columnModifier = OffsetKt.padding_3ABfNKs(companion, 10.0f)
            val columnPolicy = ColumnKt.columnMeasurePolicy(OffsetKt.Top, Alignment.Start, gapComposer, 0)
            val columnKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val columnLocals = gapComposer.currentCompositionLocalScope()
            val materializedColumnModifier = AbsoluteAlignment.materializeModifier(gapComposer, columnModifier)
            // Emission order: start a reusable node, create it when inserting or reuse it when
            // recomposing, apply measure policy, composition locals and key hash, reconcile, then
            // set the modifier last; end(true) at the bottom closes this column node.
            gapComposer.startReusableNode()
            val constructor = LayoutNode.Constructor
            if (gapComposer.inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
            Updater.set_impl(gapComposer, columnPolicy, setMeasurePolicy)
            val setCompositionLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
            Updater.set_impl(gapComposer, columnLocals, setCompositionLocals)
            val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
            Updater.set_impl(gapComposer, columnKeyHash, setCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            val setModifier = ComposeUiNode.Companion.SetModifier
            Updater.set_impl(gapComposer, materializedColumnModifier, setModifier)

            // Header row: entry number, time and category
            val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, gapComposer, 48)
            // The row repeats the column's emission sequence with an unpadded modifier and
            // vertically centred children.
            val rowKeyHash = gapComposer.compositeKeyHashCode.hashCode()
            val rowLocals = gapComposer.currentCompositionLocalScope()
            val materializedRowModifier = AbsoluteAlignment.materializeModifier(gapComposer, companion)
            gapComposer.startReusableNode()
            if (gapComposer.inserting) {
                gapComposer.createNode(constructor)
            } else {
                gapComposer.useNode()
            }
            Updater.set_impl(gapComposer, rowPolicy, setMeasurePolicy)
            Updater.set_impl(gapComposer, rowLocals, setCompositionLocals)
            Updater.set_impl(gapComposer, rowKeyHash, setCompositeKeyHash)
            Updater.reconcile_impl(gapComposer)
            Updater.set_impl(gapComposer, materializedRowModifier, setModifier)
            // Numbering is one-based: index 0 shows as #1, index 4 as #5.
            val number = index + 1
            val timestamp = error.timestamp
            // The timestamp is read as epoch milliseconds by Date and formatted as month-day plus
            // 24-hour time in the device locale, with a new SimpleDateFormat on every run of this
            // body.
            val header = "#" + number + " \u00b7 " +
                SimpleDateFormat("MM-dd HH:mm:ss", Locale.getDefault()).format(Date(timestamp)) +
                " \u00b7 " + categoryLabel(error.category)
            val labelMedium = CardKt.getTypography(gapComposer).labelMedium
            TextKt.Text_Nvy7gAk(header, null, CardKt.getColorScheme(gapComposer).onSurfaceVariant, 0L, null, null, 0L, null,
                0L, 0, false, 0, 0, labelMedium, gapComposer, 0, 0, 131066)
            // Closes the header row so the following spacer and texts become children of the
            // column, not of the row.
            gapComposer.end(true)
            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 2.0f))

            val log = PluginErrorLog
            // The user-facing message is shown in medium weight, and the hint after it in the
            // muted onSurfaceVariant colour.
            val userMessage = log.userMessage(error)
            val bodySmall = CardKt.getTypography(gapComposer).bodySmall
            TextKt.Text_Nvy7gAk(userMessage, null, 0L, 0L, FontWeight.Medium, null, 0L, null, 0L, 0, false, 0, 0, bodySmall,
                gapComposer, 1572864, 0, 131006)
            val userHint = log.userHint(error)
            val hintStyle = CardKt.getTypography(gapComposer).bodySmall
            TextKt.Text_Nvy7gAk(userHint, null, CardKt.getColorScheme(gapComposer).onSurfaceVariant, 0L, null, null, 0L, null,
                0L, 0, false, 0, 0, hintStyle, gapComposer, 0, 0, 131066)
            OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 4.0f))
            val message = error.message
            val messageStyle = CardKt.getTypography(gapComposer).bodySmall
            // The raw message uses the scheme's error colour to set it apart from the user-facing
            // text above.
            TextKt.Text_Nvy7gAk(message, null, CardKt.getColorScheme(gapComposer).error, 0L, null, null, 0L, null, 0L, 2,
                false, 3, 0, messageStyle, gapComposer, 0, 24960, 110586)
            val stackTrace = error.stackTrace
            // Both branches open a replace group with its own key, even the empty one, so group
            // structure stays consistent when a trace appears or disappears between compositions.
            if (stackTrace != null && stackTrace.length > 0) {
                gapComposer.startReplaceGroup(-1893093091)
                OffsetKt.Spacer(gapComposer, SizeKt.height_3ABfNKs(companion, 4.0f))
                // Only the first 200 characters of the stack trace are shown
                val stackTracePreview = stackTrace.take(200) + "..."
                val stackTraceStyle = CardKt.getTypography(gapComposer).bodySmall
                // The ellipsis is appended whatever the length, so a 50-character trace shows all
                // 50 characters plus three dots; colour is onSurfaceVariant at alpha 0.7.
                TextKt.Text_Nvy7gAk(stackTracePreview, null,
                    Color.`copy_wmQWz5c$default`(0.7f, CardKt.getColorScheme(gapComposer).onSurfaceVariant), 0L, null,
                    null, 0L, null, 0L, 0, false, 0, 0, stackTraceStyle, gapComposer, 0, 0, 131066)
                gapComposer.end(false)
            } else {
                gapComposer.startReplaceGroup(-1892778844)
                gapComposer.end(false)
            }
            // Closes the outer column node opened before the header row.
            gapComposer.end(true)
        } else {
            // When skipped, nothing is re-emitted and the previously composed column stays in
            // place.
            gapComposer.skipToGroupEnd()
        }
    }
}
