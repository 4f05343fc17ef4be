package kotlin.reflect.jvm.internal.impl.resolve

/** A library class's name that minification gave to the files' lazy-list key functions. */
typealias `OverridingUtil$7` = com.melrorio.xime.compat.ListItemKey
