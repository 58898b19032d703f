/*
 * JPA entity mapping one row of the IMT_TBL_TARIFAS_USO table, with one field per column and plain
 * getters and setters over them. The named JPQL queries declared on the class each look up rows by
 * equality on a single field. Identity for equals and hashCode rests on idTarif alone, which the
 * database fills in on insert. The class is also Serializable and marked as a JAXB root element,
 * so an instance can be written out as XML.
 */
package co.com.pelsarel.imtgetoffers.entity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import javax.persistence.Basic;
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
@Table(name = "IMT_TBL_TARIFAS_USO")
@XmlRootElement
@NamedQueries({
        // findAll takes no parameter. Each other query compares one field with a named parameter
        // that has the same name as the field, for example :msisdn in findByMsisdn.
        @NamedQuery(name = "ImtTblTarifasUso.findAll", query = "SELECT i FROM ImtTblTarifasUso i"),
        @NamedQuery(name = "ImtTblTarifasUso.findByIdTarif", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.idTarif = :idTarif"),
        @NamedQuery(name = "ImtTblTarifasUso.findByMsisdn", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.msisdn = :msisdn"),
        @NamedQuery(name = "ImtTblTarifasUso.findByIdProducto", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.idProducto = :idProducto"),
        @NamedQuery(name = "ImtTblTarifasUso.findByOfferId", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.offerId = :offerId"),
        @NamedQuery(name = "ImtTblTarifasUso.findByNomTarif", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.nomTarif = :nomTarif"),
        @NamedQuery(name = "ImtTblTarifasUso.findByValorTarif", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.valorTarif = :valorTarif"),
        @NamedQuery(name = "ImtTblTarifasUso.findByDecimalTarif", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.decimalTarif = :decimalTarif"),
        @NamedQuery(name = "ImtTblTarifasUso.findByValorCalc", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.valorCalc = :valorCalc"),
        @NamedQuery(name = "ImtTblTarifasUso.findByFecCrea", query = "SELECT i FROM ImtTblTarifasUso i WHERE i.fecCrea = :fecCrea")})
@SequenceGenerator(name = "ImtTblTarifasUso.ISEQ$$_986596", allocationSize=1, initialValue = 1)
public class ImtTblTarifasUso implements Serializable {

    private static final long serialVersionUID = 1L;
    // With the IDENTITY strategy the database assigns ID_TARIF when the row is inserted, so
    // idTarif on a newly built instance stays null until the provider has performed the insert.
    @GeneratedValue(strategy = GenerationType.IDENTITY, generator = "ImtTblTarifasUso.ISEQ$$_986596")
    @Id
    @Column(name = "ID_TARIF")
    private BigDecimal idTarif;
    // Marked non-optional, so the provider treats MSISDN as required when it writes the row.
    @Basic(optional = false)
    @Column(name = "MSISDN")
    private String msisdn;
    @Column(name = "ID_PRODUCTO")
    private String idProducto;
    @Column(name = "OFFER_ID")
    private BigInteger offerId;
    @Column(name = "NOM_TARIF")
    private String nomTarif;
    @Column(name = "VALOR_TARIF")
    private BigInteger valorTarif;
    @Column(name = "DECIMAL_TARIF")
    private BigInteger decimalTarif;
    @Column(name = "VALOR_CALC")
    private BigDecimal valorCalc;
    // TIMESTAMP keeps both the date and the time of day when this value is stored.
    @Column(name = "FEC_CREA")
    @Temporal(TemporalType.TIMESTAMP)
    private Date fecCrea;
    @Column(name="CHARINT_VALUE")
    private BigInteger charIntValue;
    @Column(name="CHARINT_NAME")
    private String     charIntName;

    public String getCharIntName() {
        return charIntName;
    }

    public void setCharIntName(String charIntName) {
        this.charIntName = charIntName;
    }

    public BigInteger getCharIntValue() {
        return charIntValue;
    }

    public void setCharIntValue(BigInteger charInt) {
        this.charIntValue = charInt;
    }

    // JPA needs this no-argument constructor to build instances when it loads rows.
    public ImtTblTarifasUso() {
    }

    public ImtTblTarifasUso(BigDecimal idTarif) {
        this.idTarif = idTarif;
    }

    // Sets only the two fields the mapping marks as key or required, leaving every other column
    // null.
    public ImtTblTarifasUso(BigDecimal idTarif, String msisdn) {
        this.idTarif = idTarif;
        this.msisdn = msisdn;
    }

    public BigDecimal getIdTarif() {
        return idTarif;
    }

    public void setIdTarif(BigDecimal idTarif) {
        this.idTarif = idTarif;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getIdProducto() {
        return idProducto;
    }

    public void setIdProducto(String idProducto) {
        this.idProducto = idProducto;
    }

    public BigInteger getOfferId() {
        return offerId;
    }

    public void setOfferId(BigInteger offerId) {
        this.offerId = offerId;
    }

    public String getNomTarif() {
        return nomTarif;
    }

    public void setNomTarif(String nomTarif) {
        this.nomTarif = nomTarif;
    }

    public BigInteger getValorTarif() {
        return valorTarif;
    }

    public void setValorTarif(BigInteger valorTarif) {
        this.valorTarif = valorTarif;
    }

    public BigInteger getDecimalTarif() {
        return decimalTarif;
    }

    public void setDecimalTarif(BigInteger decimalTarif) {
        this.decimalTarif = decimalTarif;
    }

    public BigDecimal getValorCalc() {
        return valorCalc;
    }

    public void setValorCalc(BigDecimal valorCalc) {
        this.valorCalc = valorCalc;
    }

    public Date getFecCrea() {
        return fecCrea;
    }

    public void setFecCrea(Date fecCrea) {
        this.fecCrea = fecCrea;
    }

    @Override
    public int hashCode() {
        // The hash comes from idTarif alone, matching equals, so entities whose ids are still
        // unassigned all hash to 0. BigDecimal hashing depends on scale, so 1.0 and 1.00 hash
        // differently.
        int hash = 0;
        hash += (idTarif != null ? idTarif.hashCode() : 0);
        return hash;
    }

    @Override
    public boolean equals(Object object) {
        // TODO: Warning - this method won't work in the case the id fields are not set
        if (!(object instanceof ImtTblTarifasUso)) {
            return false;
        }
        ImtTblTarifasUso other = (ImtTblTarifasUso) object;
        // Returns false when exactly one id is null or when the ids differ under
        // BigDecimal.equals, which also compares scale (1.0 is not equal to 1.00). Two instances
        // with null ids fall through both checks and compare equal.
        if ((this.idTarif == null && other.idTarif != null) || (this.idTarif != null && !this.idTarif.equals(other.idTarif))) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // Every field is concatenated into the result, and a null field prints as the text null.
        return "ImtTblTarifasUso{" + "idTarif=" + idTarif + ", msisdn=" + msisdn + ", idProducto=" + idProducto + ", offerId=" + offerId + ", nomTarif=" + nomTarif + ", valorTarif=" + valorTarif + ", decimalTarif=" + decimalTarif + ", valorCalc=" + valorCalc + ", fecCrea=" + fecCrea + ", charIntValue=" + charIntValue + ", charIntName=" + charIntName + '}';
    }

}
