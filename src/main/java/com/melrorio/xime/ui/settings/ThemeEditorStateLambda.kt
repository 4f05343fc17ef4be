/*
 * Provides single-argument callbacks whose body is chosen by kind from 0 to 28, with any other
 * value falling to a String store. Most kinds cast the argument and write it into state, so a
 * wrong argument type throws at the cast. The nullable String and RemoteBackupEntry casts accept
 * null, while the Boolean and Float casts do not. Kinds 17 and 18 read state instead of writing
 * it, and they require state to already hold a File or a DictionaryUiState. Kinds 25 and 26
 * replace the held CustomColorScheme with a modified copy.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.unit.IntSize
import com.melrorio.xime.plugin.core.api.RemoteBackupEntry
import com.melrorio.xime.settings.CustomColorScheme
import com.melrorio.xime.viewmodel.DictionaryUiState
import java.io.File
import kotlin.reflect.jvm.internal.impl.resolve.`OverridingUtil$7`
import kotlin.text.take
import com.melrorio.xime.compat.items

/** Single-argument callback whose body is picked by [kind]; most kinds store their argument in [state]. */
class ThemeEditorStateLambda(
    val state: MutableState<Any?>,
    val kind: Int,
) : Function1<Any?, Any?> {
    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> {
                state.value = obj as Boolean
                return Unit
            }
            1 -> {
                state.value = obj as RemoteBackupEntry?
                return Unit
            }
            2 -> {
                state.value = obj as RemoteBackupEntry?
                return Unit
            }
            3 -> {
                state.value = obj as String?
                return Unit
            }
            4 -> {
                state.value = obj as String?
                return Unit
            }
            5 -> {
                state.value = obj as String?
                return Unit
            }
            6 -> {
                state.value = obj as String?
                return Unit
            }
            7 -> {
                state.value = obj as String?
                return Unit
            }
            8 -> {
                state.value = obj as String?
                return Unit
            }
            9 -> {
                state.value = obj as String?
                return Unit
            }
            10 -> {
                state.value = obj as Boolean
                return Unit
            }
            11 -> {
                state.value = obj as String?
                return Unit
            }
            12 -> {
                // stores the measured size as (width, height)
                val size = obj as IntSize
                // An IntSize of 320 by 48 is stored as Pair(320, 48), which drops the IntSize
                // type.
                state.value = Pair(size.width, size.height)
                return Unit
            }
            13 -> {
                state.value = obj as String?
                return Unit
            }
            14 -> {
                state.value = obj as Float
                return Unit
            }
            15 -> {
                state.value = obj as Float
                return Unit
            }
            16 -> {
                state.value = obj as Boolean
                return Unit
            }
            17 -> {
                val entry = obj as FileEntry
                // Kind 17 is the only kind that returns a value other than Unit; a File at /data/x
                // and an entry named a.txt give "/data/x/a.txt".
                return (state.value as File).absolutePath + "/" + entry.name
            }
            18 -> {
                val content = obj as LazyListIntervalContent
                // The list is read once here, and the count, key, content type and item content
                // below all use that same list so their indexes line up.
                val displayedEntries = (state.value as DictionaryUiState).displayedEntries
                val keyLambda = MarketHubScreenLambda(18)
                val size = displayedEntries.size
                val key = `OverridingUtil$7`(2, keyLambda, displayedEntries)
                val contentType = UserDictContentItemsContentType(4, displayedEntries)
                val itemContent = LogContentSectionItemsContent(1, displayedEntries)
                // Registers one item for each displayed entry, and each item's key and content
                // type come from that entry's position in the list.
                content.items(size, key, contentType, ComposableLambdaImpl(802480018, itemContent, true))
                return Unit
            }
            19 -> {
                state.value = obj as Boolean
                return Unit
            }
            20 -> {
                // Only the isFocused flag is stored, not the focus state object itself.
                state.value = (obj as FocusStateImpl).isFocused
                return Unit
            }
            21 -> {
                state.value = obj as String?
                return Unit
            }
            22 -> {
                // Input longer than 48 characters is cut to its first 48, so a 60-character string
                // loses its last 12; shorter input is stored unchanged.
                state.value = (obj as String).take(48)
                return Unit
            }
            23 -> {
                state.value = obj as String?
                return Unit
            }
            24 -> {
                state.value = (obj as FocusStateImpl).isFocused
                return Unit
            }
            25 -> {
                val name = obj as String
                // The copy keeps every other field and limits the name to 40 characters, so state
                // must already hold a CustomColorScheme.
                state.value = (state.value as CustomColorScheme).copy(name = name.take(40))
                return Unit
            }
            26 -> {
                val booleanValue = obj as Boolean
                // Only isDark changes, and the copy replaces the held scheme, which notifies
                // anything reading this state.
                state.value = (state.value as CustomColorScheme).copy(isDark = booleanValue)
                return Unit
            }
            27 -> {
                state.value = obj as Boolean
                return Unit
            }
            28 -> {
                state.value = obj as String?
                return Unit
            }
            else -> {
                // Negative kinds and kinds above 28 land here and store the argument as a nullable
                // String.
                state.value = obj as String?
                return Unit
            }
        }
    }
}
