/*
 * Turns a model version row into a no-argument callback, so one class serves both select and
 * download. Selecting passes only the version string, while downloading passes the whole
 * ModelVersion.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.viewmodel.ModelManagementViewModel

private class ModelDetailVersionAction(
    private val viewModel: ModelManagementViewModel,
    private val info: ModelInfo,
    private val version: ModelVersion,
    private val kind: Int,
) : Function0<Unit> {
    // kind 0 selects the version, any other value downloads it
    override fun invoke() {
        when (kind) {
            0 -> viewModel.selectVersion(info.id, version.version)
            else -> viewModel.downloadModel(info.id, version)
        }
    }
}
