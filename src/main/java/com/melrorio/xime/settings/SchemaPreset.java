/*
 * Pairs a schema identifier with a fallback display name, compared and hashed by both strings;
 * both must be non-null, since equals and hashCode call methods on them.
 */
package com.melrorio.xime.settings;

public final class SchemaPreset {
   public final String schemaId;
   public final String fallbackName;

   public SchemaPreset(String schemaId, String fallbackName) {
      this.schemaId = schemaId;
      this.fallbackName = fallbackName;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof SchemaPreset)) {
         return false;
      } else {
         SchemaPreset preset = (SchemaPreset)other;
         if (!this.schemaId.equals(preset.schemaId)) {
            return false;
         } else {
            return this.fallbackName.equals(preset.fallbackName);
         }
      }
   }

   public int hashCode() {
      // Standard multiply-by-31 combination of the two string hashes, consistent with equals so
      // equal presets always hash alike.
      return this.schemaId.hashCode() * 31 + this.fallbackName.hashCode();
   }

   public String toString() {
      return "SchemaPreset(schemaId=" + this.schemaId + ", fallbackName=" + this.fallbackName + ")";
   }
}
