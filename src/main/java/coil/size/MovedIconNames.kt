package coil.size

/** Owner that minification gave to Material icons (see com.melrorio.xime.compat.IconBridges). */
typealias Dimension = com.melrorio.xime.compat.DimensionIcons
