@file:JvmName("LazyListContentNames")
package androidx.compose.foundation.lazy

/*
 * The files call LazyListScope's and LazyItemScope's default-argument bridges as statics of the
 * library's internal classes. A value of the same name, brought in by the files' own import of the
 * class, holds them; the name as a type still means the library's class.
 */
val LazyListIntervalContent: com.melrorio.xime.compat.LazyListContentBridge get() = com.melrorio.xime.compat.LazyListContentBridge
val LazyItemScopeImpl: com.melrorio.xime.compat.LazyItemScopeBridge get() = com.melrorio.xime.compat.LazyItemScopeBridge
