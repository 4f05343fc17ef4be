package com.melrorio.xime.compat.saveableholder

import androidx.compose.runtime.saveable.SaveableStateRegistry
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.SaverScope
import com.melrorio.xime.compat.LibraryCall
import java.lang.reflect.InvocationTargetException

/*
 * The private state and register step of the library's rememberSaveable holder
 * (androidx.compose.runtime.saveable.SaveableHolder), which KeyboardViewKtExternalSyntheticLambda70
 * updates under their own names. Reached by reflection on the real holder. They stand in a package
 * of their own, imported by that file alone, so that names as common as value and key are not
 * offered to the rest of its package.
 */

private val saveableHolderClass by lazy { Class.forName("androidx.compose.runtime.saveable.SaveableHolder") }

private val registryField by lazy { LibraryCall.field(saveableHolderClass, "registry") }
private val keyField by lazy { LibraryCall.field(saveableHolderClass, "key") }
private val saverField by lazy { LibraryCall.field(saveableHolderClass, "saver") }
private val valueField by lazy { LibraryCall.field(saveableHolderClass, "value") }
private val inputsField by lazy { LibraryCall.field(saveableHolderClass, "inputs") }
private val entryField by lazy { LibraryCall.field(saveableHolderClass, "entry") }
private val registerMethod by lazy { saveableHolderClass.getDeclaredMethod("register").apply { isAccessible = true } }

/** The registry the holder's value is saved in. */
internal var SaverScope.registry: SaveableStateRegistry?
    get() = registryField.get(this) as SaveableStateRegistry?
    set(value) = registryField.set(this, value)

/** The key the value is saved under. */
internal var SaverScope.key: String
    get() = keyField.get(this) as String
    set(value) = keyField.set(this, value)

/** The saver that turns the value into its saved form. */
@Suppress("UNCHECKED_CAST")
internal var SaverScope.saver: Saver<Any?, Any>
    get() = saverField.get(this) as Saver<Any?, Any>
    set(value) = saverField.set(this, value)

/** The remembered value. */
internal var SaverScope.value: Any?
    get() = valueField.get(this)
    set(value) = valueField.set(this, value)

/** The inputs the value was remembered with. */
@Suppress("UNCHECKED_CAST")
internal var SaverScope.inputs: Array<out Any?>
    get() = inputsField.get(this) as Array<out Any?>
    set(value) = inputsField.set(this, value)

/** The registration in [registry], null while unregistered. */
internal var SaverScope.entry: SaveableStateRegistry.Entry?
    get() = entryField.get(this) as SaveableStateRegistry.Entry?
    set(value) = entryField.set(this, value)

/** Registers the holder's value provider in its registry under its key. */
internal fun SaverScope.register() {
    try {
        registerMethod.invoke(this)
    } catch (e: InvocationTargetException) {
        throw e.cause ?: e
    }
}
