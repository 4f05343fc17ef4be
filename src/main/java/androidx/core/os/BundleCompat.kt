package androidx.core.os

typealias BundleCompat = com.melrorio.xime.compat.BundleCompatBridge
