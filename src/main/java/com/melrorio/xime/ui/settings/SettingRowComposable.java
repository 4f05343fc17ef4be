/*
 * A Function2 that, when invoked with a Composer, draws one of two settings rows from four
 * captured values, with $r8$classId choosing which. Id 0 treats item as a SettingSpec$Switch and
 * callback as a Function1 and calls AboutScreenKt.SwitchSettingRow. Any other id treats item as a
 * UserLearningData$Entry and callback as a Function0 and calls SettingsScreenKt.LearningEntryRow.
 * The constructor's fifth int is never stored.
 */
package com.melrorio.xime.ui.settings;

import androidx.compose.runtime.Composer;
import com.melrorio.xime.compat.Updater;

import com.melrorio.xime.association.UserLearningData$Entry;
import com.melrorio.xime.settings.declarative.SettingSpec$Switch;

import kotlin.Function;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingRowComposable implements Function2 {
    public final int $r8$classId;
    public final Function callback;
    public final boolean flag1;
    public final boolean flag2;
    public final Object item;

    public SettingRowComposable(Object item, boolean z, boolean z2, Function function, int i, int i2) {
        this.$r8$classId = i2;
        this.item = item;
        this.flag1 = z;
        this.flag2 = z2;
        this.callback = function;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        Function function = this.callback;
        Object obj3 = this.item;
        // The casts rely on the id matching what was captured; a mismatch throws
        // ClassCastException here. The second invoke argument is never read.
        switch (this.$r8$classId) {
            case 0:
                SettingSpec$Switch spec = (SettingSpec$Switch) obj3;
                Function1 onValueChange = (Function1) function;
                Composer composer = (Composer) obj;
                int updateChangedFlags = Updater.updateChangedFlags(1);
                AboutScreenKt.SwitchSettingRow(spec, this.flag1, this.flag2, onValueChange, composer, updateChangedFlags);
                return unit;
            default:
                UserLearningData$Entry entry = (UserLearningData$Entry) obj3;
                Function0 onAction = (Function0) function;
                Composer composer2 = (Composer) obj;
                int updateChangedFlags2 = Updater.updateChangedFlags(9);
                SettingsScreenKt.LearningEntryRow(entry, this.flag1, this.flag2, onAction, composer2, updateChangedFlags2);
                return unit;
        }
    }
}
