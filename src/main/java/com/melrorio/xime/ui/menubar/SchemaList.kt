package com.melrorio.xime.ui.menubar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.BoxWithConstraintsScopeImpl
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.melrorio.xime.settings.SchemaInfo
import com.melrorio.xime.ui.keyboard.MenuBarKt
import okhttp3.`Handshake$Companion`

/**
 * The schema switcher over the keyboard: a back button and every enabled schema, the one in use
 * ([selectedId]) marked; a tap on a schema hands its id to [onSchemaSelected].
 */
@JvmName("SchemaListView")
@Composable
fun SchemaListView(
    schemas: List<SchemaInfo>,
    selectedId: String,
    backgroundColor: Color,
    contentColor: Color,
    accent: Color,
    selectedColor: Color,
    onSchemaSelected: (String) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val content = SchemaListViewBoxContent(
        backgroundColor.value.toLong(), schemas, contentColor.copy(alpha = 0.08f).value.toLong(), onBack,
        accent.value.toLong(), contentColor.copy(alpha = 0.6f).value.toLong(), selectedId,
        contentColor.value.toLong(), selectedColor.value.toLong(), onSchemaSelected,
    )
    BoxWithConstraints(modifier = modifier.fillMaxSize()) {
        content(this as BoxWithConstraintsScopeImpl, currentComposer, 0)
    }
}

/** One schema's tile: its name, filled with [accent] when it is the one in use. */
@JvmName("SchemaGridItem")
@Composable
fun SchemaGridItem(
    info: SchemaInfo,
    selected: Boolean,
    contentColor: Color,
    accent: Color,
    disabledColor: Color,
    selectedColor: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
) {
    Box(
        modifier = modifier.padding(4.dp).aspectRatio(1.6f).clip(RoundedCornerShape(10.dp))
            .background(if (selected) accent else contentColor.copy(alpha = 0.06f))
            .clickable(enabled = enabled, onClick = onClick).padding(4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            info.name, fontSize = 14.sp, maxLines = 2, overflow = TextOverflow.Ellipsis, textAlign = TextAlign.Center,
            color = when {
                selected -> selectedColor
                enabled -> contentColor
                else -> disabledColor
            },
        )
    }
}

/*
 * The two composables as the compiled-style files call them, merged into okhttp's
 * Handshake.Companion: colours packed, the Composer and masks last.
 */

/** [mask] 16 leaves the disabled colour to its default (the content colour, faded), 512 leaves enabled on. */
fun `Handshake$Companion`.SchemaGridItem_N1_SxJ8(
    info: SchemaInfo, selected: Boolean, contentColor: Long, accent: Long, disabledColor: Long, selectedColor: Long,
    onClick: () -> Unit, modifier: Modifier, enabled: Boolean, composer: Composer?, changed: Int, mask: Int,
) {
    val disabled = if (mask and 16 != 0) Color(contentColor.toULong()).copy(alpha = 0.38f).value.toLong() else disabledColor
    MenuBarKt.SchemaGridItem(
        info, selected, contentColor, accent, disabled, selectedColor, onClick, modifier,
        mask and 512 != 0 || enabled, composer!!, changed and 1,
    )
}

/** The colours in the order the files pass them: background, content, accent, selected. */
fun `Handshake$Companion`.SchemaListView__eVk6CI(
    schemas: List<SchemaInfo>, selectedId: String, backgroundColor: Long, contentColor: Long, accent: Long,
    selectedColor: Long, onSchemaSelected: (String) -> Unit, onBack: () -> Unit, modifier: Modifier,
    composer: Composer?, changed: Int,
) {
    MenuBarKt.SchemaListView(
        schemas, selectedId, backgroundColor, contentColor, accent, selectedColor, onSchemaSelected, onBack,
        modifier, composer!!, changed and 1,
    )
}

/** The page a pager shows, for the pager state the compat bridge hands back untyped. */
internal val Any.currentPage: Int get() = (this as PagerState).currentPage
