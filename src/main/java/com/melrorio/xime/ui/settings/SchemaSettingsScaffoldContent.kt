/*
 * Assembles a Material 3 Scaffold whose top bar and body come from two separate content pieces,
 * splitting the thirteen constructor values between them. The first six values go to the top bar
 * and the remaining seven to the body. The class keeps no state of its own. Every MutableState,
 * the drawer state, the coroutine scope and the view model come from the caller and are only
 * passed through.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DrawerState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.melrorio.xime.viewmodel.SchemaSettingsViewModel
import kotlinx.coroutines.CoroutineScope

internal class SchemaSettingsScaffoldContent(
    private val onFirst: () -> Unit,
    private val firstState: MutableState<Boolean>,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val onFourth: () -> Unit,
    private val fifthState: MutableState<Boolean>,
    private val onFifth: () -> Unit,
    private val sixthState: MutableState<Boolean>,
    private val context: Context,
    private val model: SchemaSettingsViewModel,
    private val scope: CoroutineScope,
    private val drawerState: DrawerState,
    private val seventhState: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The theme surface color is read here inside composition and used as the scaffold's
        // container color.
        val surface = MaterialTheme.colorScheme.surface
        androidx.compose.material3.Scaffold(
            topBar = {
                SchemaSettingsScaffoldFirstButtonContent(
                    onFirst,
                    firstState,
                    onSecond,
                    onThird,
                    onFourth,
                    fifthState
                )
            },
            containerColor = surface,
            content = { innerPadding ->
                Box(Modifier.padding(innerPadding)) {
                // The innerPadding applied on the enclosing Box carries the space the top bar
                // takes. This keeps the body content from being drawn underneath the bar.
                SchemaSettingsScaffoldSecondButtonContent(
                    onFifth,
                    sixthState,
                    context,
                    model,
                    scope,
                    drawerState,
                    seventhState
                )
                }
            }
        )
    }
}
