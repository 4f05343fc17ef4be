/*
 * Value type pairing a rule id and a display label with a list of derive rule strings. Equality
 * covers all three fields.
 */
package com.melrorio.xime.settings;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FuzzyPinyinRule {
    @NotNull
    public final String id;
    @NotNull
    public final String label;
    /**
     * Holds strings of the form derive/pattern/replacement/, as built in FuzzyPinyinRules;
     * rulesFor concatenates these lists from every enabled rule.
     */
    @NotNull
    public final List rules;

    public FuzzyPinyinRule(@NotNull String id, @NotNull String label, @NotNull List rules) {
        super();
        this.id = id;
        this.label = label;
        this.rules = rules;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof FuzzyPinyinRule)) {
            return false;
        } else {
            FuzzyPinyinRule rule = (FuzzyPinyinRule)other;
            if (!this.id.equals(rule.id)) {
                return false;
            } else if (!this.label.equals(rule.label)) {
                return false;
            } else {
                // List equality is order-sensitive, so the same derive strings in a different
                // order make a different rule.
                return this.rules.equals(rule.rules);
            }
        }
    }

    public int hashCode() {
        // The three field hashes are combined with a multiplier of 31, so rules equal under equals
        // hash alike.
        int result = this.id.hashCode();
        result = result * 31 + this.label.hashCode();
        return result * 31 + this.rules.hashCode();
    }

    @NotNull
    public String toString() {
        return "FuzzyPinyinRule(id=" + this.id + ", label=" + this.label + ", rules=" + this.rules + ")";
    }
}
