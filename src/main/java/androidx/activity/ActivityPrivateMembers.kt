package androidx.activity

import android.widget.LinearLayout
import androidx.compose.ui.platform.WrappedComposition
import androidx.lifecycle.Lifecycle
import com.google.android.material.button.MaterialButton
import com.melrorio.xime.compat.LibraryCall

/*
 * State the activity's merged lambdas (ComponentActivity$$ExternalSyntheticLambda10) read and
 * write that its libraries keep private: the composition wrapper's dispose flag and lifecycle, and
 * a button's width-animation layout params. They are reached by reflection under their own names.
 */

private val wrappedCompositionClass by lazy { Class.forName("androidx.compose.ui.platform.WrappedComposition") }
private val disposedField by lazy { LibraryCall.field(wrappedCompositionClass, "disposed") }
private val addedToLifecycleField by lazy { LibraryCall.field(wrappedCompositionClass, "addedToLifecycle") }
private val originalLayoutParamsField by lazy { LibraryCall.field(MaterialButton::class.java, "originalLayoutParams") }
private val originalWidthField by lazy { LibraryCall.field(MaterialButton::class.java, "originalWidth") }

/** Whether the composition was disposed. */
internal val WrappedComposition.disposed: Boolean get() = disposedField.getBoolean(this)

/** The lifecycle the composition observes, once it is attached to one. */
internal var WrappedComposition.addedToLifecycle: Lifecycle?
    get() = addedToLifecycleField.get(this) as Lifecycle?
    set(value) = addedToLifecycleField.set(this, value)

/** The layout params the button had before its width was animated; null once restored. */
internal var MaterialButton.originalLayoutParams: LinearLayout.LayoutParams?
    get() = originalLayoutParamsField.get(this) as LinearLayout.LayoutParams?
    set(value) = originalLayoutParamsField.set(this, value)

/** The width the button had before its width was animated. */
internal var MaterialButton.originalWidth: Float
    get() = originalWidthField.getFloat(this)
    set(value) = originalWidthField.setFloat(this, value)
