/*
 * Holds many unrelated orderings in one Comparator class. The int given to the constructor is
 * stored and chooses one branch of compare, so each instance sorts a single kind of element.
 * Callers must pass elements of the type that branch casts to, or a ClassCastException is thrown.
 * Any id outside 0 to 18 falls through to the ZIP entry path ordering.
 */
package androidx.recyclerview.widget;

import android.view.View;

import androidx.constraintlayout.core.SolverVariable;
import androidx.core.view.ViewCompat;
import androidx.room3.util.TableInfo;

import com.melrorio.xime.clipboard.ClipboardItem;
import com.melrorio.xime.correction.SpatialTapModel;
import com.melrorio.xime.objectstorage.ObjectStorageBackupManager;
import com.melrorio.xime.objectstorage.ObjectStorageClient;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Comparator;
import java.util.Locale;
import java.util.Map;

import kotlin.ExceptionsKt;

import okio.internal.ZipEntry;

public final class GapWorker$1 implements Comparator {
    /**
     * Fixed at construction and read on every compare call to choose the branch.
     */
    public final int $r8$classId;

    public GapWorker$1(int i) {
        this.$r8$classId = i;
    }

    /** RecyclerView's own GapWorker builds its task comparator, ordering 0, this way. */
    GapWorker$1() {
        this(0);
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        switch (this.$r8$classId) {
            case 0:
                GapWorker.Task task = (GapWorker.Task) obj;
                GapWorker.Task task2 = (GapWorker.Task) obj2;
                // Tasks with a null view sort after tasks that have one.
                boolean z = task.view == null;
                if (z != (task2.view == null)) {
                    return z ? 1 : -1;
                }
                // Among tasks with the same view state, immediate tasks come first.
                if (task.immediate != task2.immediate) {
                    return task.immediate ? -1 : 1;
                }
                // Subtracted in reverse, so higher velocity sorts first: 30 against 10 gives 10 -
                // 30 = -20, which puts the 30 task ahead.
                int i = task2.viewVelocity - task.viewVelocity;
                if (i != 0) {
                    return i;
                }
                // Last tie-breaker: the smaller distance comes first, in ascending order.
                int i2 = task.distanceToItem - task2.distanceToItem;
                if (i2 != 0) {
                    return i2;
                }
                return 0;
            case 1:
                SolverVariable solverVariable = (SolverVariable) obj;
                SolverVariable solverVariable2 = (SolverVariable) obj2;
                // Ascending by id.
                return solverVariable.id - solverVariable2.id;
            case 2:
                View view = (View) obj;
                View view2 = (View) obj2;
                Field sAccessibilityDelegateField = ViewCompat.sAccessibilityDelegateField;
                // Higher elevation sorts first
                if (view.getZ() > view2.getZ()) {
                    return -1;
                }
                // Equal elevations give 0, and so does NaN, because both tests fail.
                return view.getZ() < view2.getZ() ? 1 : 0;
            case 3:
                // Ascending by the Integer key of a map entry.
                return ExceptionsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 4:
                return ExceptionsKt.compareValues((Integer) ((Map.Entry) obj).getKey(), (Integer) ((Map.Entry) obj2).getKey());
            case 5:
                // Table columns in ascending order by name. Case 6 orders indexes the same way.
                return ExceptionsKt.compareValues(((TableInfo.Column) obj).name, ((TableInfo.Column) obj2).name);
            case 6:
                return ExceptionsKt.compareValues(((TableInfo.Index) obj).name, ((TableInfo.Index) obj2).name);
            case 7:
                // Views ordered top to bottom by their top edge.
                return ((View) obj).getTop() - ((View) obj2).getTop();
            case 8:
                // Natural ordering. Both elements must be mutually Comparable.
                return ((Comparable) obj).compareTo((Comparable) obj2);
            case 9:
                // Arguments are swapped, so consumed items sort before unconsumed ones, since
                // false sorts before true.
                return Boolean.valueOf(((ClipboardItem) obj2).consumed).compareTo(Boolean.valueOf(((ClipboardItem) obj).consumed));
            case 10:
                // Swapped arguments give descending order, so the most probable candidate comes
                // first.
                return Float.valueOf(((SpatialTapModel.SpatialCandidate) obj2).logProbability).compareTo(Float.valueOf(((SpatialTapModel.SpatialCandidate) obj).logProbability));
            case 11:
                // Newest first, because the arguments are swapped. Case 12 does the same for
                // object metadata.
                return ((Comparable) ((ObjectStorageBackupManager.BackupEntry) obj2).lastModified).compareTo((Object) ((ObjectStorageBackupManager.BackupEntry) obj).lastModified);
            case 12:
                return ((Comparable) ((ObjectStorageClient.ObjectMeta) obj2).lastModified).compareTo((Object) ((ObjectStorageClient.ObjectMeta) obj).lastModified);
            case 13:
                // Lowercasing with Locale.ROOT keeps the order from depending on the device
                // locale. Cases 13 to 15 compare map-entry String keys this way.
                String lowerCase = ((String) ((Map.Entry) obj).getKey()).toLowerCase(Locale.ROOT);
                Locale locale = Locale.ROOT;
                String lowerCase2 = ((String) ((Map.Entry) obj2).getKey()).toLowerCase(locale);
                return lowerCase.compareTo(lowerCase2);
            case 14:
                String lowerCase3 = ((String) ((Map.Entry) obj).getKey()).toLowerCase(Locale.ROOT);
                Locale locale2 = Locale.ROOT;
                String lowerCase4 = ((String) ((Map.Entry) obj2).getKey()).toLowerCase(locale2);
                return lowerCase3.compareTo(lowerCase4);
            case 15:
                String lowerCase5 = ((String) ((Map.Entry) obj).getKey()).toLowerCase(Locale.ROOT);
                Locale locale3 = Locale.ROOT;
                String lowerCase6 = ((String) ((Map.Entry) obj2).getKey()).toLowerCase(locale3);
                return lowerCase5.compareTo(lowerCase6);
            case 16:
                // Case-insensitive comparison of plain strings, in the same way as the entry-key
                // cases.
                String lowerCase7 = ((String) obj).toLowerCase(Locale.ROOT);
                Locale locale4 = Locale.ROOT;
                String lowerCase8 = ((String) obj2).toLowerCase(locale4);
                return lowerCase7.compareTo(lowerCase8);
            case 17:
                // Most recently modified files first. File.lastModified returns 0 for a missing
                // file, so missing files sort last.
                return Long.valueOf(((File) obj2).lastModified()).compareTo(Long.valueOf(((File) obj).lastModified()));
            case 18:
                // Order paths by depth (number of '/' separators)
                String str = (String) obj;
                int i3 = 0;
                for (int i4 = 0; i4 < str.length(); i4++) {
                    if (str.charAt(i4) == '/') {
                        i3++;
                    }
                }
                // The count for the first path. For example, "a/b" gives 1 and "a/b/c" gives 2, so
                // "a/b" sorts first.
                Integer valueOf = Integer.valueOf(i3);
                String str2 = (String) obj2;
                int i5 = 0;
                for (int i6 = 0; i6 < str2.length(); i6++) {
                    if (str2.charAt(i6) == '/') {
                        i5++;
                    }
                }
                // Paths with equal separator counts compare as 0, so their relative order is left
                // to the sort.
                return valueOf.compareTo(Integer.valueOf(i5));
            default:
                // ZIP entries ascending by canonical path.
                return ExceptionsKt.compareValues(((ZipEntry) obj).canonicalPath, ((ZipEntry) obj2).canonicalPath);
        }
    }
}
