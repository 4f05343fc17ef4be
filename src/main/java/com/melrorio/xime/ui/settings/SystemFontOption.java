/*
 * An immutable pair of a font's display name and file path, compared by value.
 */
package com.melrorio.xime.ui.settings;

public final class SystemFontOption {
    public final String name;
    public final String path;

    public SystemFontOption(String name, String path) {
        this.name = name;
        this.path = path;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (!(other instanceof SystemFontOption)) {
                return false;
            }
            SystemFontOption systemFontOption = (SystemFontOption) other;
            // Two options are equal only when both name and path match; hashCode agrees with this
            // by combining them as 31 * name hash + path hash.
            if (!this.name.equals(systemFontOption.name) || !this.path.equals(systemFontOption.path)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return (this.name.hashCode() * 31) + this.path.hashCode();
    }

    @Override
    public final String toString() {
        return "SystemFontOption(name=" + this.name + ", path=" + this.path + ")";
    }
}
