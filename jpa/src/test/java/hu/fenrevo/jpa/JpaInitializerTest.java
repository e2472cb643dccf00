/*
 * Checks that JpaInitializer.init succeeds on an open factory from the test persistence unit and
 * throws IllegalStateException once that factory is closed.
 */
package hu.fenrevo.jpa;

import static org.junit.Assert.fail;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.Test;

public class JpaInitializerTest {

    @Test
    public void initWorksOnAnOpenFactoryAndFailsOnAClosedOne() {
        EntityManagerFactory emFactory = Persistence.createEntityManagerFactory("test");
        JpaInitializer initializer = new JpaInitializer();
        initializer.setEmFactory(emFactory);
        try {
            initializer.init();
        } finally {
            emFactory.close();
        }
        try {
            initializer.init();
            fail();
        } catch (IllegalStateException e) {
            // expected: the factory is closed
        }
    }
}
