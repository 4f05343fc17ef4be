/*
 * A single Function0 class serves as many small no-argument callbacks over one captured
 * MutableState, and the id given at construction fixes which branch runs. Most branches overwrite
 * the state with false, true, null or an empty string. One branch flips a Boolean, two hand the
 * write to SchemaSettingsContent$lambda$8, and one reads a progress value instead of writing.
 * SettingsCommonUiKt$$ExternalSyntheticLambda7 creates and remembers instances with id 0 and hands
 * them to a composable as a callback.
 */
package com.melrorio.xime.ui.settings;

import androidx.compose.runtime.MutableState;

import com.melrorio.xime.viewmodel.SchemaUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final /* synthetic */ class SettingsCommonUiKt$$ExternalSyntheticLambda3 implements Function0 {
    /**
     * Chooses the branch of invoke; it is set once in the constructor, so one instance always
     * performs the same action.
     */
    public final /* synthetic */ int $r8$classId;
    /**
     * The state every branch reads or writes; the value type it must hold depends on the branch:
     * Boolean, nullable, String or SchemaUiState.
     */
    public final /* synthetic */ MutableState f$0;

    public /* synthetic */ SettingsCommonUiKt$$ExternalSyntheticLambda3(MutableState mutableState, int classId) {
        this.$r8$classId = classId;
        this.f$0 = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableState mutableState = this.f$0;
        switch (this.$r8$classId) {
            case 0:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 1:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 2:
                mutableState.setValue(null);
                return unit;
            case 3:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 4:
                mutableState.setValue(null);
                return unit;
            case 5:
                mutableState.setValue(null);
                return unit;
            case 6:
                mutableState.setValue(null);
                return unit;
            case 7:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 8:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 9:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 10:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 11:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 12:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 13:
                // Flips the stored Boolean, so true becomes false and false becomes true; the cast
                // means this branch expects the state to already hold a Boolean.
                mutableState.setValue(Boolean.valueOf(!((Boolean) mutableState.getValue()).booleanValue()));
                return unit;
            case 14:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 15:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 16:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 17:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 18:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 19:
                // Branches 19 and 20 do not set the state themselves; they leave the write to
                // SchemaSettingsContent$lambda$8, passing true or false.
                SettingsScreenKt.SchemaSettingsContent$lambda$8(mutableState, true);
                return unit;
            case 20:
                SettingsScreenKt.SchemaSettingsContent$lambda$8(mutableState, false);
                return unit;
            case 21:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 22:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 23:
                // The only branch whose result is not Unit: it returns deployProgress of the
                // SchemaUiState held in the state, so this instance acts as a reader.
                return ((SchemaUiState) mutableState.getValue()).deployProgress;
            case 24:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 25:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            case 26:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 27:
                mutableState.setValue(Boolean.TRUE);
                return unit;
            case 28:
                mutableState.setValue(Boolean.FALSE);
                return unit;
            // Any id outside 0 to 28 lands here and stores an empty string.
            default:
                mutableState.setValue("");
                return unit;
        }
    }
}
