/*
 * Thin wrapper that prepares the given SQL once, on construction, and forwards query, execute and
 * close to that single PreparedStatement; it offers no way to bind parameters, so the SQL must be
 * complete as passed.
 */
package br.edu.fenlalin.util.commons.migracao.jdbc;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Comando sobre um PreparedStatement do SQL dado.
 */
public class NamedParameterStatement {

	private final PreparedStatement statement;

	public NamedParameterStatement(Connection conexao, String sql) throws SQLException {
		statement = conexao.prepareStatement(sql);
	}

	public ResultSet executeQuery() throws SQLException {
		return statement.executeQuery();
	}

	public boolean execute() throws SQLException {
		return statement.execute();
	}

	public void close() throws SQLException {
		statement.close();
	}
}
