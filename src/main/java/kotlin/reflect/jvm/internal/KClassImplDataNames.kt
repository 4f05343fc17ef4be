package kotlin.reflect.jvm.internal

/** A library class's name that minification gave to the list entries' click handlers. */
typealias `KClassImpl$Data$$Lambda$22` = com.melrorio.xime.compat.ListEntryAction
