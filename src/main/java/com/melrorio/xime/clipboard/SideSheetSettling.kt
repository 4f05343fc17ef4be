package com.melrorio.xime.clipboard

import android.view.View
import com.google.android.material.sidesheet.SideSheetBehavior
import java.lang.ref.WeakReference

/*
 * The side sheet's own view reference and settle call, which the merged runnable's last branch
 * uses: the library keeps both private, so they are reached by reflection under their own names.
 */

private val viewRefField by lazy {
    SideSheetBehavior::class.java.getDeclaredField("viewRef").apply { isAccessible = true }
}

private val startSettlingMethod by lazy {
    SideSheetBehavior::class.java
        .getDeclaredMethod("startSettling", View::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType)
        .apply { isAccessible = true }
}

/** The sheet's view, once the behaviour is laid out with one. */
@Suppress("UNCHECKED_CAST")
internal val SideSheetBehavior<*>.viewRef: WeakReference<View>?
    get() = viewRefField.get(this) as WeakReference<View>?

/** Settles [child] into [state], as the sheet does after a state change. */
internal fun SideSheetBehavior<View>.startSettling(child: View, state: Int, isReleasingView: Boolean) {
    startSettlingMethod.invoke(this, child, state, isReleasingView)
}
