/*
 * Adapts a two-argument change handler into a one-argument value callback. Each invoke wraps the
 * raw value in the SettingValue type chosen by $r8$classId and passes it to $onChange with the
 * captured $spec. Id 0 expects a Boolean and builds SettingValue$Flag, id 1 expects an Integer and
 * builds SettingValue$Number, and any other id expects a String and builds SettingValue$Text.
 */
package com.melrorio.xime.ui.settings;

import com.melrorio.xime.settings.declarative.SettingSpec;
import com.melrorio.xime.settings.declarative.SettingValue$Flag;
import com.melrorio.xime.settings.declarative.SettingValue$Number;
import com.melrorio.xime.settings.declarative.SettingValue$Text;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class SettingValueChangeListener implements Function1 {
    public final int $r8$classId;
    public final Function2 $onChange;
    public final SettingSpec $spec;

    public SettingValueChangeListener(Function2 function2, SettingSpec settingSpec, int i) {
        this.$r8$classId = i;
        this.$onChange = function2;
        this.$spec = settingSpec;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        Function2 function2 = this.$onChange;
        SettingSpec settingSpec = this.$spec;
        switch (this.$r8$classId) {
            case 0:
                // Unboxing means a null or wrongly typed value throws here, before $onChange runs.
                boolean booleanValue = ((Boolean) obj).booleanValue();
                function2.invoke(settingSpec, new SettingValue$Flag(booleanValue));
                return unit;
            case 1:
                int intValue = ((Integer) obj).intValue();
                function2.invoke(settingSpec, new SettingValue$Number(intValue));
                return unit;
            default:
                String value = (String) obj;
                function2.invoke(settingSpec, new SettingValue$Text(value));
                return unit;
        }
    }
}
