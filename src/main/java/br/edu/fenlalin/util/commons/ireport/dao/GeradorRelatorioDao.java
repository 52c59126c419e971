/*
 * Stores report requests in database tables and checks whether a cycle accepts scheduled reports.
 * registraRelatorio takes a new id from a sequence, inserts one header row, then one value row per
 * parameter through registraParametrosRelatorio. It does this on a single connection with
 * auto-commit off, so the rows are committed together or rolled back together. When the request
 * carries an object with a getSql method, its query is added as the reserved [SQL_QUERY] parameter
 * for the duration of the call. isReportCicloAvailable and registraRelatorio each open their own
 * connection from ConnectionFactory; the parameter writer uses the caller's.
 */
package br.edu.fenlalin.util.commons.ireport.dao;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;
import br.edu.fenlalin.util.commons.ireport.model.RelatorioAplicacao;
import br.edu.fenlalin.util.commons.migracao.jdbc.ConnectionFactory;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Map;

public class GeradorRelatorioDao {

	/**
	 * The database clock fills dt_cad through sysdate; the other twelve columns are bound in the
	 * order of the placeholders.
	 */
	private static final String INSERT_REPORT_APP = "insert into sia.s_report_app (id_report,nome_pro,nome_usu,cod_inst,rgm_alun,path_jasper,tipo,observacao,opcao,id_ciclo,formato,dt_cad,situacao)"
																	+ " values (?,?,?,?,?,?,?,?,?,?,?,sysdate,?)";
	private static final String SEQUENCIA_REPORT_APP = "select SIA.SEQ_ID_REPORT.nextval sequencia from dual";
	private static final String INSERT_REPORT_VALUE = "insert into SIA.s_report_value (id_report,sequencia,parametro,valor,tipo)" 
																	+ " values (?,?,?,?,?)";
	
	private static final String IS_REPORT_CICLO_AVAILABLE = "select 1 from sia.s_Report_ciclo where id_ciclo = ? and situacao = 1"; 

