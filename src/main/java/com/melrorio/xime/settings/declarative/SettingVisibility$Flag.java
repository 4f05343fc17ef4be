/*
 * Visibility rule with no fields, met when the store's sound_enabled flag is true and unmet when
 * the key is absent; all instances are equal to each other.
 */
package com.melrorio.xime.settings.declarative;

public final class SettingVisibility$Flag implements SettingVisibility {


   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
          return other instanceof SettingVisibility$Flag;
      }
   }

   public boolean evaluate(SettingsStore store) {
      return store.flag("sound_enabled", false) == true;
   }

   public int hashCode() {
      return Boolean.hashCode(true) + 870188559;
   }

   public String toString() {
      return "Flag(key=sound_enabled, expected=" + true + ")";
   }
}
