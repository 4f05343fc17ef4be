package com.melrorio.xime.compat

import androidx.compose.runtime.Composer
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraph
import androidx.navigation.NavHostController

private const val NAV = "androidx.navigation.compose."

/**
 * androidx.navigation.compose.NavHostKt as the restart lambdas call it. Minification dropped the
 * always-null last transition parameter and the always-zero second `$changed` word.
 */
object NavHostBridge {
    /** NavHost(navController, graph, ...) restarted with the caller's flags. */
    @JvmStatic
    fun NavHost(
        navController: NavHostController, graph: NavGraph, modifier: Modifier?, contentAlignment: Alignment?,
        enterTransition: Function1<*, *>?, exitTransition: Function1<*, *>?, popEnterTransition: Function1<*, *>?,
        popExitTransition: Function1<*, *>?, sizeTransform: Function2<*, *, *>?, popSizeTransform: Function2<*, *, *>?,
        composer: Composer, changed: Int, defaults: Int,
    ) {
        LibraryCall.static<Unit>(
            NAV + "NavHostKt", "NavHost", navController, graph, modifier, contentAlignment, enterTransition, exitTransition,
            popEnterTransition, popExitTransition, sizeTransform, popSizeTransform, null, composer, changed, 0, defaults,
        )
    }

    /**
     * NavHost(navController, startDestination, ..., builder) restarted with the caller's flags;
     * the call carries no defaults mask, so each parameter passed as null takes its default.
     */
    @JvmStatic
    fun NavHost(
        navController: NavHostController, startDestination: String?, modifier: Modifier?, contentAlignment: Alignment?,
        enterTransition: Any?, exitTransition: Function1<*, *>?, popEnterTransition: Function1<*, *>?,
        popExitTransition: Function1<*, *>?, sizeTransform: Function2<*, *, *>?, popSizeTransform: Function2<*, *, *>?,
        builder: Function1<*, *>?, composer: Composer, changed: Int,
    ) {
        val args = arrayOf(
            navController, startDestination, modifier, contentAlignment, null, enterTransition, exitTransition, popEnterTransition,
            popExitTransition, sizeTransform, popSizeTransform, null, builder,
        )
        var defaults = 0
        args.forEachIndexed { index, value -> if (value == null) defaults = defaults or (1 shl index) }
        LibraryCall.static<Unit>(NAV + "NavHostKt", "NavHost", *args, composer, changed, 0, defaults)
    }

    @JvmStatic
    fun LocalOwnersProvider(entry: NavBackStackEntry, saveableStateHolder: SaveableStateHolder, content: Any, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>(
            NAV + "NavBackStackEntryProviderKt", "LocalOwnersProvider", entry, saveableStateHolder, content, composer, changed,
        )
    }
}

/** androidx.activity.compose.BackHandler, as the compiled files call it (under Icons$Filled). */
object BackHandlerBridge {
    /** BackHandler(enabled, onBack); the enabled flag is always passed, so no defaults. */
    @JvmStatic
    fun BackHandler(enabled: Boolean, onBack: Function0<*>, composer: Composer, changed: Int) {
        LibraryCall.static<Unit>("androidx.activity.compose.BackHandlerKt", "BackHandler", enabled, onBack, composer, changed, 0)
    }
}
