package com.melrorio.xime.model

import android.content.Context
import java.io.File

/** Where models live on the device (files/models/<id>) and whether one is complete there. */
object ModelManager {

    fun getModelDir(context: Context, modelId: String): File = File(File(context.filesDir, "models"), modelId)

    /** True when every file of [info] is in its folder and not empty. */
    fun isModelDownloaded(context: Context, info: ModelInfo): Boolean {
        val dir = getModelDir(context, info.id)
        return info.files.isNotEmpty() && info.files.all { File(dir, it.name).let { f -> f.isFile && f.length() > 0 } }
    }
}
