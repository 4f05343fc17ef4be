/*
 * Holds all 21 inputs of ClipboardView_jR1DU2U and passes them as one call once a composer is
 * supplied, with fixed flags from updateChangedFlags(2097153). changedArg and the trailing
 * constructor Int go unused.
 */
package com.melrorio.xime.ui.menubar

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Modifier

import com.melrorio.xime.viewmodel.KeyboardViewModel

import kotlin.text.CharsKt

class ClipboardViewLambda14(
    val items: List<*>,
    val pinnedItems: List<*>,
    val currentClassify: Int,
    val selectedItemColor: Long,
    val selectedBackgroundColor: Long,
    val selectedSurfaceColor: Long,
    val viewModel: KeyboardViewModel,
    val onTogglePin: Function1<*, *>,
    val onCategoryClicked: Function2<*, *, *>,
    val onBackToEmoji: () -> Unit,
    val onDeleteCategory: Function1<*, *>,
    val colorScheme: Int,
    val modifier: Modifier,
    val onBack: () -> Unit,
    val onImageClick: Function3<*, *, *, *>,
    val onClearAll: () -> Unit,
    val isKeyboardMode: Boolean,
    val onMoveUp: Function1<*, *>,
    val onMoveDown: Function1<*, *>,
    val onMoveToTop: Function1<*, *>,
    val onExpandEmoji: () -> Unit,
    ignored: Int,
) : Function2<Any?, Any?, Any> {
    override fun invoke(composerArg: Any?, changedArg: Any?): Any {
        val composer = composerArg as Composer
        val updateChangedFlags = Updater.updateChangedFlags(2097153)
        // The order has to follow ClipboardView's parameter list exactly. The three Long colors
        // share a type, and so do the five Function1 callbacks, so swapping any of them would
        // still compile.
        CharsKt.ClipboardView_jR1DU2U(
            items, pinnedItems, currentClassify, selectedItemColor, selectedBackgroundColor, selectedSurfaceColor,
            viewModel, onTogglePin, onCategoryClicked, onBackToEmoji, onDeleteCategory, colorScheme, modifier,
            onBack, onImageClick, onClearAll, isKeyboardMode, onMoveUp, onMoveDown, onMoveToTop, onExpandEmoji,
            composer, updateChangedFlags,
        )
        return Unit
    }
}
