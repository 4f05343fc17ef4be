package com.melrorio.xime.ui.keyboard

import android.graphics.BitmapFactory
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.compat.items
import com.melrorio.xime.i18n.tr
import com.melrorio.xime.keyboard.KeyboardPage
import com.melrorio.xime.keyboard.ToolbarAction
import com.melrorio.xime.settings.SettingsPreferences
import com.melrorio.xime.speech.RecognitionState
import com.ximegboard.R
import java.io.File

/**
 * The strip above the keys: while typing, the composition (unless the input box shows it) and the engine's candidates (with the
 * clipboard image of [clipboardItems] at the same index in place of its text); after a commit, the
 * association words with a button that clears them; during voice input, the recognised text with
 * a stop button; otherwise the menu's button (when the bar has [CandidateBarCallbacks.onLogoClick])
 * and the toolbar's [toolbarActions] ([ToolbarAction]s).
 */
@Composable
fun CandidateBar(
    state: CandidateBarState,
    page: KeyboardPage,
    expanded: Boolean,
    toolbarActions: List<*>,
    visuals: CandidateBarVisuals,
    callbacks: CandidateBarCallbacks,
    clipboardItems: List<*>,
    modifier: Modifier,
    voiceActive: Boolean,
    voiceEnabled: Boolean,
    voiceLevel: Float,
    waveform: FloatArray,
    recognitionState: RecognitionState,
    recognizedText: String,
    onTextChange: (Any?) -> Any?,
) {
    val textColor = Color(visuals.textColor.toULong())
    Row(
        modifier = modifier.fillMaxWidth().height(46.dp).background(Color(visuals.backgroundColor.toULong())),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (voiceActive) {
            Text(
                recognizedText, color = textColor, fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f).padding(horizontal = 12.dp),
            )
            callbacks.onVoiceStop?.let {
                IconButton(onClick = CandidateBarLambda2(callbacks, 4)::invoke) { Icon(Icons.Filled.Stop, tr(R.string.s_guanbi), tint = Color(visuals.accentColor.toULong())) }
            }
            return@Row
        }
        when (state) {
            is CandidateBarState.ChineseCandidates -> {
                Column(modifier = Modifier.weight(1f).fillMaxHeight(), verticalArrangement = androidx.compose.foundation.layout.Arrangement.Center) {
                    // The code being typed shows where the layout screen puts it: in the input box, only there (the tool panel's field taking the keys has none).
                    val panelField = (LocalContext.current as? com.melrorio.xime.service.XimeInputMethodService)?.panelField != null
                    if (state.preedit.isNotEmpty() && (SettingsPreferences.getInputTextLocation(LocalContext.current) != "input_box" || panelField)) {
                        val click = callbacks.onInputTextClick
                        Text(
                            state.preedit, color = Color(visuals.preeditBubbleTextColor.toULong()), fontSize = 11.sp, maxLines = 1,
                            modifier = Modifier.padding(start = 8.dp).background(Color(visuals.preeditBubbleBackground.toULong()))
                                .then(if (click != null) Modifier.combinedClickable(onClick = click) else Modifier),
                        )
                    }
                    CandidateRow(state, visuals, callbacks, clipboardItems, state.candidates, emptyList(), Modifier.weight(1f))
                }
                if (state.hasMore || expanded) {
                    callbacks.onShowMoreCandidates?.let {
                        IconButton(onClick = CandidateBarLambda2(callbacks, 3)::invoke) { Icon(Icons.Filled.KeyboardArrowDown, tr(R.string.s_gengduo), tint = textColor) }
                    }
                }
            }
            is CandidateBarState.AssociationOnly -> {
                CandidateRow(state, visuals, callbacks, clipboardItems, emptyList(), state.associations, Modifier.weight(1f))
                callbacks.onClearAssociation?.let {
                    IconButton(onClick = CandidateBarLambda2(callbacks, 0)::invoke, content = CandidateBarLambda21(visuals.textColor) as @Composable () -> Unit)
                }
            }
            CandidateBarState.Idle -> {
                callbacks.onLogoClick?.let {
                    IconButton(onClick = CandidateBarLambda2(callbacks, 6)::invoke) { Icon(Icons.Filled.Menu, tr(R.string.s_gengduo), tint = textColor) }
                }
                ToolbarRow(toolbarActions, visuals, Modifier.weight(1f))
            }
        }
    }
}

/**
 * The toolbar's buttons ([ToolbarAction]s) side by side, centred, each as wide as an even share of
 * the bar allows (the first commit's toolbar row, `CandidateBarLambda11`); a tap runs one, and a
 * pressed button shows a circle in the bar's divider colour.
 */
