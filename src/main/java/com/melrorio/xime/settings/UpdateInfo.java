/*
 * Immutable record of an available release: version name, tag, release notes, a download URL, an
 * APK URL and a source label, with value equality over all six strings.
 */
package com.melrorio.xime.settings;

public final class UpdateInfo {
   public final String versionName;
   public final String tagName;
   public final String releaseNotes;
   public final String downloadUrl;
   public final String apkUrl;
   public final String source;

   public UpdateInfo(String versionName, String tagName, String releaseNotes, String downloadUrl, String apkUrl, String source) {
      this.versionName = versionName;
      this.tagName = tagName;
      this.releaseNotes = releaseNotes;
      this.downloadUrl = downloadUrl;
      this.apkUrl = apkUrl;
      this.source = source;
   }

   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UpdateInfo)) {
         return false;
      } else {
         UpdateInfo info = (UpdateInfo)other;
         // Fields are compared in declaration order and the first mismatch returns false; every
         // field must be non-null, since each comparison calls equals on this object's field.
         if (!this.versionName.equals(info.versionName)) {
            return false;
         } else if (!this.tagName.equals(info.tagName)) {
            return false;
         } else if (!this.releaseNotes.equals(info.releaseNotes)) {
            return false;
         } else if (!this.downloadUrl.equals(info.downloadUrl)) {
            return false;
         } else if (!this.apkUrl.equals(info.apkUrl)) {
            return false;
         } else {
            return this.source.equals(info.source);
         }
      }
   }

   public int hashCode() {
      // Folds the six string hashes left to right with multiplier 31, using the same fields as
      // equals so equal records always hash alike.
      return (((((this.versionName.hashCode() * 31 + this.tagName.hashCode()) * 31 + this.releaseNotes.hashCode()) * 31 + this.downloadUrl.hashCode()) * 31 + this.apkUrl.hashCode()) * 31 + this.source.hashCode());
   }

   public String toString() {
      // Includes the full release notes, so the result can be long.
      return "UpdateInfo(versionName=" + this.versionName + ", tagName=" + this.tagName + ", releaseNotes=" + this.releaseNotes + ", downloadUrl=" + this.downloadUrl + ", apkUrl=" + this.apkUrl + ", source=" + this.source + ")";
   }
}
