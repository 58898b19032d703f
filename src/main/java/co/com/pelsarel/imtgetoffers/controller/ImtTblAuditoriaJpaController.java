package co.com.pelsarel.imtgetoffers.controller;

import co.com.pelsarel.imtgetoffers.entity.ImtTblAuditoria;

import java.io.Serializable;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Data access for ImtTblAuditoria, with a fresh EntityManager per call.
 */
public class ImtTblAuditoriaJpaController implements Serializable {

    public ImtTblAuditoriaJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    /**
     * Persists the audit row in its own transaction; the database assigns idAuditoria.
     */
    public void create(ImtTblAuditoria imtTblAuditoria) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            em.persist(imtTblAuditoria);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

}
