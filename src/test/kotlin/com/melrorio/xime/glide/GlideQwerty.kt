/*
 * Builds a three-row qwerty key layout in a GlideGeometryRegistry and turns a word into a finger
 * path over it. path finds each letter's key centre with center, which reads the same rows table
 * as qwerty, so the path always lands on the keys the registry holds.
 */
package com.melrorio.xime.glide

/* A qwerty keyboard's glide geometry (108 x 150 px keys) and touch paths over it. */

private val rows = listOf("qwertyuiop" to 0f, "asdfghjkl" to 54f, "zxcvbnm" to 162f)

internal fun qwerty(): GlideGeometryRegistry {
    val registry = GlideGeometryRegistry()
    registry.generation = 1
    registry.widthPx = 1080f
    registry.heightPx = 450f
    rows.forEachIndexed { row, (letters, indent) ->
        letters.forEachIndexed { col, letter ->
            val left = indent + col * 108f
            val top = row * 150f
            registry.keys["k_$letter"] = GlideKey("k_$letter", letter.toString(), GlideKeyRect(left, top, left + 108f, top + 150f))
        }
    }
    return registry
}

private fun center(letter: Char): Pair<Float, Float> {
    rows.forEachIndexed { row, (letters, indent) ->
        val col = letters.indexOf(letter)
        if (col >= 0) return (indent + col * 108f + 54f) to (row * 150f + 75f)
    }
    // A letter found in no row throws an IllegalStateException with that letter as its message.
    error(letter)
}

/** Touch points every 8 px along straight lines through the letters' key centres, 8 ms apart. */
internal fun path(word: String): List<Pair<Float, Float>> {
    val points = ArrayList<Pair<Float, Float>>()
    word.map(::center).zipWithNext().forEach { (a, b) ->
        val steps = maxOf(1, (Math.hypot((b.first - a.first).toDouble(), (b.second - a.second).toDouble()) / 8).toInt())
        // t runs from 0 to (steps-1)/steps, so a segment's end point is left for the next
        // segment's start.
        for (i in 0 until steps) {
            val t = i.toFloat() / steps
            points.add((a.first + (b.first - a.first) * t) to (a.second + (b.second - a.second) * t))
        }
    }
    // Adds the closing centre that no segment includes; a one-letter word yields only this point,
    // and an empty word throws.
    points.add(center(word.last()))
    return points
}
