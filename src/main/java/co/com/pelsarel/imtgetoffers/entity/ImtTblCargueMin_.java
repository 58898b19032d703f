/*
 * JPA static metamodel for ImtTblCargueMin, letting criteria queries refer to its five fields with
 * checked types. The provider assigns these attributes when the persistence unit is initialized,
 * and they stay null before that.
 */
package co.com.pelsarel.imtgetoffers.entity;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ImtTblCargueMin.class)
public class ImtTblCargueMin_ {
    
    public static volatile SingularAttribute<ImtTblCargueMin, String> estado;
    public static volatile SingularAttribute<ImtTblCargueMin, Date> fecCargue;
    public static volatile SingularAttribute<ImtTblCargueMin, BigDecimal> idCargue;
    public static volatile SingularAttribute<ImtTblCargueMin, String> msisdn;
    public static volatile SingularAttribute<ImtTblCargueMin, String> procCargue;
    
    
}
