package com.melrorio.xime.correction

/**
 * The running corrector's switches: whether correction is on at all, and which engine (see
 * [CorrectionEngine]). With the spatial engine on, candidates are ordered by the taps the keyboard
 * recorded for the current input.
 */
class CorrectionPriors private constructor() {
    @Volatile
    private var enabled = false

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun isEnabled(): Boolean = enabled

    /**
     * [candidates] ordered by how well each spelling (same index in [spellings]) matches the taps of
     * the current input; unchanged unless correction is on with the spatial engine and the key
     * layout has been measured.
     */
    fun reorder(candidates: List<String>, spellings: List<String>): List<String> {
        if (!enabled || engine != CorrectionEngine.GBOARD) return candidates
        val taps = KeyTapLogger.currentTaps()
        val keys = KeyTapLogger.keyGeometries()
        val indexed = candidates.indices.toList()
        return SpatialTapModel.reorder(indexed, { spellings.getOrElse(it) { "" } }, taps, keys, KeyTapLogger.dpi)
            .map { candidates[it] }
    }

    companion object {
        @JvmField
        val INSTANCE = CorrectionPriors()

        @Volatile
        @JvmStatic
        var engine: Int = CorrectionEngine.RIME
    }
}
