package androidx.fragment.app

/** The icon path store that minification put under this name (see com.melrorio.xime.compat.PathStore). */
typealias FragmentStore = com.melrorio.xime.compat.PathStore
