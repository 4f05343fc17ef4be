package androidx.core.view

/*
 * What the files reach as androidx.core.view.DisplayCompat: a member that minification moved
 * there from Compose UI's content capture (DisplayCompat itself is used nowhere else).
 */
typealias DisplayCompat = com.melrorio.xime.compat.ContentCaptureBridge
