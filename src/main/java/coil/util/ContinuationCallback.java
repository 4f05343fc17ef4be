/*
 * Bundles many small callbacks into one class: the classId fixed at construction picks which
 * branch of invoke runs, and the two Object fields hold that branch's inputs, cast to whatever
 * types the branch expects. Some branches run on cancellation: they cancel an HTTP call, drop a
 * waiter from a lock-guarded list, or tear down an input session. Others handle key events and
 * return whether they consumed them, and the rest look up a list item by index and pass it on to a
 * stored function. As an OkHttp Callback, the instance resumes the coroutine continuation held in
 * continuation with the response or the failure.
 */
package coil.util;

import android.view.Choreographer;
import android.view.InputDevice;
import android.view.KeyEvent;

import androidx.compose.foundation.text.BasicTextKt;
import androidx.compose.foundation.text.HandleState;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.internal.RecordingInputConnection;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.TooltipStateImpl;
import androidx.compose.runtime.BroadcastFrameClock;
import androidx.compose.runtime.Latch;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.collection.MutableVector;
import androidx.compose.runtime.snapshots.MutableSnapshot;
import androidx.compose.runtime.snapshots.SnapshotIdSet;
import androidx.compose.runtime.snapshots.SnapshotKt;
import androidx.compose.ui.focus.FocusOwner;
import androidx.compose.ui.focus.FocusOwnerImpl;
import androidx.compose.ui.input.key.Key;
import androidx.compose.ui.input.key.Key_androidKt;
import androidx.compose.ui.node.WeakReference;
import androidx.compose.ui.platform.AndroidPlatformTextInputSession;
import androidx.compose.ui.platform.AndroidUiDispatcher;
import androidx.compose.ui.platform.AndroidUiFrameClock$withFrameNanos$2$callback$1;
import androidx.compose.ui.platform.DelegatingSoftwareKeyboardController;
import androidx.compose.ui.platform.InputMethodSession;
import androidx.compose.ui.platform.SoftwareKeyboardController;
import androidx.compose.ui.text.input.NullableInputConnectionWrapperApi25;
import androidx.compose.ui.text.input.TextInputService;

import com.melrorio.xime.settings.MarketLayout;
import com.melrorio.xime.settings.MarketPluginItem;
import com.melrorio.xime.settings.MarketSchemeItem;
import com.melrorio.xime.settings.SchemaManager$$ExternalSyntheticLambda6;
import com.melrorio.xime.settings.SyncManager$$ExternalSyntheticLambda0;
import com.melrorio.xime.ui.keyboard.EmojiKeyboardLayoutKt$$ExternalSyntheticLambda1;
import com.melrorio.xime.ui.keyboard.MenuBarKt$$ExternalSyntheticLambda26;
import com.melrorio.xime.ui.settings.CustomPhraseScreenKt$$ExternalSyntheticLambda0;
import com.melrorio.xime.ui.settings.MarketHubScreenKt$$ExternalSyntheticLambda5;
import com.melrorio.xime.viewmodel.LayoutMarketViewModel;
import com.melrorio.xime.viewmodel.ModelItemState;
import com.melrorio.xime.viewmodel.ModelManagementViewModel;
import com.melrorio.xime.viewmodel.PluginMarketViewModel;
import com.melrorio.xime.viewmodel.SchemaMarketViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Result$Failure;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CancellableContinuationImpl;

import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.internal.connection.RealCall;

public final class ContinuationCallback implements Function1, Callback {

    /**
     * Selects the branch in invoke; values 0 to 28 have their own case, and any other value,
     * negative ones included, falls to the default index lookup.
     */
    public final int classId;
    /**
     * First input, whose type depends on classId: a RealCall for 0, a FocusOwner for 2, a Latch
     * for 5, a view model or a stored function for the later cases.
     */
    public final Object call;
    /**
     * Second input; the Callback methods cast it to CancellableContinuationImpl, so an instance
     * used as an OkHttp Callback must be built with one here.
     */
    public final Object continuation;

    // Key handler (id 3); the flag is not used.
    public ContinuationCallback(MenuBarKt$$ExternalSyntheticLambda26 call, boolean flag, MutableState continuation){
        this.classId = 3;
        this.call = call;
        this.continuation = continuation;
    }

