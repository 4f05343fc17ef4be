/*
 * Supplies a Bundle to SavedStateRegistry when state is saved, with `$r8$classId` choosing the
 * source. The sources are the activity's own save routine, a SaveableStateRegistryImpl's saved
 * map, or a Request.Builder whose fields hold maps of state flows, nested providers and plain
 * values.
 */
package androidx.activity

import android.os.Bundle
import android.os.Parcelable

import androidx.compose.runtime.saveable.SaveableStateRegistryImpl
import androidx.savedstate.SavedStateRegistry

import coil.size.Dimension

import kotlin.Pair

import kotlinx.coroutines.flow.MutableStateFlow

import okhttp3.Request

class `ComponentActivity$$ExternalSyntheticLambda5`(
    @JvmField val `$r8$classId`: Int,
    @JvmField val `f$0`: Any,
) : SavedStateRegistry.SavedStateProvider {

    override fun saveState(): Bundle {
        val activityOrState = `f$0`
        when (`$r8$classId`) {
            0 -> return ComponentActivity.`$r8$lambda$QUUwrpYSdd6n6dD7wrAaa0S4oXg`(
                activityOrState as ComponentActivity
            )
            1 -> {
                val map = (activityOrState as SaveableStateRegistryImpl).performSave()
                val bundle = Bundle()
                // Each key maps to a list. An ArrayList is stored as is and any other list is
                // copied into one, since putParcelableArrayList accepts only ArrayList; elements
                // are cast unchecked to Parcelable.
                for ((entryKey, entryValue) in map) {
                    val key = entryKey as String
                    val value = entryValue as List<*>
                    @Suppress("UNCHECKED_CAST")
                    bundle.putParcelableArrayList(
                        key,
                        (if (value is ArrayList<*>) value else ArrayList(value)) as ArrayList<Parcelable>
                    )
                }
                return bundle
            }
            else -> {
                val builder = activityOrState as Request.Builder
                @Suppress("UNCHECKED_CAST")
                for ((entryKey, value) in
                    (builder.body as LinkedHashMap<String, MutableStateFlow<Any?>>).toMap()
                ) {
                    builder.set(value.value, entryKey)
                }
                @Suppress("UNCHECKED_CAST")
                for ((entryKey, value) in
                    (builder.method as LinkedHashMap<String, SavedStateRegistry.SavedStateProvider>).toMap()
                ) {
                    builder.set<Any?>(value.saveState(), entryKey)
                }
                @Suppress("UNCHECKED_CAST")
                val url = builder.url as LinkedHashMap<String, Any?>
                val size = url.size
                // An empty map gives bundleOf no pairs. Otherwise a map with entries a and b
                // becomes the array [(a, va), (b, vb)] in LinkedHashMap insertion order.
                val array: Array<Pair<String, Any?>> = if (size == 0) {
                    arrayOf()
                } else {
                    val result = ArrayList<Pair<String, Any?>>(size)
                    for ((entryKey, value) in url) {
                        result.add(Pair(entryKey, value))
                    }
                    result.toTypedArray()
                }
                return Dimension.bundleOf(*array)
            }
        }
    }
}
