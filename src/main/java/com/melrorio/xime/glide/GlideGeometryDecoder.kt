/*
 * Turns a swipe trace over a letter keyboard into candidate letter strings with costs, where lower
 * is better. decode first rescales the trace into key units and resamples it at even arc-length
 * steps. It then flags pauses as dwell samples and finds loop-backs that suggest a doubled letter.
 * The private Decoder precomputes, for each letter, which samples lie near its key and what
 * aligning each sample costs, and for each letter pair a running cost of following the straight
 * segment between their keys. A beam search then grows letter prefixes one letter per round,
 * admits only letters the spelling or syllable trie allows, keeps a few near-best arrivals at each
 * sample position, and turns a prefix into a hypothesis when it reaches the last sample while its
 * trie states include the root state.
 */
package com.melrorio.xime.glide

import com.melrorio.xime.correction.SpatialTapModel
import org.lanroren.CodeRange
import kotlin.math.ceil
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

internal object GlideGeometryDecoder {
    /**
     * Decodes a glide over the current keyboard geometry into letter
     * sequences, cheapest first, at most [MAX_SENTENCE_FRONTIER] of them.
     * With [spellings] the sequences are limited to those spellings,
     * otherwise to syllables. Returns an empty list when the gesture or
     * the geometry is unusable.
     */
    internal fun decode(
        points: List<GlidePoint>,
        geometry: GlideGeometrySnapshot,
        spellings: Collection<String>?,
        stationarySkipRadius: Float,
    ): List<Hypothesis> {
        // Any of these checks failing gives the same empty result as a gesture that decodes to
        // nothing.
        if (
            points.size < 2 ||
            geometry.version.isEmpty() ||
            geometry.widthPx <= 0f ||
            geometry.heightPx <= 0f ||
            geometry.eligibleKeys.isEmpty()
        ) {
            return emptyList()
        }

        // Indices 0..25 hold letters a to z and index 26 holds `;`. Codes longer than one
        // character are ignored, and when two keys share a code the later key in eligibleKeys
        // wins.
        val tableCenters = arrayOfNulls<Pair<Float, Float>>(27)
        for (key in geometry.eligibleKeys) {
            val code = key.code
            val rect = key.rect
            if (code.length != 1) {
                continue
            }
            val c = code[0].lowercaseChar()
            when (c) {
                in 'a'..'z' -> tableCenters[c - 'a'] = rect.centerX to rect.centerY
                ';' -> tableCenters[26] = rect.centerX to rect.centerY
            }
        }
        // Every letter a to z must have a key; if any is missing, nothing is decoded.
        if (tableCenters.take(26).any { it == null }) {
            return emptyList()
        }
        // The `;` key joins the table only when the layout has one.
        val letterCount =
            when (tableCenters[26]) {
                null -> 26
                else -> 27
            }
        // The `!!` cannot fail: indices below 26 were checked just above, and index 26 is only
        // read when letterCount is 27.
        val centers = Array(letterCount) { index -> tableCenters[index]!! }
        // The smallest width and height over all eligible keys, not only letter keys, become the
        // unit for every later distance.
        val keyWidth = geometry.eligibleKeys.minOf { it.rect.right - it.rect.left }
        val keyHeight = geometry.eligibleKeys.minOf { it.rect.bottom - it.rect.top }
        if (keyWidth <= 0f || keyHeight <= 0f) {
            return emptyList()
        }

        // Work in key units from here on.
        val gesture = points.map { GlidePoint(it.x / keyWidth, it.y / keyHeight, it.pointerId, it.timeMs) }
        // cumulative[i] is the arc length in key units from the first point to point i, so
        // cumulative[lastIndex] is the whole path length.
        val cumulative = ArrayList<Float>(gesture.size)
        cumulative.add(0f)
        for (i in 1..gesture.lastIndex) {
            cumulative.add(
                cumulative[i - 1] + distance(gesture[i - 1], gesture[i]),
            )
        }
        val length = cumulative[gesture.lastIndex]
        // Example: a 10-key path gives step = max(0.25, 10/127) = 0.25 and 41 samples, while a
        // 50-key path gives step ≈ 0.394, and its sample count is clamped to 128.
        val step = maxOf(MIN_SAMPLE_GAP_KEYS, length / (MAX_SAMPLES - 1))
        // A zero-length gesture still yields 2 samples; both interpolate to the first point
        // because the span is 0.
        val sampleCount = (ceil(length / step).toInt() + 1).coerceIn(2, MAX_SAMPLES)
        val samples = ArrayList<Sample>(sampleCount)
        var cursor = 0
        for (sample in 0 until sampleCount) {
            val target = length * sample / (sampleCount - 1)
            // The cursor never passes size - 2, so `right` is always a real point. Targets only
            // grow, so the cursor never moves back.
            while (cursor + 2 < cumulative.size && cumulative[cursor + 1] < target) {
                cursor++
            }
            val left = gesture[cursor]
            val right = gesture[cursor + 1]
            val span = cumulative[cursor + 1] - cumulative[cursor]
            // A zero-length span, from repeated points, falls back to the left point instead of
            // dividing by zero.
            val fraction =
                if (span > 0f) {
                    ((target - cumulative[cursor]) / span).coerceIn(0f, 1f)
                } else {
                    0f
                }
            samples +=
                Sample(
                    left.x + (right.x - left.x) * fraction,
                    left.y + (right.y - left.y) * fraction,
                    dwell = false,
                )
        }

        // A zero-length gesture gets no dwell marks, which also keeps the division by length below
        // well defined.
        if (length > 0f) {
            val dwellMarks = ArrayList<Float>()
            var anchor = 0
            // Each anchor grows a cluster of following points that stay within DWELL_RADIUS_KEYS
            // of the anchor itself, not of each other.
            while (anchor < gesture.size) {
                var end = anchor + 1
                while (
                    end < gesture.size &&
                    distance(gesture[anchor], gesture[end]) <= DWELL_RADIUS_KEYS
                ) {
                    end++
                }
                // Points anchor..last stay within the dwell radius; a dwell
                // needs a pause between two of them and enough time overall.
                val last = end - 1
                var dwell = anchor
                // dwell walks past consecutive gaps shorter than DWELL_DURATION_MS. Stopping
                // before `last` means the cluster contains a gap of at least that length.
                while (dwell < last && gesture[dwell + 1].timeMs - gesture[dwell].timeMs < DWELL_DURATION_MS) {
                    dwell++
                }
                // When there is no dwell, the next point becomes the anchor. When there is one,
                // the whole cluster is consumed (anchor = end), so a single pause is marked once.
                if (dwell >= last || gesture[last].timeMs - gesture[anchor].timeMs < DWELL_DURATION_MS) {
                    anchor++
                    continue
                }
                // The dwell is placed at the arc-length midpoint between the cluster's first and
                // last points.
                val midpoint = (cumulative[anchor] + cumulative[last]) / 2f
                dwellMarks.add(midpoint)
                anchor = end
            }
            for (middle in dwellMarks) {
                val ratio = middle / length
                // Example: a midpoint at arc 5 on a 10-key path with 41 samples marks sample (0.5
                // * 40) = 20. Truncation rounds toward the start.
                val sample = (ratio * (samples.lastIndex)).toInt().coerceIn(0, samples.lastIndex)
                samples[sample] = samples[sample].copy(dwell = true)
            }
        }
        if (samples.size < 2) return emptyList()

        // When codes repeat, the last key wins here as it does in tableCenters. The getValue for
        // `;` below only runs when letterCount is 27, which means a `;` key exists.
        val keyRects =
            geometry.eligibleKeys
                .filter { it.code.length == 1 }
                .associate { it.code[0].lowercaseChar() to it.rect }
        // Observation rows are only built for a finite positive radius. Otherwise observations
        // stays null and Decoder falls back to squared-distance alignment costs.
        val allowAdaptive = stationarySkipRadius.isFinite() && stationarySkipRadius > 0f
        val observations: Array<FloatArray?>? =
            if (!allowAdaptive) {
                null
            } else {
                // Each row has one cost per sample. alignmentCost receives pixel coordinates, so
                // samples are scaled back by the key size before the call.
                Array<FloatArray?>(letterCount) { target ->
                    val rect = keyRects.getValue(if (target == 26) ';' else 'a' + target)
                    val keyGeometry =
                        SpatialTapModel.KeyGeometry(
                            rect.centerX,
                            rect.centerY,
                            rect.right - rect.left,
                            rect.bottom - rect.top,
                        )
                    FloatArray(samples.size) { sampleIndex ->
                        val sample = samples[sampleIndex]
                        val cost =
                            CodeRange.alignmentCost(
                                sample.x * keyWidth,
                                sample.y * keyHeight,
                                keyGeometry,
                                stationarySkipRadius,
                            )
                        if (cost != null) {
                            0.5f * cost
                        } else {
                            // Squared distance to the key center when the
                            // pixel model gives no cost.
                            val normalizedDx = sample.x - rect.centerX / keyWidth
                            val normalizedDy = sample.y - rect.centerY / keyHeight
                            (normalizedDx.pow(2) + normalizedDy.pow(2)) / ALIGN_TEMPERATURE
                        }
                    }
                }
            }
        // Key centers in the same key units as the gesture points.
        val centerXs = FloatArray(letterCount) { centers[it].first / keyWidth }
        val centerYs = FloatArray(letterCount) { centers[it].second / keyHeight }
        // A repeat cue: the finger starts near a key, moves away from it and
        // comes back to where it started without the nearest key changing.
        val repeatCues: List<GlideRepeatGesture.Cue> =
            if (gesture.size < 3 || centerXs.isEmpty()) {
                emptyList()
            } else {
                // arc repeats the cumulative arc length as a FloatArray; cue positions are
                // expressed along it.
                val arc = FloatArray(gesture.size)
                for (i in 1 until gesture.size) {
                    arc[i] = arc[i - 1] + hypot(gesture[i - 1].x - gesture[i].x, gesture[i - 1].y - gesture[i].y)
                }
                // The index of each point's closest key center. minBy keeps the first of equal
                // minima, so ties go to the lower index.
                val nearest =
                    gesture.map { point ->
                        centerXs.indices.minBy { k -> hypot(point.x - centerXs[k], point.y - centerYs[k]) }
                    }
                val cues = ArrayList<GlideRepeatGesture.Cue>()
                var start = 0
                // The bound leaves at least two later points to form an excursion after each
                // start.
                while (start < gesture.lastIndex - 1) {
                    val origin = gesture[start]
                    val key = nearest[start]
                    val originDistance = hypot(origin.x - centerXs[key], origin.y - centerYs[key])
                    // A cue may only start near a key center; farther points are skipped one at a
                    // time.
                    if (originDistance > REPEAT_START_RADIUS_KEYS) {
                        start++
                        continue
                    }
                    var found = -1
                    var outward = 0f
                    var excursion = 0f
                    // The scan walks forward while the nearest key stays the same and the window
                    // has not expired. excursion is the farthest the finger got from the origin,
                    // outward is the largest gain in distance from the key center, and back is the
                    // current distance to the origin. The first point that meets every threshold
                    // ends the cue.
                    for (j in start + 1..gesture.lastIndex) {
                        val point = gesture[j]
                        if (nearest[j] != key || point.timeMs - origin.timeMs > REPEAT_WINDOW_MS) break
                        val back = hypot(origin.x - point.x, origin.y - point.y)
                        excursion = max(excursion, back)
                        outward = max(outward, hypot(point.x - centerXs[key], point.y - centerYs[key]) - originDistance)
                        if (
                            outward >= REPEAT_MIN_OUTWARD_KEYS &&
                            excursion >= REPEAT_MIN_EXCURSION_KEYS &&
                            back <= REPEAT_RETURN_RADIUS_KEYS &&
                            arc[j] - arc[start] >= REPEAT_MIN_ARC_KEYS &&
                            point.timeMs - origin.timeMs >= REPEAT_MIN_DURATION_MS
                        ) {
                            found = j
                            break
                        }
                    }
                    // After a cue, scanning resumes at its end point so cues never overlap;
                    // otherwise the start shifts by one point.
                    if (found >= 0) {
                        cues.add(GlideRepeatGesture.Cue(arc[start], arc[found], key))
                        start = found
                    } else {
                        start++
                    }
                }
                cues
            }
        val spellingTrie = spellings?.let(::GlideSpellingTrie)
        val decoder =
            Decoder(
                centers,
                keyWidth,
                keyHeight,
                samples,
                spellingTrie,
                repeatCues,
                pathLength = gesture.zipWithNext().sumOf {
                    distance(it.first, it.second).toDouble()
                }
                    .toFloat(),
                observations,
            )
        // The spelling trie when spellings were given, otherwise GlideSyllableTrie; both are used
        // through GlideSpellingConstraint.
        val syllableTrie: GlideSpellingConstraint = spellingTrie ?: GlideSyllableTrie
        val root = listOf(0) // root state
        val maxIndex = decoder.count - 1
        val lastLetter = decoder.letterCount - 1
        // Only letters with at least one sample within SYLLABLE_REACH have alignment costs, so
        // only they can appear in any prefix.
        val seedLetters = (0..lastLetter).filter { decoder.align[it] != null }

        val top = ArrayList<Hypothesis>()
        val level = ArrayList<Prefix>()
        // scratch is reused for every trie extension, so each Prefix stores a copy of it.
        val scratch = ArrayList<Int>()

        for (key in seedLetters) {
            // A seed must be reachable at sample 0. reach lists are in ascending order, so
            // checking the first entry is enough.
            if (decoder.reach[key].firstOrNull() != 0) continue
            if (spellingTrie != null) {
                syllableTrie.extend(root, key, scratch)
            } else if (key == 26) {
                // Without a spelling trie `;` stands for `ing`.
                var stateIds = root
                // Without a spelling trie, `;` advances the trie through i, n and g in turn. If
                // the state set becomes empty at any step, `;` is dropped.
                for (phone in CORE26_ING) {
                    val nextStateIds = ArrayList<Int>()
                    syllableTrie.extend(stateIds, phone, nextStateIds)
                    stateIds = nextStateIds
                    if (stateIds.isEmpty()) break
                }
                scratch.clear()
                if (stateIds.isNotEmpty()) scratch.addAll(stateIds)
            } else {
                syllableTrie.extend(root, key, scratch)
            }
            if (scratch.isEmpty()) continue
            // A seed starts at the first sample.
            val cost = decoder.align[key]!![decoder.reach[key].first()] + BETWEEN_KEY_VISUAL_SIGMA_KEYS
            level.add(Prefix(arrayListOf(key), ArrayList(scratch), arrayListOf(0 to cost)))
        }

        // bestAt holds the cheapest admitted total per sample within one round. It is shared
        // across prefixes, so admission depends on the order in which prefixes are processed.
        val bestAt = FloatArray(decoder.count)
        var keptPrefixes: List<Prefix> = level
        // One seed plus at most MAX_EXTENSION_ROUNDS extensions bounds a hypothesis to 30 keys.
        for (round in 0 until MAX_EXTENSION_ROUNDS) {
            bestAt.fill(Float.POSITIVE_INFINITY)
            val extended = ArrayList<Prefix>()
            for (prefix in keptPrefixes) {
                val seq = prefix.letters
                val states = prefix.states
                val cost = prefix.costs
                val prev = seq.last()
                // followers is a bit mask indexed by trieToPhone, so a letter is tried only if its
                // bit is set.
                val followers = syllableTrie.followers(states)
                // Arrivals are kept in ascending sample order, so the first one is the earliest.
                val earliest = cost.first().first // lowest surviving index
                for (c in seedLetters) {
                    if ((followers and (1 shl trieToPhone(spellingTrie, c))) == 0) continue
                    // The letter must be reachable after the earliest arrival.
                    if ((decoder.reach[c].lastOrNull() ?: -1) <= earliest) continue
                    if (spellingTrie != null) {
                        syllableTrie.extend(states, c, scratch)
                    } else if (c == 26) {
                        var stateIds = states
                        for (phone in CORE26_ING) {
                            val nextStateIds = ArrayList<Int>()
                            syllableTrie.extend(stateIds, phone, nextStateIds)
                            stateIds = nextStateIds
                            if (stateIds.isEmpty()) break
                        }
                        scratch.clear()
                        if (stateIds.isNotEmpty()) scratch.addAll(stateIds)
                    } else {
                        syllableTrie.extend(states, c, scratch)
                    }
                    if (scratch.isEmpty()) continue
                    // The line array is null when either letter lacks alignment costs, and such
                    // pairs are skipped.
                    val line = decoder.lines[prev * decoder.letterCount + c] ?: continue
                    val cAlign = decoder.align[c]!!
                    // Staying on the same key costs EXPECTED_DOUBLE_VISUAL_SIGMA_KEYS per step,
                    // twice the cost of moving to another key.
                    val repeat = if (c == prev) EXPECTED_DOUBLE_VISUAL_SIGMA_KEYS else BETWEEN_KEY_VISUAL_SIGMA_KEYS
                    val relaxed = ArrayList<Pair<Int, Float>>()
                    var budget = 0
                    var carried = Float.POSITIVE_INFINITY
                    // reach and the arrivals are both ascending, so budget and carried form a
                    // running minimum of cost_i - line[i] over arrivals before d. Adding line[d-1]
                    // then charges the segment cost of samples i+1..d-1. Example: arrivals (0,
                    // 1.0) and (3, 2.0) with line[0] = 0 and line[3] = 0.6 give carried = min(1.0,
                    // 1.4) = 1.0 for any d > 3.
                    for (d in decoder.reach[c]) {
                        // Cheapest arrival before d, measured against the line costs.
                        while (budget < cost.size && cost[budget].first < d) {
                            carried = min(carried, cost[budget].second - line[cost[budget].first])
                            budget++
                        }
                        // carried is infinite only when no arrival lies before d. Skipping that
                        // case also ensures d ≥ 1, so line[d-1] is a valid index.
                        if (!carried.isFinite()) {
                            continue
                        }
                        var total = carried + line[d - 1] + cAlign[d] + repeat
                        if (c == prev) {
                            // A doubled key may instead start from an arrival
                            // no later than a detected repeat cue.
                            for (repeatCue in decoder.repeats) {
                                if (repeatCue.key != c || d < repeatCue.end) continue
                                // Only arrivals at or before the cue start count, and only for d
                                // at or after the cue end. The step then costs 0.8 - 2.4 = -1.6
                                // instead of 1.6, which is 3.2 cheaper before line costs.
                                val sources = cost.filter { it.first <= repeatCue.start }
                                if (sources.isNotEmpty()) {
                                    val sourceOnly = sources.minOf { it.second - line[it.first] }
                                    total =
                                        min(
                                            total,
                                            sourceOnly + line[d - 1] + cAlign[d] +
                                                BETWEEN_KEY_VISUAL_SIGMA_KEYS -
                                                EXPECTED_DOUBLE_REVISIT_BONUS,
                                        )
                                }
                            }
                        }
                        // An arrival is admitted if it is within SYNTHESIS_BEAM of the best total
                        // seen at d so far in this round; the best is then lowered if needed.
                        if (total <= bestAt[d] + SYNTHESIS_BEAM) {
                            bestAt[d] = min(bestAt[d], total)
                            relaxed.add(d to total)
                        }
                    }
                    if (relaxed.isEmpty()) continue
                    // A new prefix is created for each parent and letter; letters and states are
                    // copied so later rounds cannot change them.
                    extended.add(Prefix(ArrayList(seq + c), ArrayList(scratch), ArrayList(relaxed)))
                }
            }
            // Per sample position keep only the cheapest arrivals within the beam.
            val buckets = Array(decoder.count) { mutableListOf<Triple<Float, Int, Int>>() }
            for ((prefixIndex, prefix) in extended.withIndex()) {
                for ((costIndex, projection) in prefix.costs.withIndex()) {
                    val (position, arrival) = projection
                    // Each bucket entry holds the arrival cost, the index of its prefix in
                    // extended, and the index of the arrival in that prefix.
                    buckets[position].add(Triple(arrival, prefixIndex, costIndex))
                }
            }
            val kept = Array(extended.size) { BooleanArray(extended[it].costs.size) }
            for (position in 0 until decoder.count) {
                val bucket = buckets[position]
                // Crowded positions keep only their LOCAL_TOPOLOGY_CAP cheapest arrivals; the sort
                // is stable, so ties keep their insertion order.
                if (bucket.size > LOCAL_TOPOLOGY_CAP) {
                    val retained = bucket.sortedBy { it.first }.take(LOCAL_TOPOLOGY_CAP)
                    bucket.clear()
                    bucket.addAll(retained)
                }
                if (bucket.isEmpty()) continue
                val positionBest = bucket.minOf { it.first }
                for (projection in bucket) {
                    // Arrivals beyond SYNTHESIS_BEAM of the position's best are dropped, even if
                    // they survived the cap.
                    if (projection.first <= positionBest + SYNTHESIS_BEAM) {
                        kept[projection.second][projection.third] = true
                    }
                }
            }
            val survivors =
                extended
                    .mapIndexedNotNull { prefixIndex, prefix ->
                        val cost =
                            prefix.costs.filterIndexed { costIndex, _ ->
                                kept[prefixIndex][costIndex]
                            }
                        // A prefix with no kept arrivals disappears. Kept arrivals stay in
                        // ascending sample order.
                        if (cost.isEmpty()) null else Prefix(prefix.letters, prefix.states, ArrayList(cost))
                    }

            for (prefix in survivors) {
                // A prefix is complete only when its last arrival is at the final sample and state
                // 0, the root state used for seeds, is among its states.
                val (endIndex, arr) = prefix.costs.lastOrNull() ?: continue
                if (endIndex != maxIndex || 0 !in prefix.states) continue
                // With spellings, `;` is kept as itself; otherwise it is written out as the three
                // letters it was walked through.
                val sb = prefix.letters.joinToString("") { key ->
                    if (key == 26) {
                        if (spellingTrie != null) ";" else "ing"
                    } else {
                        ('a' + key).toString()
                    }
                }
                // The hypothesis cost is the arrival cost at the final sample.
                top.add(Hypothesis(sb, arr))
            }
            // Once the frontier is full, keep only arrivals cheaper than
            // its worst entry.
            if (top.size >= MAX_SENTENCE_FRONTIER) {
                val ranked = top.sortedBy { it.cost }.take(MAX_SENTENCE_FRONTIER)
                top.clear()
                top.addAll(ranked)
                // The worst cost still on the full frontier sets the bound.
                val boundaryRank = top.maxOf { it.cost }
                val pruned =
                    survivors
                        .mapNotNull { prefix ->
                            val cost = prefix.costs.filter { it.second < boundaryRank }
                            cost.takeIf { it.isNotEmpty() }?.let {
                                Prefix(prefix.letters, prefix.states, ArrayList(it))
                            }
                        }
                // Both early returns sort by cost alone and do not cut to MAX_SENTENCE_FRONTIER.
                if (pruned.isEmpty()) return top.sortedBy { it.cost }
                keptPrefixes = pruned
            } else {
                if (survivors.isEmpty()) return top.sortedBy { it.cost }
                keptPrefixes = survivors
            }
        }

        // Equal costs are ordered by their letter strings.
        return top.sortedWith(compareBy({ it.cost }, { it.letters })).take(MAX_SENTENCE_FRONTIER)
    }

