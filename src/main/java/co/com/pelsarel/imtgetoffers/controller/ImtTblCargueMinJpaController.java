package co.com.pelsarel.imtgetoffers.controller;

import co.com.pelsarel.imtgetoffers.entity.ImtTblCargueMin;

import java.io.Serializable;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * Data access for ImtTblCargueMin, with a fresh EntityManager per call. PROC_CARGUE keeps the
 * outcome of the AIR query for the MSISDN and ESTADO whether the batch has processed it.
 */
public class ImtTblCargueMinJpaController implements Serializable {

    private static final String PROC_EXITOSO = "EXITOSO";
    private static final String PROC_NO_ENCONTRADO = "NO ENCONTRADO";
    private static final String ESTADO_PROCESADO = "PROCESADO";

    public ImtTblCargueMinJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf;

    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public void updateProcesadoMinExitoso(String msisdn) {
        actualizarMin(msisdn, "procCargue", PROC_EXITOSO);
    }

    public void updateProcesadoMinNoEncontrado(String msisdn) {
        actualizarMin(msisdn, "procCargue", PROC_NO_ENCONTRADO);
    }

    public void updateEstadoMin(String msisdn) {
        actualizarMin(msisdn, "estado", ESTADO_PROCESADO);
    }

    /**
     * Sets one attribute of the rows of this MSISDN in its own transaction.
     */
    private void actualizarMin(String msisdn, String atributo, String valor) {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            em.createQuery("UPDATE ImtTblCargueMin i SET i." + atributo + " = :valor WHERE i.msisdn = :msisdn")
                    .setParameter("valor", valor)
                    .setParameter("msisdn", msisdn)
                    .executeUpdate();
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    /**
     * A page of the table ordered by idCargue, so the pages follow the load order.
     */
    public List<ImtTblCargueMin> findImtTblCargueMinEntities(int maxResults, int firstResult) {
        EntityManager em = getEntityManager();
        try {
            CriteriaBuilder cb = em.getCriteriaBuilder();
            CriteriaQuery<ImtTblCargueMin> cq = cb.createQuery(ImtTblCargueMin.class);
            Root<ImtTblCargueMin> rt = cq.from(ImtTblCargueMin.class);
            cq.select(rt).orderBy(cb.asc(rt.get("idCargue")));
            Query q = em.createQuery(cq);
            q.setMaxResults(maxResults);
            q.setFirstResult(firstResult);
            return q.getResultList();
        } finally {
            em.close();
        }
    }

}