@Composable
private fun ToolbarRow(actions: List<*>, visuals: CandidateBarVisuals, modifier: Modifier) {
    BoxWithConstraints(
        modifier = modifier.fillMaxHeight(),
        content = CandidateBarLambda11(actions, visuals.dividerColor, visuals.textColor) as @Composable BoxWithConstraintsScope.() -> Unit,
    )
}

/**
 * The lazy row of candidates followed by associations, each row drawn as the bar's list rows are, in the candidate and comment fonts
 * the font settings chose, at the text size and with the comments the layout screen sets (`candidate_text_size`, 22 by default, and
 * `show_candidate_comments`, off by default, as that screen reads them), a line between two where its `candidate_divider` is on (by default).
 */
@Composable
private fun CandidateRow(
    state: CandidateBarState,
    visuals: CandidateBarVisuals,
    callbacks: CandidateBarCallbacks,
    clipboardItems: List<*>,
    candidates: List<String>,
    associations: List<String>,
    modifier: Modifier,
) {
    val images = remember(clipboardItems, candidates) { candidates.indices.map { clipboardItems.getOrNull(it) } }
    val settings = SettingsPreferences.getPrefsPublic(LocalContext.current)
    val textSize = settings.getInt("candidate_text_size", 22)
    val divided = settings.getBoolean("candidate_divider", true)
    LazyRow(modifier = modifier.fillMaxHeight(), verticalAlignment = Alignment.CenterVertically) {
        items(candidates.size, null, null, ComposableLambdaImpl(2039820996, true, CandidateBarItemRow(
            textSize, AppFonts.getCandidateFontFamily(), AppFonts.getCommentFontFamily(), callbacks, state, visuals, candidates, images, candidates, associations,
            null, divided, settings.getBoolean("show_candidate_comments", false),
        )))
        items(associations.size, null, null, ComposableLambdaImpl(2039820997, true, CandidateBarAssociationRow(
            associations, state, callbacks, visuals, emptyList<String>(), textSize, AppFonts.getCandidateFontFamily(), AppFonts.getCommentFontFamily(), divided, associations,
        )))
    }
}

/** One candidate: its text with its comment beside it; tap picks it, a long press offers its actions. */
@JvmName("CandidateItem")
@Composable
fun CandidateItem(
    text: String,
    index: Int,
    onClick: () -> Unit,
    textColor: Color,
    comment: String,
    highlighted: Boolean,
    accentColor: Color,
    selectedTextColor: Color,
    commentColor: Color,
    modifier: Modifier = Modifier,
    fontSize: TextUnit,
    fontFamily: FontFamily?,
    commentFontFamily: FontFamily?,
    onLongClick: (() -> Unit)? = null,
    height: Dp,
) {
    Row(
        modifier = modifier.height(height)
            .then(if (highlighted) Modifier.background(accentColor) else Modifier)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, color = if (highlighted) selectedTextColor else textColor, fontSize = fontSize, fontFamily = fontFamily, maxLines = 1)
        if (comment.isNotEmpty()) {
            Text(comment, color = commentColor, fontSize = 11.sp, fontFamily = commentFontFamily, maxLines = 1, modifier = Modifier.padding(start = 2.dp))
        }
    }
}

/** The thin line between two candidates. */
@JvmName("CandidateBarDivider")
@Composable
fun CandidateBarDivider(color: Color) {
    Box(modifier = Modifier.width(1.dp).height(18.dp).background(color))
}

/** A copied image in the bar: its thumbnail from [file] (its label while there is none); tap pastes it. */
@JvmName("ClipboardImageCandidateItem")
@Composable
fun ClipboardImageCandidateItem(
    file: File?,
    onClick: () -> Unit,
    backgroundColor: Color,
    textColor: Color,
    accentColor: Color,
    dividerColor: Color,
    highlighted: Boolean,
    fontSize: TextUnit,
    fontFamily: FontFamily?,
    onLongClick: (() -> Unit)?,
) {
    val bitmap = remember(file) { file?.takeIf { it.isFile }?.let { BitmapFactory.decodeFile(it.path) } }
    Box(
        modifier = Modifier.height(46.dp).padding(4.dp).background(if (highlighted) accentColor else backgroundColor)
            .combinedClickable(onLongClick = onLongClick, onClick = onClick).padding(horizontal = 6.dp),
        contentAlignment = Alignment.Center,
    ) {
        if (bitmap != null) {
            Image(bitmap.asImageBitmap(), tr(R.string.s_tupian_2), modifier = Modifier.height(38.dp), contentScale = ContentScale.Fit)
        } else {
            Text(tr(R.string.s_tupian_2), color = textColor, fontSize = fontSize, fontFamily = fontFamily)
        }
    }
}
