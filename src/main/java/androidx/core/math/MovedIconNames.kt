package androidx.core.math

/** Owner that minification gave to Material icons (see com.melrorio.xime.compat.IconBridges). */
typealias MathUtils = com.melrorio.xime.compat.MathUtilsIcons
