/*
 * Robolectric tests for importing, exporting and deleting a local model through the settings
 * screens, driven by SettingsSteps taps and file picks. Each test first builds a real export
 * archive with archive(), which writes a 2048-byte model into the model folder, exports it through
 * ModelExporter and then removes that folder so no model stays installed. The tests then install
 * that archive, rewritten or damaged, and check both the texts shown and the model folder and
 * prediction preference left on disk.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri
import com.melrorio.xime.model.ModelExporter
import com.melrorio.xime.model.ModelFile
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.model.ModelVersion
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class ModelLocalTest {
    /**
     * The Robolectric application, whose cache folder holds every archive these tests write.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Model metadata shared by the export and the assertions; its id names the model folder and
     * the prediction preference checked after import and deletion.
     */
    private val info = ModelInfo(
        id = "predictive_text", name = "Pocket Prediction",
        files = listOf(ModelFile("model.onnx", "")), versions = listOf(ModelVersion("2.0")), version = "2.0",
    )

    /** An archive as export writes it, made from a model placed in its folder, which then goes. */
    private fun archive(): File = runBlocking {
        val dir = ModelManager.getModelDir(app, info.id).apply { mkdirs() }
        // Byte i holds the low eight bits of i, so byte 0 is 0, which the damaged-archive test
        // later changes.
        File(dir, "model.onnx").writeBytes(ByteArray(2048) { it.toByte() })
        val zip = File(app.cacheDir, "model.zip")
        ModelExporter.exportTo(app, info, Uri.fromFile(zip)).getOrThrow()
        // The archive becomes the only copy, so a later import starts from an empty model folder.
        dir.deleteRecursively()
        zip
    }

    @Test
    fun importedModelIsListedPickedForPredictionAndDeleted() {
        // Zipped again as older Windows zippers write it: the folder and the file name joined by a backslash.
        val zip = File(app.cacheDir, "windows.zip")
        ZipFile(archive()).use { source ->
            ZipOutputStream(zip.outputStream()).use { out ->
                for (entry in source.entries()) {
                    // An entry model.onnx becomes predictive_text\model.onnx; the import is
                    // expected to accept this layout.
                    out.putNextEntry(ZipEntry("predictive_text\\${entry.name}"))
                    out.write(source.getInputStream(entry).readBytes())
                    out.closeEntry()
                }
            }
        }
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_moxingguanli))
        // Waits until the empty-list text shows, so the import starts with nothing installed.
        steps.shownWhen { tr(R.string.s_zanwubendimoxing) in it }
        steps.tap(tr(R.string.s_daorumoxing))
        steps.pick(Uri.fromFile(zip))
        val shown = steps.shownWhen { info.name in it }
        assertTrue(shown.toString(), "ID: predictive_text" in shown && tr(R.string.s_shiyongzhong) in shown)
        // Importing through the screen also selects the model for prediction.
        assertEquals(info.id, SettingsPreferences.getPredictionSelectedModel(app))
        assertTrue(File(ModelManager.getModelDir(app, info.id), "model.onnx").isFile)

        steps.tap(tr(R.string.s_shanchu))
        steps.shownWhen { tr(R.string.s_shanchumoxing) in it }
        steps.tap(tr(R.string.s_shanchu))
        assertTrue(steps.shownWhen { tr(R.string.s_zanwubendimoxing) in it }.none { it == info.name })
        assertFalse(ModelManager.getModelDir(app, info.id).exists())
        // Deleting the selected model resets the selection to an empty string.
        assertEquals("", SettingsPreferences.getPredictionSelectedModel(app))
    }

    @Test
    fun anInstalledModelIsExportedToThePickedFile() {
        val zip = archive()
        // Installed directly rather than through the screens, so only the export runs through the
        // UI.
        ModelManager.importModel(app, Uri.fromFile(zip))
        val target = File(app.cacheDir, "exported.zip")
        val steps = SettingsSteps()
        steps.tap(tr(R.string.s_moxingguanli))
        steps.shownWhen { info.name in it }
        steps.tap(tr(R.string.s_daochumoxing))
        steps.pick(Uri.fromFile(target))
        // Waits until the picked file exists and holds a model.onnx entry.
        steps.shownWhen { target.isFile && ZipFile(target).use { z -> z.getEntry("model.onnx") != null } }
        // The screen says so once the file is written.
        steps.close()
    }

    @Test
    fun aDamagedArchiveInstallsNothing() {
        val good = archive()
        val damaged = File(app.cacheDir, "damaged.zip")
        ZipFile(good).use { source ->
            ZipOutputStream(damaged.outputStream()).use { out ->
                for (entry in source.entries()) {
                    out.putNextEntry(ZipEntry(entry.name))
                    val bytes = source.getInputStream(entry).readBytes()
                    // Only the model's first byte changes, from 0 to 1; the entry names and count
                    // stay as exported.
                    if (entry.name == "model.onnx") bytes[0] = (bytes[0] + 1).toByte()
                    out.write(bytes)
                    out.closeEntry()
                }
            }
        }
        // The import must throw, and afterwards neither a model folder nor an installed model may
        // remain.
        assertTrue(runCatching { ModelManager.importModel(app, Uri.fromFile(damaged)) }.isFailure)
        assertFalse(ModelManager.getModelDir(app, info.id).exists())
        assertTrue(ModelManager.loadInstalledModels(app).isEmpty())
    }
}
