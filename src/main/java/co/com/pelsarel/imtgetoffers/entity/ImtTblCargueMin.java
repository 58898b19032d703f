/*
 * Maps one row of IMT_TBL_CARGUE_MIN as a JPA entity and XML root element, with named queries that
 * select all rows or match one field. Nothing generates the id, so callers must set idCargue
 * before persisting, for example through the one-argument constructor. Identity rests on idCargue
 * alone.
 */
package co.com.pelsarel.imtgetoffers.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.xml.bind.annotation.XmlRootElement;

@Entity
@Table(name = "IMT_TBL_CARGUE_MIN")
@XmlRootElement
@NamedQueries({
    // Every query compares by equality, so estado and procCargue values have to match the stored
    // text exactly.
    @NamedQuery(name = "ImtTblCargueMin.findAll", query = "SELECT i FROM ImtTblCargueMin i"),
    @NamedQuery(name = "ImtTblCargueMin.findByIdCargue", query = "SELECT i FROM ImtTblCargueMin i WHERE i.idCargue = :idCargue"),
    @NamedQuery(name = "ImtTblCargueMin.findByMsisdn", query = "SELECT i FROM ImtTblCargueMin i WHERE i.msisdn = :msisdn"),
    @NamedQuery(name = "ImtTblCargueMin.findByFecCargue", query = "SELECT i FROM ImtTblCargueMin i WHERE i.fecCargue = :fecCargue"),
    @NamedQuery(name = "ImtTblCargueMin.findByEstado", query = "SELECT i FROM ImtTblCargueMin i WHERE i.estado = :estado"),
    @NamedQuery(name = "ImtTblCargueMin.findByProcCargue", query = "SELECT i FROM ImtTblCargueMin i WHERE i.procCargue = :procCargue")})
public class ImtTblCargueMin implements Serializable {
    private static final long serialVersionUID = 1L;
    // optional = false marks the key as required, and since nothing generates it, idCargue must be
    // set before persist.
    @Id
    @Basic(optional = false)
    @Column(name = "ID_CARGUE")
    private BigDecimal idCargue;
    @Column(name = "MSISDN")
    private String msisdn;
    // Stored with date and time; findByFecCargue matches only the exact instant.
    @Column(name = "FEC_CARGUE")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecCargue;
    @Column(name = "ESTADO")
    private String estado;
    @Column(name = "PROC_CARGUE")
    private String procCargue;

    // JPA needs this no-argument constructor to build instances when loading rows; all fields
    // start null.
    public ImtTblCargueMin() {
    }

    // Sets only the key and leaves the other fields null.
    public ImtTblCargueMin(BigDecimal idCargue) {
        this.idCargue = idCargue;
    }

    public BigDecimal getIdCargue() {
        return idCargue;
    }

    public void setIdCargue(BigDecimal idCargue) {
        this.idCargue = idCargue;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public Date getFecCargue() {
        return fecCargue;
    }

    public void setFecCargue(Date fecCargue) {
        this.fecCargue = fecCargue;
    }

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getProcCargue() {
        return procCargue;
    }

    public void setProcCargue(String procCargue) {
        this.procCargue = procCargue;
    }

    @Override
    public int hashCode() {
        int hash = 0;
        // Consistent with equals: the same BigDecimal id gives the same hash, and a null id gives
        // 0.
        hash += (idCargue != null ? idCargue.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ImtTblCargueMin)) {
            return false;
        }
        ImtTblCargueMin other = (ImtTblCargueMin) object;
        // BigDecimal.equals also compares scale, so ids 5 and 5.0 make unequal entities even
        // though the numbers are the same; two null ids count as equal.
        if ((this.idCargue == null && other.idCargue != null) || (this.idCargue != null && !this.idCargue.equals(other.idCargue))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return "co.com.pelsarel.imtgetoffers.entity.ImtTblCargueMin[ idCargue=" + idCargue + " ]";
    }
    
}
