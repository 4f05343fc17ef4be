package androidx.core.os

/** Owner that minification gave to Material icons (see com.melrorio.xime.compat.IconBridges). */
typealias BundleCompat = com.melrorio.xime.compat.BundleCompatIcons
