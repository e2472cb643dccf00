/*
 * An empty deprecated class with no fields, methods or behavior.
 */
package hu.fenrevo.jpa.jpasupport.annotation.processor;

@Deprecated
public class JpaEntityDaoProcessor {
}
