/*
 * Defines a fixed table of fuzzy pinyin options and turns a set of enabled option ids into one
 * flat list of derive rules. rulesFor walks ALL in table order and keeps the entries whose id is
 * in the set. It then concatenates their rules lists and removes repeats.
 */
package com.melrorio.xime.settings;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import com.melrorio.xime.compat.Handshake$Companion;

import org.jetbrains.annotations.NotNull;

public abstract class FuzzyPinyinRules {
    @NotNull
    public static final List ALL;

    // 收集已启用规则的 derive 规则，去重后返回
    @NotNull
    public static List rulesFor(@NotNull Set enabledIds) {
        Iterable allRules = (Iterable)ALL;
        Collection enabledRules = (Collection)(new ArrayList());
        Iterator iterator = allRules.iterator();

        while(iterator.hasNext()) {
            Object element = iterator.next();
            FuzzyPinyinRule rule = (FuzzyPinyinRule)element;
            // Order comes from ALL, not from the set. Ids that are not in the table are ignored,
            // and an empty set gives an empty list.
            if (enabledIds.contains(rule.id)) {
                enabledRules.add(element);
            }
        }

        Iterable enabled = (Iterable)((List)enabledRules);
        Collection derived = (Collection)(new ArrayList());
        Iterator enabledIterator = enabled.iterator();

        while(enabledIterator.hasNext()) {
            FuzzyPinyinRule rule = (FuzzyPinyinRule)enabledIterator.next();
            // Each enabled rule's strings are appended in their stored order.
            CollectionsKt.addAll(derived, rule.rules);
        }

        // distinct keeps the first occurrence of each string in place. For example, {"l_r", "n_l"}
        // yields derive/^l/n/, derive/^n/l/, derive/^l/r/, derive/^r/l/, because n_l comes before
        // l_r in ALL.
        return CollectionsKt.distinct((Iterable)((List)derived));
    }

    static {
        // Each option holds two rules, one per direction. Read as pattern and replacement, the
        // first zh_z rule turns zhang into zang, and the second turns zang into zhang. an$ also
        // matches the end of ian and uan, so an_ang turns jian into jiang.
        ALL = Handshake$Companion.listOf(new FuzzyPinyinRule[]{
                new FuzzyPinyinRule("zh_z", "zh / z、ch / c、sh / s", Handshake$Companion.listOf(new String[]{"derive/^([zcs])h/$1/", "derive/^([zcs])([^h])/$1h$2/"})),
                new FuzzyPinyinRule("n_l", "n / l", Handshake$Companion.listOf(new String[]{"derive/^l/n/", "derive/^n/l/"})),
                new FuzzyPinyinRule("f_h", "f / h", Handshake$Companion.listOf(new String[]{"derive/^f/h/", "derive/^h/f/"})),
                new FuzzyPinyinRule("l_r", "l / r", Handshake$Companion.listOf(new String[]{"derive/^l/r/", "derive/^r/l/"})),
                new FuzzyPinyinRule("g_k", "g / k", Handshake$Companion.listOf(new String[]{"derive/^g/k/", "derive/^k/g/"})),
                new FuzzyPinyinRule("an_ang", "an / ang", Handshake$Companion.listOf(new String[]{"derive/ang$/an/", "derive/an$/ang/"})),
                new FuzzyPinyinRule("en_eng", "en / eng", Handshake$Companion.listOf(new String[]{"derive/eng$/en/", "derive/en$/eng/"})),
                new FuzzyPinyinRule("in_ing", "in / ing", Handshake$Companion.listOf(new String[]{"derive/in$/ing/", "derive/ing$/in/"})),
                new FuzzyPinyinRule("ian_iang", "ian / iang", Handshake$Companion.listOf(new String[]{"derive/ian$/iang/", "derive/iang$/ian/"})),
                new FuzzyPinyinRule("uan_uang", "uan / uang", Handshake$Companion.listOf(new String[]{"derive/uan$/uang/", "derive/uang$/uan/"}))});
    }
}
