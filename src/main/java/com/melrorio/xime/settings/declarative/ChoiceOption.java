/*
 * One selectable option in a declarative choice setting: a stored string value plus an int
 * labelRes, with equality and hashing over both.
 */
package com.melrorio.xime.settings.declarative;

public final class ChoiceOption {
   public final String value;
   public final int labelRes;

   public ChoiceOption(String value, int labelRes) {
      this.value = value;
      this.labelRes = labelRes;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ChoiceOption)) {
         return false;
      } else {
         ChoiceOption option = (ChoiceOption)other;
         if (!this.value.equals(option.value)) {
            return false;
         } else {
            // labelRes is compared as an int, so two options with the same value but different
            // labelRes are not equal.
            return this.labelRes == option.labelRes;
         }
      }
   }

   public int hashCode() {
      int result = this.value.hashCode();
      return result * 31 + Integer.hashCode(this.labelRes);
   }

   public String toString() {
      return "ChoiceOption(value=" + this.value + ", labelRes=" + this.labelRes + ")";
   }
}
