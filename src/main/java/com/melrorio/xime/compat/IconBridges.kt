/*
 * Gives the screens Material icons, a few composables and small helpers under owner objects whose
 * names follow the library classes in each object's doc. Each getter returns the library icon of
 * the same name on every call and builds nothing. Each `_name` field starts null and holds only
 * what a screen stores in it. The composable wrappers pass their arguments to LibraryCall.static,
 * naming the library class and method as strings, and reorder them or put fixed values into slots
 * the callers don't expose where needed. Only LifecyclesIcons wraps an instance, a window insets
 * controller, and reaches its two setters by reflection.
 */
package com.melrorio.xime.compat

import android.graphics.Typeface
import android.os.Bundle
import androidx.compose.foundation.interaction.InteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.Check
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.CloudDownload
import androidx.compose.material.icons.filled.DataObject
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.DeleteOutline
import androidx.compose.material.icons.filled.DeleteSweep
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material.icons.filled.Download
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Extension
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material.icons.filled.FileUpload
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.IosShare
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material.icons.filled.RadioButtonChecked
import androidx.compose.material.icons.filled.RadioButtonUnchecked
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Storage
import androidx.compose.material.icons.filled.Storefront
import androidx.compose.material.icons.filled.Sync
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.roundToIntRect
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.room3.RoomDatabase
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow

/*
 * Minification moved Material icon getters, and the fields that cache hand-built icons, under
 * unrelated library classes (coil.util._Bitmaps, coil.size.Dimension, androidx.core.math.MathUtils
 * ...). Each object below stands for one such owner with the members the files use; a getter gives
 * the Material icon of the same name, a `_name` field keeps the icon a file builds once. The
 * object for coil.util._Bitmaps is that class itself (coil/util/_Bitmaps.kt), as Java files name it.
 */

/**
 * coil.util._Lifecycles: as a type, a window's insets controller (minification merged the
 * controller's base class under this name, see com.melrorio.xime.WindowInsetsControllerImpls);
 * through its companion, the icons the screens name under it.
 */
class LifecyclesIcons(private val controller: Any) {
    /** Dark status bar icons over a light status bar when [isLight]. */
    fun setAppearanceLightStatusBars(isLight: Boolean) = call("setAppearanceLightStatusBars", isLight)

    /** Dark navigation bar icons over a light navigation bar when [isLight]. */
    fun setAppearanceLightNavigationBars(isLight: Boolean) = call("setAppearanceLightNavigationBars", isLight)

    // The library's controller classes are package-private; their setters are public.
    private fun call(name: String, value: Boolean) {
        // getMethod finds only public methods, here the one taking a primitive boolean, so a boxed
        // Boolean parameter would not match. Setting isAccessible is still needed because the
        // declaring class is not public. A controller without the method throws
        // NoSuchMethodException, and an exception thrown inside the setter comes back wrapped in
        // InvocationTargetException.
        controller.javaClass.getMethod(name, java.lang.Boolean.TYPE).apply { isAccessible = true }.invoke(controller, value)
    }

    /**
     * These cache fields are plain vars with no locking. Two threads that both find one null may
     * each build an icon, and the last store wins. Nothing here resets them, so a stored icon
     * lives for the whole process.
     */
    companion object {
        @JvmField var _brightness4: ImageVector? = null
        @JvmField var _home: ImageVector? = null

        /**
         * Auto-mirrored, so the arrow flips in right-to-left layouts, unlike the Filled icons.
         */
        @JvmStatic fun getKeyboardArrowRight(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight
        @JvmStatic fun getClose(): ImageVector = Icons.Filled.Close
        @JvmStatic fun getAdd(): ImageVector = Icons.Filled.Add
        @JvmStatic fun getDescription(): ImageVector = Icons.Filled.Description
        @JvmStatic fun getDownload(): ImageVector = Icons.Filled.Download

        /**
         * Wraps an Android Typeface as a single-face Compose FontFamily. The library decides
         * weight and style from the typeface itself, not from any argument here.
         */
        @JvmStatic fun FontFamily(typeface: Typeface): FontFamily = androidx.compose.ui.text.font.FontFamily(typeface)
    }
}

/** coil.util._FileSystems */
object FileSystemsIcons {
    /**
     * The `$1` suffix is part of the JVM name callers link against, so it must stay as written.
     */
    @JvmStatic fun `getSync$1`(): ImageVector = Icons.Filled.Sync
    /**
     * Auto-mirrored like KeyboardArrowRight above, so it points right in right-to-left layouts.
     */
    @JvmStatic fun getKeyboardArrowLeft(): ImageVector = Icons.AutoMirrored.Filled.KeyboardArrowLeft
    @JvmStatic fun getDoneAll(): ImageVector = Icons.Filled.DoneAll
    @JvmStatic fun getDeleteOutline(): ImageVector = Icons.Filled.DeleteOutline
    @JvmStatic fun getClear(): ImageVector = Icons.Filled.Clear
}

/** coil.size.Dimension: icons, and LazyColumn / LazyRow without reverseLayout (always false). */
object DimensionIcons {
    /**
     * Cache fields for hand-built icons, starting null and with the same unlocked last-write-wins
     * rule as the companion fields above.
     */
    @JvmField var _fileOpen: ImageVector? = null
    @JvmField var _fileUpload: ImageVector? = null
    @JvmField var _memory: ImageVector? = null

