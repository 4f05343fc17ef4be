/*
 * Implements SettingsStore on an Android SharedPreferences, reading values directly and writing
 * each one through its own editor.
 */
package com.melrorio.xime.settings.declarative;

import android.content.SharedPreferences;

public final class SharedPreferencesSettingsStore implements SettingsStore {
   public final SharedPreferences prefs;

   public SharedPreferencesSettingsStore(SharedPreferences prefs) {
      this.prefs = prefs;
   }

   public boolean flag(String key, boolean default_) {
      return this.prefs.getBoolean(key, default_);
   }

   public int number(String key, int default_) {
      return this.prefs.getInt(key, default_);
   }

   public void putFlag(String key, boolean value) {
      // apply() updates memory at once and writes to disk asynchronously, so a put is visible to
      // later reads, but each call opens a separate edit.
      this.prefs.edit().putBoolean(key, value).apply();
   }

   public void putNumber(String key, int value) {
      this.prefs.edit().putInt(key, value).apply();
   }

   public void putText(String key, String value) {
      this.prefs.edit().putString(key, value).apply();
   }

   public String text(String key, String default_) {
      String stored = this.prefs.getString(key, default_);
      String result;
      // Falls back to the default when getString yields null, so callers get a non-null result
      // whenever they pass a non-null default.
      if (stored == null) {
         result = default_;
      } else {
         result = stored;
      }
      return result;
   }
}
