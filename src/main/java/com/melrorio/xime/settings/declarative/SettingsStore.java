/*
 * Typed key-value settings access: boolean, int and string getters that each take a default, plus
 * matching setters.
 */
package com.melrorio.xime.settings.declarative;

public interface SettingsStore {
   boolean flag(String key, boolean defaultValue);

   int number(String key, int defaultValue);

   void putFlag(String key, boolean value);

   void putNumber(String key, int value);

   void putText(String key, String value);

   String text(String key, String defaultValue);
}
