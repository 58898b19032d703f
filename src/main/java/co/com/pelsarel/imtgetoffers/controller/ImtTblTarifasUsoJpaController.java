/*
 * Writes and reads IMT_TBL_TARIFAS_USO rows for ImtTblTarifasUso objects. create sends a list as
 * one batched insert and signals failure by returning null rather than throwing. edit and destroy
 * each run one change in its own transaction and turn a missing row into
 * NonexistentEntityException. The injected factory is the only state held, so calls share no
 * persistence context, and anything returned by the find and count methods is detached.
 */
package co.com.pelsarel.imtgetoffers.controller;

import co.com.pelsarel.imtgetoffers.controller.exceptions.NonexistentEntityException;
import co.com.pelsarel.imtgetoffers.entity.ImtTblTarifasUso;

import java.io.Serializable;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityNotFoundException;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

/**
 * Data access for ImtTblTarifasUso. The bulk insert uses plain JDBC on its own connection, opened
 * with the persistence unit's url, user and password, and
 * every other operation uses JPA with a fresh EntityManager per call.
 */
public class ImtTblTarifasUsoJpaController implements Serializable {

    public ImtTblTarifasUsoJpaController(EntityManagerFactory emf) {
        this.emf = emf;
    }
    private EntityManagerFactory emf;

