package hu.fenrevo.jpa;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

import org.junit.Test;

public class JpaInitializerTest {

    @Test(expected = IllegalStateException.class)
    public void initWorksOnAnOpenFactoryAndFailsOnAClosedOne() {
        EntityManagerFactory emFactory = Persistence.createEntityManagerFactory("test");
        JpaInitializer initializer = new JpaInitializer();
        initializer.setEmFactory(emFactory);
        try {
            initializer.init();
        } finally {
            emFactory.close();
        }
        initializer.init();
    }
}
