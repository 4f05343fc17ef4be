/*
 * Immutable value holding an id, name, tag, description and createdAtMs, with equals, hashCode and
 * toString built from all five fields.
 */
package com.melrorio.xime.settings;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CustomPredictionModel {
    @NotNull
    public final String id;
    @NotNull
    public final String name;
    @NotNull
    public final String tag;
    @NotNull
    public final String description;
    public final long createdAtMs;

    public CustomPredictionModel(@NotNull String id, @NotNull String name, @NotNull String tag, @NotNull String description, long createdAtMs) {
        super();
        this.id = id;
        this.name = name;
        this.tag = tag;
        this.description = description;
        this.createdAtMs = createdAtMs;
    }

    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof CustomPredictionModel)) {
            return false;
        } else {
            CustomPredictionModel model = (CustomPredictionModel)other;
            // Every field is compared, so two models with the same id but a different description
            // or createdAtMs are not equal. To match models by id alone, compare the id fields
            // directly.
            if (!this.id.equals(model.id)) {
                return false;
            } else if (!this.name.equals(model.name)) {
                return false;
            } else if (!this.tag.equals(model.tag)) {
                return false;
            } else if (!this.description.equals(model.description)) {
                return false;
            } else {
                return this.createdAtMs == model.createdAtMs;
            }
        }
    }

    public int hashCode() {
        // Each step multiplies by 31 before adding the next field's hash, so field order changes
        // the result. Overflow simply wraps, which is harmless for a hash.
        int result = this.id.hashCode();
        result = result * 31 + this.name.hashCode();
        result = result * 31 + this.tag.hashCode();
        result = result * 31 + this.description.hashCode();
        // Long.hashCode folds the high and low 32 bits of createdAtMs together.
        return result * 31 + Long.hashCode(this.createdAtMs);
    }

    @NotNull
    public String toString() {
        return "CustomPredictionModel(id=" + this.id + ", name=" + this.name + ", tag=" + this.tag + ", description=" + this.description + ", createdAtMs=" + this.createdAtMs + ")";
    }
}
