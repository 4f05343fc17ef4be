package com.melrorio.xime.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.declarative.ChoiceOption
import com.melrorio.xime.settings.declarative.SettingSpec
import com.melrorio.xime.settings.declarative.SettingValue
import com.melrorio.xime.settings.declarative.SettingsStore
import kotlin.math.roundToInt
import kotlin.text.tr

// ==================== Declarative settings rows ====================

/**
 * The rows of [specs], each reading and writing its key in [store]. The values shown are mirrored
 * in a snapshot store, so a row whose visibility or enabled condition names another row's key
 * follows that row at once. A change goes to [onChange] when there is one (the caller stores it),
 * else to [store], and then to [onStored] (work that follows a stored value, e.g. redeploying).
 */
@Composable
fun DeclarativeSettingItems(
    specs: List<SettingSpec>,
    store: SettingsStore,
    modifier: Modifier = Modifier,
    onChange: ((SettingSpec, SettingValue) -> Unit)? = null,
    onStored: ((SettingSpec, SettingValue) -> Unit)? = null,
) {
    val values = remember(specs, store) {
        mutableStateMapOf<Any?, Any?>().apply { specs.forEach { put(it.key, store.read(it)) } }
    }
    val shown = remember(values) { SnapshotSettingsStore(values) }
    val change: (SettingSpec, SettingValue) -> Unit = { spec, value ->
        shown.write(spec, value)
        if (onChange != null) onChange(spec, value) else store.write(spec, value)
        onStored?.invoke(spec, value)
    }
    Column(modifier = modifier.fillMaxWidth()) {
        var first = true
        specs.forEach { spec ->
            if (spec.visibility?.evaluate(shown) == false) return@forEach
            if (!first) {
                HorizontalDivider(
                    modifier = Modifier.padding(start = 16.dp),
                    thickness = 0.5.dp,
                    color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f),
                )
            }
            first = false
            val enabled = spec.enabledWhen?.evaluate(shown) ?: true
            key(spec.key) {
                when (spec) {
                    is SettingSpec.Switch -> {
                        val checked = shown.checked(spec) && (enabled || !spec.offWhenDisabled)
                        SwitchSettingRow(spec, checked, enabled) { SettingValueChangeListener(change, spec, 0).invoke(it) }
                    }
                    is SettingSpec.Slider -> SliderSettingRow(
                        spec, shown.number(spec.key, spec.default), enabled,
                        { SettingValueChangeListener(change, spec, 1).invoke(it) }, {},
                    )
                    is SettingSpec.Choice -> ChoiceSettingRow(
                        spec, shown.text(spec.key, spec.default), enabled,
                    ) { SettingValueChangeListener(change, spec, 2).invoke(it) }
                }
            }
        }
    }
}

/** A switch stored as text holds [SettingSpec.Switch.onText] or offText; others a flag. */
private fun SettingsStore.checked(spec: SettingSpec.Switch): Boolean =
    if (spec.onText != null) text(spec.key, if (spec.default) spec.onText else spec.offText!!) == spec.onText
    else flag(spec.key, spec.default)

/** The value [spec] holds in this store, in the form it is stored. */
private fun SettingsStore.read(spec: SettingSpec): SettingValue = when (spec) {
    is SettingSpec.Switch ->
        if (spec.onText != null) SettingValue.Text(if (checked(spec)) spec.onText else spec.offText!!)
        else SettingValue.Flag(flag(spec.key, spec.default))
    is SettingSpec.Slider -> SettingValue.Number(spec.coerce(number(spec.key, spec.default)))
    is SettingSpec.Choice -> SettingValue.Text(text(spec.key, spec.default))
}

/** Stores [value] of [spec]: a text switch as its on or off text, a slider's number within its range. */
private fun SettingsStore.write(spec: SettingSpec, value: SettingValue) {
    when (value) {
        is SettingValue.Flag ->
            if (spec is SettingSpec.Switch && spec.onText != null) {
                putText(spec.key, if (value.value) spec.onText else spec.offText!!)
            } else {
                putFlag(spec.key, value.value)
            }
        is SettingValue.Number -> putNumber(spec.key, (spec as? SettingSpec.Slider)?.coerce(value.value) ?: value.value)
        is SettingValue.Text -> putText(spec.key, value.value)
    }
}

/** The title and, when there is one, the description of a setting. */
@Composable
private fun SettingTexts(titleRes: Int, descriptionRes: Int?, enabled: Boolean, modifier: Modifier = Modifier) {
    Column(modifier = modifier) {
        Text(
            tr(titleRes),
            style = MaterialTheme.typography.bodyLarge,
            color = if (enabled) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outline,
        )
        if (descriptionRes != null) {
            Text(
                tr(descriptionRes),
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}

/** A switch setting's row; tapping the row flips the switch while it is [enabled]. */
@Composable
fun SwitchSettingRow(
    spec: SettingSpec.Switch,
    checked: Boolean,
    enabled: Boolean,
    onCheckedChange: (Boolean) -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(enabled = enabled) { onCheckedChange(!checked) }
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        SettingTexts(spec.titleRes, spec.descriptionRes, enabled, Modifier.weight(1f))
        Spacer(Modifier.width(8.dp))
        Switch(checked = checked, onCheckedChange = onCheckedChange, enabled = enabled)
    }
}

/**
 * A slider setting's row: title, the value (the zero label at 0 when the spec has one, else the
 * number and suffix) and a slider in the spec's steps. The value moves with the finger;
 * [onValueChange] gets each step, [onValueChangeFinished] the end of the drag.
 */
@Composable
fun SliderSettingRow(
    spec: SettingSpec.Slider,
    value: Int,
    enabled: Boolean,
    onValueChange: (Int) -> Unit,
    onValueChangeFinished: () -> Unit,
) {
    val position = remember(value) { mutableFloatStateOf(spec.coerce(value).toFloat()) }
    val shownValue = position.floatValue.roundToInt()
    Column(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 12.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            SettingTexts(spec.titleRes, spec.descriptionRes, enabled, Modifier.weight(1f))
            Text(
                if (shownValue == 0 && spec.zeroLabelRes != null) tr(spec.zeroLabelRes) else "$shownValue${spec.suffix ?: ""}",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.primary,
            )
        }
        Slider(
            value = position.floatValue,
            onValueChange = {
                val stepped = spec.coerce(spec.min + ((it - spec.min) / spec.step).roundToInt() * spec.step)
                position.floatValue = stepped.toFloat()
                onValueChange(stepped)
            },
            enabled = enabled,
            valueRange = spec.min.toFloat()..spec.max.toFloat(),
            steps = ((spec.max - spec.min) / spec.step - 1).coerceAtLeast(0),
            onValueChangeFinished = onValueChangeFinished,
        )
    }
}

/** A choice setting's row: title and description, then one radio row per option. */
@Composable
fun ChoiceSettingRow(spec: SettingSpec.Choice, selected: String, enabled: Boolean, onSelect: (String) -> Unit) {
    Column(modifier = Modifier.fillMaxWidth()) {
        SettingTexts(spec.titleRes, spec.descriptionRes, enabled, Modifier.padding(start = 16.dp, end = 16.dp, top = 12.dp))
        spec.options.filterIsInstance<ChoiceOption>().forEach { option ->
            SettingsRadioItem(tr(option.labelRes), "", option.value == selected) { if (enabled) onSelect(option.value) }
        }
    }
}
