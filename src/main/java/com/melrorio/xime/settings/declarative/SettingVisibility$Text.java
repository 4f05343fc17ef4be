/*
 * Visibility rule met when the text stored under key is one of the allowed values, with equality
 * over both key and allowed set.
 */
package com.melrorio.xime.settings.declarative;

import java.util.Set;

public final class SettingVisibility$Text implements SettingVisibility {
   public final String key;
   public final Set allowed;

   public SettingVisibility$Text(String key, Set allowed) {
      this.key = key;
      this.allowed = allowed;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SettingVisibility$Text)) {
         return false;
      } else {
         SettingVisibility$Text text = (SettingVisibility$Text)other;
         if (!this.key.equals(text.key)) {
            return false;
         } else {
            return this.allowed.equals(text.allowed);
         }
      }
   }

   public boolean evaluate(SettingsStore store) {
      // Uses plain set membership: with allowed {a, b}, a stored b gives true and a stored c gives
      // false; an unset key is checked using the default passed here.
      return this.allowed.contains(store.text(this.key, ""));
   }

   public int hashCode() {
      return this.key.hashCode() * 31 + this.allowed.hashCode();
   }

   public String toString() {
      return "Text(key=" + this.key + ", allowed=" + this.allowed + ")";
   }
}
