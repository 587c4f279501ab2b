// Stand-in for firebase components' component, written from its callers in this project: the
// type a component provides, the dependencies it declares and the factory that builds it from a
// container.
package com.google.firebase.components;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public final class m<T> {
    private final Class<T> type;
    private final List<t> dependencies;
    private final Factory<T> factory;

    private m(Class<T> type, List<t> dependencies, Factory<T> factory) {
        this.type = type;
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    public static <T> Builder<T> a(Class<T> type) {
        return new Builder<>(type);
    }

    public List<t> getDependencies() {
        return dependencies;
    }

    public Factory<T> getFactory() {
        return factory;
    }

    public static final class Builder<T> {
        private final Class<T> type;
        private final List<t> dependencies = new ArrayList<>();
        private Factory<T> factory;

        private Builder(Class<T> type) {
            this.type = type;
        }

        // adds a dependency
        public Builder<T> b(t dependency) {
            dependencies.add(dependency);
            return this;
        }

        // sets the factory
        public Builder<T> e(Factory<T> factory) {
            this.factory = factory;
            return this;
        }

        // builds the component
        public m<T> d() {
            return new m<>(type, new ArrayList<>(dependencies), factory);
        }
    }

    // Builds the component's instance from what the container supplies
    public interface Factory<T> {
        T create(Container container);
    }

    // Supplies the dependencies a component declared
    public interface Container {
        // the one instance of a type
        <U> U a(Class<U> type);

        // all instances of a type
        <U> Set<U> d(Class<U> type);
    }
}
