package com.melrorio.xime.speech

import android.content.Context
import com.melrorio.xime.settings.SettingsPreferences
import android.net.Uri
import com.melrorio.xime.speech.models.AsrModelProfile
import java.io.File
import java.io.IOException
import java.util.zip.ZipInputStream

/**
 * The offline speech models: the known profiles, where each one is installed (filesDir/asr_models/
 * <id>) and which one the settings picked.
 */
class AsrModelManager(private val context: Context) {

    data class AsrModelInfo(
        val id: String,
        val name: String,
        val description: String,
        val language: String,
        val size: String,
        val downloadUrl: String,
        val requiredFiles: List<String>,
        val encoderFile: String,
        val decoderFile: String,
        val joinerFile: String,
    )

    fun getModelDir(modelId: String): File = File(File(context.filesDir, "asr_models"), modelId)

    /** Installed when every required file is in the model's folder. */
    fun isInstalled(info: AsrModelInfo): Boolean = info.requiredFiles.all { File(getModelDir(info.id), it).isFile }

    /** The picked model when it is known and installed; else null. */
    fun getSelectedModelInfo(): AsrModelInfo? {
        val id = SettingsPreferences.getAsrOfflineModel(context)
        val profile = profiles.firstOrNull { it.id == id } ?: return null
        return AsrSupport.toAsrModelInfo(profile).takeIf { isInstalled(it) }
    }

    /**
     * Installs [info] from the zip at [uri]: its required files (found by name at any depth) go to
     * the model's folder, which then becomes the picked model. Nothing is kept when one is missing.
     */
    fun importModel(info: AsrModelInfo, uri: Uri) {
        val staging = File(context.cacheDir, "asr-import-${System.nanoTime()}").apply { mkdirs() }
        try {
            val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
            ZipInputStream(input.buffered()).use { zip ->
                while (true) {
                    val entry = zip.nextEntry ?: break
                    val name = File(entry.name.replace('\\', '/')).name
                    if (!entry.isDirectory && name in info.requiredFiles) File(staging, name).outputStream().use { zip.copyTo(it) }
                }
            }
            val missing = info.requiredFiles.filterNot { File(staging, it).isFile }
            if (missing.isNotEmpty()) throw IOException("missing: " + missing.joinToString())
            val dir = getModelDir(info.id).apply { deleteRecursively(); parentFile?.mkdirs() }
            if (!staging.renameTo(dir)) staging.copyRecursively(dir, overwrite = true)
            SettingsPreferences.setAsrOfflineModel(context, info.id)
        } finally {
            staging.deleteRecursively()
        }
    }

    companion object {
        val profiles: List<AsrModelProfile> = listOf(
            AsrModelProfile(
                id = "zipformer-bilingual-zh-en",
                name = "Zipformer 中英双语（流式）",
                description = "边说边出字的中英双语模型",
                language = "zh,en",
                size = "70 MB",
                downloadUrl = "",
                encoderFile = "encoder.onnx",
                decoderFile = "decoder.onnx",
                joinerFile = "joiner.onnx",
                tokensFile = "tokens.txt",
            ),
        )
    }
}
