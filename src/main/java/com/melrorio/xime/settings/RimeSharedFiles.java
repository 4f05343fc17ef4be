/*
 * Lists files bundled in the app's assets under the rime directory through the Context's
 * AssetManager. allAssetNames walks the tree recursively via allAssetNames$walk into an
 * insertion-ordered set, then strips the rime/ prefix; names looks only at the directory's direct
 * children and keeps those passing a file-type filter. The walk swallows listing errors, while
 * names rethrows them unchecked.
 */
package com.melrorio.xime.settings;

import android.content.Context;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.SetsKt;
import kotlin.text.StringsKt;

public abstract class RimeSharedFiles
{
    /**
     * Preset names that pass the names filter even though their schema or dict suffix would
     * otherwise exclude them.
     */
    public static final Set INCLUDE_PRESET_FILES = ArraysKt.toSet(new String[]{"rime_ice.schema.yaml", "rime_ice.dict.yaml"});
    
    // Collects the paths of all asset files below the given directory, descending at most four levels.
    public static final void allAssetNames$walk(final LinkedHashSet names, final Context context, final String path, final int depth) {
        if (depth > 4) {
            return;
        }
        String[] children;
        try {
            children = context.getAssets().list(path);
        }
        catch (Throwable e) {
            children = null;
        }
        // A failed listing leaves children null, so an unreadable directory contributes nothing
        // instead of aborting the whole walk.
        if (children == null) {
            return;
        }
        for (final String child : children) {
            String childPath;
            // An empty base path avoids a leading slash, e.g. child x stays x at the root but
            // becomes rime/x under rime.
            if (path.length() == 0) {
                childPath = child;
            }
            else {
                childPath = path + "/" + child;
            }
            String[] grandChildren;
            try {
                grandChildren = context.getAssets().list(childPath);
            }
            catch (Throwable e) {
                grandChildren = null;
            }
            // AssetManager lists both files and empty directories as having no children, so an
            // empty directory is recorded here as if it were a file.
            if (grandChildren != null && grandChildren.length != 0) {
                allAssetNames$walk(names, context, childPath, depth + 1);
            }
            else {
                names.add(childPath);
            }
        }
    }
    
    public static LinkedHashSet allAssetNames(final Context context) {
        final LinkedHashSet set = new LinkedHashSet();
        // The walk starts at rime with depth 0; the second set keeps walk order while turning e.g.
        // rime/opencc/a.json into opencc/a.json.
        allAssetNames$walk(set, context, "rime", 0);
        final LinkedHashSet set2 = new LinkedHashSet();
        final Iterator iterator = set.iterator();
        while (iterator.hasNext()) {
            set2.add(StringsKt.removePrefix((String)iterator.next(), "rime/"));
        }
        return set2;
    }
    
    public static Set names(final Context context) {
        try {
            final String[] array = context.getAssets().list("rime");
            if (array == null) {
                return SetsKt.emptySet();
            }
            final ArrayList list = new ArrayList();
            for (final String name : array) {
                // A second listing per entry tells files (no children) from subdirectories; null
                // is treated as no children.
                String[] children = context.getAssets().list("rime/" + name);
                if (children == null) {
                    children = new String[0];
                }
                // Top-level, non-hidden files: the preset files, or plain yaml/yml/txt files that are not schema, dict or custom files.
                if (children.length == 0 && !name.startsWith(".")
                        && (INCLUDE_PRESET_FILES.contains(name) || !name.endsWith(".schema.yaml")
                        && !name.endsWith(".dict.yaml") && !name.endsWith(".custom.yaml")
                        && (name.endsWith(".yaml") || name.endsWith(".yml") || name.endsWith(".txt")))) {
                    list.add(name);
                }
            }
            return CollectionsKt.toSet(list);
        }
        catch (Throwable e) {
            // Any asset I/O failure reaches the caller unwrapped instead of yielding a partial
            // set.
            throw sneakyThrow(e);
        }
    }

    // Rethrows the caught exception unchanged, including checked ones.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
