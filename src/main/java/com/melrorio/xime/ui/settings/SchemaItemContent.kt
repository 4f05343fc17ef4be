/*
 * Draws one schema row as a composable that takes a ColumnScope: a weighted left column holding
 * the name, marks and labels, and a Switch on the right. Every value comes from immutable
 * constructor fields, so the row only changes when a new instance is built with new values. The
 * switch shows checked and calls onToggle on any change, ignoring the new value it is handed, so
 * the caller must flip its own state.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.size.Dimension

import com.melrorio.xime.settings.SchemaMeta
import com.ximegboard.R

/**
 * 方案内容组件，显示方案名称、状态信息和操作开关
 */
internal class SchemaItemContent(
    private val checked: Boolean,
    private val onToggle: () -> Unit,
    private val showSource: Boolean,
    private val source: String?,
    private val meta: SchemaMeta,
    private val isCurrent: Boolean,
    private val isCompiled: Boolean
) : @Composable ((ColumnScope) -> Unit) {
    @Composable
    override operator fun invoke(scope: ColumnScope) {
        // Modifier.weight on the left Column gives it only the width left after the Switch is
        // measured, so the switch stays at the end and the text has to fit that width instead of
        // pushing the switch out.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 12.dp, top = 8.dp, end = 4.dp, bottom = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // 左侧：名称和方案信息
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The name stays on one line and ends in an ellipsis when it does not fit.
                    Text(
                        text = meta.name,
                        style = MaterialTheme.typography.bodyLarge,
                        color = if (checked) {
                            MaterialTheme.colorScheme.onSurface
                        } else {
                            // Unchecked rows drop the name to the outline color, the same muted
                            // color used by the version and author labels.
                            MaterialTheme.colorScheme.outline
                        },
                        fontWeight = FontWeight.Medium,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // 当前方案标记
                    if (isCurrent && isCompiled) {
                        // The mark appears only when the schema is both current and compiled, so a
                        // current but uncompiled schema gets none. The 6dp spacer sits inside the
                        // condition, so no gap is left when the icon is hidden.
                        Spacer(modifier = Modifier.width(6.dp))
                        // The 16dp icon is tinted primary like the compiled label below. Its
                        // description comes from a string resource, so screen readers announce it.
                        Icon(
                            imageVector = Dimension.checkCircle,
                            contentDescription = stringResource(R.string.s_dangqianfangan),
                            modifier = Modifier.size(16.dp),
                            tint = MaterialTheme.colorScheme.primary
                        )
                    }
                }
                
                // 版本、作者和状态信息单行显示
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Empty version or author strings are left out entirely, and spacedBy only
                    // spaces the children that exist, so no stray 12dp gap appears.
                    if (meta.version.isNotEmpty()) {
                        Text(
                            text = meta.version,
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.labelSmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    if (meta.author.isNotEmpty()) {
                        // Only the author text has a weight, and fill = false, so it shrinks and
                        // ellipsizes when space runs short but never stretches. Version and the
                        // compiled label keep their full width.
                        Text(
                            text = meta.author,
                            modifier = Modifier.weight(1f, fill = false),
                            color = MaterialTheme.colorScheme.outline,
                            style = MaterialTheme.typography.labelSmall,
                            maxLines = 1,
                            overflow = TextOverflow.Ellipsis
                        )
                    }
                    // 编译状态标记，仅在已编译时显示
                    if (isCompiled) {
                        // The compiled label has no weight or line limit, so it is measured at
                        // full width before the author text gets any space.
                        Text(
                            text = stringResource(R.string.s_yibianyi),
                            color = MaterialTheme.colorScheme.primary,
                            style = MaterialTheme.typography.labelSmall
                        )
                    }
                }
                
                // 来源标签（可选）
                if (showSource && source != null) {
                    // This label is shown only when showSource is set and source is non-null. The
                    // source is passed as the format argument of the string resource.
                    Text(
                        text = stringResource(R.string.s_laiziyuanbao, source),
                        color = MaterialTheme.colorScheme.tertiary,
                        style = MaterialTheme.typography.labelSmall,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
            // 右侧：仅 Switch
            Switch(
                checked = checked,
                onCheckedChange = {
                    onToggle()
                },
            )
        }
    }
}
