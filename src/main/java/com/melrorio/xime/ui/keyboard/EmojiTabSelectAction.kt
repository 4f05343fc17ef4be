package com.melrorio.xime.ui.keyboard

import androidx.compose.runtime.MutableState

/** Runs the optional tab callback, then selects the category at [index]. */
internal fun tabSelectAction(onSelect: (() -> Unit)?, selectedCategory: MutableState<Int>, index: Int) {
                                // The callback runs before the selection changes, matching the top
                                // tabs.
                                onSelect?.invoke()
                                selectedCategory.value = index
                            }
