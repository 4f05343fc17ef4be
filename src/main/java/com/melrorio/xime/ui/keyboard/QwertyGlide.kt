package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.withFrameMillis
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import com.melrorio.xime.glide.GlideCoordinator
import com.melrorio.xime.glide.GlideGeometryRegistry
import com.melrorio.xime.glide.GlideKey
import com.melrorio.xime.glide.GlideKeyRect
import com.melrorio.xime.glide.GlideKeyboardController
import com.melrorio.xime.glide.GlidePoint
import com.melrorio.xime.glide.GlideTouchHandler
import com.melrorio.xime.glide.RimeGlideSentenceLookup
import com.melrorio.xime.service.XimeInputMethodService
import com.melrorio.xime.viewmodel.KeyboardUiState
import kotlinx.coroutines.flow.collectLatest

/**
 * The full keyboard's glide typing while its setting is on: the letter keys' bounds (root
 * coordinates) in [registry], and [controller], which turns a finger's path over them into
 * sentences through Rime.
 */
internal class QwertyGlide(private val service: XimeInputMethodService) {
    val registry = GlideGeometryRegistry()
    val controller = GlideKeyboardController(
        registry, GlideCoordinator(RimeGlideSentenceLookup()), {}, { null }, { service.resources.displayMetrics.densityDpi.toFloat() },
    ).apply {
        // A glide goes on from the letters typed before it.
        onGlideStart = { service.rimeEngine.getInput() }
    }

    /** Where the key area stands in the root; the handler adds it to the touches in the area. */
    private var origin = Offset.Zero

    /** The key area was laid out: its place and size, a new layout generation. */
    fun placed(coordinates: LayoutCoordinates) {
        origin = coordinates.positionInRoot()
        registry.originX = origin.x
        registry.originY = origin.y
        registry.widthPx = coordinates.size.width.toFloat()
        registry.heightPx = coordinates.size.height.toFloat()
        registry.generation += 1
    }

    /**
     * The key area's touch handler for the editor [hostToken], the schema and the mode: the
     * changing preview goes to the candidate bar, a finished glide's top sentence (an English
     * glide's letters) is written as the glided word; the finger's trail goes to [trail] in the
     * key area's coordinates.
     */
    fun handler(callbacks: KeyboardCallbacks, hostToken: String, schema: String, asciiMode: Boolean, trail: GlideTrailState) = GlideTouchHandler(
        controller, { text, candidates -> preview(callbacks, text, candidates) }, {}, { origin },
        hostToken, schema, asciiMode, { points -> GlideTrailLambda(trail, 0)(points.map { GlidePoint(it.x - origin.x, it.y - origin.y, it.pointerId, it.timeMs) }) },
        {}, { word -> callbacks.onGlideWord(word) },
    )

    /** Shows a glide's preview in the candidate bar ([text] empty and no [candidates]: the glide's preview goes). */
    fun preview(callbacks: KeyboardCallbacks, text: String, candidates: List<String>) {
        callbacks.onGlidePreview(text, candidates)
        // A glide that gives no word leaves the letters typed before it in place: the bar shows them again.
        if (text.isEmpty() && candidates.isEmpty() && service.rimeEngine.getInput().isNotEmpty()) service.keyRouter.refreshCandidates()
    }
}

/** The key area of the full keyboard: with [glide], laid out into its registry and glided over, its trail in [trail]. */
@Composable
internal fun Modifier.glideArea(glide: QwertyGlide?, callbacks: KeyboardCallbacks, uiState: KeyboardUiState, service: XimeInputMethodService, trail: GlideTrailState): Modifier {
    if (glide == null) return this
    val host = service.currentInputEditorInfo?.packageName.orEmpty()
    val handler = remember(glide, callbacks, host, uiState.currentSchemaId, uiState.isAsciiMode) {
        glide.handler(callbacks, host, uiState.currentSchemaId, uiState.isAsciiMode, trail)
    }
    // A glide torn down with the key area (the input view made anew as the screen turns) ends as one that gives no word, as the
    // handler's teardown means; Compose ends its finger with a release, whose final decode the teardown cancels before it shows.
    DisposableEffect(handler) { onDispose { if (service.glidePreviewActive) glide.preview(callbacks, "", emptyList()) } }
    return onGloballyPositioned(glide::placed).pointerInput(handler, block = handler)
}

/**
 * A run of [letters] (keys as wide as each other, side by side): with a glide [registry], each
 * letter's key registers its bounds there as the run is laid out.
 */
internal fun Modifier.glideKeys(letters: List<String>, registry: GlideGeometryRegistry?): Modifier =
    if (registry == null) this else onGloballyPositioned { coordinates ->
        val position = coordinates.positionInRoot()
        val width = coordinates.size.width.toFloat() / letters.size
        val bottom = position.y + coordinates.size.height
        letters.forEachIndexed { index, letter ->
            val left = position.x + index * width
            val id = if (letter == ";") "k_semicolon" else "k_$letter"
            registry.keys[id] = GlideKey(id, letter, GlideKeyRect(left, position.y, left + width, bottom))
        }
    }

/** While the trail has points, each frame ages it (the frame tick of [GlideTrailLambda]) until it clears. */
internal suspend fun GlideTrailState.fadeWhileShown() {
    val tick = GlideTrailLambda(this, 1)
    snapshotFlow { points.isNotEmpty() }.collectLatest { shown ->
        while (shown) withFrameMillis { tick(null) }
    }
}

/** [GlideKey.isValid] in the call form the key geometry recorder uses. */
fun GlideKey.isValid(): Boolean = isValid
