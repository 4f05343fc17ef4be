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

    // --- the engine's start finds the handwriting model here
    /** Moves the files of [modelId] out of files/<id>, where earlier versions kept them, into its folder; files already there stay. */
    fun migrateLegacyForModel(context: Context, modelId: String) {
        val legacy = File(context.filesDir, modelId)
        if (!legacy.isDirectory) return
        val dir = getModelDir(context, modelId).apply { mkdirs() }
        legacy.listFiles()?.forEach { file ->
            val target = File(dir, file.name)
            if (!target.exists()) file.renameTo(target)
        }
        if (legacy.list().isNullOrEmpty()) legacy.delete()
    }
}
