/*
 * Checks ModelExporter.exportTo against files placed in the model's directory from ModelManager. A
 * complete model becomes a zip of its files, in the order of info.files, followed by
 * manifest.json. A model with a file missing yields a failed Result. The export is read back with
 * ZipFile, and the manifest's id, version, size and SHA-256 are compared with what was written.
 */
package com.melrorio.xime.model

import android.net.Uri
import java.io.File
import java.security.MessageDigest
import java.util.zip.ZipFile
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ModelExporterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val info = ModelInfo(
        id = "predictive_text",
        name = "Prediction",
        files = listOf(ModelFile("model.onnx", "https://example.invalid/model.onnx"), ModelFile("vocab.txt", "https://example.invalid/vocab.txt")),
        versions = listOf(ModelVersion("1.0"), ModelVersion("1.2")),
        version = "1.2",
    )

    /**
     * Lowercase hex with two digits per byte, so a digest gives 64 characters.
     */
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

    @Test
    fun downloadedModelIsExportedAsAZipWithItsManifest() = runBlocking {
        val dir = ModelManager.getModelDir(app, info.id).also { it.mkdirs() }
        // Bytes 0 to 255 repeat because toByte wraps 256 to 0; 3000 is the size the manifest must
        // report.
        val weights = ByteArray(3000) { it.toByte() }
        File(dir, "model.onnx").writeBytes(weights)
        File(dir, "vocab.txt").writeText("你\n好\n")
        val target = File(app.cacheDir, "export.zip")

        // getOrThrow makes a failed export fail the test with its own exception.
        ModelExporter.exportTo(app, info, Uri.fromFile(target)).getOrThrow()

        ZipFile(target).use { zip ->
            assertEquals(listOf("model.onnx", "vocab.txt", "manifest.json"), zip.entries().toList().map { it.name })
            val manifest = JSONObject(zip.getInputStream(zip.getEntry("manifest.json")).readBytes().toString(Charsets.UTF_8))
            assertEquals("predictive_text", manifest.getString("model_id"))
            assertEquals("1.2", manifest.getString("version"))
            // The first manifest entry describes model.onnx, the first file in info.
            val first = manifest.getJSONArray("files").getJSONObject(0)
            assertEquals(3000L, first.getLong("size_bytes"))
            assertEquals(sha256(weights), first.getString("sha256"))
        }
        // The suggested file name starts with the model id and its current version, 1.2.
        assertTrue(ModelExporter.suggestFileName(info).startsWith("XimeGboard-predictive_text-1.2-"))
        // No temporary export file may be left in the cache directory.
        assertTrue(app.cacheDir.listFiles()!!.none { it.name.startsWith("model-export-") })
    }

    @Test
    fun aModelWithAMissingFileIsNotExported() = runBlocking {
        val dir = ModelManager.getModelDir(app, info.id).also { it.mkdirs() }
        // Only model.onnx is written; vocab.txt from info.files is absent, so exportTo must fail.
        File(dir, "model.onnx").writeText("weights")
        val result = ModelExporter.exportTo(app, info, Uri.fromFile(File(app.cacheDir, "none.zip")))
        assertTrue(result.isFailure)
    }
}
