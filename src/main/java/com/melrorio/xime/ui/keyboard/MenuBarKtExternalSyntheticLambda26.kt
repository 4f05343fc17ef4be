/*
 * Bundles two untyped values and a boolean into one no-argument action. When invoked, it runs one
 * of ten branches chosen by classId. Every constructor fills the same four fields and the
 * constructors differ only in parameter order. A caller must therefore put into first and second
 * exactly the types its branch casts them to, or invoke throws ClassCastException. The branches
 * pick between two callbacks, close a drawer, remove a saved-state provider, report a
 * connection-pool timeout, check the record-audio permission, save a clipboard sync mode, update a
 * storage config and reset parts of two view-model states.
 */
package com.melrorio.xime.ui.keyboard

import android.content.Context
import android.database.SQLException
import android.widget.Toast
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExposedDropdownMenuAnchorType
import androidx.compose.runtime.MutableState
import androidx.lifecycle.AndroidViewModel
import androidx.room3.coroutines.ConnectionPoolImpl
import androidx.savedstate.SavedStateRegistry
import com.melrorio.xime.objectstorage.ObjectStorageConfig
import com.melrorio.xime.ui.settings.ObjectStorageOverviewViewModel
import com.melrorio.xime.ui.settings.ObjectStorageSettingsViewModel
import com.melrorio.xime.util.PermissionHelper
import com.melrorio.xime.viewmodel.UserDictViewModel
import com.melrorio.xime.viewmodel.UserLearningDataViewModel
import com.ximegboard.R
import kotlin.coroutines.CoroutineContext
import kotlin.math.MathKt
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class MenuBarKtExternalSyntheticLambda26 : Function0<Unit> {
    /**
     * Selects the branch that invoke runs. Values 0 to 8 each have their own branch, and any other
     * value runs the last one.
     */
    val classId: Int
    /**
     * Holds the first captured value. For classId 8 and above it is the fallback callback, and
     * second holds the view model.
     */
    val first: Any?
    val second: Any?
    val flag: Boolean

    constructor(first: Any?, second: Any?, flag: Boolean, classId: Int) {
        this.classId = classId
        this.first = first
        this.second = second
        this.flag = flag
    }

    /**
     * Fills the same fields as the first constructor. Only the argument order differs, so calls
     * that pass the types in a different order still resolve.
     */
    constructor(first: Any?, flag: Boolean, second: Any?, classId: Int) {
        this.classId = classId
        this.first = first
        this.flag = flag
        this.second = second
    }

    /**
     * Puts the view model into second and the function into first, which is where branches 8 and
     * above read them.
     */
    constructor(flag: Boolean, model: AndroidViewModel, function: Function0<*>, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.second = model
        this.first = function
    }

    constructor(flag: Boolean, first: Any?, second: Any?, classId: Int) {
        this.classId = classId
        this.flag = flag
        this.first = first
        this.second = second
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when (classId) {
            0 -> {
                val onTrue = first as Function0<*>
                val onFalse = second as Function0<*>
                // Only the callback chosen by flag runs here, and the other one is not called.
                if (flag) {
                    onTrue()
                } else {
                    onFalse()
                }
            }
            1 -> {
                val state = first as MutableState<Any?>
                val onChange = second as Function1<Boolean, Any?>
                // Writes a new anchor type into the state and then passes the inverted flag, so
                // the listener receives the opposite of the captured value.
                state.value = ExposedDropdownMenuAnchorType()
                onChange(!flag)
            }
            2 -> {
                val drawerState = first as DrawerState
                val scope = second as CoroutineScope
                // The drawer closes only when flag is set and confirmStateChange accepts Closed.
                // Because close suspends, it is launched on the captured scope and invoke returns
                // without waiting for it.
                if (flag && drawerState.confirmStateChange(DrawerValue.Closed)) {
                    scope.launch { drawerState.close() }
                }
            }
            3 -> {
                val registry = first as SavedStateRegistry
                val key = second as String
                if (flag) {
                    val impl = registry.impl
                    // The key is removed while holding the registry's lock, so the map is not
                    // changed while another thread holds that lock. With flag false the provider
                    // stays registered.
                    synchronized(impl.lock) {
                        impl.keyToProviders.remove(key)
                    }
                }
            }
            4 -> {
                val pool = first as ConnectionPoolImpl
                val context = second as CoroutineContext
                // With flag true the message describes a reader-connection timeout, and with false
                // a writer-connection timeout.
                val kind = if (flag) "reader" else "writer"
                val builder = StringBuilder()
                builder.append("Timed out attempting to acquire a $kind connection.")
                builder.append("\n\n")
                builder.append("Request coroutine: $context")
                builder.append("\n\nWriter pool:\n")
                // Both pools append their state to the same builder, writer pool first. The final
                // text holds the header, the request coroutine and both pool dumps in that order.
                pool.writers.dump(builder)
                builder.append("Reader pool:")
                builder.append('\n')
                pool.readers.dump(builder)
                val message = builder.toString()
                try {
                    // The SQLException raised with the built message is caught right below, so
                    // pool.onTimeout alone decides whether it reaches the caller.
                    MathKt.throwSQLiteException(message, 5)
                } catch (e: SQLException) {
                    // 1 rethrows the timeout, 2 only logs it, anything else ignores it
                    val onTimeout = pool.onTimeout
                    if (onTimeout == 1) {
                        throw e
                    }
                    if (onTimeout == 2) {
                        e.printStackTrace()
                    }
                }
            }
            5 -> {
                val context = first as Context
                val onGranted = second as Function1<Boolean, Any?>
                if (flag) {
                    // Without the permission, the user sees a short toast and a permission
                    // request, and onGranted is not called. With the permission, onGranted
                    // receives true. With flag false nothing happens.
                    if (!PermissionHelper.hasRecordAudioPermission(context)) {
                        Toast.makeText(context, R.string.s_xuyaomaikefengquanxiancainengs_3b6e4, 0).show()
                        PermissionHelper.requestRecordAudioPermission(context)
                    } else {
                        onGranted(true)
                    }
                }
            }
            6 -> {
                val model = first as ObjectStorageOverviewViewModel
                val state = second as MutableState<Boolean>
                // flag true saves push and false saves bidirectional. apply commits the edit
                // asynchronously, and the state is set to false right after.
                model.prefs.edit().putString("clipboard_sync_mode", if (flag) "push" else "bidirectional").apply()
                state.value = false
            }
            7 -> {
                // The captured config is left unchanged. update receives the new copy, with flag
                // as its last value.
                val config = second as ObjectStorageConfig
                // Keeps the first five values and replaces only the last one
                (first as ObjectStorageSettingsViewModel).update(
                    config.copy(
                        config.component1(),
                        config.component2(),
                        config.component3(),
                        config.component4(),
                        config.component5(),
                        flag
                    )
                )
            }
            8 -> {
                val model = second as UserDictViewModel
                val fallback = first as Function0<*>
                // flag true rewrites the view model's state. flag false leaves the state alone and
                // calls fallback instead.
                if (flag) {
                    val uiState = model._uiState
                    // Retries until compareAndSet succeeds. If another writer changes uiState
                    // between the read and the swap, the copy is rebuilt from the newer value, so
                    // that change is not lost.
                    while (true) {
                        val value = uiState.value
                        // Keeps the first ten values and resets the last flag and set
                        if (uiState.compareAndSet(
                                value,
                                value.copy(
                                    value.component1(),
                                    value.component2(),
                                    value.component3(),
                                    value.component4(),
                                    value.component5(),
                                    value.component6(),
                                    value.component7(),
                                    value.component8(),
                                    value.component9(),
                                    value.component10(),
                                    false,
                                    emptySet()
                                )
                            )
                        ) {
                            break
                        }
                    }
                } else {
                    fallback()
                }
            }
            else -> {
                val model = second as UserLearningDataViewModel
                val fallback = first as Function0<*>
                // Same split as branch 8: flag true resets the state, and false calls fallback.
                if (flag) {
                    val uiState = model._uiState
                    // Same retry loop as branch 8, so a concurrent update to uiState is kept and
                    // the reset is applied on top of it.
                    while (true) {
                        val value = uiState.value
                        // Resets the set and the number, keeps every other value
                        if (uiState.compareAndSet(
                                value,
                                value.copy(
                                    value.component1(),
                                    value.component2(),
                                    value.component3(),
                                    value.component4(),
                                    value.component5(),
                                    emptySet(),
                                    0,
                                    value.component8(),
                                    value.component9()
                                )
                            )
                        ) {
                            break
                        }
                    }
                } else {
                    fallback()
                }
            }
        }
    }
}
