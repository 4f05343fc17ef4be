/*
 * Immutable value reporting an export result as a file count and a total byte size, with equality
 * and hashing over both numbers.
 */
package com.melrorio.xime.settings;

public final class RimeDataExportSummary {
   public final int fileCount;
   public final long bytes;

   public RimeDataExportSummary(int fileCount, long bytes) {
      this.fileCount = fileCount;
      this.bytes = bytes;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof RimeDataExportSummary)) {
         return false;
      } else {
         RimeDataExportSummary summary = (RimeDataExportSummary)other;
         if (this.fileCount != summary.fileCount) {
            return false;
         } else {
            return this.bytes == summary.bytes;
         }
      }
   }

   public int hashCode() {
      int result = Integer.hashCode(this.fileCount);
      // Combines the count and byte hashes with the usual multiply-by-31 scheme and adds a fixed
      // constant, so two summaries with equal count and size always hash alike.
      return ((result * 31 + Long.hashCode(this.bytes)) * 31 + 706909103);
   }

   public String toString() {
      return "RimeDataExportSummary(fileCount=" + this.fileCount + ", bytes=" + this.bytes + ", folder=Download/XimeGboard/rime)";
   }
}
