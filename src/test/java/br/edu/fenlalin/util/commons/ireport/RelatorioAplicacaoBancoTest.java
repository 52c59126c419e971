/*
 * Runs gerarUrl against the local database and checks both the URL it returns and the rows written
 * to sia.s_report_app and sia.s_report_value. Query values in the URL are encrypted with the test
 * key, so parametro finds one by name and decrypts it. The decrypted reportID or id then selects
 * the stored rows. The cases cover an immediate ALUNO report, a report built from SQL, scheduled
 * reports that depend on the cycle's state, and a reserved name that must abort without writing
 * anything.
 */
package br.edu.fenlalin.util.commons.ireport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.Banco;
import br.edu.fenlalin.util.commons.EncryptionMobileUtil;
import br.edu.fenlalin.util.commons.ireport.model.FormatoRelatorio;
import br.edu.fenlalin.util.commons.ireport.model.IReportType;
import br.edu.fenlalin.util.commons.ireport.model.OpcaoRelatorio;
import br.edu.fenlalin.util.commons.ireport.model.TipoRelatorio;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;

/**
 * Registro de relatórios no banco local que stubs/servicos.sh inicia.
 */
class RelatorioAplicacaoBancoTest {

	/**
	 * This is the same key string as in GeradorRelatorioTest; URL values decrypt only if it
	 * matches the key used to encrypt them.
	 */
	static final EncryptionMobileUtil CHAVE = new EncryptionMobileUtil("chave-de-teste");

	/**
	 * Only getSql is used, and its text is expected to be stored as the [SQL_QUERY] row.
	 */
	public static class Consulta {
		public String getSql() {
			return "select * from acd.alunos where rgm = ?";
		}
	}

	/**
	 * The pattern takes the value after ? or & up to the next &, so names such as type and
	 * reportID stay separate. If the name is absent, the assertion message shows the whole URL.
	 */
	static String parametro(String url, String nome) {
		Matcher m = Pattern.compile("[?&]" + nome + "=([^&]*)").matcher(url);
		assertTrue(m.find(), url);
		return CHAVE.decrypt(m.group(1));
	}

	@Test
	void relatorioImediatoRegistradoEComUrl() throws Exception {
		Map<String, Object[]> parametros = new HashMap<>();
		parametros.put("rgm", new Object[] {123456, "I"});
		// A null value is expected to be stored as an empty string.
		parametros.put("curso", new Object[] {null, "S"});
		String url = GeradorRelatorioTest.relatorio(TipoRelatorio.ALUNO, OpcaoRelatorio.IMEDIATO, 2, 123456L, "ana", null)
				.parametrosDoRelario(parametros).contextoDoRelario(IReportType.IREPORT5).visualizarNoNavegador(true).gerarUrl();

		// IREPORT5 selects the host and path, and visualizarNoNavegador(true) yields inline=true.
		assertTrue(url.startsWith("http://localhost:18083/ireport5/Generetor?reportID="));
		assertTrue(url.endsWith("&inline=true"));
		String id = parametro(url, "reportID");
		assertEquals("ALUNO", parametro(url, "type"));
		// For an ALUNO report, key carries the RGM.
		assertEquals("123456", parametro(url, "key"));
		// All columns come back as strings. Opcao 1 marks an immediate report (a scheduled one
		// stores 2, as shown below), with format pdf and situacao 0.
		assertEquals(Arrays.asList(Arrays.asList("SIAA01", "ana", "2", "123456", "/alunos/boletim.jasper", "1", "1", "1", "pdf", "0")),
				Banco.consulta("select nome_pro, nome_usu, cod_inst, rgm_alun, path_jasper, tipo, opcao, id_ciclo, formato, situacao from sia.s_report_app where id_report = ?", id));
		List<List<String>> valores = Banco.consulta("select parametro, valor, tipo from sia.s_report_value where id_report = ? order by parametro", id);
		assertEquals(Arrays.asList(Arrays.asList("curso", "", "S"), Arrays.asList("rgm", "123456", "I")), valores);
	}

