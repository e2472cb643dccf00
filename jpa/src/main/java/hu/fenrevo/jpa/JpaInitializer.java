/*
 * Opens one EntityManager from the injected factory, reads its metamodel and closes it again;
 * setEmFactory must be called before init.
 */
package hu.fenrevo.jpa;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

public class JpaInitializer {

    private EntityManagerFactory emFactory;

    public void init() {
        EntityManager em = null;
        try {
            // A null factory fails here with NullPointerException; em then stays null, so the
            // finally block skips close.
            em = emFactory.createEntityManager();
            em.getMetamodel();
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    public void setEmFactory(EntityManagerFactory emFactory) {
        this.emFactory = emFactory;
    }
}
