/*
 * Composable list row whose form is chosen by classId. Value 0 shows the text, tinted according to
 * a Boolean state. Every other value shows a NumberField whose label is a fixed string resource,
 * whose value is the state's String and whose change handler is a remembered StateValueChange. The
 * state is untyped, so the type it holds must match the classId or the cast throws.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.ximegboard.R
import kotlin.text.tr

/**
 * state holds a Boolean for classId 0 and a String for all other values; text is the shown text
 * for 0 and the third NumberField argument otherwise.
 */
class ThemeEditorFieldItem(
    val text: String,
    val state: MutableState<*>,
    val classId: Int
) {
    // classId 为 0 时显示文本，其余显示数值输入框
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        when (classId) {
            0 -> {
                Text(
                    text,
                    style = MaterialTheme.typography.bodyMedium,
                    color = if (state.value as Boolean) {
                        MaterialTheme.colorScheme.error
                    } else {
                        MaterialTheme.colorScheme.primary
                    })
            }

            1 -> {
                // remember keyed on state keeps one StateValueChange per state object across
                // recompositions; the number passed to it differs in each branch.
                NumberField(
                    tr(R.string.s_zuida_shangwen_changdu),
                    state.value as String,
                    text,
                    remember(state) { StateValueChange(state, 6) }
                )
            }

            2 -> {
                NumberField(
                    tr(R.string.s_zuixiao_zuhe_changdu),
                    state.value as String,
                    text,
                    remember(state) { StateValueChange(state, 11) }
                )
            }

            // From this branch on, each branch also passes a range hint formatted from
            // s_shuzhi_fanwei with the bounds -40 and 0; branches 1 and 2 pass none.
            3 -> {
                NumberField(
                    tr(R.string.s_zuhe_chengfa),
                    state.value as String,
                    text,
                    remember(state) { StateValueChange(state, 9) },
                    tr(
                        R.string.s_shuzhi_fanwei,
                        "-40",
                        "0"
                    )
                )
            }

            4 -> {
                NumberField(
                    tr(R.string.s_feizuhe_chengfa),
                    state.value as String,
                    text,
                    remember(state) { StateValueChange(state, 5) },
                    tr(
                        R.string.s_shuzhi_fanwei,
                        "-40",
                        "0"
                    )
                )
            }

            5 -> {
                NumberField(
                    tr(R.string.s_ruozuhe_chengfa),
                    state.value as String,
                    text,
                    remember(state) { StateValueChange(state, 7) },
                    tr(
                        R.string.s_shuzhi_fanwei,
                        "-40",
                        "0"
                    )
                )
            }

            else -> {
                // Any classId above 5, or any negative one, lands here.
                NumberField(
                    tr(R.string.s_weibu_chengfa),
                    state.value as String,
                    text,
                    remember(state) { StateValueChange(state, 8) },
                    tr(
                        R.string.s_shuzhi_fanwei,
                        "-40",
                        "0"
                    )
                )
            }
        }
    }
}
