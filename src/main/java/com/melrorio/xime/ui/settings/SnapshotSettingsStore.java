/*
 * SettingsStore is implemented over a SnapshotStateMap keyed by setting name, with each value
 * wrapped as SettingValue$Flag, SettingValue$Number or SettingValue$Text. Getters accept an entry
 * only when its wrapper matches the requested kind, and otherwise return the caller's default.
 * Each put replaces whatever was stored under the key. Because the map is snapshot state, reads
 * made during composition are tracked, and the put methods' writes reach those readers.
 */
package com.melrorio.xime.ui.settings;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import com.melrorio.xime.settings.declarative.SettingValue$Flag;
import com.melrorio.xime.settings.declarative.SettingValue$Number;
import com.melrorio.xime.settings.declarative.SettingValue$Text;
import com.melrorio.xime.settings.declarative.SettingsStore;

public final class SnapshotSettingsStore implements SettingsStore {
    public final SnapshotStateMap values;

    public SnapshotSettingsStore(SnapshotStateMap values) {
        this.values = values;
    }

    @Override // com.melrorio.xime.settings.declarative.SettingsStore
    public final boolean flag(String key, boolean defaultValue) {
        SettingValue$Flag flag;
        // A missing key and an entry of another kind are treated alike: for example, if the key
        // holds Number(5), flag(key, true) returns true.
        Object values = this.values.get(key);
        if (values instanceof SettingValue$Flag) {
            flag = (SettingValue$Flag) values;
        } else {
            flag = null;
        }
        if (flag == null) {
            return defaultValue;
        }
        return flag.value;
    }

    @Override // com.melrorio.xime.settings.declarative.SettingsStore
    public final int number(String key, int defaultValue) {
        SettingValue$Number number;
        Object values = this.values.get(key);
        if (values instanceof SettingValue$Number) {
            number = (SettingValue$Number) values;
        } else {
            number = null;
        }
        if (number == null) {
            return defaultValue;
        }
        return number.value;
    }

    @Override // com.melrorio.xime.settings.declarative.SettingsStore
    public final void putFlag(String key, boolean value) {
        // Overwrites any earlier entry, even one of another kind, so afterwards this key answers
        // only flag().
        this.values.put(key, new SettingValue$Flag(value));
    }

    @Override // com.melrorio.xime.settings.declarative.SettingsStore
    public final void putNumber(String key, int value) {
        this.values.put(key, new SettingValue$Number(value));
    }

    @Override // com.melrorio.xime.settings.declarative.SettingsStore
    public final void putText(String key, String value) {
        this.values.put(key, new SettingValue$Text(value));
    }

    @Override // com.melrorio.xime.settings.declarative.SettingsStore
    public final String text(String key, String defaultValue) {
        SettingValue$Text text;
        Object values = this.values.get(key);
        if (values instanceof SettingValue$Text) {
            text = (SettingValue$Text) values;
        } else {
            text = null;
        }
        // A text wrapper whose value is null also falls back to the default.
        String value = text != null ? text.value : null;
        if (value == null) {
            return defaultValue;
        }
        return value;
    }
}
