/*
 * Checks that RetornoProcedureUtil maps its integer code to a java.sql.Types constant: 1 is
 * NUMERIC, 2 is VARCHAR, 3 is CLOB, and 0 is DATE.
 */
package br.edu.fenlalin.util.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Types;

import org.junit.jupiter.api.Test;

class RetornoProcedureUtilTest {

	@Test
	void tipoPorCodigo() {
		assertEquals(Types.NUMERIC, new RetornoProcedureUtil("p_num", 1).getTipoRetorno());
		assertEquals(Types.VARCHAR, new RetornoProcedureUtil("p_txt", 2).getTipoRetorno());
		assertEquals(Types.CLOB, new RetornoProcedureUtil("p_clob", 3).getTipoRetorno());
		assertEquals(Types.DATE, new RetornoProcedureUtil("p_data", 0).getTipoRetorno());
	}
}
