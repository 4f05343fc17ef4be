/*
 * Packs the arguments of one of two composable calls into a function of a composer and a change
 * mask, so that the call can be replayed later. The constructor that is used sets the class id and
 * fills the shared f$ fields. invoke then casts those fields back according to that id. Id 0 calls
 * NavHost again with the stored navigation arguments. Id 1 lays out the keyboard screen from
 * stored keyboard state, remembers three callback lambdas in the composer, and adds a bottom
 * spacer when padding is set.
 */
package androidx.navigation.compose

import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.internal.InlineClassHelperKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.`Composer$Companion`
import androidx.compose.runtime.GapComposer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.ParcelableSnapshotMutableIntState
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.`Modifier$Companion`
import androidx.navigation.NavHostController
import com.melrorio.xime.`MainActivity$$ExternalSyntheticLambda4`
import com.melrorio.xime.rime.T9InputController
import com.melrorio.xime.ui.keyboard.KeyboardCallbacks
import com.melrorio.xime.ui.keyboard.KeyboardLayoutState
import com.melrorio.xime.ui.keyboard.`KeyboardViewKt$$ExternalSyntheticLambda12`
import com.melrorio.xime.ui.keyboard.MenuBarKt
import com.melrorio.xime.ui.keyboard.`MenuBarKt$$ExternalSyntheticLambda4`
import com.melrorio.xime.viewmodel.KeyboardUiState
import com.melrorio.xime.viewmodel.KeyboardViewModel
import com.melrorio.xime.compat.end
import com.melrorio.xime.compat.shouldExecute

class `NavHostKt$$ExternalSyntheticLambda1` : Function2<Any?, Any?, Any?> {
    // Selects which of the merged lambda bodies this instance runs.
    @JvmField val `$r8$classId`: Int
    /**
     * These slots are shared by both constructors, and their meaning depends on the class id. For
     * example, f$3 holds an Alignment under id 0 but a T9InputController under id 1, so invoke
     * must cast each slot under the same id.
     */
    @JvmField val `f$0`: Any?
    @JvmField val `f$1`: Any?
    @JvmField val `f$2`: Any?
    @JvmField val `f$3`: Any?
    @JvmField val `f$5`: Function1<*, *>
    @JvmField val `f$6`: Any?
    @JvmField val `f$7`: Any?
    @JvmField val `f$8`: Any?
    @JvmField val `f$9`: Any?
    @JvmField val `f$10`: Any?
    @JvmField val `f$12`: Any?

    constructor(
        controller: NavHostController,
        route: String,
        modifier: Modifier,
        alignment: Alignment,
        enterTransition: Function1<*, *>,
        exitTransition: Function1<*, *>,
        popEnterTransition: Function1<*, *>,
        popExitTransition: Function1<*, *>,
        sizeTransform: Function2<*, *, *>,
        popSizeTransform: Function2<*, *, *>,
        builder: Function1<*, *>,
        changed: Int
    ) {
        `$r8$classId` = 0
        `f$0` = controller
        `f$1` = route
        `f$2` = modifier
        `f$3` = alignment
        `f$5` = enterTransition
        `f$6` = exitTransition
        `f$7` = popEnterTransition
        `f$8` = popExitTransition
        `f$9` = sizeTransform
        `f$10` = popSizeTransform
        `f$12` = builder
    }

    /**
     * The keyboard variant stores state holders rather than values. invoke reads them at
     * composition time, so the screen gets their current values instead of values captured at
     * construction.
     */
    constructor(
        uiState: KeyboardUiState,
        viewModel: KeyboardViewModel,
        callbacks: KeyboardCallbacks,
        layoutCallback: Function1<*, *>,
        t9Controller: T9InputController,
        screenState: State<*>,
        layoutState: MutableState<*>,
        showOnScreenInputBarState: MutableState<*>,
        intState: ParcelableSnapshotMutableIntState,
        menuBarFirstState: MutableState<*>,
        menuBarSecondState: MutableState<*>
    ) {
        `$r8$classId` = 1
        `f$0` = uiState
        `f$1` = viewModel
        `f$2` = callbacks
        `f$5` = layoutCallback
        `f$3` = t9Controller
        `f$6` = screenState
        `f$7` = layoutState
        `f$8` = showOnScreenInputBarState
        `f$12` = intState
        `f$9` = menuBarFirstState
        `f$10` = menuBarSecondState
    }

