/*
 * Maps one row of IMT_TBL_AUDITORIA as a JPA entity and an XML root element, with named queries
 * that select all rows or match one field by equality. The id is produced on insert, so a new
 * instance has a null idAuditoria until it is persisted. Equality and hash code depend on the id
 * alone.
 */
package co.com.pelsarel.imtgetoffers.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "IMT_TBL_AUDITORIA")
@XmlRootElement
@NamedQueries({
    // Each query binds one parameter named after its field; findByFecProceso matches only an exact
    // timestamp, and findByCntRegistros compares text.
    @NamedQuery(name = "ImtTblAuditoria.findAll", query = "SELECT i FROM ImtTblAuditoria i"),
    @NamedQuery(name = "ImtTblAuditoria.findByIdAuditoria", query = "SELECT i FROM ImtTblAuditoria i WHERE i.idAuditoria = :idAuditoria"),
    @NamedQuery(name = "ImtTblAuditoria.findByNomAccion", query = "SELECT i FROM ImtTblAuditoria i WHERE i.nomAccion = :nomAccion"),
    @NamedQuery(name = "ImtTblAuditoria.findByNomObjeto", query = "SELECT i FROM ImtTblAuditoria i WHERE i.nomObjeto = :nomObjeto"),
    @NamedQuery(name = "ImtTblAuditoria.findByNomUsuario", query = "SELECT i FROM ImtTblAuditoria i WHERE i.nomUsuario = :nomUsuario"),
    @NamedQuery(name = "ImtTblAuditoria.findByFecProceso", query = "SELECT i FROM ImtTblAuditoria i WHERE i.fecProceso = :fecProceso"),
    @NamedQuery(name = "ImtTblAuditoria.findByCntRegistros", query = "SELECT i FROM ImtTblAuditoria i WHERE i.cntRegistros = :cntRegistros")})
@SequenceGenerator(name = "ISEQ$$_600012", initialValue = 1, allocationSize = 1)
public class ImtTblAuditoria implements Serializable {
    // IDENTITY makes the database fill ID_AUDITORIA at insert time, so the field stays null until
    // the entity is persisted and flushed.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY, generator = "ISEQ$$_600012")
    @Column(name = "ID_AUDITORIA")
    private Long idAuditoria;

    @Column(name = "NOM_ACCION")
    private String nomAccion;

    @Column(name = "NOM_OBJETO")
    private String nomObjeto;

    @Column(name = "NOM_USUARIO")
    private String nomUsuario;

    // TIMESTAMP keeps both date and time, so a lookup by fecProceso has to match down to the
    // stored precision.
    @Column(name = "FEC_PROCESO")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecProceso;

    // The record count is stored as text, so findByCntRegistros compares strings: "10" does not
    // match "010".
    @Column(name = "CNT_REGISTROS")
    private String cntRegistros;

    public Long getIdAuditoria() {
        return idAuditoria;
    }

    public void setIdAuditoria(Long idAuditoria) {
        this.idAuditoria = idAuditoria;
    }

    public String getNomAccion() {
        return nomAccion;
    }

    public void setNomAccion(String nomAccion) {
        this.nomAccion = nomAccion;
    }

    public String getNomObjeto() {
        return nomObjeto;
    }

    public void setNomObjeto(String nomObjeto) {
        this.nomObjeto = nomObjeto;
    }

    public String getNomUsuario() {
        return nomUsuario;
    }

    public void setNomUsuario(String nomUsuario) {
        this.nomUsuario = nomUsuario;
    }

    public Date getFecProceso() {
        return fecProceso;
    }

    public void setFecProceso(Date fecProceso) {
        this.fecProceso = fecProceso;
    }

    public String getCntRegistros() {
        return cntRegistros;
    }

    public void setCntRegistros(String cntRegistros) {
        this.cntRegistros = cntRegistros;
    }
    private static final long serialVersionUID = 1L;

    // Two unsaved instances both hash to 0, since the id is the only input.
    @Override
    public int hashCode() {
        int hash = 0;
        hash += (idAuditoria != null ? idAuditoria.hashCode() : 0);
        return hash;
    }

    // Two instances with null ids count as equal, so unsaved audit rows equal each other, while a
    // saved row never equals an unsaved one.
    @Override
    public boolean equals(Object object) {
        if (!(object instanceof ImtTblAuditoria)) {
            return false;
        }
        ImtTblAuditoria other = (ImtTblAuditoria) object;
        if ((this.idAuditoria == null && other.idAuditoria != null) || (this.idAuditoria != null && !this.idAuditoria.equals(other.idAuditoria))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "co.com.pelsarel.imtgetoffers.entity.ImtTblAuditoria[ idAuditoria=" + idAuditoria + " ]";
    }
    
}
