// Stand-in for the handwriting model the keyboard downloads (ochwpro.onnx with its
// char_index.json, run by ONNX Runtime), which can't be had here. It reads the same
// char_index.json for its labels and scores each label by matching the strokes' directions
// against a small built-in table of stroke orders; labels outside the table score lowest.
package com.melrorio.xime.handwriting

import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import kotlin.math.abs
import kotlin.math.hypot

class HandwritingModel(modelDir: File) {
    /** The model's output labels, index by index, from char_index.json (an array, or char -> index). */
    val labels: List<String>

    init {
        val text = File(modelDir, "char_index.json").readText().trim()
        labels = if (text.startsWith("[")) {
            val array = JSONArray(text)
            List(array.length()) { array.getString(it) }
        } else {
            val map = JSONObject(text)
            val byIndex = sortedMapOf<Int, String>()
            map.keys().forEach { byIndex[map.getInt(it)] = it }
            byIndex.values.toList()
        }
    }

    /** One score per label for one character written as [strokes]; higher is better. */
    fun run(strokes: List<List<Pair<Float, Float>>>): FloatArray {
        val written = strokes.filter { it.size >= 2 }.map(::direction)
        return FloatArray(labels.size) { index ->
            val order = STROKE_ORDERS[labels[index]] ?: return@FloatArray -100f
            -editDistance(written, order.toList()).toFloat()
        }
    }

    // H across, S down, P down-left, N down-right, T up-right, Z across then down.
    private fun direction(stroke: List<Pair<Float, Float>>): Char {
        val (x0, y0) = stroke.first()
        val (x1, y1) = stroke.last()
        val dx = x1 - x0
        val dy = y1 - y0
        val corner = stroke.maxByOrNull { (x, y) -> (x - x0) - (y - y0) } ?: stroke.last()
        val turnsDown = abs(corner.first - x0) > abs(corner.second - y0) * 2 &&
            (y1 - corner.second) > hypot(dx, dy) * 0.4f && abs(x1 - corner.first) < (y1 - corner.second)
        return when {
            turnsDown && dx > 0f -> 'Z'
            abs(dx) >= abs(dy) * 2 -> if (dx >= 0f) 'H' else 'P'
            abs(dy) >= abs(dx) * 2 -> if (dy >= 0f) 'S' else 'T'
            dy > 0f && dx < 0f -> 'P'
            dy > 0f -> 'N'
            else -> 'T'
        }
    }

    private fun editDistance(a: List<Char>, b: List<Char>): Int {
        val row = IntArray(b.size + 1) { it }
        for (i in 1..a.size) {
            var diagonal = row[0]
            row[0] = i
            for (j in 1..b.size) {
                val above = row[j]
                row[j] = minOf(row[j] + 1, row[j - 1] + 1, diagonal + if (a[i - 1] == b[j - 1]) 0 else 1)
                diagonal = above
            }
        }
        return row[b.size]
    }

    private companion object {
        val STROKE_ORDERS = mapOf(
            "一" to "H", "二" to "HH", "三" to "HHH", "十" to "HS", "干" to "HHS", "王" to "HHSH",
            "土" to "HSH", "工" to "HSH", "上" to "SHH", "下" to "HSN", "人" to "PN", "八" to "PN",
            "大" to "HPN", "天" to "HHPN", "木" to "HSPN", "本" to "HSPNH", "口" to "SZH",
            "日" to "SZHH", "中" to "SZHS", "田" to "SZHSH", "山" to "SZS", "川" to "PSS",
            "小" to "SPN", "丰" to "HHHS", "丁" to "HS",
        )
    }
}
