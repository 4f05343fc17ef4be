package com.melrorio.xime.glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Trie states are Integer node ids.
 */
public interface GlideSpellingConstraint {
    void extend(List<Integer> list, int i, ArrayList<Integer> arrayList);

    int followers(ArrayList<Integer> arrayList);
}
