package com.melrorio.xime.ui.settings

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.material3.lightColorScheme
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.melrorio.xime.compat.findRoot
import com.melrorio.xime.compat.settle
import com.melrorio.xime.model.ModelManager
import com.ximegboard.R
import java.io.File
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlin.text.tr

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h4000dp")
class HandwritingCaptureTest {
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSampleDrawnForACharacterIsKeptAndExported() {
        val steps = SettingsSteps()
        val dir = File(steps.activity.filesDir, "handwriting_capture")
        // The handwriting model (一 十 人), as its download leaves it: a sample keeps what it reads.
        val modelDir = ModelManager.getModelDir(steps.activity, "ochwpro").apply { mkdirs() }
        File(modelDir, "ochwpro.onnx").writeBytes(ByteArray(0))
        File(modelDir, "char_index.json").writeText("""{"一": 0, "十": 1, "人": 2}""")
        steps.tap("更多设置")
        steps.tap(tr(R.string.s_shouxieshujucaiji))
        steps.type(tr(R.string.s_zhantieyaocaijidewenben), "你好")

        // A stroke across the canvas, which stands right above the clear and keep buttons.
        steps.shownWhen { tr(R.string.s_qingchu) in it }
        val buttons = steps.roots.flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }
            .first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == tr(R.string.s_qingchu) } == true }.boundsInWindow
        val start = SystemClock.uptimeMillis()
        val view = steps.activity.window.decorView
        val points = (0..10).map { buttons.left + 60f + 20f * it to buttons.top - 150f }
        points.forEachIndexed { i, (x, y) ->
            val action = when (i) { 0 -> MotionEvent.ACTION_DOWN; points.lastIndex -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            val event = MotionEvent.obtain(start, start + i * 16L, action, x, y, 0)
            view.dispatchTouchEvent(event)
            event.recycle()
            settle()
        }
        // The character's chip turns from surfaceVariant to tertiaryContainer once it has a sample.
        val sampled = lightColorScheme().tertiaryContainer.toArgb()
        assertEquals(0, drawnPixels(steps).count { it == sampled })
        steps.tap(tr(R.string.s_baocun))
        steps.shownWhen { tr(R.string.s_yicai, 1) in it }
        // The chip counts the character's samples as the first-commit grid's badge does: ×1.
        val shown = steps.shownWhen { "你 ×1" in it }
        assertTrue(shown.toString(), "你 ×1" in shown)
        assertTrue(drawnPixels(steps).count { it == sampled } > 200)

        steps.tap(tr(R.string.s_daochu))
        steps.shownWhen { dir.listFiles().orEmpty().isNotEmpty() }
        // The file is there once opened; its saved message comes once it is written.
        val file = dir.listFiles()!!.single()
        steps.shownWhen { tr(R.string.s_yibaocundao, file.path) in it }
        val sample = JSONArray(file.readText()).getJSONObject(0)
        assertEquals("你", sample.getString("target"))
        assertEquals("一", sample.getString("recognizedChar"))
        val stroke = sample.getJSONArray("strokes").getJSONArray(0)
        assertTrue(stroke.toString(), stroke.length() > 2)
        assertEquals(0L, stroke.getJSONArray(0).getLong(2))

        // 分享 JSON offers the samples to other apps, as the first commit's collector shares them.
        steps.tapIcon(tr(R.string.s_fenxiang_json))
        steps.shownWhen { shadowOf(steps.activity).peekNextStartedActivity() != null }
        val share = shadowOf(steps.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = share.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        val shared = steps.activity.contentResolver.openInputStream(uri)!!.use { JSONArray(it.readBytes().decodeToString()) }
        assertEquals("你", shared.getJSONObject(0).getString("target"))
    }

    @Test
    fun aCharacterOfTwoUtf16UnitsIsOneChip() {
        val steps = SettingsSteps()
        steps.tap("更多设置")
        steps.tap(tr(R.string.s_shouxieshujucaiji))
        // 𠀀 (U+20000, CJK Extension B) is a surrogate pair: its chip, and the canvas it is picked for, show it whole.
        steps.type(tr(R.string.s_zhantieyaocaijidewenben), "𠀀好")
        val shown = steps.shownWhen { "𠀀" in it && "好" in it }
        assertEquals(emptyList<String>(), shown.filter { it.length == 1 && it[0].isSurrogate() }.map { "U+%04X".format(it[0].code) })
        assertTrue(shown.toString(), "𠀀" in shown)
    }

    private fun drawnPixels(steps: SettingsSteps): IntArray {
        val view = findRoot(steps.activity.window.decorView) as View
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
    }
}
