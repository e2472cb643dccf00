package hu.fenrevo.jpa.jpasupport.dao.model;

/**
 * Marker for a versioned entity. The filter processor never takes it, in any parameterized form,
 * as the parent of an entity.
 */
public interface Versioned<T> {
}