    @JvmStatic fun getDelete(): ImageVector = Icons.Filled.Delete
    @JvmStatic fun getShare(): ImageVector = Icons.Filled.Share
    @JvmStatic fun getStorage(): ImageVector = Icons.Filled.Storage
    @JvmStatic fun getFileDownload(): ImageVector = Icons.Filled.FileDownload

    /**
     * The getter is renamed because the default JVM name, getDelete, would clash with the function
     * getDelete() above. share needs the same renaming; checkCircle has no clashing function, so
     * it keeps getCheckCircle.
     */
    @get:JvmName("deleteIcon") val delete: ImageVector get() = Icons.Filled.Delete
    @get:JvmName("shareIcon") val share: ImageVector get() = Icons.Filled.Share
    val checkCircle: ImageVector get() = Icons.Filled.CheckCircle

    /**
     * Spreads the pairs into androidx.core's bundleOf in order, so a repeated key keeps its last
     * value. A value of a type Bundle cannot hold makes the library throw
     * IllegalArgumentException.
     */
    @JvmStatic fun bundleOf(vararg pairs: Pair<String, Any?>): Bundle = androidx.core.os.bundleOf(*pairs)

    /**
     * Keeps the caller's argument order except for a literal false, inserted after contentPadding
     * where the library takes reverseLayout. The composer, changed and defaults values go through
     * unchanged, so the library's default mask still refers to the library's own parameter
     * positions.
     */
    @JvmStatic
    fun LazyColumn(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, verticalArrangement: Arrangement.Vertical?,
        horizontalAlignment: Alignment.Horizontal?, flingBehavior: Any?, userScrollEnabled: Boolean, overscrollEffect: Any?,
        content: Function1<*, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        // The owner class is LAZY plus "LazyDslKt", that is,
        // androidx.compose.foundation.lazy.LazyDslKt.
        LibraryCall.static<Unit>(
            LAZY + "LazyDslKt", "LazyColumn", modifier, state, contentPadding, false, verticalArrangement, horizontalAlignment,
            flingBehavior, userScrollEnabled, overscrollEffect, content, composer, changed, defaults,
        )
    }

    /**
     * Same mapping as LazyColumn: the caller's order, with false inserted after contentPadding for
     * reverseLayout.
     */
    @JvmStatic
    fun LazyRow(
        modifier: Modifier?, state: LazyListState?, contentPadding: PaddingValues?, horizontalArrangement: Arrangement.Horizontal?,
        verticalAlignment: Alignment.Vertical?, flingBehavior: Any?, userScrollEnabled: Boolean, overscrollEffect: Any?,
        content: Function1<*, *>, composer: Composer, changed: Int, defaults: Int,
    ) {
        LibraryCall.static<Unit>(
            LAZY + "LazyDslKt", "LazyRow", modifier, state, contentPadding, false, horizontalArrangement, verticalAlignment,
            flingBehavior, userScrollEnabled, overscrollEffect, content, composer, changed, defaults,
        )
    }
}

/**
 * Package prefix for the lazy list classes named as strings above. A class renamed or moved in the
 * library fails only when the call runs, not at build time.
 */
private const val LAZY = "androidx.compose.foundation.lazy."

/** coil.util.DrawableUtils: icons and HorizontalPager. */
object DrawableUtilsIcons {
    /**
     * Plain getters: each call returns the library's shared icon instance.
     */
    @JvmStatic fun getRefresh(): ImageVector = Icons.Filled.Refresh
    @JvmStatic fun getCloudDownload(): ImageVector = Icons.Filled.CloudDownload
    @JvmStatic fun getEdit(): ImageVector = Icons.Filled.Edit
    @JvmStatic fun getInfo(): ImageVector = Icons.Filled.Info
    @JvmStatic fun getRadioButtonChecked(): ImageVector = Icons.Filled.RadioButtonChecked
    @JvmStatic fun getArrowDropDown(): ImageVector = Icons.Filled.ArrowDropDown

