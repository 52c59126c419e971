/*
 * Opens a connection from ConnectionFactory.getConnection2 and runs a query on acd.empres through
 * NamedParameterStatement. It collects the first column of each row and compares them to a fixed
 * list.
 */
package br.edu.fenlalin.util.commons.migracao.jdbc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class ConnectionFactoryTest {

	/** O caminho de cada thread do main, sem a longa espera. */
	@Test
	void leAsEmpresasComoOUsuarioInternet() throws Exception {
		List<String> empresas = new ArrayList<>();
		try (Connection conn = ConnectionFactory.getConnection2()) {
			NamedParameterStatement nps = new NamedParameterStatement(conn, "select * from acd.empres ");
			ResultSet rs = nps.executeQuery();
			while (rs.next()) {
				empresas.add(rs.getString(1));
			}
			nps.close();
		}
		// Expects exactly two rows, "1" then "4". With no order by, the order is whatever the
		// database returns.
		assertEquals(Arrays.asList("1", "4"), empresas);
	}
}
