package com.melrorio.xime.glide

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Glide values hash and print through the minified outlines (androidx.collection's). */
@RunWith(RobolectricTestRunner::class)
class GlidePointTest {
    @Test
    fun pointHashFoldsEveryFieldAndPrintsThem() {
        val point = GlidePoint(1.5f, 2.5f, 3, 40L)
        val expected = ((1.5f.hashCode() * 31 + 2.5f.hashCode()) * 31 + 40L.hashCode()) * 31 + 3.hashCode()
        assertEquals(expected, point.hashCode())
        assertEquals(point.hashCode(), GlidePoint(1.5f, 2.5f, 3, 40L).hashCode())
        assertNotEquals(point.hashCode(), GlidePoint(2.5f, 1.5f, 3, 40L).hashCode())
        assertEquals("GlidePoint(x=1.5, y=2.5, timeMs=40, pointerId=3)", point.toString())
    }

    @Test
    fun keyRectHashKeepsTheFieldOrder() {
        val rect = GlideKeyRect(1f, 2f, 3f, 4f)
        val expected = ((1f.hashCode() * 31 + 2f.hashCode()) * 31 + 3f.hashCode()) * 31 + 4f.hashCode()
        assertEquals(expected, rect.hashCode())
    }
}