    /**
     * HorizontalPager(state, modifier, pageContent) with every other parameter at its default; the
     * one call passes its arguments in minified order: changed, defaults, five always-null slots,
     * state, composer, content, key, modifier, snapPosition, reverseLayout.
     */
    @JvmStatic
    fun HorizontalPager__8jOkeI(
        changed: Int, defaults: Int, contentPadding: PaddingValues?, pageSize: Any?, verticalAlignment: Alignment.Vertical?,
        flingBehavior: Any?, pageNestedScrollConnection: Any?, state: Any, composer: Composer, pageContent: Any, key: Any?,
        modifier: Modifier?, snapPosition: Any?, reverseLayout: Boolean,
    ) {
        // Rebuilds the library's parameter order from the call's order. state moves to the front,
        // followed by modifier, contentPadding and pageSize. Literal values fill the slots the
        // call does not carry. pageContent, composer and changed come near the end, and defaults
        // is last, after a fixed 0.
        LibraryCall.static<Unit>(
            "androidx.compose.foundation.pager.PagerKt", "HorizontalPager--8jOkeI", state, modifier, contentPadding, pageSize, 0,
            0.0f, verticalAlignment, flingBehavior, true, reverseLayout, key, pageNestedScrollConnection, snapPosition, null,
            pageContent, composer, changed, 0, defaults,
        )
    }
}

/** androidx.core.math.MathUtils */
object MathUtilsIcons {
    /**
     * Cache field for a hand-built icon, null until a screen stores one.
     */
    @JvmField var _settings: ImageVector? = null

    @JvmStatic fun getKeyboardArrowUp(): ImageVector = Icons.Filled.KeyboardArrowUp
    @JvmStatic fun `getExtension$1`(): ImageVector = Icons.Filled.Extension

    /**
     * Rounds each edge to the nearest whole pixel. For example, Rect(0.4, 1.5, 10.6, 20.2) becomes
     * IntRect(0, 2, 11, 20), so the size can grow or shrink by a pixel.
     */
    @JvmStatic fun roundToIntRect(bounds: Rect): IntRect = bounds.roundToIntRect()
}

/** androidx.core.os.BundleCompat */
object BundleCompatIcons {
    /**
     * Cache field for a hand-built icon, null until a screen stores one.
     */
    @JvmField var _fileDownload: ImageVector? = null

    /**
     * The trailing 0 goes to the library as is. The returned State is true while a press from
     * source is in progress and turns false when it is released or cancelled.
     */
    @JvmStatic
    fun collectIsPressedAsState(source: InteractionSource, composer: Composer): State<Boolean> =
        LibraryCall.static("androidx.compose.foundation.interaction.PressInteractionKt", "collectIsPressedAsState", source, composer, 0)

    /** Room's observable query outside a transaction: re-runs [block] when [tableNames] change. */
    @JvmStatic
    fun <R> createFlow(db: RoomDatabase, tableNames: Array<String>, block: suspend (SQLiteConnection) -> R): Flow<R> =
        androidx.room3.coroutines.createFlow(db, false, tableNames, block)
}

/** coil.decode.DecodeUtils */
object DecodeUtilsIcons {
    /**
     * OpenInNew is auto-mirrored, while Search is not.
     */
    @JvmStatic fun getSearch(): ImageVector = Icons.Filled.Search
    @JvmStatic fun getOpenInNew(): ImageVector = Icons.AutoMirrored.Filled.OpenInNew
}

/** androidx.compose.ui.unit.DensityKt */
object DensityIcons {
    /**
     * Plain getters for two Filled icons, named as the callers expect.
     */
    @JvmStatic fun getIosShare(): ImageVector = Icons.Filled.IosShare
    @JvmStatic fun getRadioButtonUnchecked(): ImageVector = Icons.Filled.RadioButtonUnchecked
}
