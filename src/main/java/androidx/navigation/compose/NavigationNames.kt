package androidx.navigation.compose

/** Names the compiled-style files use in this package (see com.melrorio.xime.compat). */
typealias NavHostKt = com.melrorio.xime.compat.NavHostBridge

/** The library's file-private createNavController (the controller rememberNavController makes). */
fun createNavController(context: android.content.Context): androidx.navigation.NavHostController = com.melrorio.xime.compat.LibraryCall.static(
    "androidx.navigation.compose.NavHostControllerKt__NavHostController_androidKt",
    "createNavController\$NavHostControllerKt__NavHostController_androidKt", context,
)

/* Library onDispose classes' names that minification gave to the files' effect results. */
typealias `NavHostKt$NavHost$lambda$28$0$$inlined$onDispose$1` = com.melrorio.xime.compat.PreferenceListenerDisposal
typealias `NavHostKt$NavHost$lambda$19$0$$inlined$onDispose$1` = com.melrorio.xime.compat.EmptyDisposal
