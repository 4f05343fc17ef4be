/*
 * Passes model file requests from the service package straight to ModelManager, adding nothing of
 * its own.
 */
package com.melrorio.xime.service

import android.content.Context
import com.melrorio.xime.model.ModelManager
import java.io.File

/** The folder of model [modelId] (files/models/<id>). */
internal fun getModelDir(context: Context, modelId: String): File = ModelManager.getModelDir(context, modelId)

/**
 * Returns whatever ModelManager's own call returns for [modelId].
 */
internal fun migrateLegacyForModel(context: Context, modelId: String) = ModelManager.migrateLegacyForModel(context, modelId)
