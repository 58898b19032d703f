/*
 * JPA static metamodel for ImtTblAuditoria. The provider assigns each static attribute when the
 * persistence unit is initialized, letting criteria queries name fields with checked types; each
 * type must match its entity field, such as Date for fecProceso.
 */
package co.com.pelsarel.imtgetoffers.entity;

import java.util.Date;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

@StaticMetamodel(ImtTblAuditoria.class)
public class ImtTblAuditoria_ {
    
    public static volatile SingularAttribute<ImtTblAuditoria, Long> idAuditoria;
    public static volatile SingularAttribute<ImtTblAuditoria, String> nomObjeto;
    public static volatile SingularAttribute<ImtTblAuditoria, String> nomUsuario;
    public static volatile SingularAttribute<ImtTblAuditoria, Date> fecProceso;
    public static volatile SingularAttribute<ImtTblAuditoria, String> nomAccion;
    public static volatile SingularAttribute<ImtTblAuditoria, String> cntRegistros;
    
}
