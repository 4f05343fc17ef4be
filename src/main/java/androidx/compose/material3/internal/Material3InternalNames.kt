package androidx.compose.material3.internal

/** The owner minification gave to activity-compose's BackHandler (see com.melrorio.xime.compat). */
typealias `Icons$Filled` = com.melrorio.xime.compat.BackHandlerBridge
