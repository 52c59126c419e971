/*
 * Pairs a return key with an integer code and turns that code into a java.sql.Types constant, so a
 * caller can state the JDBC type of a procedure's return value. getTipoRetorno reads objetoRetorno
 * and returns one of the four constant fields.
 */
package br.edu.fenlalin.util.commons;

import java.sql.Types;

/**
 * 1 = NUMBER
 * 2 = VARCHAR
 * 3 = CLOB
 * Todo o resto, retorna DATE
 */

public class RetornoProcedureUtil {

    private String keyRetorno;
    private Integer objetoRetorno;
    
    /**
     * Instance constants copied from java.sql.Types, for example NUMBER holds Types.NUMERIC, which
     * is 2; getTipoRetorno always returns one of these four.
     */
    public final int VARCHAR2 = Types.VARCHAR;
    public final int NUMBER = Types.NUMERIC;
    public final int CLOB = Types.CLOB;
    public final int DATE = Types.DATE;
    
    public RetornoProcedureUtil(String keyRetorno, Integer objetoRetorno) {
        this.keyRetorno = keyRetorno;
        this.objetoRetorno = objetoRetorno;
    }

    public String getKeyRetorno() {
        return keyRetorno;
    }

    public void setKeyRetorno(String keyRetorno) {
        this.keyRetorno = keyRetorno;
    }

    public Integer getObjetoRetorno() {
        return objetoRetorno;
    }

    public void setObjetoRetorno(Integer objetoRetorno) {
        this.objetoRetorno = objetoRetorno;
    }
    
    public int getTipoRetorno() {
        // Unboxing a null objetoRetorno here throws NullPointerException; any code other than 1, 2
        // or 3, such as 0 or 7, falls through to DATE.
        switch (this.objetoRetorno) {
            case 1:
            return NUMBER;
            
            case 2:
            return VARCHAR2;
            
            case 3:
            return CLOB;
        }
        
        return DATE;
    }

    @Override
    public String toString() {
        return "RetornoProcedureUtil{keyRetorno=" + keyRetorno + ", objetoRetorno=" + objetoRetorno + ", VARCHAR2=" + VARCHAR2 + ", NUMBER=" + NUMBER + ", CLOB=" + CLOB + ", DATE=" + DATE + '}';
    }
    
}
