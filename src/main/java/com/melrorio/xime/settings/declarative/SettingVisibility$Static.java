/*
 * Visibility rule that ignores the store and calls a supplied function each time evaluate runs, so
 * its result can change between calls.
 */
package com.melrorio.xime.settings.declarative;

import kotlin.jvm.functions.Function0;

public final class SettingVisibility$Static implements SettingVisibility {
   public final Function0 condition;

   public SettingVisibility$Static(Function0 condition) {
      this.condition = condition;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SettingVisibility$Static)) {
         return false;
      } else {
         SettingVisibility$Static visibility = (SettingVisibility$Static)other;
         return this.condition.equals(visibility.condition);
      }
   }

   public boolean evaluate(SettingsStore store) {
      // The function must return a non-null Boolean; any other result fails the cast, and null
      // fails on unboxing.
      return ((Boolean)this.condition.invoke()).booleanValue();
   }

   public int hashCode() {
      return this.condition.hashCode();
   }

   public String toString() {
      return "Static(condition=" + this.condition + ")";
   }
}