    /**
     * letters holds key indices 0..26, states holds trie state ids after those letters, and costs
     * holds (sample index, cumulative cost) pairs in ascending sample order.
     */
    private class Prefix(
        val letters: ArrayList<Int>,
        val states: ArrayList<Int>,
        val costs: ArrayList<Pair<Int, Float>>,
    )

    /**
     * Per-letter alignment costs, reachable sample positions and cumulative
     * letter-to-letter line costs over the resampled gesture.
     */
    private class Decoder(
        tableCenters: Array<Pair<Float, Float>>,
        keyWidth: Float,
        keyHeight: Float,
        val samples: List<Sample>,
        spellingTrie: GlideSpellingTrie?,
        rawRepeats: List<GlideRepeatGesture.Cue>,
        pathLength: Float,
        observationCosts: Array<FloatArray?>?,
    ) {
        val centers = tableCenters

        val letterCount = centers.size
        val align: Array<FloatArray?> = arrayOfNulls(letterCount)
        val reach: Array<MutableList<Int>> = Array(letterCount) { mutableListOf() }
        /**
         * Indexed by prev * letterCount + next; an entry stays null when either letter has no
         * alignment costs.
         */
        val lines: Array<FloatArray?> = arrayOfNulls(letterCount * letterCount)
        val count = samples.size

        // A repeat cue mapped from arc length to sample positions.
        data class Repeat(val key: Int, val start: Int, val end: Int)

        /**
         * Arc lengths are mapped to sample indices: the start rounds down and the end rounds up.
         * Example: pathLength 10, a cue over arc 2..4, and 41 samples give 8..16.
         */
        val repeats =
            rawRepeats.map { cue ->
                val start = if (pathLength > 0f) ((cue.startArc / pathLength) * (samples.lastIndex)).toInt() else 0
                val end = if (pathLength > 0f) ceil(
                    (cue.endArc / pathLength) * (samples.lastIndex),
                ).toInt() else 0
                Repeat(
                    cue.key,
                    start.coerceIn(
                        0,
                        samples.lastIndex,
                    ),
                    end.coerceIn(
                        0,
                        samples.lastIndex,
                    ),
                )
            }
                .filter {
                    // Cues that collapse onto a single sample are dropped.
                    it.end > it.start
                }

        init {
            var length = 0.0
            for ((a, b) in samples.zipWithNext()) {
                length += sqrt((a.x - b.x).pow(2) + (a.y - b.y).pow(2)).toDouble()
            }
            // The mean distance between resampled points. Multiplying each sample's off-segment
            // cost by it makes line costs scale with arc length.
            val stepLength = if (count > 1) length.toFloat() / (count - 1) else 0f
            val cellXs = FloatArray(letterCount) { centers[it].first / keyWidth }
            val cellYs = FloatArray(letterCount) { centers[it].second / keyHeight }
            val squares =
                Array(letterCount) { letter ->
                    val cx = cellXs[letter]
                    val cy = cellYs[letter]
                    FloatArray(count) { t ->
                        val sample = samples[t]
                        (sample.x - cx).pow(2) + (sample.y - cy).pow(2)
                    }
                }
            for (letter in 0 until letterCount) {
                for (t in 0 until count) {
                    // A sample is reachable when it lies within SYLLABLE_REACH key sizes of the
                    // center: the squared distance must be at most 1.96.
                    if (squares[letter][t] <= SYLLABLE_REACH * SYLLABLE_REACH) reach[letter].add(t)
                }
                if (reach[letter].isNotEmpty()) {
                    // An observation row, when present, replaces the default, which is the squared
                    // distance divided by ALIGN_TEMPERATURE. Example: 0.5 keys away gives 0.25 /
                    // 0.3 ≈ 0.83.
                    align[letter] =
                        observationCosts?.get(letter) ?: FloatArray(count) {
                            squares[letter][it] / ALIGN_TEMPERATURE
                        }
                }
            }
            // For a pair of the same letter the segment has zero length, so there is no backward
            // charge, fraction is 0, and the cost is the distance from that key's center.
            for (prev in 0 until letterCount) for (next in 0 until letterCount) {
                if (align[prev] == null || align[next] == null) continue
                val ax = cellXs[prev]
                val ay = cellYs[prev]
                val bx = cellXs[next]
                val by = cellYs[next]
                val dx = bx - ax
                val dy = by - ay
                val segment = dx * dx + dy * dy // squared segment length
                val segmentLength = sqrt(segment)
                val line = FloatArray(count)
                var accumulated = 0f
                var previousSample: Sample? = null
                for (s in 0 until count) {
                    val sample = samples[s]
                    // Backward movement is the negative projection of each step onto the segment
                    // direction.
                    if (previousSample != null && segmentLength > 0f) {
                        // Movement backwards along the segment is charged twice.
                        accumulated +=
                            2f * max(
                                0f,
                                -(
                                    ((sample.x - previousSample.x) * dx + (sample.y - previousSample.y) * dy) /
                                        segmentLength
                                ),
                            )
                    }
                    previousSample = sample
                    val fraction =
                        if (segment > 0f) {
                            (((sample.x - ax) * dx + (sample.y - ay) * dy) / segment).coerceIn(0f, 1f)
                        } else {
                            0f
                        }
                    val destinationX = sample.x - ax - fraction * dx
                    val destinationY = sample.y - ay - fraction * dy
                    // Squared distance from the segment, weighted by the mean sample step.
                    accumulated +=
                        (destinationX * destinationX + destinationY * destinationY) /
                            LINE_TEMPERATURE * stepLength
                    // Because an arrival at d uses line[d-1] - line[i], this penalty is paid for
                    // dwell samples between two letters. A dwell sample on which a letter lands is
                    // not charged.
                    if (sample.dwell) accumulated += DWELL_STATE_PENALTY
                    // line holds running totals, so the difference between two entries is the cost
                    // of the samples between them.
                    line[s] = accumulated
                }
                lines[prev * letterCount + next] = line
            }
        }
    }