	@Test
	void relatorioComSql() throws Exception {
		Map<String, Object> parametros = new HashMap<>();
		// Here each array holds a value and an index, and the stored tipo column receives the
		// index 1. titulo has no array and is expected with a null tipo.
		parametros.put("rgm", new Object[] {"123456", 1});
		parametros.put("titulo", "Boletim");
		String url = GeradorRelatorioTest.relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.IMEDIATO, 2, null, "ana", null)
				.parametroDoRelatorio(parametros, new Consulta()).contextoDoRelario(IReportType.IREPORT3).gerarUrl();

		assertTrue(url.endsWith("&inline=false"));
		// For SIAA, key carries the user name instead of the RGM. Without visualizarNoNavegador,
		// inline is false.
		assertEquals("ana", parametro(url, "key"));
		List<List<String>> valores = Banco.consulta("select parametro, valor, tipo from sia.s_report_value where id_report = ? order by parametro", parametro(url, "reportID"));
		// Besides the given parameters, the SQL text is stored as an extra [SQL_QUERY] row of type
		// S.
		assertEquals(Arrays.asList(Arrays.asList("rgm", "123456", "1"), Arrays.asList("titulo", "Boletim", null),
				Arrays.asList("[SQL_QUERY]", "select * from acd.alunos where rgm = ?", "S")), valores);
	}

	@Test
	void relatorioAgendadoSoComOCicloDisponivel() throws Exception {
		// Resets cycles 901 and 902 so every run starts the same way: 901 with situacao 1 and 902
		// with situacao 0.
		Banco.executa("delete from sia.s_report_ciclo where id_ciclo in (901, 902)");
		Banco.executa("insert into sia.s_report_ciclo (id_ciclo, situacao) values (901, 1)");
		Banco.executa("insert into sia.s_report_ciclo (id_ciclo, situacao) values (902, 0)");
		Map<String, Object[]> parametros = new HashMap<>();
		parametros.put("ano", new Object[] {"2026", "S"});

		// A null context sends a scheduled report to the scheduling page, with the encrypted
		// report id in id.
		String url = GeradorRelatorioTest.relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.AGENDADO, 2, null, "ana", 901)
				.parametrosDoRelario(parametros).contextoDoRelario(null).gerarUrl();
		assertTrue(url.startsWith("http://localhost:18082/novo-siaa/secure/core/agendaRel/index.jsp?id="));
		String id = parametro(url, "id");
		// The scheduled row keeps the cycle and opcao 2.
		assertEquals(Arrays.asList(Arrays.asList("901", "2")), Banco.consulta("select id_ciclo, opcao from sia.s_report_app where id_report = ?", id));

		String indisponivel = GeradorRelatorioTest.relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.AGENDADO, 2, null, "ana", 902)
				.parametrosDoRelario(parametros).contextoDoRelario(null).gerarUrl();
		// For cycle 902, whose situacao is 0, the id returned is -1 and no row is written.
		assertEquals("-1", parametro(indisponivel, "id"));
		assertEquals(0, Banco.consulta("select 1 from sia.s_report_app where id_ciclo = '902'").size());
	}

	@Test
	void chaveReservada() throws Exception {
		Map<String, Object[]> parametros = new HashMap<>();
		// [SQL_QUERY] is the name used for the SQL row, so passing it as an ordinary name must
		// fail.
		parametros.put("[SQL_QUERY]", new Object[] {"select 1 from dual", "S"});
		// Comparing the row count before and after shows that the refusal comes before any insert.
		String antes = Banco.consulta("select count(*) from sia.s_report_app").get(0).get(0);
		Exception erro = assertThrows(Exception.class, () -> GeradorRelatorioTest.relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.IMEDIATO, 2, null, "ana", null)
				.parametrosDoRelario(parametros).contextoDoRelario(IReportType.IREPORT5).gerarUrl());
		assertTrue(erro.getMessage().contains("O variável [SQL_QUERY] é um paramêtro reservado deste Framework..."));
		assertEquals(antes, Banco.consulta("select count(*) from sia.s_report_app").get(0).get(0));
	}
}
