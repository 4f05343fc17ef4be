/*
 * Region is one abstract class whose behavior depends on classId. The constructor picks what
 * historyRoot holds, and each method casts historyRoot to the type it needs. append and appendAll
 * treat it as a map from names to lists of values. getPlaceables_3p2s80s treats it as an int-keyed
 * cache of measured placeables, and getAnnotations and getType return it as is. For classId 0,
 * toString lists registers through the abstract getters. Callers must use only the methods that
 * match the instance's variant, since any other cast fails with ClassCastException.
 */
@file:Suppress("EXPOSED_PARAMETER_TYPE")
package org.fenrorio

import androidx.collection.MutableIntObjectMap
import androidx.compose.animation.core.TransitionInstance
import androidx.compose.foundation.lazy.layout.LazyLayoutMeasureScopeImpl
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.Placeable
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotated
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations
import kotlin.reflect.jvm.internal.impl.resolve.scopes.receivers.ReceiverValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.text.caseInsensitiveMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import com.melrorio.xime.compat.measure_BRTryo0

public abstract class Region : Annotated, ReceiverValue {
  /* selects which variant this instance is and what historyRoot holds */
  @JvmField
  public val classId: Int

  @JvmField
  public var historyRoot: Any? = null

  public constructor(classId: Int) {
    this.classId = classId
    // classId 0 and any unlisted id leave historyRoot null; ids 5 and 6 come only from the typed
    // constructors.
    when (classId) {
      1 -> historyRoot = mutableStateOf(false)
      2 -> historyRoot = MutableIntObjectMap<List<Placeable>>()
      3 -> historyRoot = Any()
      4 -> historyRoot = caseInsensitiveMap()
      else -> {
      }
    }
  }

  public constructor(historyRoot: KotlinType) {
    this.classId = 6
    this.historyRoot = historyRoot
  }

  public constructor(historyRoot: Annotations) {
    this.classId = 5
    this.historyRoot = historyRoot
  }

  @Suppress("UNCHECKED_CAST")
  public fun append(name: String, value: String) {
    // The value is checked before the map is touched. The name is checked only when its list is
    // first created, so later appends to an existing name skip validateName.
    validateValue(value)
    val map = historyRoot as MutableMap<String, MutableList<String>>
    var list = map[name]
    if (list == null) {
      list = ArrayList()
      validateName(name)
      map[name] = list
    }
    list.add(value)
  }

  @Suppress("UNCHECKED_CAST")
  public fun appendAll(name: String, values: List<String>) {
    val map = historyRoot as MutableMap<String, MutableList<String>>
    var list = map[name]
    if (list == null) {
      list = ArrayList()
      validateName(name)
      map[name] = list
    }
    // Every value is checked before addAll, so if validateValue throws, the existing contents of
    // the list stay unchanged.
    for (value in values) {
      validateValue(value)
    }
    list.addAll(values)
  }

  public override fun getAnnotations(): Annotations {
    return historyRoot as Annotations
  }

  /* measures the item at index once and caches the placeables */
  @Suppress("UNCHECKED_CAST")
  public fun getPlaceables_3p2s80s(scope: LazyLayoutMeasureScopeImpl, index: Int, constraints: Long): List<Placeable> {
    val map = historyRoot as MutableIntObjectMap<List<Placeable>>
    // The cache key is the index alone, not the constraints. For example, if index 3 is measured
    // under constraints A, a later call with constraints B returns the list measured under A.
    val cached = map[index]
    if (cached != null) {
      return cached
    }
    val measurables: List<Measurable> = scope.compose(index)
    val size = measurables.size
    val placeables = ArrayList<Placeable>(size)
    // Each measurable is measured once with the same constraints, keeping the order in which
    // compose returned them.
    for (i in 0..<size) {
      placeables.add(measurables[i].measure_BRTryo0(constraints))
    }
    map[index] = placeables
    return placeables
  }

  public override fun getType(): KotlinType {
    return historyRoot as KotlinType
  }

  public override fun toString(): String {
    when (classId) {
      0 -> {
        val result = StringBuilder()
        result.append("Region: \n")

        // For example, two registers (0,5) and (7,9) give "Region: \n 0: (0-5) 1: (7-9)", with no
        // newline between entries.
        for (i in 0..<getNumRegs()) {
          result.append(" " + i + ": (" + getBeg(i) + "-" + getEnd(i) + ")")
        }

        return result.toString()
      }
      else -> return super.toString()
    }
  }

  /* hooks for subclasses; no checks by default */
  public open fun validateName(name: String) {
  }

  public open fun validateValue(value: String) {
  }

  public abstract fun clear()

  public abstract fun `clearWatchSet$runtime`(channel: SendChannel<*>)

  public abstract fun `commitSubscriptionChanges$runtime`()

  public abstract fun `dispose$runtime`()

  public abstract fun getBeg(index: Int): Int

  public abstract fun getCurrentState(): Any?

  public abstract fun getEnd(index: Int): Int

  /**
   * toString passes indices 0 through getNumRegs() - 1 to getBeg and getEnd.
   */
  public abstract fun getNumRegs(): Int

  public abstract fun getTargetState(): Any?

  public abstract fun `readObserverFor$runtime`(channel: SendChannel<*>): (Any) -> Unit

  public abstract fun `reportSnapshotFlowCancellation$runtime`(channel: Channel<*>)

  public abstract fun setBeg(index: Int, value: Int): Int

  public abstract fun `setCurrentState$animation_core`(state: Any?)

  public abstract fun setEnd(index: Int, value: Int): Int

  public abstract fun `transitionConfigured$animation_core`(instance: TransitionInstance)

  public abstract fun `transitionRemoved$animation_core`()
}
