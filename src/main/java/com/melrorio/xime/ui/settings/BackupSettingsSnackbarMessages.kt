/*
 * Shows fixed error snackbars for the backup settings screen, with each text resolved through tr
 * from string resources.
 */
package com.melrorio.xime.ui.settings

import androidx.compose.material3.SnackbarHostState
import com.ximegboard.R

suspend fun showMissingFilePermission(snackbar: SnackbarHostState) {
    snackbar.showSnackbar(tr(R.string.s_suoyouwenjianquanxian_tishi))
}

suspend fun showUnsupportedDirectory(snackbar: SnackbarHostState) {
    snackbar.showSnackbar(tr(R.string.s_daochushibai, "不支持的目录"))
}