    override fun invoke(composerArg: Any?, changedArg: Any?): Any? {
        return when (`$r8$classId`) {
            0 -> {
                // The incoming change mask is ignored in this branch. NavHost always receives a
                // fresh updateChangedFlags(1).
                val composer = composerArg as Composer
                val changedFlags = Updater.updateChangedFlags(1)
                NavHostKt.NavHost(
                    `f$0` as NavHostController,
                    `f$1` as String?,
                    `f$2` as Modifier?,
                    `f$3` as Alignment?,
                    `f$5`,
                    `f$6` as Function1<*, *>?,
                    `f$7` as Function1<*, *>?,
                    `f$8` as Function1<*, *>?,
                    `f$9` as Function2<*, *, *>?,
                    `f$10` as Function2<*, *, *>?,
                    `f$12` as Function1<*, *>?,
                    composer,
                    changedFlags
                )
                Unit
            }
            else -> {
                val uiState = `f$0` as KeyboardUiState
                val viewModel = `f$1` as KeyboardViewModel
                val callbacks = `f$2` as KeyboardCallbacks
                val t9Controller = `f$3` as T9InputController
                val screenState = `f$6` as State<*>
                val layoutState = `f$7` as MutableState<*>
                val showOnScreenInputBarState = `f$8` as MutableState<*>
                val intState = `f$12` as ParcelableSnapshotMutableIntState
                val menuBarFirstState = `f$9` as MutableState<*>
                val menuBarSecondState = `f$10` as MutableState<*>
                val changed = changedArg as Int
                val composer = composerArg as GapComposer
                // The composer decides whether to run the body from the low bit of the mask and
                // from whether the two low bits differ from 2. For changed = 2 the arguments are
                // (0, false); for changed = 3 they are (1, true). If it declines, skipToGroupEnd
                // below keeps the previous output.
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val layout = layoutState.value as KeyboardLayoutState?
                    val weight = 1.0f
                    // The weight is the constant 1.0, so this check always passes and the clamp
                    // leaves the value at 1.0. Together they enforce the rule that a weight must
                    // be above zero and at most Float.MAX_VALUE.
                    if (!(weight > 0.0)) {
                        InlineClassHelperKt.throwIllegalArgumentException("invalid weight; must be greater than zero")
                    }
                    val modifier: Modifier =
                        LayoutWeightElement(if (weight > Float.MAX_VALUE) Float.MAX_VALUE else weight, true)
                    val companion = `Modifier$Companion`.`$$INSTANCE`
                    // Chaining the empty Modifier companion adds nothing, so weightedModifier
                    // carries only the fill-true weight element. companion is reused below as the
                    // base for the spacer's height.
                    val weightedModifier = modifier.then(companion)
                    val showOnScreenInputBar = showOnScreenInputBarState.value as Boolean
                    val intValue = intState.intValue
                    // Remembered values are read by position, so these three remember blocks must
                    // run in the same order every time. Composer.Empty marks a slot that has never
                    // been written. The menu-bar lambda is built once from the two menu states and
                    // reused after that.
                    var menuBarLambda = composer.rememberedValue()
                    val empty = `Composer$Companion`.Empty
                    if (menuBarLambda == empty) {
                        menuBarLambda = `MenuBarKt$$ExternalSyntheticLambda4`(menuBarFirstState, menuBarSecondState, 1)
                        composer.updateRememberedValue(menuBarLambda)
                    }
                    val menuBarFunction = menuBarLambda as Function1<*, *>?
                    val callbacksChanged = composer.changedInstance(callbacks)
                    var callbacksLambda = composer.rememberedValue()
                    if (callbacksChanged || callbacksLambda == empty) {
                        callbacksLambda = `KeyboardViewKt$$ExternalSyntheticLambda12`(callbacks, 3)
                        composer.updateRememberedValue(callbacksLambda)
                    }
                    val callbacksFunction = callbacksLambda as Function1<*, *>?
                    var inputBarLambda = composer.rememberedValue()
                    // Built once around the input-bar state holder. Because it captures the holder
                    // rather than its value, it stays valid when the flag changes.
                    if (inputBarLambda == empty) {
                        inputBarLambda = `MainActivity$$ExternalSyntheticLambda4`(showOnScreenInputBarState, 21)
                        composer.updateRememberedValue(inputBarLambda)
                    }
                    val inputBarFunction = inputBarLambda as Function0<*>?
                    val defaultFlags = (T9InputController.`$stable` shl 3) or 6
                    MenuBarKt.KeyboardLayoutScreen(
                        layout,
                        uiState,
                        viewModel,
                        callbacks,
                        `f$5`,
                        weightedModifier,
                        showOnScreenInputBar,
                        menuBarFunction,
                        callbacksFunction,
                        intValue,
                        inputBarFunction,
                        t9Controller,
                        screenState,
                        composer,
                        12587528,
                        defaultFlags
                    )
                    // Zero or negative padding adds no spacer. Each branch opens and closes its
                    // own replace group under a distinct key, so the slot table stays consistent
                    // when padding toggles. For example, padding 12 gives a 12 dp Spacer, while
                    // padding 0 gives an empty group.
                    val paddingDp = uiState.keyboardBottomPaddingDp
                    if (paddingDp > 0) {
                        composer.startReplaceGroup(540898517)
                        OffsetKt.Spacer(composer, SizeKt.height_3ABfNKs(companion, paddingDp.toFloat()))
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(541025369)
                        composer.end(false)
                    }
                } else {
                    // The body does not run, so the composer keeps what this group emitted last
                    // time.
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
    }
}
