/*
 * Reads and writes clipboard tombstones kept as a JSON array under the os_clipboard_tombstones
 * preference, and lazily creates the shared ObjectStorageSyncCoordinator. mergeInto decodes the
 * stored string with decode, appends the new tombstones and passes the combined list to
 * mergeTombstones. It then writes the result back, replacing the stored array whole. of builds the
 * coordinator once and hands the same one to later callers.
 */
package com.melrorio.xime.clipboard.sync.objstore;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.melrorio.xime.compat.ExceptionsKt;
import com.melrorio.xime.compat.Result;
import com.melrorio.xime.compat.Result$Failure;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.text.StringsKt;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TombstoneStore {
    /**
     * decode and mergeInto are static, so this single instance is needed only for of and as its
     * lock.
     */
    public static final TombstoneStore INSTANCE = new TombstoneStore();

    // Parses stored tombstones; malformed entries are skipped and a malformed array yields an empty list.
    public static List<ClipboardTombstone> decode(String str) {
        List emptyList = EmptyList.INSTANCE;
        // A missing preference (null) and a blank string both give the empty list without reaching
        // the JSON parser.
        if (str == null) {
            return emptyList;
        }
        Object result;
        try {
            if (StringsKt.isBlank(str)) {
                return emptyList;
            }
            // A string that is not a JSON array throws here; the outer catch turns that into a
            // failure, and the method then returns the empty list.
            JSONArray jsonArray = new JSONArray(str);
            IntProgression until = ExceptionsKt.until(0, jsonArray.length());
            ArrayList arrayList = new ArrayList();
            Iterator it = until.iterator();
            while (it.hasNext()) {
                int index = ((IntIterator) it).nextInt();
                Object entry;
                try {
                    // A non-object element throws here and is dropped. A missing uuid becomes an
                    // empty string, a missing deletedAt becomes 0, and ClipboardTombstone takes
                    // deletedAt before uuid. For [{"uuid":"a","deletedAt":5},{"deletedAt":7},3]
                    // only the first entry survives: the blank-uuid filter below removes the
                    // second, and the third fails here.
                    JSONObject jsonObject = jsonArray.getJSONObject(index);
                    String uuid = jsonObject.optString("uuid", "");
                    long deletedAt = jsonObject.optLong("deletedAt", 0L);
                    entry = new ClipboardTombstone(deletedAt, uuid);
                } catch (Throwable th) {
                    entry = new Result$Failure(th);
                }
                if (entry instanceof Result$Failure) {
                    entry = null;
                }
                ClipboardTombstone clipboardTombstone = (ClipboardTombstone) entry;
                if (clipboardTombstone != null) {
                    arrayList.add(clipboardTombstone);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : arrayList) {
                if (!StringsKt.isBlank(((ClipboardTombstone) obj).uuid)) {
                    arrayList2.add(obj);
                }
            }
            result = arrayList2;
        } catch (Throwable th2) {
            result = new Result$Failure(th2);
        }
        Object decoded = emptyList;
        if (Result.exceptionOrNull_impl(result) == null) {
            decoded = result;
        }
        return (List) decoded;
    }

    /**
     * The read, merge and write run under the class's lock, so two calls in one process cannot
     * overwrite each other's tombstones. Stored entries come before the new list. apply() writes
     * asynchronously.
     */
    public static synchronized void mergeInto(SharedPreferences sharedPreferences, List list) {
        SharedPreferences.Editor edit = sharedPreferences.edit();
        JSONArray jsonArray = new JSONArray();
        Iterator it = ExceptionsKt.mergeTombstones$Xime_app_release(CollectionsKt.plus(decode(sharedPreferences.getString("os_clipboard_tombstones", null)), list)).iterator();
        while (it.hasNext()) {
            jsonArray.put(((ClipboardTombstone) it.next()).toJson());
        }
        // apply() returns before the write reaches disk, but later reads through the same
        // SharedPreferences object already see the new string.
        edit.putString("os_clipboard_tombstones", jsonArray.toString()).apply();
    }

    public ObjectStorageSyncCoordinator of(Context context) {
        ObjectStorageSyncCoordinator objectStorageSyncCoordinator = ObjectStorageSyncCoordinator.instance;
        if (objectStorageSyncCoordinator == null) {
            // The field is checked again under the lock on INSTANCE, so two racing callers create
            // only one coordinator. This lock is not the class lock that mergeInto holds.
            synchronized (this) {
                objectStorageSyncCoordinator = ObjectStorageSyncCoordinator.instance;
                if (objectStorageSyncCoordinator == null) {
                    // The application context is stored instead of the caller's, so the long-lived
                    // coordinator does not keep an activity or service context.
                    ObjectStorageSyncCoordinator objectStorageSyncCoordinator2 = new ObjectStorageSyncCoordinator(context.getApplicationContext());
                    ObjectStorageSyncCoordinator.instance = objectStorageSyncCoordinator2;
                    objectStorageSyncCoordinator = objectStorageSyncCoordinator2;
                }
            }
        }
        return objectStorageSyncCoordinator;
    }
}
