/*
 * Holds grammar tuning values for the engine, clamps them with coerce and turns them into
 * key/value strings that GramPatch writes under patch:.
 */
package com.melrorio.xime.settings

data class GrammarProfile(
    val collocationMaxLength: Int,
    val collocationMinLength: Int,
    val collocationPenalty: Double,
    val nonCollocationPenalty: Double,
    val weakCollocationPenalty: Double,
    val rearPenalty: Double,
    val contextualSuggestions: Boolean,
) {
    /**
     * BUNDLED is built from these defaults.
     */
    constructor() : this(
        collocationMaxLength = 5,
        collocationMinLength = 2,
        collocationPenalty = -12.0,
        nonCollocationPenalty = -12.0,
        weakCollocationPenalty = -24.0,
        rearPenalty = -18.0,
        contextualSuggestions = true,
    )

    /**
     * The maximum length is clamped first so the minimum can be held to 1..max; for example, max
     * 10 and min 9 become 8 and 8. contextualSuggestions is copied unchanged.
     */
    fun coerce(): GrammarProfile {
        val maxLength = collocationMaxLength.coerceIn(MAX_LENGTH_RANGE)
        return copy(
            collocationMaxLength = maxLength,
            collocationMinLength = collocationMinLength.coerceIn(1, maxLength),
            collocationPenalty = collocationPenalty.coerceIn(PENALTY_RANGE),
            nonCollocationPenalty = nonCollocationPenalty.coerceIn(PENALTY_RANGE),
            weakCollocationPenalty = weakCollocationPenalty.coerceIn(PENALTY_RANGE),
            rearPenalty = rearPenalty.coerceIn(PENALTY_RANGE),
        )
    }

    /**
     * The key list is fixed and does not depend on the values, which lets GramPatch derive KEYS
     * from any instance. Int and Boolean values use toString, giving for example "5" and "true".
     */
    fun patchEntries(): List<Pair<String, String>> =
        listOf(
            "grammar/collocation_max_length" to collocationMaxLength.toString(),
            "grammar/collocation_min_length" to collocationMinLength.toString(),
            "grammar/collocation_penalty" to collocationPenalty.asYamlNumber(),
            "grammar/non_collocation_penalty" to nonCollocationPenalty.asYamlNumber(),
            "grammar/weak_collocation_penalty" to weakCollocationPenalty.asYamlNumber(),
            "grammar/rear_penalty" to rearPenalty.asYamlNumber(),
            "translator/contextual_suggestions" to contextualSuggestions.toString(),
        )

    companion object {
        val BUNDLED = GrammarProfile()
        // The range is inclusive, so 8 is allowed as a maximum collocation length.
        val MAX_LENGTH_RANGE = 1..8
        val PENALTY_RANGE = Double.NEGATIVE_INFINITY..Double.POSITIVE_INFINITY
    }
}
