package com.melrorio.xime.ui.settings

import androidx.compose.runtime.MutableState

/*
 * Names the merged refresh effect (ModelsRefreshEffect) calls by their compiled names.
 */

/** The file browser's local `refresh` (its other kinds' branch): lists the folder [currentDir] into [files]. */
fun `RimeFileBrowserContent$refresh`(files: MutableState<*>, currentDir: MutableState<*>) =
    RimeFileBrowserContentRefresh(files, currentDir)
