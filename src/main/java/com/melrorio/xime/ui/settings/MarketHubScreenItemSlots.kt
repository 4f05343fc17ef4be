package com.melrorio.xime.ui.settings

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The fixed items MarketHubScreenLambda5 (ids 2 and 26) adds to a list: room below its last row. */
internal val aboutScreenItemContent: @Composable LazyItemScope.() -> Unit = { Spacer(Modifier.height(16.dp)) }

internal val aboutScreenExtraItemContent: @Composable LazyItemScope.() -> Unit = aboutScreenItemContent