    /**
     * The caller owns the returned EntityManager and must close it; each method here does so in
     * finally.
     */
    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }
    
    /**
     * Keeps the same millisecond value as a java.sql.Date; a null argument would throw, which is
     * why create tests for null before calling it.
     */
    private static java.sql.Date convert(java.util.Date uDate) {
        return new java.sql.Date(uDate.getTime());
    }
    
    /**
     * Queues all rows as one JDBC batch, with min used only in log lines. Returns the driver's
     * per-row counts. It returns null when executeBatch throws ArrayIndexOutOfBoundsException, since
     * no row is then known to be inserted, and when a SQLException is caught. An empty list still opens a connection and runs an empty batch.
     */
    public int[] create(ArrayList<ImtTblTarifasUso> imtTblTarifasUso, String min) throws SQLException {
        PreparedStatement sentenciaTarifasUso = null;
        // i counts the rows bound so far; both the ArrayIndexOutOfBounds handler and the finally
        // block compare it with the list size.
        int i = 0;
        int[] exitos = null;
        Connection conn = null;
        try {
            String sql = "INSERT INTO IMT_TBL_TARIFAS_USO ( "
                    + "MSISDN , ID_PRODUCTO, OFFER_ID, NOM_TARIF, VALOR_TARIF, DECIMAL_TARIF, VALOR_CALC, FEC_CREA, CHARINT_VALUE,"
                    + " CHARINT_NAME) VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            
            // A first EntityManager deploys the unit, which fills emf's properties.
            getEntityManager().close();
            // A plain DriverManager connection outside JPA, so no JPA transaction covers the batch
            // and the connection has to be closed in finally.
            conn = DriverManager.getConnection((String) emf.getProperties().get("javax.persistence.jdbc.url"), 
                      (String) emf.getProperties().get("javax.persistence.jdbc.user"), (String) emf.getProperties().get("javax.persistence.jdbc.password"));
            
            // Printed without a newline so the outcome message that follows lands on the same log
            // line.
            System.out.print("Hora "+ new java.util.Date(System.currentTimeMillis())+" | Min...."+min+" | Cantidad: "+imtTblTarifasUso.size()+" ");
            if(imtTblTarifasUso.size()==0)
                System.out.println(" ");
            sentenciaTarifasUso = conn.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
            
                    for (ImtTblTarifasUso imtTblTarifasUso1 : imtTblTarifasUso) {
                        i++;
                        // Nulls become defaults rather than SQL NULL: empty string for text, 0 for
                        // the long columns and zero for VALOR_CALC; only FEC_CREA can be sent as
                        // NULL. Example: a row with null offerId and valorCalc inserts OFFER_ID 0
                        // and VALOR_CALC 0.
                        sentenciaTarifasUso.setString(1, imtTblTarifasUso1.getMsisdn() == null ? "" : imtTblTarifasUso1.getMsisdn());
                        sentenciaTarifasUso.setString(2, imtTblTarifasUso1.getIdProducto() == null ? "" : imtTblTarifasUso1.getIdProducto());
                        sentenciaTarifasUso.setLong(3, imtTblTarifasUso1.getOfferId() == null ? 0L : imtTblTarifasUso1.getOfferId().longValue());
                        sentenciaTarifasUso.setString(4, imtTblTarifasUso1.getNomTarif() == null ? "" : imtTblTarifasUso1.getNomTarif());
                        sentenciaTarifasUso.setLong(5, imtTblTarifasUso1.getValorTarif() == null ? 0L : imtTblTarifasUso1.getValorTarif().longValue());
                        sentenciaTarifasUso.setLong(6, imtTblTarifasUso1.getDecimalTarif() == null ? 0L : imtTblTarifasUso1.getDecimalTarif().longValue());
                        sentenciaTarifasUso.setBigDecimal(7, imtTblTarifasUso1.getValorCalc() == null ? new BigDecimal("0") : imtTblTarifasUso1.getValorCalc());
                        sentenciaTarifasUso.setDate(8, imtTblTarifasUso1.getFecCrea() == null ? null : convert(imtTblTarifasUso1.getFecCrea()));
                        sentenciaTarifasUso.setLong(9, imtTblTarifasUso1.getCharIntValue() == null ? 0L : imtTblTarifasUso1.getCharIntValue().longValue());
                        sentenciaTarifasUso.setString(10, imtTblTarifasUso1.getCharIntName() == null ? "" : imtTblTarifasUso1.getCharIntName());
                        
                        sentenciaTarifasUso.addBatch();
                    }
                    try {
                        // Per JDBC, exitos holds one entry per queued row in queue order, either
                        // an update count or Statement.SUCCESS_NO_INFO.
                        exitos = sentenciaTarifasUso.executeBatch();
                        System.out.println("adicionados:"+i);    
                    } catch (ArrayIndexOutOfBoundsException E) {
                        // Even when every row was queued, the driver confirmed none of them, so
                        // exitos stays null and the MSISDN does not count as a success.
                        if(imtTblTarifasUso.size()==i){
                            System.out.println("adicionados sin confirmar ex:"+i);
                            sentenciaTarifasUso.clearBatch();
                            // This return still passes through finally, so the statement and
                            // connection are closed and the size check runs.
                            return exitos;
                        }   
                        System.out.println("Else ArrayIndexOut del MIN ...."+min);
                        E.printStackTrace();
                        sentenciaTarifasUso.clearBatch();
                    } 
                    sentenciaTarifasUso.clearBatch();
                    
        } catch (SQLException E) {
            // Errors from connecting, binding or executing are printed and swallowed, leaving
            // exitos null, so a caller must check the result for null to notice a failure.
            E.printStackTrace();
          System.out.println("No se pudo procesar el MIN ...."+min+" Error "+E.getMessage());
        }finally {
            if(sentenciaTarifasUso!=null)
                sentenciaTarifasUso.close();
            if(conn!=null)
                conn.close();
            // i falls short only if binding stopped partway. i is incremented before binding, so a
            // failure on row 3 of 5 leaves i at 3 and logs "5 ..Tamaño diferente a ..3".
            if(imtTblTarifasUso.size()!=i)
            System.out.println(imtTblTarifasUso.size()+" ..Tamaño diferente a .."+i);

        }
        return exitos;
    }

    /**
     * Commits the merge in its own transaction. On a failure with no message it looks the id up
     * and reports a vanished row as NonexistentEntityException; otherwise it rethrows the original
     * exception.
     */
    public void edit(ImtTblTarifasUso imtTblTarifasUso) throws NonexistentEntityException, Exception {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            imtTblTarifasUso = em.merge(imtTblTarifasUso);
            em.getTransaction().commit();
        } catch (Exception ex) {
            String msg = ex.getLocalizedMessage();
            if (msg == null || msg.length() == 0) {
                // merge's result is assigned only on success, so here the id still comes from the
                // caller's object.
                BigDecimal id = imtTblTarifasUso.getIdTarif();
                if (findImtTblTarifasUso(id) == null) {
                    throw new NonexistentEntityException("The imtTblTarifasUso with id " + id + " no longer exists.");
                }
            }
            throw ex;
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    public void destroy(BigDecimal id) throws NonexistentEntityException {
        EntityManager em = null;
        try {
            em = getEntityManager();
            em.getTransaction().begin();
            ImtTblTarifasUso imtTblTarifasUso;
            try {
                imtTblTarifasUso = em.getReference(ImtTblTarifasUso.class, id);
                // Accessing the reference is where a missing row can surface as
                // EntityNotFoundException, which the catch wraps as NonexistentEntityException
                // before remove is reached.
                imtTblTarifasUso.getIdTarif();
            } catch (EntityNotFoundException enfe) {
                throw new NonexistentEntityException("The imtTblTarifasUso with id " + id + " no longer exists.", enfe);
            }
            em.remove(imtTblTarifasUso);
            em.getTransaction().commit();
        } finally {
            if (em != null) {
                em.close();
            }
        }
    }

    public List<ImtTblTarifasUso> findImtTblTarifasUsoEntities() {
        return findImtTblTarifasUsoEntities(true, -1, -1);
    }

    /**
     * maxResults caps the count and firstResult is a zero-based offset, so (10, 20) gives rows 21
     * to 30. With no ORDER BY, which rows fall on a page is not fixed.
     */
    public List<ImtTblTarifasUso> findImtTblTarifasUsoEntities(int maxResults, int firstResult) {
        return findImtTblTarifasUsoEntities(false, maxResults, firstResult);
    }

    /**
     * When all is true paging is skipped, so the -1 values passed by the no-argument overload are
     * never applied.
     */
    private List<ImtTblTarifasUso> findImtTblTarifasUsoEntities(boolean all, int maxResults, int firstResult) {
        EntityManager em = getEntityManager();
        try {
            CriteriaQuery cq = em.getCriteriaBuilder().createQuery();
            cq.select(cq.from(ImtTblTarifasUso.class));
            Query q = em.createQuery(cq);
            if (!all) {
                q.setMaxResults(maxResults);
                q.setFirstResult(firstResult);
            }
            return q.getResultList();
        } finally {
            em.close();
        }
    }

    /**
     * Returns null when no row has this id; edit relies on that to detect a removed row.
     */
    public ImtTblTarifasUso findImtTblTarifasUso(BigDecimal id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(ImtTblTarifasUso.class, id);
        } finally {
            em.close();
        }
    }

    /**
     * Narrowing the Long count to int wraps once there are more than Integer.MAX_VALUE rows.
     */
    public int getImtTblTarifasUsoCount() {
        EntityManager em = getEntityManager();
        try {
            CriteriaQuery cq = em.getCriteriaBuilder().createQuery();
            Root<ImtTblTarifasUso> rt = cq.from(ImtTblTarifasUso.class);
            cq.select(em.getCriteriaBuilder().count(rt));
            Query q = em.createQuery(cq);
            return ((Long) q.getSingleResult()).intValue();
        } finally {
            em.close();
        }
    }  

}
