/*
 * Maps resource paths to four builtin package ids and answers lookups about those ids. packageFor
 * and isBuiltinAsset first drop one leading slash from the path. versionSchema and displayName
 * turn an id that packageFor returns into a schema name or a label. USER_VISIBLE lists the three
 * packages that have a schema, and ALL adds builtin_shared after them.
 */
package com.melrorio.xime.settings;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import kotlin.text.StringsKt;

import com.melrorio.xime.compat.Handshake$Companion;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BuiltinPackages {
   public static final List USER_VISIBLE;
   public static final ArrayList ALL;

   // 按资源路径前缀归属到内置包，未匹配的归入共享资源
   @NotNull
   public static String packageFor(@NotNull String key) {
      String path = StringsKt.removePrefix(key, "/");
      // Prefix tests are case-sensitive, and only the two dict folders carry a trailing slash, so
      // any name beginning with rime_ice or t9 matches too. For example, "/wubi98.schema.yaml"
      // becomes "wubi98.schema.yaml" and goes to builtin_wubi86, "t9.schema.yaml" goes to
      // builtin_pinyin_simp, and "default.yaml" goes to builtin_shared.
      if (!StringsKt.startsWith(path, "cn_dicts/", false) && !StringsKt.startsWith(path, "en_dicts/", false) && !StringsKt.startsWith(path, "rime_ice", false) && !StringsKt.startsWith(path, "double_pinyin", false) && !StringsKt.startsWith(path, "melt_eng", false) && !StringsKt.startsWith(path, "radical_pinyin", false)) {
         if (!StringsKt.startsWith(path, "wubi86", false) && !StringsKt.startsWith(path, "wubi98", false) && !StringsKt.startsWith(path, "handwriting", false)) {
            return !StringsKt.startsWith(path, "pinyin_simp", false) && !StringsKt.startsWith(path, "t9", false) ? "builtin_shared" : "builtin_pinyin_simp";
         } else {
            return "builtin_wubi86";
         }
      } else {
         return "builtin_rime_ice";
      }
   }

   public static boolean isBuiltinAsset(@NotNull String assetViewPath, @Nullable Set allowed) {
      // The slash is stripped before backslashes are converted, so a path starting with a
      // backslash keeps a leading slash. An allowed set must hold paths in this normalised form.
      String relative = StringsKt.removePrefix(assetViewPath, "/").replace('\\', '/');
      // An empty path, including "/" on its own, is never builtin.
      if (relative.length() == 0) {
         return false;
      } else {
         // A null set accepts every non-empty path.
         if (allowed != null) {
            return allowed.contains(relative);
         } else {
            return true;
         }
      }
   }

   @Nullable
   public static String versionSchema(@NotNull String packageId) {
      String schema;
      // Each case confirms the match with equals, so another string with the same hash code falls
      // through to null. builtin_shared and unknown ids also return null.
      switch(packageId.hashCode()) {
      case -301101833:
         if (packageId.equals("builtin_rime_ice")) {
            schema = "rime_ice";
            return schema;
         }
         break;
      case 140181759:
         if (packageId.equals("builtin_wubi86")) {
            schema = "wubi86";
            return schema;
         }
         break;
      case 474999091:
         if (packageId.equals("builtin_pinyin_simp")) {
            schema = "pinyin_simp";
            return schema;
         }
      }

      return null;
   }

   @NotNull
   public static String displayName(@NotNull String id) {
      switch(id) {
      case "builtin_rime_ice":
         return "雾凇拼音";
      case "builtin_shared":
         return "内置共享资源";
      case "builtin_wubi86":
         return "五笔 86";
      case "builtin_pinyin_simp":
         return "简体拼音 / 九键";
      default:
         break;
      }

      // An unknown id is shown as the id itself.
      return id;
   }

   static {
      USER_VISIBLE = Handshake$Companion.listOf(new String[]{"builtin_rime_ice", "builtin_wubi86", "builtin_pinyin_simp"});
      // Copying into a new ArrayList leaves USER_VISIBLE untouched and places builtin_shared last
      // in ALL.
      ArrayList all = new ArrayList(USER_VISIBLE);
      all.add("builtin_shared");
      ALL = all;
   }
}
