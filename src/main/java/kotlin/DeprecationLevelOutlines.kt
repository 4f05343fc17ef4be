package kotlin

/** Code sequences minification moved out of their callers: see the object this names. */
typealias `DeprecationLevel$EnumUnboxingLocalUtility` = com.melrorio.xime.compat.`DeprecationLevel$EnumUnboxingLocalUtility`