    /**
     * Without a spelling trie, `;` is checked against VOWEL_PHONE's follower bit; every other
     * letter uses its own index.
     */
    private fun trieToPhone(
        spellingTrie: GlideSpellingTrie?,
        letter: Int,
    ) = if (spellingTrie == null && letter == 26) VOWEL_PHONE else letter

    private data class Sample(
        val x: Float,
        val y: Float,
        val dwell: Boolean,
    )

    /**
     * letters is the decoded string, and cost is its total at the final sample; lower is better.
     */
    data class Hypothesis(
        val letters: String,
        val cost: Float,
    )

    /**
     * Euclidean distance in the points' own units, which are key units once the gesture has been
     * rescaled.
     */
    private fun distance(
        a: GlidePoint,
        b: GlidePoint,
    ): Float =
        sqrt(
            (a.x - b.x).pow(2) + (a.y - b.y).pow(2),
        )

    /**
     * Lower bound on the resampling step in key units, so short gestures get fewer samples.
     */
    private const val MIN_SAMPLE_GAP_KEYS = 0.25f

    /**
     * Upper bound on the number of resampled points; long gestures get a wider step instead.
     */
    private const val MAX_SAMPLES = 128

    private const val MAX_EXTENSION_ROUNDS = 29

    internal const val MAX_SENTENCE_FRONTIER = 16

