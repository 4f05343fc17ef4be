package androidx.lifecycle

/** The facade the files name for the view-model scope: see the object this names. */
typealias ViewModelKt = com.melrorio.xime.compat.ViewModelBridge