    /**
     * Nothing checks that callId matches the runtime types of call and continuation; a mismatch
     * shows up as a ClassCastException only when invoke or a callback runs.
     */
    public ContinuationCallback(int callId, Object call, Object continuation){
        this.classId = callId;
        this.call = call;
        this.continuation = continuation;
    }

    @Override
    public Object invoke(Object o) {
        // Key branches report the event as unhandled unless a matching condition sets this to
        // true.
        boolean result = false;
        switch (classId){
            // The argument is the cancellation cause; it is cast but not used.
            case 0:
                // cancel the HTTP call, ignoring any failure
                Throwable cancelCause = (Throwable)o;

                // Catching every Throwable means the cancel handler never throws back into the
                // code that invoked it.
                try {
                    ((RealCall)this.call).cancel();
                } catch (Throwable ignored) {
                }

                return Unit.INSTANCE;
            case 1:
                // back key clears the text selection
                KeyEvent it = ((androidx.compose.ui.input.key.KeyEvent)o).nativeKeyEvent;
                // All three conditions must hold: handle state is Selection, key code 4, and event
                // type 1; otherwise the event is not consumed.
                if (((LegacyTextFieldState)this.call).getHandleState() == HandleState.Selection && it
                        .getKeyCode() == 4 && Key_androidKt.getType_ZmokQxo(it) == 1) {
                    ((TextFieldSelectionManager)this.continuation).deselect__kEHs6E$foundation(null);
                    // Returning true marks the event as consumed, so it is not passed on.
                    result = true;
                }

                return result;
            case 2:
                // dpad navigation
                KeyEvent keyEvent = ((androidx.compose.ui.input.key.KeyEvent)o).nativeKeyEvent;
                FocusOwner focusOwner =  ((FocusOwner)this.call);
                InputDevice device = keyEvent.getDevice();
                // A null device returns false before supportsSource is called on it.
                if(device == null){
                    return false;
                }
                // The device must support source 513 and be non-virtual unless the event source is
                // 0x02000001; the event type must be 2 and its source must not be 257.
                if (device.supportsSource(513) &&
                        (!device.isVirtual() || keyEvent.getSource() == 0x02000001) &&
                        Key_androidKt.getType_ZmokQxo(keyEvent) == 2 && keyEvent.getSource() != 257
                ) {
                    // If the key event was generated by a non-dpad source (ex: dpad key on keyboard)
                    // it isn't meant to be used for navigation.
                    if (BasicTextKt._access$isKeyCode_YhN2O0w(19, keyEvent)) {
                        // Key codes 19, 20, 21 and 22 map to focus directions 5, 6, 3 and 4; the
                        // result is whatever moveFocus returns, so a failed move leaves the event
                        // unconsumed.
                        result = ((FocusOwnerImpl) focusOwner).moveFocus_aToIllA(5,true);
                    } else if (BasicTextKt._access$isKeyCode_YhN2O0w(20, keyEvent)) {
                        result = ((FocusOwnerImpl) focusOwner).moveFocus_aToIllA(6,true);
                    } else if (BasicTextKt._access$isKeyCode_YhN2O0w(21, keyEvent)) {
                        result = ((FocusOwnerImpl) focusOwner).moveFocus_aToIllA(3,true);
                    } else {
                        if (BasicTextKt._access$isKeyCode_YhN2O0w(22, keyEvent)) {
                            result = ((FocusOwnerImpl) focusOwner).moveFocus_aToIllA(4,true);
                        } else {
                            if (BasicTextKt._access$isKeyCode_YhN2O0w(23, keyEvent)) {
                                // Key code 23 shows the software keyboard instead of moving focus.
                                SoftwareKeyboardController softwareKeyboardController = ((LegacyTextFieldState)this.continuation).keyboardController;
                                if (softwareKeyboardController != null) {
                                    ((DelegatingSoftwareKeyboardController)softwareKeyboardController).show();
                                }
                                // The event is reported consumed even when no keyboard controller
                                // is present.
                                result = true;
                            }

                        }
                    }
                }
                // Any other key code leaves result false.
                return result;
            case 3:
                // enter or space triggers the click
                KeyEvent event = ((androidx.compose.ui.input.key.KeyEvent)o).nativeKeyEvent;
                MutableState shouldDisplay = (MutableState)this.continuation;
                MenuBarKt$$ExternalSyntheticLambda26 onClick = (MenuBarKt$$ExternalSyntheticLambda26)this.call;
                // Only a type-1 event for the enter or spacebar key runs onClick.
                if (Key_androidKt.getType_ZmokQxo(event) == 1  &&
                        (CardKt.isEnterMinusSpacebar_ZmokQxo(event) || Key.equals_impl0(Key_androidKt.Key(event.getKeyCode()), Key.Spacebar))){
                    onClick.invoke();
                }
                // The flag is cleared for every key event, matched or not, and false is returned
                // so the event keeps propagating.
                shouldDisplay.setValue(false);
                return false;
            case 4:
                KeyEvent tooltipEvent = ((androidx.compose.ui.input.key.KeyEvent)o).nativeKeyEvent;
                MutableState shouldDisplay1 = (MutableState)this.continuation;
                TooltipStateImpl tooltipState = (TooltipStateImpl) this.call;
                // While the tooltip is visible the display flag is left unchanged; otherwise it is
                // cleared. Both paths return false.
                if (tooltipState.isVisible()){
                    return false;
                }
                shouldDisplay1.setValue(false);
                return false;
            case 5:
                // The cause is unused; the continuation is removed from awaiters while holding the
                // latch's own lock object.
                Throwable latchCause = (Throwable)o;
                Latch latchImpl = (Latch) this.call;
                Object latchLock = latchImpl.lock;
                CancellableContinuationImpl continuation_latchImpl = (CancellableContinuationImpl) this.continuation;
                synchronized(latchLock) {
                    latchImpl.awaiters.remove(continuation_latchImpl);
                }
                return Unit.INSTANCE;
            case 6:
                SnapshotIdSet invalid = (SnapshotIdSet) o;
                long snapshotId;

                // Reading and incrementing under SnapshotKt.lock gives each snapshot a distinct
                // id: if nextSnapshotId is 7, this snapshot gets 7 and the counter becomes 8.
                synchronized(SnapshotKt.lock) {
                    snapshotId = SnapshotKt.nextSnapshotId++;
                }

                // The two stored functions become the MutableSnapshot's third and fourth
                // constructor arguments, in that order.
                Function1 snapshot_block_takeMutableSnapshot = (Function1)call;
                Function1 snapshot_ReadObserver_takeMutableSnapshot = (Function1)continuation;

                return new MutableSnapshot(snapshotId, invalid, snapshot_block_takeMutableSnapshot, snapshot_ReadObserver_takeMutableSnapshot);
            case 7:
                // The cause is unused; disposed is set and the connections are closed under the
                // session's lock.
                Throwable disposeCause = (Throwable)o;
                InputMethodSession inputMethodSession = ((InputMethodSession)this.call);
                synchronized(inputMethodSession.lock) {
                    inputMethodSession.disposed = true;
                    MutableVector tempList = inputMethodSession.connections;
                    Object[] tempArray = tempList.content;
                    // The loop runs to size, not to the backing array's length, since content can
                    // hold more slots than are in use.
                    int arraySize = tempList.size;

                    for(int index = 0; index < arraySize; ++index) {
                        // A reference whose wrapper is gone, or whose delegate is already null, is
                        // skipped.
                        WeakReference iwr = (WeakReference) tempArray[index];
                        NullableInputConnectionWrapperApi25 ic = (NullableInputConnectionWrapperApi25)iwr.get();
                        if (ic != null) {
                            RecordingInputConnection inputConnection = ic.delegate;
                            if (inputConnection != null) {
                                inputConnection.closeConnection();
                                // Nulling the delegate after closing means a later pass does not
                                // close the same connection twice.
                                ic.delegate = null;
                            }
                        }
                    }
                    inputMethodSession.connections.clear();
                }
                // This runs after the lock is released: the current session is cleared first, then
                // input is stopped.
                TextInputService textInputService = ((AndroidPlatformTextInputSession)this.continuation).textInputService;
                // remove current session
                textInputService._currentInputSession.set(null);
                // stop input
                textInputService.platformTextInputService.stopInput();
                return Unit.INSTANCE;
            case 8:
                Throwable frameCause = (Throwable)o;
                // The cause is unused; the frame callback is removed from toRunOnFrame under the
                // dispatcher's lock.
                AndroidUiDispatcher uiDispatcher = (AndroidUiDispatcher) this.call;
                AndroidUiFrameClock$withFrameNanos$2$callback$1 frameCallback = (AndroidUiFrameClock$withFrameNanos$2$callback$1) this.continuation;
                synchronized(uiDispatcher.lock) {
                    uiDispatcher.toRunOnFrame.remove(frameCallback);
                }
                return Unit.INSTANCE;
            case 9:
                Throwable choreographerCause = (Throwable) o;
                ((Choreographer)((BroadcastFrameClock)this.call).onNewAwaiters).removeFrameCallback((AndroidUiFrameClock$withFrameNanos$2$callback$1)this.continuation);
                return Unit.INSTANCE;

            case 10:
                // In the index cases o is a Number; with continuation [a, b, c] and o equal to 2,
                // cases 10, 11, 14, 15 and 16 pass (2, c), while the others pass only c. An index
                // outside the list throws IndexOutOfBoundsException.
                int i = ((Number) o).intValue();
                return ((SchemaManager$$ExternalSyntheticLambda6)call).invoke(i, ((List)continuation).get(i));
            case 11:
                i = ((Number) o).intValue();
                return ((SchemaManager$$ExternalSyntheticLambda6)call).invoke(i, ((List)continuation).get(i));
            case 12:
                i = ((Number) o).intValue();
                // This form passes only the item, not its index.
                return ((SyncManager$$ExternalSyntheticLambda0)call).invoke(((List)continuation).get(i));
            case 13:
                i = ((Number) o).intValue();
                return ((EmojiKeyboardLayoutKt$$ExternalSyntheticLambda1)call).invoke(((List)continuation).get(i));
            case 14:
                i = ((Number) o).intValue();
                return ((SchemaManager$$ExternalSyntheticLambda6)call).invoke(i, ((List)continuation).get(i));
            case 15:
                i = ((Number) o).intValue();
                return ((SchemaManager$$ExternalSyntheticLambda6)call).invoke(i, ((List)continuation).get(i));
            case 16:
                i = ((Number) o).intValue();
                return ((CustomPhraseScreenKt$$ExternalSyntheticLambda0)call).invoke(i, ((List)continuation).get(i));
            case 17:
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((List)continuation).get(i));
            case 18:
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((List)continuation).get(i));
            case 19:
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((List)continuation).get(i));
            case 20:
                // o is the chosen version string; it is applied to the layout with the stored
                // item's id.
                String version = (String)o;
                ((LayoutMarketViewModel)call).selectVersion(((MarketLayout)continuation).id, version);
                return Unit.INSTANCE;
            case 21:
                i = ((Number) o).intValue();
                // Cases 21, 27 and 28 cast continuation to ArrayList rather than List.
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((ArrayList)continuation).get(i));
            case 22:
                String version1 = (String)o;
                ((ModelManagementViewModel)call).selectVersion(((ModelItemState)continuation).model.id, version1);
                return Unit.INSTANCE;
            case 23:
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((List)continuation).get(i));
            case 24:
                String version2 = (String)o;
                ((PluginMarketViewModel)call).selectVersion(((MarketPluginItem)continuation).plugin.id, version2);
                return Unit.INSTANCE;
            case 25:
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((List)continuation).get(i));
            case 26:
                String id = (String)o;
                ((SchemaMarketViewModel)call).selectVersion(((MarketSchemeItem)continuation).scheme.id, id);
                return Unit.INSTANCE;
            case 27:
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((ArrayList)continuation).get(i));
            case 28:
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((ArrayList)continuation).get(i));
            default:
                // Any unlisted classId takes this index lookup on a List.
                i = ((Number) o).intValue();
                return ((MarketHubScreenKt$$ExternalSyntheticLambda5)call).invoke(((List)continuation).get(i));
        }
    }

    @Override
    public void onFailure(RealCall call, IOException e) {
        // The parameter call shadows the field. A failure on a canceled call is dropped; otherwise
        // the continuation resumes with a Result$Failure wrapping e.
        if (!call.canceled){
            ((CancellableContinuationImpl) continuation).resumeWith(new Result$Failure(e));
        }
    }

    @Override
    public void onResponse(Response response) {
        ((CancellableContinuationImpl) continuation).resumeWith(response);
    }
}
