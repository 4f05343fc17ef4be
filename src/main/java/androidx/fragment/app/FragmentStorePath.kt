package androidx.fragment.app

/** The icon path builder the compiled-style files reach under this minified name. */
typealias FragmentStore = com.melrorio.xime.compat.PathStore
