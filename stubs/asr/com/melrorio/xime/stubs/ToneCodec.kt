// Stand-in for what a speech recogniser hears: keypad tones (two sine waves, one from a row and
// one from a column, as on a telephone keypad) in 16 kHz mono 16-bit PCM, one tone a symbol.
// The ASR server stand-in and the offline recogniser stand-in read text out of audio with it, so
// a test makes audio that yields a known text.
package com.melrorio.xime.stubs

import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sqrt

object ToneCodec {

    const val SAMPLE_RATE = 16000
    private const val FRAME = 320
    private const val VOICED_RMS = 800.0
    private val ROWS = doubleArrayOf(697.0, 770.0, 852.0, 941.0)
    private val COLUMNS = doubleArrayOf(1209.0, 1336.0, 1477.0, 1633.0)
    private const val KEYS = "123A456B789C*0#D"

    /** Little-endian PCM: 100 ms of silence, then per symbol 120 ms of tone and 80 ms of silence. */
    fun encode(text: String): ByteArray {
        val samples = ArrayList<Short>()
        fun silence(ms: Int) = repeat(SAMPLE_RATE * ms / 1000) { samples.add(0) }
        silence(100)
        for (symbol in text) {
            val index = KEYS.indexOf(symbol)
            require(index >= 0) { "no tone for '$symbol'" }
            val low = ROWS[index / 4]
            val high = COLUMNS[index % 4]
            repeat(SAMPLE_RATE * 120 / 1000) { n ->
                val t = n.toDouble() / SAMPLE_RATE
                samples.add((9000 * (sin(2 * PI * low * t) + sin(2 * PI * high * t))).roundToInt().toShort())
            }
            silence(80)
        }
        val bytes = ByteArray(samples.size * 2)
        samples.forEachIndexed { i, s ->
            bytes[2 * i] = s.toInt().toByte()
            bytes[2 * i + 1] = (s.toInt() shr 8).toByte()
        }
        return bytes
    }

    /**
     * The symbols of every tone that has ended in [pcm]: runs of 20 ms frames above the voice
     * level, each read by the strongest row and column frequency. A tone still sounding at the
     * end counts only when [complete].
     */
    fun decode(pcm: ByteArray, complete: Boolean = true): String {
        val count = pcm.size / 2
        val samples = DoubleArray(count) { i -> ((pcm[2 * i].toInt() and 0xff) or (pcm[2 * i + 1].toInt() shl 8)).toDouble() }
        val out = StringBuilder()
        var start = -1
        var frame = 0
        while (frame * FRAME <= count) {
            val from = frame * FRAME
            val to = minOf(from + FRAME, count)
            val voiced = to - from == FRAME && rms(samples, from, to) > VOICED_RMS
            if (voiced && start < 0) start = from
            val last = to >= count
            if (start >= 0 && (!voiced || (last && complete))) {
                val end = if (voiced) to else from
                if (end - start >= 2 * FRAME) out.append(symbol(samples, start, end))
                start = -1
            }
            frame++
        }
        return out.toString()
    }

    private fun rms(samples: DoubleArray, from: Int, to: Int): Double {
        var sum = 0.0
        for (i in from until to) sum += samples[i] * samples[i]
        return sqrt(sum / (to - from))
    }

    private fun symbol(samples: DoubleArray, from: Int, to: Int): Char {
        val row = ROWS.indices.maxBy { goertzel(samples, from, to, ROWS[it]) }
        val column = COLUMNS.indices.maxBy { goertzel(samples, from, to, COLUMNS[it]) }
        return KEYS[row * 4 + column]
    }

    private fun goertzel(samples: DoubleArray, from: Int, to: Int, frequency: Double): Double {
        val coefficient = 2 * cos(2 * PI * frequency / SAMPLE_RATE)
        var previous = 0.0
        var beforePrevious = 0.0
        for (i in from until to) {
            val current = samples[i] + coefficient * previous - beforePrevious
            beforePrevious = previous
            previous = current
        }
        return previous * previous + beforePrevious * beforePrevious - coefficient * previous * beforePrevious
    }
}