	/**
	 * Returns true when at least one row for the cycle has situacao 1. A null idCiclo fails
	 * unboxing inside the try and comes out as the wrapped exception.
	 */
	protected static boolean isReportCicloAvailable(Integer idCiclo) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		try {

			conn = ConnectionFactory.getConnection();

			ps = conn.prepareStatement( IS_REPORT_CICLO_AVAILABLE );
			ps.setInt( 1, idCiclo );

			rs = ps.executeQuery();

			if (rs.next()) return true;
			else return false;

		} catch (Exception ex) {
			
			throw new Exception("Erro ao verificar disponibilidade de agendamento... Detalhes: " + ex );
		
		} finally {
			
			// Closes in reverse order of opening; an exception thrown here takes the place of the
			// try block's result or exception.
			try {
				
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				if (conn != null) conn.close();
			
			} catch (SQLException sex) {
				throw new Exception("Ocorreu um erro ao tentar fechar conexão ao registrar dados do relatório: " + sex);
			}
		}
	
	}
	
	/**
	 * Returns the new report id, or null when the sequence query returns no row.
	 */
	protected static Long registraRelatorio(RelatorioAplicacao relatorioAplicacao) throws Exception {

		Connection conn = null;
		PreparedStatement ps = null;
		ResultSet rs = null;

		Long sequenciaReportApp = null;

		try {

			conn = ConnectionFactory.getConnection();

			conn.setAutoCommit( false ); // iniciando uma transação

			ps = conn.prepareStatement( SEQUENCIA_REPORT_APP );

			rs = ps.executeQuery();

			if (rs.next()) {

				// getLong yields 0 for a SQL NULL, so the check below rejects such a value.
				sequenciaReportApp = rs.getLong("sequencia");

				if ((sequenciaReportApp == null) || (sequenciaReportApp <= 0)) {
					throw new Exception("Não foi possível gerar uma sequencia de relatório. " + SEQUENCIA_REPORT_APP);
				}
			} else return null;
			rs.close();
			ps.close();

			ps = conn.prepareStatement( INSERT_REPORT_APP );

			ps.setLong(1, sequenciaReportApp);
			ps.setString(2, relatorioAplicacao.getNomePrograma());
			ps.setString(3, relatorioAplicacao.getNomeUsuario());
			// The institution code and RGM are stored as text after concatenation with "", and
			// trataNulo falls back to "0".
			ps.setString(4, StringFormatUtil.trataNulo("" + relatorioAplicacao.getCodigoInstituicao(), "0"));
			ps.setString(5, StringFormatUtil.trataNulo("" + relatorioAplicacao.getRgmAluno(), "0"));
			ps.setString(6, relatorioAplicacao.getCaminhoJasper());
			ps.setInt(7, relatorioAplicacao.getTipoRelatorio().getTipo());
			ps.setString(8, relatorioAplicacao.getObservacao());
			ps.setInt(9, relatorioAplicacao.getOpcaoRelatorio().getOpcao());
			// A missing cycle is stored as 1.
			ps.setString(10, ""+ ((relatorioAplicacao.getIdCiclo() == null) ? 1  : relatorioAplicacao.getIdCiclo()));
			ps.setString(11, relatorioAplicacao.getFormatoRelatorio().getFormato());
			// Every new request starts with situacao 0.
			ps.setInt(12, 0);
			ps.executeUpdate();

			// This check runs after the header insert, so rejecting the reserved key rolls that
			// row back in the catch below.
			if(relatorioAplicacao.getParametrosRelatorio().containsKey("[SQL_QUERY]")){
				throw new Exception("O variável [SQL_QUERY] é um paramêtro reservado deste Framework...");
			}

			if(relatorioAplicacao.getSql() != null){
				Object object = relatorioAplicacao.getSql();
				// The query object is read by reflection, so any class with a public no-argument
				// getSql works; a return value that is not a String fails at the cast.
				Method method = object.getClass().getMethod ("getSql");
				String sql = (String) method.invoke (object);

				Map<String,Object[]> map = relatorioAplicacao.getParametrosRelatorio();
				// This writes into the caller's map; the finally below takes the key out again, so
				// the same object can be registered a second time.
				map.put("[SQL_QUERY]", new Object[]{sql,"S"});
			}

			if( registraParametrosRelatorio(conn, sequenciaReportApp, relatorioAplicacao.getParametrosRelatorio()) ){
				conn.commit();
			} else return null;

			return sequenciaReportApp;

		} catch (Exception ex) {
			// Nothing of a failed registration stays: closing the connection could commit the
			// header without its parameters.
			if (conn != null) conn.rollback();
			throw new Exception("Ocorreu um erro ao tentar registrar dados do relatório: "
					+ ex + " - " + INSERT_REPORT_APP + " - parametros: " + sequenciaReportApp
					+ "," + relatorioAplicacao.getNomePrograma() + "," + relatorioAplicacao.getNomeUsuario()
					+ "," + relatorioAplicacao.getCodigoInstituicao() + "," + relatorioAplicacao.getRgmAluno()
					+ "," + relatorioAplicacao.getCaminhoJasper() + "," + relatorioAplicacao.getTipoRelatorio().getTipo()
					+ "," +	relatorioAplicacao.getObservacao() + "," + relatorioAplicacao.getOpcaoRelatorio().getOpcao()
					+ "," + relatorioAplicacao.getIdCiclo() + ","	+ relatorioAplicacao.getFormatoRelatorio().getFormato()
					+ "," + 0);
		} finally {
			// When a query object is set, the reserved key is removed on success and failure
			// alike.
			if(relatorioAplicacao.getSql() != null) relatorioAplicacao.getParametrosRelatorio().remove("[SQL_QUERY]");
			try {
				if (rs != null) rs.close();
				if (ps != null) ps.close();
				if (conn != null) conn.close();
			} catch (SQLException sex) {
				throw new Exception("Ocorreu um erro ao tentar fechar conexão ao registrar dados do relatório: " + sex);
			}
		}
	}

	/**
	 * Writes each map entry as a row numbered from 1 in iteration order, on the caller's
	 * connection and within its transaction, without committing. A value whose string form isNull
	 * judges empty is stored as "", and an array with a single element leaves the type column
	 * null. Any failure is rethrown with a message; otherwise the method returns true.
	 */
	private static boolean registraParametrosRelatorio(Connection conn, Long idRelatorio, Map<String,Object[]> parametros) throws Exception{

		PreparedStatement ps = null;
		try {

			int count = 1;

			for (Map.Entry<String, Object[]> entry : parametros.entrySet()) {
				// A new statement per entry, closed once its row is inserted.
				ps = conn.prepareStatement(INSERT_REPORT_VALUE);

				ps.setLong(1, idRelatorio);
				ps.setInt(2, count);
				ps.setString(3, entry.getKey());
				ps.setString(4, StringFormatUtil.isNull(entry.getValue()[0] + "") ? "" : String.valueOf(entry.getValue()[0]));
				ps.setString(5, entry.getValue().length > 1 ? entry.getValue()[1].toString() : null);

				ps.executeUpdate();
				ps.close();
				count ++;
			}

			return true;

		} catch (Exception ex) {
			throw new Exception("Ocorreu um erro ao tentar registrar os parametros do relatório: " + ex);
		}

	}
}
