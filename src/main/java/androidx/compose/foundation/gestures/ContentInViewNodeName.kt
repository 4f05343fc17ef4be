package androidx.compose.foundation.gestures

/*
 * GapComposerLambda0.kt calls the node's static JVM members on the class name. A value of the same
 * name, brought in by the file's own import of the class, holds them; the name as a type still
 * means the library's class.
 */
val ContentInViewNode: com.melrorio.xime.compat.ContentInViewNodeCalls get() = com.melrorio.xime.compat.ContentInViewNodeCalls
