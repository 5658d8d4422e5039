// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
package io.realm;

import io.realm.annotations.RealmModule;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** Names one in-process store; its modules (when given) limit the classes it holds. */
public class RealmConfiguration {
    private final String name;
    private final long schemaVersion;
    private final Set<Class<?>> classes;
    private final RealmMigration migration;

    private RealmConfiguration(Builder b) {
        name = b.name;
        // Negative schema versions are accepted here, though Realm rejects them with an
        // IllegalArgumentException; nothing in this stub reads the schema version or the
        // migration, whereas Realm runs the migration when the version is above the file's.
        schemaVersion = b.schemaVersion;
        migration = b.migration;
        if (b.modules == null) {
            classes = null;
        } else {
            classes = new HashSet<>();
            for (Object module : b.modules) {
                RealmModule m = module.getClass().getAnnotation(RealmModule.class);
                if (m == null) throw new IllegalArgumentException(module.getClass() + " is not a RealmModule");
                classes.addAll(Arrays.asList(m.classes()));
            }
        }
    }

    public String getRealmFileName() { return name; }

    void checkSchema(Class<?> c) {
        if (classes != null && !classes.contains(c)) {
            throw new IllegalArgumentException(c.getSimpleName() + " is not part of the schema for this Realm (" + name + ")");
        }
    }

    public static class Builder {
        private String name = "default.realm";
        private long schemaVersion;
        private Object[] modules;
        private RealmMigration migration;

        public Builder name(String name) {
            if (name == null || name.isEmpty()) throw new IllegalArgumentException("A non-empty filename must be provided");
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            this.schemaVersion = schemaVersion;
            return this;
        }

        public Builder modules(Object baseModule, Object... additionalModules) {
            modules = new Object[additionalModules.length + 1];
            modules[0] = baseModule;
            System.arraycopy(additionalModules, 0, modules, 1, additionalModules.length);
            return this;
        }

        public Builder migration(RealmMigration migration) {
            this.migration = migration;
            return this;
        }

        public RealmConfiguration build() { return new RealmConfiguration(this); }
    }
}
