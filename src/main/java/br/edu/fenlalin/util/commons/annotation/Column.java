package br.edu.fenlalin.util.commons.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the bean fields that QueryUtil reads and writes through their get/set methods. It must
 * have RUNTIME retention so that isAnnotationPresent can see it.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Column {
    /**
     * ID Model - ID Atribb Front-End
     */
    String alias()      default "";
    
    /**
     * Coluna é CLOB no caso do Oracle?
     */
    String isClob()     default "";
    
    /**
     * Todo atributo da classe deve ser exportado
     */
    boolean exportable() default true;
    
}
