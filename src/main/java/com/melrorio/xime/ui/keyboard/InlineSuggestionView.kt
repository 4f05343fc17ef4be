/*
 * Shows Android inline autofill suggestions inside Compose on API 30 and later.
 * InlineSuggestionView reads context and density and measures the free space;
 * InlineSuggestionContent turns that space into pixels, inflates the suggestion in the background,
 * and stores the view in the shared InlineSuggestionViews.views map. A view appears only on a
 * composition after the callback has stored it.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.os.Build
import android.util.Size
import android.view.inputmethod.InlineSuggestion
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.melrorio.xime.service.InlineSuggestionViews

@Composable
fun InlineSuggestionView(
    item: Any,
    modifier: Modifier
){
    // InlineSuggestion exists only from API 30, so older devices render nothing.
    if (Build.VERSION.SDK_INT < 30) return
    val inlineSuggestion = item as? InlineSuggestion ?: return
    val context = LocalContext.current
    val density = LocalDensity.current
    BoxWithConstraints(modifier= modifier,){
        InlineSuggestionContent(density, inlineSuggestion, context)
    }
}

@Composable
private fun BoxWithConstraintsScope.InlineSuggestionContent(
    density: Density,
    inlineSuggestion: InlineSuggestion,
    context: Context
){
    // inflate needs pixels, so 100dp at density 2.75 becomes 275.
    val width = with(density){maxWidth.toPx().toInt()}
    val height = with(density){maxHeight.toPx().toInt()}
    // Keyed on the suggestion alone, so a later size change does not inflate again.
    LaunchedEffect(inlineSuggestion){
        // Inflate the suggestion at the measured size and cache the resulting view
        inlineSuggestion.inflate(context, Size(width, height), context.mainExecutor) { view ->
            if (view != null) InlineSuggestionViews.views[inlineSuggestion] = view
        }
    }

    InlineSuggestionViews.views[inlineSuggestion]?.let { view ->
        key(inlineSuggestion){
            AndroidView(factory = { view }, Modifier.matchParentSize())
        }
    }
}

@Composable
fun InlineSuggestionDivider(
    modifier: Modifier,
    color: Color
){
    Box(modifier.width(1.dp).fillMaxHeight(1f).padding(vertical = 6.dp).background(color, RectangleShape))
}
