/*
 * Boolean predicate over a SettingsStore, evaluated on demand.
 */
package com.melrorio.xime.settings.declarative;

public interface SettingVisibility {
   boolean evaluate(SettingsStore store);
}
