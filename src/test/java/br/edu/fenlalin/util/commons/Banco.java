/*
 * Test helper that opens a new connection from ConnectionFactory on each call, binds the given
 * values to the SQL placeholders in order, and either runs an update or collects every row as
 * text. Try-with-resources closes the connection, statement and result set on every call,
 * including when the SQL fails.
 */
package br.edu.fenlalin.util.commons;

import br.edu.fenlalin.util.commons.migracao.jdbc.ConnectionFactory;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * Acesso ao banco local (stubs/servicos.sh) para preparar e conferir os testes.
 */
public class Banco {

	public static void executa(String sql, Object... valores) throws Exception {
		try (Connection conexao = ConnectionFactory.getConnection(); PreparedStatement comando = prepara(conexao, sql, valores)) {
			comando.executeUpdate();
		}
	}

	/** As linhas da consulta, cada uma com as suas colunas como texto. */
	public static List<List<String>> consulta(String sql, Object... valores) throws Exception {
		List<List<String>> linhas = new ArrayList<>();
		try (Connection conexao = ConnectionFactory.getConnection(); PreparedStatement comando = prepara(conexao, sql, valores);
				ResultSet resultado = comando.executeQuery()) {
			while (resultado.next()) {
				List<String> linha = new ArrayList<>();
				// JDBC columns are numbered from 1; the column count is read from the metadata
				// again on each pass.
				for (int i = 1; i <= resultado.getMetaData().getColumnCount(); i++) {
					linha.add(resultado.getString(i));
				}
				linhas.add(linha);
			}
		}
		return linhas;
	}

	private static PreparedStatement prepara(Connection conexao, String sql, Object... valores) throws Exception {
		PreparedStatement comando = conexao.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			// Placeholder positions start at 1, so valores[0] binds the first question mark.
			comando.setObject(i + 1, valores[i]);
		}
		return comando;
	}
}
