// In-process stand-in for the Realm database library (io.realm), written from the app's calls: Realm's native core cannot load on a JVM.
package io.realm;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.function.Supplier;

/**
 * Conditions on (dotted) field names of the model, tested on the objects of a table, a list or
 * results when a find method runs. Conditions are and-ed unless or() stands between them; a
 * field path through a list matches when any element matches.
 */
public class RealmQuery<E> {
    private final RealmStore store;
    private final Class<?> clazz;
    private final Supplier<List<E>> source;
    private final Deque<Group> groups = new ArrayDeque<>();

    /** A beginGroup()..endGroup() (or the whole query): or-ed terms of and-ed conditions. */
    private static final class Group {
        Predicate<Object> or;
        Predicate<Object> and = o -> true;

        Predicate<Object> result() {
            return or == null ? and : or.or(and);
        }
    }

    RealmQuery(RealmStore store, Class<?> clazz, Supplier<List<E>> source) {
        this.store = store;
        this.clazz = clazz;
        this.source = source;
        groups.push(new Group());
    }

    private RealmQuery<E> test(String field, Predicate<Object> valueTest) {
        RealmStore.checkPath(clazz, field);
        String[] path = field.split("\\.");
        return add(o -> values(o, path).stream().anyMatch(valueTest));
    }

    private RealmQuery<E> add(Predicate<Object> p) {
        Group g = groups.peek();
        g.and = g.and.and(p);
        return this;
    }

    public RealmQuery<E> beginGroup() {
        groups.push(new Group());
        return this;
    }

    public RealmQuery<E> or() {
        Group g = groups.peek();
        g.or = g.result();
        g.and = o -> true;
        return this;
    }

    public RealmQuery<E> endGroup() {
        if (groups.size() < 2) throw new IllegalStateException("endGroup() without beginGroup()");
        return add(groups.pop().result());
    }

    private List<Object> values(Object o, String[] path) {
        List<Object> out = new ArrayList<>();
        RealmStore.collect(store, o, path, 0, out);
        return out;
    }

    static int compare(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            boolean whole = !(a instanceof Double || a instanceof Float || b instanceof Double || b instanceof Float);
            return whole ? Long.compare(((Number) a).longValue(), ((Number) b).longValue())
                    : Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        @SuppressWarnings("unchecked") Comparable<Object> c = (Comparable<Object>) a;
        return c.compareTo(b);
    }

    private static boolean same(Object a, Object b) {
        return a instanceof Number && b instanceof Number ? compare(a, b) == 0 : Objects.equals(a, b);
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return test(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return test(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> equalTo(String fieldName, Long value) {
        return test(fieldName, v -> same(v, value));
    }

    public RealmQuery<E> notEqualTo(String fieldName, String value) {
        return test(fieldName, v -> !same(v, value));
    }

    public RealmQuery<E> in(String fieldName, Integer[] values) {
        return test(fieldName, v -> java.util.Arrays.stream(values).anyMatch(x -> same(v, x)));
    }

    public RealmQuery<E> contains(String fieldName, String value) {
        return test(fieldName, v -> v instanceof String && ((String) v).contains(value));
    }

    public RealmQuery<E> lessThan(String fieldName, long value) {
        return test(fieldName, v -> v != null && compare(v, value) < 0);
    }

    public RealmResults<E> findAll() {
        // Only the outermost group is searched, so conditions inside a beginGroup() that was never
        // closed by endGroup() are silently dropped; Realm rejects such an unbalanced query
        // instead.
        Predicate<Object> p = groups.getLast().result();
        return new RealmResults<>(store, clazz, () -> {
            List<E> found = new ArrayList<>();
            for (E o : source.get()) if (p.test(o)) found.add(o);
            return found;
        });
    }

    public E findFirst() {
        List<E> all = findAll();
        return all.isEmpty() ? null : all.get(0);
    }

    public Number max(String fieldName) {
        RealmStore.checkPath(clazz, fieldName);
        String[] path = fieldName.split("\\.");
        Number best = null;
        for (E o : findAll()) {
            for (Object v : values(o, path)) {
                if (v instanceof Number && (best == null || compare(v, best) > 0)) best = (Number) v;
            }
        }
        if (best == null || best instanceof Double) return best;
        return best instanceof Float ? (Number) best.doubleValue() : (Number) best.longValue();
    }

    static <E> List<E> sorted(RealmStore store, List<E> list, String fieldName, Sort sortOrder) {
        String[] path = fieldName.split("\\.");
        Comparator<Object> byValue = Comparator.nullsFirst(RealmQuery::compare);
        Comparator<E> c = Comparator.comparing(o -> {
            List<Object> out = new ArrayList<>();
            RealmStore.collect(store, o, path, 0, out);
            return out.isEmpty() ? null : out.get(0);
        }, byValue);
        list.sort(sortOrder == Sort.DESCENDING ? c.reversed() : c);
        return list;
    }
}
