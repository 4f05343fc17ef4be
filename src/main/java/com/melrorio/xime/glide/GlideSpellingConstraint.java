package com.melrorio.xime.glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The parameters use raw List and ArrayList, so implementations must cast the elements themselves.
 */
public interface GlideSpellingConstraint {
    void extend(List list, int i, ArrayList arrayList);

    int followers(ArrayList arrayList);
}
