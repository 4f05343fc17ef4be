/*
 * Tests that settings typed and picked on the speech configuration screen are stored where the
 * keyboard's speech engine reads them. Every test uses SettingsSteps, which waits on shown texts
 * between steps and reads the roots of all windows, so menus opened from a row can be tapped.
 * Values are then read back through SettingsPreferences, AsrKeyStore and AsrModelManager. The
 * connection test talks to a local AsrStubServer built with the one key it should accept.
 */
package com.melrorio.xime.ui.settings

import com.melrorio.xime.settings.SettingsPreferences
import android.net.Uri
import com.melrorio.xime.speech.AsrKeyStore
import com.melrorio.xime.speech.AsrModelManager
import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import com.melrorio.xime.stubs.AsrStubServer
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import com.ximegboard.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class SpeechToTextSettingsTest {
    @Test
    fun connectionTestAgainstTheStandInWithTheRightAndAWrongKey() {
        // use closes the server when the block ends, including after a failed assertion.
        AsrStubServer("sk-right").start().use { server ->
            val steps = SettingsSteps()
            steps.tap("语音配置")
            // Tapping the current preset 阿里百炼（通义） opens the list from which OpenAI is then tapped.
            steps.tap("阿里百炼（通义）")
            steps.tap("OpenAI")
            steps.type("API Key", "sk-right")
            // Pointing Base URL at the local server keeps the connection test's request on this
            // machine.
            steps.type("Base URL", server.httpBaseUrl)
            steps.tap(tr(R.string.config_test))
            var shown = steps.shownWhen { tr(R.string.config_test_ok) in it }
            assertTrue(shown.toString(), tr(R.string.config_test_ok) in shown)
            // What the keyboard's speech engine reads: the preset, its key and its Base URL.
            val context = steps.activity
            assertEquals("openai", SettingsPreferences.getAsrProvider(context))
            assertEquals("sk-right", AsrKeyStore(SettingsPreferences.getPrefsPublic(context)).get("openai"))
            assertEquals(server.httpBaseUrl, SettingsPreferences.getAsrBaseUrl(context, "openai"))

            // Only the key changes. The same server should now refuse it, and the screen should
            // report that as config_private_forbidden.
            steps.type("API Key", "sk-wrong")
            steps.tap(tr(R.string.config_test))
            shown = steps.shownWhen { tr(R.string.config_private_forbidden) in it }
            assertTrue(shown.toString(), tr(R.string.config_private_forbidden) in shown)
        }
    }

    @Test
    fun presetWithItsKeySavedSaysItIsReady() {
        val steps = SettingsSteps()
        // The key is saved before the speech screen is opened, so that screen sees it when it
        // first loads.
        AsrKeyStore(SettingsPreferences.getPrefsPublic(steps.activity)).set("aliyun_bailian", "sk-saved")
        steps.tap("语音配置")
        val shown = steps.shownWhen { tr(R.string.s_yinqing_yijiu) in it }
        assertTrue(shown.toString(), tr(R.string.s_yinqing_yijiu) in shown)
        assertTrue(shown.toString(), tr(R.string.s_yinqing_weitianmiyao) !in shown)
        // The key shows masked until the field's eye button is tapped.
        assertTrue(steps.fieldTexts().toString(), "sk-saved" !in steps.fieldTexts())
        // eye searches below the key field for the first clickable node that is not itself a text
        // field. field finds the first node with SetText, depth-first from the activity's root.
        fun eye(node: SemanticsNode): SemanticsNode? = node.children.firstNotNullOfOrNull { child ->
            child.takeIf { SemanticsActions.OnClick in it.config && SemanticsActions.SetText !in it.config } ?: eye(child)
        }
        fun field(node: SemanticsNode): SemanticsNode? =
            node.takeIf { SemanticsActions.SetText in it.config } ?: node.children.firstNotNullOfOrNull { field(it) }
        val eyeButton = eye(field(steps.roots.first().semanticsOwner.unmergedRootSemanticsNode)!!) ?: error("the key field has no eye button")
        eyeButton.config[SemanticsActions.OnClick].action?.invoke()
        // The revealed key is read from the fields' EditableText, since fieldTexts is where the
        // masked value was checked above.
        steps.shownWhen { "sk-saved" in steps.fieldTexts() }
        assertTrue(steps.fieldTexts().toString(), "sk-saved" in steps.fieldTexts())
    }

    @Test
    fun customEntryWithoutABaseUrlSaysTheAddressIsMissing() {
        val steps = SettingsSteps()
        steps.tap("语音配置")
        steps.tap("阿里百炼（通义）")
        steps.tap("自定义（OpenAI 兼容）")
        steps.tap(tr(R.string.config_test))
        // The expected message is config_test_failed, a colon and the missing-address reason. The
        // wait needs only some text starting with the prefix, so the exact reason is what the
        // assertion compares.
        val failed = tr(R.string.config_test_failed) + ": 未填写请求地址"
        assertTrue(failed in steps.shownWhen { shown -> shown.any { it.startsWith(tr(R.string.config_test_failed)) } })
    }

    @Test
    fun customEntrysModelTypedInIsTheOneTheEngineSends() {
        val steps = SettingsSteps()
        steps.tap("语音配置")
        steps.tap("阿里百炼（通义）")
        steps.tap("自定义（OpenAI 兼容）")
        // The spaces are typed on purpose: the field shows them as typed, while the stored model
        // name for custom_openai is trimmed to sense-voice.
        steps.type(tr(R.string.s_moxing), " sense-voice ")
        steps.shownWhen { " sense-voice " in it }
        assertEquals("sense-voice", SettingsPreferences.getAsrModel(steps.activity, "custom_openai"))
    }

    @Test
    fun languageHintTypedInIsTheOneTheEngineSends() {
        val steps = SettingsSteps()
        steps.tap("语音配置")
        // No preset is picked in this test, so the hint is read back under aliyun_bailian. As with
        // the model field, " zh " is stored trimmed.
        steps.type(tr(R.string.s_yuyin_yuyantishi), " zh ")
        steps.shownWhen { " zh " in it }
        assertEquals("zh", SettingsPreferences.getAsrLanguage(steps.activity, "aliyun_bailian"))
    }

    @Test
    fun offlineModelImportedFromAZipOfItsFilesIsTheOneTheEngineRuns() {
        val steps = SettingsSteps()
        val zip = File(steps.activity.cacheDir, "zipformer.zip")
        // Two entries as older Windows zippers write them: the folder and the file name joined by a backslash.
        ZipOutputStream(zip.outputStream()).use { out ->
            for (name in listOf("model/encoder.onnx", "model/decoder.onnx", "model\\joiner.onnx", "model\\tokens.txt")) {
                out.putNextEntry(ZipEntry(name))
                out.write(name.toByteArray())
                out.closeEntry()
            }
        }
        steps.tap("语音配置")
        steps.tap(tr(R.string.s_bendimoxing))
        steps.shownWhen { tr(R.string.s_weiqiyong) in it }
        steps.tap(tr(R.string.s_daorumoxing))
        // Answers the activity-for-result started by the import tap with the zip's file URI.
        steps.pick(Uri.fromFile(zip))
        assertTrue(tr(R.string.s_shiyongzhong) in steps.shownWhen { tr(R.string.s_shiyongzhong) in it })
        assertEquals("BUILTIN_OFFLINE", SettingsPreferences.getSttEngine(steps.activity))
        // Both the switch to BUILTIN_OFFLINE and the selected model id must follow from the import
        // alone.
        assertEquals("zipformer-bilingual-zh-en", AsrModelManager(steps.activity).getSelectedModelInfo()?.id)
    }
}
