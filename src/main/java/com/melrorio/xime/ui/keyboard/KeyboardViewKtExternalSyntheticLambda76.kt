/*
 * Builds the bodies of two clipboard settings sections and composes them in place with the
 * composer and changed flags passed in. The instance holds three captured values and a classId.
 * invoke picks a builder by that id, casts the captured values to the types the builder takes, and
 * runs the returned body. Id 2 gives one filter chip per retention option, and id 3 gives the
 * image size slider above a row with the images' usage. Any other id throws before anything is
 * composed.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.text.format.Formatter
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.twotone.DataUsage
import androidx.compose.material3.FilterChip
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.`ExposedDropdownMenuKt$$ExternalSyntheticLambda1`
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.navigation.compose.`NavHostKt$$ExternalSyntheticLambda7`
import com.melrorio.xime.clipboard.ClipboardManager
import com.melrorio.xime.clipboard.ImageUsage
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.ui.settings.UserDictScreenLambda19
import com.ximegboard.R
import io.ktor.http.`MimesKt$$ExternalSyntheticLambda1`
import kotlin.text.tr

/**
 * The clipboard settings' two section bodies that the first commit merges into
 * `KeyboardViewLambda76` (left out), under the name their callers build: id 2 the retention time's
 * chips (context, clipboard manager, the minutes' state), id 3 the image size limit with the images'
 * usage (context, the limit's float state, the usage's state). Any other id throws.
 */
class KeyboardViewKtExternalSyntheticLambda76(
    private val arg0: Any?,
    private val arg1: Any?,
    private val arg2: Any?,
    private val classId: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * The scope argument is ignored. composer and changed are cast straight to Composer and Int,
     * so other types throw ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        // Building the body only captures the values; nothing is composed until the call below.
        val content = when (classId) {
            // The captured values must match the id's types, or the cast throws here before any
            // composition.
            2 -> retentionChips(arg0 as Context, arg1 as ClipboardManager, arg2 as MutableState<Any?>)
            3 -> imageLimit(arg0 as Context, arg1 as MutableFloatState, arg2 as MutableState<ImageUsage?>)
            else -> throw UnsupportedOperationException("lambda $classId")
        }
        // invoke's result is returned to the caller as it is.
        return (content as ComposableLambda).invoke(composer as Composer, changed as Int)
    }

    /** One chip a retention time; the stored one is selected. */
    private fun retentionChips(context: Context, manager: ClipboardManager, minutes: MutableState<Any?>): @Composable () -> Unit = {
        for (option in SettingsPreferences.CLIPBOARD_RETENTION_MINUTE_OPTIONS) {
            // The minutes state holds Any?, read as a Number and then toInt(). A stored 30L
            // therefore selects the chip for 30, while a null or non-number value throws.
            FilterChip(
                selected = (minutes.value as Number).toInt() == option,
                onClick = `ExposedDropdownMenuKt$$ExternalSyntheticLambda1`(option, context, manager, minutes),
                label = { UserDictScreenLambda19(option, 1).invoke(currentComposer, 0) },
            )
        }
    }

    /** The largest image kept, in whole MB, stored when the slider is let go; then the images' count and size. */
    private fun imageLimit(context: Context, maxSize: MutableFloatState, usage: MutableState<ImageUsage?>): @Composable () -> Unit = {
        Column(Modifier.padding(16.dp, 16.dp, 16.dp, 12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(tr(R.string.s_danzhangzuidatiji), style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
                Spacer(Modifier.width(8.dp))
                // The float is truncated, not rounded: 7.9 shows as "7 MB".
                Text("${maxSize.floatValue.toInt()} MB", color = MaterialTheme.colorScheme.primary, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(Modifier.height(4.dp))
            // The slider's ends come from this range's first and last values, converted to floats.
            val range = SettingsPreferences.CLIPBOARD_IMAGE_MAX_MB_RANGE
            // steps = 18 puts 18 stops between the two ends, so the track snaps to 20 evenly
            // spaced positions.
            Slider(
                value = maxSize.floatValue,
                onValueChange = `MimesKt$$ExternalSyntheticLambda1`(15, maxSize),
                valueRange = range.first.toFloat()..range.last.toFloat(),
                steps = 18,
                onValueChangeFinished = `NavHostKt$$ExternalSyntheticLambda7`(25, context, maxSize),
            )
            // This line of help text sits under the slider.
            Text(
                tr(R.string.s_chaoguoshangxiandetupianbuhuib_f2e2d),
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodySmall,
            )
        }
        HorizontalDivider(Modifier.padding(start = 56.dp), 0.5.dp, MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f))
        Row(Modifier.fillMaxWidth().padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            // contentDescription is null, so accessibility services skip the icon.
            Icon(Icons.TwoTone.DataUsage, contentDescription = null, tint = MaterialTheme.colorScheme.primary)
            Spacer(Modifier.width(12.dp))
            // weight(1f) takes the row's spare width and pushes the usage value to the end.
            Text(tr(R.string.s_tupianzhanyong), Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge, fontWeight = FontWeight.Medium)
            // The value is read once, so both branches below see the same snapshot.
            val shown = usage.value
            // A null usage shows the in-progress text. Otherwise the image count and the bytes go
            // through Formatter.formatFileSize, which gives a size in locale units.
            Text(
                if (shown != null) tr(R.string.s_zhang, shown.count, Formatter.formatFileSize(context, shown.fileBytes))
                else tr(R.string.s_tongjizhong),
                color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium,
            )
        }
    }
}
