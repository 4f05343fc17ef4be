/*
 * Builds the theme editor's lazy list. Each invoke adds a fixed sequence of items, and in each one
 * a helper is built from the shared states and a selector number and then invoked at once inside
 * the item scope. The order of the item calls is the order on screen. The field item between the
 * two LazySchemaList rows appears only while nameState holds a name.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.ui.keyboard.LazyChooseImage

class ThemeEditorLazyListContent(
    val context: Context,
    val backgroundLauncher: ManagedActivityResultLauncher<*, *>,
    val secondaryLauncher: ManagedActivityResultLauncher<*, *>,
    val lightThemeState: MutableState<String?>,
    val darkThemeState: MutableState<String?>,
    val editingSchemeState: MutableState<CustomColorScheme?>,
    val hexState: MutableState<String>,
    val fontState: MutableState<String>,
    val selectedState: MutableState<String?>,
    val nameState: MutableState<String?>,
    val fieldState: MutableState<Boolean>,
    val previewState: MutableState<Boolean>,
    val editorState: MutableState<CustomColorScheme?>,
    val onReset: () -> Unit
) :
    (LazyListScope) -> Unit {
    override fun invoke(lazyListContent: LazyListScope) {
        lazyListContent.item { ThemeEditorPreviewCard() }
        // Each helper object is created inside its item lambda, so it is built again whenever that
        // item recomposes.
        lazyListContent.item { PreClassicDecoration(lightThemeState, darkThemeState, 2)(this) }
        lazyListContent.item { ClassicDecoration(lightThemeState, 19)(this) }
        lazyListContent.item { LazyChooseImage(darkThemeState, lightThemeState, editingSchemeState, 24)(this) }
        lazyListContent.item { ClassicDecoration(lightThemeState, 20)(this) }
        lazyListContent.item {
            LazySchemaList(onReset, context, lightThemeState, hexState, fontState, selectedState, nameState, fieldState, previewState)(this)
        }
        lazyListContent.item { LazyChooseImage(backgroundLauncher, secondaryLauncher, lightThemeState, 25)(this) }
        // Read once per build; when it is null the field row is skipped and the list has one item
        // fewer.
        val name = nameState.value
        if (name != null) {
            // classId 0 renders the name as text colored by the Boolean in fieldState.
            lazyListContent.item { ThemeEditorFieldItem(name, fieldState, 0)(this) }
        }
        lazyListContent.item {
            LazySchemaList(hexState, onReset, context, fontState, selectedState, lightThemeState, nameState, fieldState, editorState, 2)(this)
        }
        // Adds 80 dp of empty space after the last item.
        lazyListContent.item { Spacer(modifier = Modifier.height(80.dp)) }
    }
}
