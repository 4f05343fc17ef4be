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

    /** The variants under the names source callers use; the compiled-style callers name them by their JVM names. */
    typealias Switch = `SettingSpec$Switch`
    typealias Slider = `SettingSpec$Slider`
    typealias Choice = `SettingSpec$Choice`
}

    data class `SettingSpec$Switch`(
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

        /**
         * The call shape of the compiled-style spec lists: the given arguments and the
         * default-arguments mask (bit n set: argument n was left out). R8 folded into it the only
         * values callers ever give for the left-out ones, the letter case switch's "upper" /
         * "lower" and offWhenDisabled false, so a clear bit stands for those.
         */
        constructor(
            key: String,
            titleRes: Int,
            descriptionRes: Int,
            default: Boolean,
            visibility: SettingVisibility?,
            enabledWhen: `SettingVisibility$Text`?,
            mask: Int,
        ) : this(
            key, titleRes, descriptionRes, default,
            onText = if (mask and 16 != 0) null else "upper",
            offText = if (mask and 32 != 0) null else "lower",
            offWhenDisabled = mask and 64 != 0,
            visibility = visibility,
            enabledWhen = enabledWhen,
        )
    }

    data class `SettingSpec$Slider`(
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
        /**
         * The call shape of the compiled-style spec lists, as for [SettingSpec.Switch]: a clear
         * bit 2 stands for the one description callers give (the long-press bubble's), a set one
         * for none; bit 8 likewise for the zero label.
         */
        constructor(
            key: String,
            titleRes: Int,
            default: Int,
            min: Int,
            max: Int,
            step: Int,
            suffix: String?,
            visibility: SettingVisibility?,
            mask: Int,
        ) : this(
            key, titleRes,
            descriptionRes = if (mask and 4 != 0) null else R.string.s_changganqipao_shuoming,
            default = default, min = min, max = max, step = step, suffix = suffix,
            zeroLabelRes = if (mask and 256 != 0) null else R.string.s_xitongmoren,
            visibility = visibility,
        )

        fun coerce(value: Int): Int = value.coerceIn(min, max)
    }

    data class `SettingSpec$Choice` @JvmOverloads constructor(
        override val key: String,
        val titleRes: Int,
        val descriptionRes: Int?,
        val default: String,
        @Suppress("unused") val options: List<Any?>,
        override val visibility: SettingVisibility? = null,
        override val enabledWhen: SettingVisibility? = null,
    ) : SettingSpec
