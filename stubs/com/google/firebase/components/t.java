// Stand-in for firebase components' dependency, written from its callers in this project: a type
// that a component needs from its container, either one instance (i) or the set of all (j).
package com.google.firebase.components;

import java.util.Objects;

public final class t {
    private final Class<?> type;
    private final boolean set;

    private t(Class<?> type, boolean set) {
        this.type = type;
        this.set = set;
    }

    public static t i(Class<?> type) {
        return new t(type, false);
    }

    public static t j(Class<?> type) {
        return new t(type, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof t && ((t) o).type == type && ((t) o).set == set;
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, set);
    }

    @Override
    public String toString() {
        return (set ? "set of " : "") + type.getName();
    }
}
