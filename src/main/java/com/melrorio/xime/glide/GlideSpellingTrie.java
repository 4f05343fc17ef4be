/*
 * Builds a trie over spellings made of lowercase letters and ';', then answers two glide queries
 * on it: where a set of partial matches moves after one more letter, and which letters can follow
 * a set of nodes. Nodes are indices into the parallel lists children and complete, with node 0 as
 * the root. The root is never anyone's child, so 0 also marks a missing edge and, in extend's
 * output, a finished spelling that restarts at the root.
 */
package com.melrorio.xime.glide;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

public final class GlideSpellingTrie implements GlideSpellingConstraint {

    // Each node has 27 slots: 'a'..'z' plus ';' as the syllable separator.
    public final ArrayList<int[]> children;
    /**
     * complete.get(n) is true when some spelling ends exactly at node n; it grows in step with
     * children, so both lists share indices.
     */
    public final ArrayList<Boolean> complete;


    public GlideSpellingTrie(Collection<String> allSpellings) {
        int[] root = new int[27];
        children = (ArrayList<int[]>) CollectionsKt.mutableListOf(root);
        Boolean[] rootComplete = new Boolean[]{Boolean.FALSE};
        complete = (ArrayList<Boolean>) CollectionsKt.mutableListOf(rootComplete);

        for (String word : CollectionsKt.distinct(allSpellings)) {
            if (!(word.length() > 0)) {
                throw new IllegalArgumentException("Failed requirement.");
            }

            for (int i = 0; i < word.length(); i++) {
                char c = word.charAt(i);
                // Only 'a'..'z' (97 to 122, since '{' is 123) and ';' (59) are accepted.
                if (!(97 <= c ? c < '{' : false) && c != 59) {
                    throw new IllegalArgumentException("Failed requirement.");
                }
            }

            int node = 0;

            for (int i = 0; i < word.length(); i += 1) {
                int ch = word.charAt(i);
                // Slot index: ';' maps to 26 and letters map to 0..25, e.g. 'c' to 2.
                int cRaw = ch == 59 ? 26 : ch - 97;
                // A new node takes the current list size as its index before the add, so the
                // parent slot points at it.
                if (((int[]) children.get(node))[cRaw] == 0) {
                    ((int[]) children.get(node))[cRaw] = children.size();
                    int[] emptyNode = new int[27];
                    children.add(emptyNode);
                    complete.add(Boolean.FALSE);
                }

                node = ((int[]) children.get(node))[cRaw];
            }

            complete.set(node, Boolean.TRUE);
        }

    }

    @Override
    public void extend(List<Integer> prefixes, int letterIndex, ArrayList<Integer> out) {
        out.clear();

        for (Integer node : prefixes) {
            int prev = (int) node;
            int next = (letterIndex < 0 || letterIndex >= ((int[]) children.get(prev)).length) ? 0 : ((int[]) children.get(prev))[letterIndex];
            if (next != 0) {
                // A completed spelling adds the root 0 once, letting the next letter begin a new
                // spelling.
                if ((Boolean) complete.get(next) && !out.contains(0)) {
                    out.add(0);
                }

                int[] nextChildren = (int[]) children.get(next);
                boolean hasChildren = false;
                for (int child : nextChildren) {
                    if (child != 0) {
                        hasChildren = true;
                        break;
                    }
                }

                // Leaf nodes are dropped, since no further letter could extend them.
                if (hasChildren && !out.contains(next)) {
                    out.add(next);
                }
            }
        }

    }

    @Override
    public int followers(ArrayList<Integer> nodes) {
        int mask = 0;

        for (Integer node : nodes) {
            int index = (int) node;

            IntIterator indices = ArraysKt.getIndices((int[]) children.get(index)).iterator();

            while (indices.hasNext()) {
                int letterIndex = indices.nextInt();
                if (((int[]) children.get(index))[letterIndex] != 0) {
                    // Bit i stands for slot i, so ';' sets bit 26 and 'a' sets bit 0.
                    mask |= 1 << letterIndex;
                }
            }
        }

        return mask;
    }

    public GlideSpellingTrie() {
        this.children = new ArrayList<>(0);
        this.complete = new ArrayList<>(0);
    }
}
