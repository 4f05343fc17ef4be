/*
 * Tests that the smart prediction screen's switches, model list and learned-data actions reach
 * what the keyboard reads. Each test prepares its files and preferences first. openSmartPrediction
 * then drives a SettingsScreenDriver through 文本纠错 to the screen and waits for its enable switch.
 * The install helper exports a model directory to a zip with ModelExporter and imports it back
 * through ModelManager, and loading is observed through ModelRuntime.states under predictive_text.
 * The learned-data tests write user_ngram_cache.json under filesDir and either initialise or
 * release AssociationManager, which decides where the shown count comes from.
 */
package com.melrorio.xime.ui.settings

import android.net.Uri
import com.melrorio.xime.association.AssociationManager
import com.melrorio.xime.model.ModelExporter
import com.melrorio.xime.model.ModelFile
import com.melrorio.xime.model.ModelInfo
import com.melrorio.xime.model.ModelManager
import com.melrorio.xime.model.ModelRuntime
import com.melrorio.xime.settings.SettingsPreferences
import com.ximegboard.R
import java.io.File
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
class SmartPredictionSettingsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * apply returns the driver after the three steps, so the caller keeps working on the screen it
     * reached.
     */
    private fun openSmartPrediction() = SettingsScreenDriver().apply {
        tap("文本纠错")
        tap(tr(R.string.s_zhinenglianxiang))
        waitFor(tr(R.string.s_qiyongzhinenglianxiang))
    }

    @Test
    fun predictionTurnedOnOnScreenIsWhatTheKeyboardReadsAndLoadsTheModel() {
        // A prediction model installed from its archive and picked, as the model screen leaves it.
        val info = install("predictive_text", "Pocket Prediction")
        // Selecting the installed model's id before the screen opens makes it the model that
        // turning the switch on loads.
        SettingsPreferences.getPrefsPublic(app).edit().putString("prediction_selected_model", info.id).apply()

        val screen = openSmartPrediction()
        screen.toggle(tr(R.string.s_qiyongzhinenglianxiang))
        // Waits until ModelRuntime reports the predictive_text model as hot, meaning the switch
        // led to a load and not only a stored flag.
        screen.waitUntil { ModelRuntime.states["predictive_text"]?.hot == true }
        assertTrue(SettingsPreferences.isSmartPredictionEnabled(app))
        assertFalse(tr(R.string.s_weijiancedaomoxingwenjian_qing_6a5a6) in screen.shown())
    }

    @Test
    fun singleAssociationPickedOnScreenIsStoredWhereTheDeleteKeyReadsIt() {
        val screen = openSmartPrediction()
        screen.waitFor(tr(R.string.s_lianxiangxingwei))
        screen.tap(tr(R.string.s_dancilianxiang))
        // The delete key's association step (DeleteKeyEffect) reads this flag.
        screen.waitUntil { SettingsPreferences.getPrefsPublic(app).getBoolean("association_single_mode", false) }
    }

    /** Installs prediction model [id] from its archive, as an import on the model screen does. */
    private fun install(id: String, name: String): ModelInfo {
        val info = ModelInfo(id = id, name = name, files = listOf(ModelFile("model.onnx", "")))
        // Sixty-four bytes counting 0 to 63 give model.onnx some content for the export to pack.
        File(ModelManager.getModelDir(app, info.id).apply { mkdirs() }, "model.onnx").writeBytes(ByteArray(64) { it.toByte() })
        val zip = File(app.cacheDir, "$id.zip")
        runBlocking { ModelExporter.exportTo(app, info, Uri.fromFile(zip)).getOrThrow() }
        ModelManager.importModel(app, Uri.fromFile(zip))
        return info
    }

    @Test
    fun aModelPickedFromTheListIsStoredAndLoaded() {
        install("pocket", "Pocket Prediction")
        install("large", "Large Prediction")
        SettingsPreferences.getPrefsPublic(app).edit().putString("prediction_selected_model", "pocket").apply()
        // Removing runtime state left by earlier tests means the wait below succeeds only once the
        // pick loads a model.
        ModelRuntime.states.remove("predictive_text")

        val screen = openSmartPrediction()
        screen.waitFor("Large Prediction")
        assertTrue(tr(R.string.s_xuanzemoxing) in screen.shown())
        screen.tap("Large Prediction")
        screen.waitUntil { ModelRuntime.states.containsKey("predictive_text") }
        assertEquals("large", SettingsPreferences.getPredictionSelectedModel(app))
        assertFalse(tr(R.string.s_qingxianxiazaimoxingwenjian) in screen.shown())
    }

    @Test
    fun theLearnedDataIsExportedIntoTheFileTheUserPicks() {
        // One bigram with count 3 is one entry, so the screen is expected to show the count 1.
        val learned = File(app.filesDir, "user_ngram_cache.json").apply { writeText("""{"ngrams": {"你\t好": 3}}""") }
        // The association engine holds what it learned, as the keyboard starts it.
        AssociationManager.init(app, emptyList())
        val screen = openSmartPrediction()
        screen.waitFor(tr(R.string.s_tiao_2, 1))
        val file = File(app.cacheDir, "learned.json")
        screen.tap(tr(R.string.s_daochu))
        screen.answerDocument(Uri.fromFile(file))
        // The export finishes after the picker is answered, so this waits until the picked file
        // exists and reads the same as the cache file.
        screen.waitUntil { file.isFile && file.readText() == learned.readText() }
    }

    @Test
    fun theLearnedDataIsCountedFromItsFileWhileTheKeyboardHasNotRun() {
        // Two entries here, so the count read from the file alone is expected to be 2.
        File(app.filesDir, "user_ngram_cache.json").writeText("""{"ngrams": {"你\t好": 3, "再\t见": 1}}""")
        // The keyboard has not run since the app started, so the association engine holds nothing.
        AssociationManager.release()
        val screen = openSmartPrediction()
        screen.waitFor(tr(R.string.s_tiao_2, 2))
    }

    @Test
    fun withoutAModelTheSwitchStaysOffAndTheScreenSaysSo() {
        val screen = openSmartPrediction()
        assertTrue(tr(R.string.s_weijiancedaomoxingwenjian_qing_6a5a6) in screen.shown())
        // With no model installed, toggling must leave the stored flag off.
        screen.toggle(tr(R.string.s_qiyongzhinenglianxiang))
        assertFalse(SettingsPreferences.isSmartPredictionEnabled(app))
    }
}
