package com.melrorio.xime.settings.declarative

import com.ximegboard.R

/**
 * A setting's *definition* — identity, copy, and control variant.
 */
sealed interface SettingSpec {
    /** Setting id. */
    val key: String

    /** Optional predicate controlling whether the row is shown at all. */
    val visibility: SettingVisibility?

    /** Optional predicate controlling whether a [Switch]'s toggle is interactive. */
    val enabledWhen: SettingVisibility?

    data class Switch(
        override val key: String,
        val titleRes: Int,
        val descriptionRes: Int?,
        val default: Boolean = false,
        val onText: String? = "upper",
        val offText: String? = "lower",
        val offWhenDisabled: Boolean = true,
        override val visibility: SettingVisibility? = null,
        override val enabledWhen: `SettingVisibility$Text`? = null,
    ) : SettingSpec {
        init {
            // Both labels must be set or both null; giving only one throws
            // IllegalArgumentException when the Switch is built.
            require((onText == null) == (offText == null)) { "onText / offText must be provided together" }
        }
    }

    data class Slider(
        override val key: String,
        val titleRes: Int,
        val descriptionRes: Int? = R.string.s_changganqipao_shuoming,
        val default: Int,
        val min: Int,
        val max: Int,
        val step: Int,
        val suffix: String? = null,
        val zeroLabelRes: Int? = R.string.s_xitongmoren,
        override val visibility: SettingVisibility? = null,
        override val enabledWhen: SettingVisibility? = null,
    ) : SettingSpec {
        init {
            // Equal bounds are rejected too, so the range always spans at least one unit; with min
            // 0 and max 10, coerce(15) gives 10 and coerce(-3) gives 0.
            require(max > min) { "slider range must be increasing" }
        }

        /** Clamps a raw value into the slider's [min, max] range. */
        fun coerce(value: Int): Int = value.coerceIn(min, max)
    }

    data class Choice(
        override val key: String,
        val titleRes: Int,
        val descriptionRes: Int?,
        val default: String,
        @Suppress("unused") val options: List<Any?>,
        override val visibility: SettingVisibility? = null,
        override val enabledWhen: SettingVisibility? = null,
    ) : SettingSpec
}
