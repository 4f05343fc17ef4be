/*
 * Visibility rule met only when every nested SettingVisibility evaluates true against the same
 * store, combining rules with logical AND.
 */
package com.melrorio.xime.settings.declarative;

import java.util.Iterator;
import java.util.List;

public final class SettingVisibility$All implements SettingVisibility {
   public final List conditions;

   public SettingVisibility$All(List conditions) {
      this.conditions = conditions;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SettingVisibility$All)) {
         return false;
      } else {
         SettingVisibility$All all = (SettingVisibility$All)other;
         return this.conditions.equals(all.conditions);
      }
   }

   public boolean evaluate(SettingsStore store) {
      List conditions = this.conditions;
      // An empty list counts as met, so a rule built from no conditions always evaluates true.
      if (conditions.isEmpty()) {
         return true;
      } else {
         Iterator iterator = conditions.iterator();

         // Stops at the first false condition, so later conditions never run; with conditions
         // [true, false, x], x is never evaluated.
         do {
            if (iterator.hasNext()) {
               if (((SettingVisibility)iterator.next()).evaluate(store)) {
                  continue;
               }

               return false;
            }

            return true;
         } while(true);
      }
   }

   public int hashCode() {
      return this.conditions.hashCode();
   }

   public String toString() {
      return "All(conditions=" + this.conditions + ")";
   }
}
