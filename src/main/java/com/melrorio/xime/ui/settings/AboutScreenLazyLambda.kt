/*
 * Holds one of two actions and runs it when called with one argument. For classId 0 the argument
 * must be the LazyListIntervalContent being built: six items are appended in call order, each
 * wrapping a composable block that captures the URI handler, the context, the six actions or the
 * four typed states. For classId 1 the argument is ignored and the captured states are given fixed
 * values. The primary constructor is private, so the two public constructors are the only way to
 * create one, and they fix classId to 0 or 1.
 */
package com.melrorio.xime.ui.settings

import android.content.Context
import androidx.compose.foundation.lazy.LazyListIntervalContent
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.platform.AndroidUriHandler
import com.melrorio.xime.ui.keyboard.KeyButtonKt

/**
 * classId 0 adds the items of the about list; classId 1 updates a swipeable key button's state.
 */
class AboutScreenLazyLambda private constructor(
    private val classId: Int,
    private val captured0: Any?,
    private val captured1: Any?,
    private val captured2: Any?,
    private val captured3: Any?,
    private val captured4: Any?,
    private val captured5: Any?,
    private val captured6: Any?,
    private val captured7: Any?,
    private val captured8: MutableState<Any?>,
    private val captured9: MutableState<Any?>,
    private val captured10: MutableState<Any?>,
    private val captured11: MutableState<Any?>,
) : (Any?) -> Unit
{
    // Slots are filled out of parameter order. The handler goes to captured0 and the context to
    // captured1, the six actions go to captured2 to captured7, and the four states go to captured8
    // to captured11, the only slots typed MutableState.
    constructor(
        context: Context,
        state: MutableState<Any?>,
        state2: MutableState<Any?>,
        state3: MutableState<Any?>,
        state4: MutableState<Any?>,
        androidUriHandler: AndroidUriHandler,
        firstAction: () -> Unit,
        secondAction: () -> Unit,
        thirdAction: () -> Unit,
        fourthAction: () -> Unit,
        fifthAction: () -> Unit,
        sixthAction: () -> Unit,
    ) : this(
        classId = 0,
        captured0 = androidUriHandler,
        captured1 = context,
        captured2 = firstAction,
        captured3 = secondAction,
        captured4 = thirdAction,
        captured5 = fourthAction,
        captured6 = fifthAction,
        captured7 = sixthAction,
        captured8 = state,
        captured9 = state2,
        captured10 = state3,
        captured11 = state4,
    )

    // The first four states go to the typed slots captured8 to captured11, and states five to
    // twelve go to captured0 to captured7. Body 1 therefore reads the fifth argument as its first
    // state.
    constructor(
        state: MutableState<Any?>,
        state2: MutableState<Any?>,
        state3: MutableState<Any?>,
        state4: MutableState<Any?>,
        state5: MutableState<Any?>,
        state6: MutableState<Any?>,
        state7: MutableState<Any?>,
        state8: MutableState<Any?>,
        state9: MutableState<Any?>,
        state10: MutableState<Any?>,
        state11: MutableState<Any?>,
        state12: MutableState<Any?>,
    ) : this(
        classId = 1,
        captured0 = state5,
        captured1 = state6,
        captured2 = state7,
        captured3 = state8,
        captured4 = state9,
        captured5 = state10,
        captured6 = state11,
        captured7 = state12,
        captured8 = state,
        captured9 = state2,
        captured10 = state3,
        captured11 = state4,
    )

    // value is used only by body 0, which casts it to LazyListIntervalContent and throws
    // ClassCastException for anything else. Body 1 never reads it.
    override fun invoke(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (classId) {
            0 -> {
    val androidUriHandler = captured0 as AndroidUriHandler
    val context = captured1 as Context
    val firstAction = captured2 as () -> Unit
    val secondAction = captured3 as () -> Unit
    val thirdAction = captured4 as () -> Unit
    val fourthAction = captured5 as () -> Unit
    val fifthAction = captured6 as () -> Unit
    val sixthAction = captured7 as () -> Unit
            // Each item call passes null first and 3 last, and wraps its block in a new
            // ComposableLambdaImpl with its own fixed key and tracking on. A fresh set of six is
            // made on every invocation.
            val content =
                value as LazyListIntervalContent
    // The first item captures the handler, the context and the integer 1.
    LazyListIntervalContent.`item$default`(
        content,
        null,
        ComposableLambdaImpl(
            -1034826435,
            `AboutScreenKt$$ExternalSyntheticLambda2`(
                androidUriHandler,
                context,
                1,
            ),
            true,
        ),
        3,
    )
    // This and the next two items use the same lambda class and differ only in the integer 2, 3 or
    // 4 passed with the handler.
    LazyListIntervalContent.`item$default`(
        content,
        null,
        ComposableLambdaImpl(
            -1893989580,
            `AboutScreenKt$$ExternalSyntheticLambda5`(
                androidUriHandler,
                2,
            ),
            true,
        ),
        3,
    )
    LazyListIntervalContent.`item$default`(
        content,
        null,
        ComposableLambdaImpl(
            244850293,
            `AboutScreenKt$$ExternalSyntheticLambda5`(
                androidUriHandler,
                3,
            ),
            true,
        ),
        3,
    )
    LazyListIntervalContent.`item$default`(
        content,
        null,
        ComposableLambdaImpl(
            -1911277130,
            `AboutScreenKt$$ExternalSyntheticLambda5`(
                androidUriHandler,
                4,
            ),
            true,
        ),
        3,
    )
    // The fifth item carries all six actions plus captured8, the context and captured9.
    LazyListIntervalContent.`item$default`(
        content,
        null,
        ComposableLambdaImpl(
            227562743,
            `AboutScreenKt$$ExternalSyntheticLambda33`(
                firstAction,
                secondAction,
                thirdAction,
                fourthAction,
                fifthAction,
                sixthAction,
                captured8,
                context,
                captured9,
            ),
            true,
        ),
        3,
    )
    // The last item gets the context with captured8, captured10 and captured11. captured8 also
    // goes to the fifth item, so both receive the same state object.
    LazyListIntervalContent.`item$default`(
        content,
        null,
        ComposableLambdaImpl(
            -1928564680,
            `AboutScreenKt$$ExternalSyntheticLambda0`(
                1,
                context,
                captured8,
                captured10,
                captured11,
            ),
            true,
        ),
        3,
    )
            }
            else -> {
    val showLayoutDialog = captured0 as MutableState<Any?>
    val showSelectedLayout = captured1 as MutableState<Any?>
    val showFontDrawer = captured2 as MutableState<Any?>
    val showStyleDrawer = captured3 as MutableState<Any?>
    val showToolBarMenu = captured4 as MutableState<Any?>
    val showAddLayoutHint = captured5 as MutableState<Any?>
    val showBrowserHint = captured6 as MutableState<Any?>
    val showRimeDownloadDialog = captured7 as MutableState<Any?>
    val isSelectMode = captured8
    val selectedIds = captured9
    val isSortMode = captured10
    val dragStartIndex = captured11
                // isSelectMode is set to true before the KeyButtonKt accessor receives selectedIds
                // and true. The remaining ten states are then assigned in sequence: 0.0f for three
                // and false for seven. Because the states are MutableState<Any?>, each assignment
                // replaces the stored value whatever its previous type.
                isSelectMode.value = true
                KeyButtonKt.`_access$SwipeableKeyButton_7_Nl948$lambda$2`(
                    selectedIds,
                    true,
                )
                isSortMode.value = 0.0f
                dragStartIndex.value = 0.0f
                showLayoutDialog.value = 0.0f
                showSelectedLayout.value = false
                showFontDrawer.value = false
                showStyleDrawer.value = false
                showToolBarMenu.value = false
                showAddLayoutHint.value = false
                showBrowserHint.value = false
                showRimeDownloadDialog.value = false
            }
        }
    }
}
