/*
 * Static JPA metamodel for ImtTblTarifasUso. It exposes each persistent field as a typed
 * SingularAttribute, so Criteria queries can refer to attributes without string names, with each
 * Java type matching the entity field.
 */
package co.com.pelsarel.imtgetoffers.entity;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ImtTblTarifasUso.class)
public class ImtTblTarifasUso_ {

	/**
	 * These static fields hold null until the persistence provider fills them in while building
	 * the metamodel.
	 */
	public static volatile SingularAttribute<ImtTblTarifasUso, String> nomTarif;
	public static volatile SingularAttribute<ImtTblTarifasUso, BigDecimal> idTarif;
	public static volatile SingularAttribute<ImtTblTarifasUso, BigDecimal> valorCalc;
	public static volatile SingularAttribute<ImtTblTarifasUso, Date> fecCrea;
	public static volatile SingularAttribute<ImtTblTarifasUso, BigInteger> offerId;
	public static volatile SingularAttribute<ImtTblTarifasUso, String> charIntName;
	public static volatile SingularAttribute<ImtTblTarifasUso, String> idProducto;
	public static volatile SingularAttribute<ImtTblTarifasUso, String> msisdn;
	public static volatile SingularAttribute<ImtTblTarifasUso, BigInteger> decimalTarif;
	public static volatile SingularAttribute<ImtTblTarifasUso, BigInteger> valorTarif;
	public static volatile SingularAttribute<ImtTblTarifasUso, BigInteger> charIntValue;

}
