package com.melrorio.xime.compat;

/**
 * What the compiled-style Java files reach as androidx.compose.runtime.Updater's statics: javac does
 * not see the Kotlin typealias of that name, so they import this class, which hands on to
 * {@link UpdaterBridge}.
 */
public final class Updater {
    private Updater() {
    }

    public static int updateChangedFlags(int flags) {
        return UpdaterBridge.updateChangedFlags(flags);
    }
}
