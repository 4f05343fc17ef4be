package coil.decode

/** Owner that minification gave to Material icons (see com.melrorio.xime.compat.IconBridges). */
typealias DecodeUtils = com.melrorio.xime.compat.DecodeUtilsIcons
