/*
 * Defines a fixed list of eight schema presets in display order and, in the static initializer,
 * derives schemaIds, the set of their identifiers, so callers can test an id's membership without
 * scanning ALL.
 */
package com.melrorio.xime.settings;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

public abstract class SchemaPresets
{
    public static final List ALL;
    public static final Set schemaIds;
    
    static {
        ALL = CollectionsKt.listOf((Object[])new SchemaPreset[] { new SchemaPreset("rime_ice", "\u96fe\u51c7\u5168\u62fc"), new SchemaPreset("double_pinyin_flypy", "\u5c0f\u9e64\u53cc\u62fc"), new SchemaPreset("double_pinyin", "\u81ea\u7136\u7801\u53cc\u62fc"), new SchemaPreset("double_pinyin_mspy", "\u5fae\u8f6f\u53cc\u62fc"), new SchemaPreset("double_pinyin_sogou", "\u641c\u72d7\u53cc\u62fc"), new SchemaPreset("double_pinyin_ziguang", "\u7d2b\u5149\u53cc\u62fc"), new SchemaPreset("double_pinyin_abc", "\u667a\u80fd ABC \u53cc\u62fc"), new SchemaPreset("double_pinyin_jiajia", "\u62fc\u97f3\u52a0\u52a0\u53cc\u62fc") });
        final List all = SchemaPresets.ALL;
        final ArrayList collection = new ArrayList();
        final Iterator iterator = all.iterator();
        while (iterator.hasNext()) {
            collection.add(((SchemaPreset)iterator.next()).schemaId);
        }
        // ALL must be assigned before this loop reads it; toSet keeps first-seen order and
        // collapses duplicates, so adding a preset with an existing id would leave schemaIds one
        // shorter than ALL.
        schemaIds = (Set)CollectionsKt.toSet((Iterable)collection);
    }
}