    /**
     * Cost margin used both at admission in each round and in the per-position pruning.
     */
    private const val SYNTHESIS_BEAM = 10f
    /**
     * Maximum number of arrivals kept at one sample position per round.
     */
    private const val LOCAL_TOPOLOGY_CAP = 6
    private const val DWELL_STATE_PENALTY = 4f
    /**
     * The radius and pause length that define a dwell cluster.
     */
    private const val DWELL_RADIUS_KEYS = 0.35f
    private const val DWELL_DURATION_MS = 120L

    /**
     * Sets both which samples count as reachable for a letter and whether that letter gets costs
     * at all.
     */
    private const val SYLLABLE_REACH = 1.4f // in key sizes

    /**
     * Dividing by these temperatures scales squared distances into alignment and line costs.
     */
    private const val ALIGN_TEMPERATURE = 0.3f
    private const val LINE_TEMPERATURE = 0.25f

    /**
     * Thresholds for a repeat cue, in key units and milliseconds, all checked against the cue's
     * origin point.
     */
    private const val REPEAT_START_RADIUS_KEYS = 0.45f
    private const val REPEAT_WINDOW_MS = 650L
    private const val REPEAT_MIN_OUTWARD_KEYS = 0.18f
    private const val REPEAT_MIN_EXCURSION_KEYS = 0.22f
    private const val REPEAT_RETURN_RADIUS_KEYS = 0.12f
    private const val REPEAT_MIN_ARC_KEYS = 0.44f
    private const val REPEAT_MIN_DURATION_MS = 32L

    /**
     * Step costs added per letter; a revisit through a repeat cue uses the between-key cost minus
     * the bonus.
     */
    private const val EXPECTED_DOUBLE_VISUAL_SIGMA_KEYS = 1.6f
    private const val EXPECTED_DOUBLE_REVISIT_BONUS = 2.4f
    private const val BETWEEN_KEY_VISUAL_SIGMA_KEYS = 0.8f

    // Follower bit checked for `;` without a spelling trie: that of `i`,
    // the first letter of `ing`.
    private const val VOWEL_PHONE = 8

    // Letters that `;` expands to when no spelling trie is given.
    private val CORE26_ING = intArrayOf('i'.code - 97, 'n'.code - 97, 'g'.code - 97)
}
