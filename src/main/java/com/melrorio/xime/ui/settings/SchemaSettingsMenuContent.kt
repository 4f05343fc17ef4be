/*
 * Builds the schema menu from one class used at two levels. The top instance draws an icon button
 * plus a DropdownMenu. That menu's content is a second instance with isTop false, which draws four
 * entries separated by dividers. Both instances share the same showMenu state: the button sets it
 * true to open the menu, and every entry click or outside dismissal sets it false.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import java.lang.reflect.InvocationTargetException

/**
 * With [isTop] set, draws the top bar button that opens the schema menu;
 * otherwise draws the entries of that menu.
 */
internal class SchemaSettingsMenuContent(
    private val showMenu: MutableState<Boolean>,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val onFourth: MutableState<Boolean>,
    private val isTop: Boolean
) : @Composable (Any) -> Unit {
    @Composable
    override fun invoke(scope: Any) {
        // Each composition of this branch builds a fresh inner instance with the same callbacks
        // and state. Any state change therefore has to live in the MutableState objects, not in
        // the instance.
        if (isTop) {
            Box {
                IconButton(
                    onClick = { showMenu.value = true },
                    content = menuButtonIcon
                )
                // The 4dp vertical offset places the menu just below the button, and the 12dp
                // rounded shape applies to the whole popup.
                DropdownMenu(
                    expanded = showMenu.value,
                    onDismissRequest = { showMenu.value = false },
                    offset = DpOffset(0.dp, 4.dp),
                    shape = RoundedCornerShape(12.dp),
                    content = SchemaSettingsMenuContent(showMenu, onFirst, onSecond, onThird, onFourth, false)
                )
            }
        } else {
            // Every entry clears showMenu before running its action, so the menu is already
            // closing when the action starts.
            DropdownMenuItem(
                text = firstMenuItemText,
                onClick = {
                    showMenu.value = false
                    onFirst()
                },
                leadingIcon = firstMenuItemIcon
            )
            androidx.compose.material3.HorizontalDivider(
                modifier = Modifier.padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
            )
            DropdownMenuItem(
                text = secondMenuItemText,
                onClick = {
                    showMenu.value = false
                    onSecond()
                },
                leadingIcon = secondMenuItemIcon
            )
            androidx.compose.material3.HorizontalDivider(
                modifier = Modifier.padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
            )
            DropdownMenuItem(
                text = thirdMenuItemText,
                onClick = {
                    showMenu.value = false
                    onThird()
                },
                leadingIcon = thirdMenuItemIcon
            )
            androidx.compose.material3.HorizontalDivider(
                modifier = Modifier.padding(horizontal = 12.dp),
                color = MaterialTheme.colorScheme.outlineVariant.copy(alpha = 0.5f)
            )
            // Unlike the first three entries, the fourth calls no function. It sets the onFourth
            // flag to true and leaves the caller to react to that state. Nothing in this class
            // ever sets the flag back to false.
            DropdownMenuItem(
                text = fourthMenuItemText,
                onClick = {
                    showMenu.value = false
                    onFourth.value = true
                },
                leadingIcon = fourthMenuItemIcon
            )
        }
    }

    /**
     * The JVM entry DropdownMenu calls on its content (scope, composer, changed mask): the compose
     * compiler gives this class only the typed invoke, so this one forwards to it.
     */
    fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? = try {
        // Looks up the declared invoke taking (Any, Composer, int) on the runtime class and calls
        // it on this instance with the same three arguments. If no such method is declared,
        // NoSuchMethodException propagates, because only InvocationTargetException is caught.
        javaClass.getDeclaredMethod("invoke", Any::class.java, Composer::class.java, Int::class.javaPrimitiveType)
            .invoke(this, scope, composer, changed)
    } catch (e: InvocationTargetException) {
        // Unwraps the reflection wrapper so the caller sees the exception that the typed invoke
        // actually threw.
        throw e.targetException
    }
}
