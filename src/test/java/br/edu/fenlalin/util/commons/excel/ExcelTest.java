/*
 * Exercises Excel.geraExcel across its data sources and outputs, reading each workbook back with
 * Apache POI. A list of @Column beans becomes a header row of upper-cased aliases plus one row per
 * bean. A list of maps added through getExcelModels becomes a second sheet with custom column
 * names. A JDBC ResultSet fills a template from the FileManager at the given header and data rows.
 * The bytes are returned, also written to a Spring mock response, or written to the response of
 * the current JSF context, and a missing data source or template must raise ExcelException.
 */
package br.edu.fenlalin.util.commons.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.annotation.Column;
import br.edu.fenlalin.util.commons.excel.exception.ExcelException;
import br.edu.fenlalin.util.commons.excel.model.ExcelModel;
import br.edu.fenlalin.util.commons.migracao.jdbc.ConnectionFactory;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.faces.context.FacesContext;

import org.apache.myfaces.test.mock.MockExternalContext22;
import org.apache.myfaces.test.mock.MockFacesContext22;
import org.apache.myfaces.test.mock.MockHttpServletRequest;
import org.apache.myfaces.test.mock.MockServletContext;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * Os modelos de planilha vêm do FileManager que stubs/servicos.sh inicia.
 */
class ExcelTest {

	/**
	 * There are four exportable columns. interno is excluded by exportable = false, which the test
	 * sees as an empty fifth header cell.
	 */
	public static class Aluno {
		@Column(alias = "Nome") private String nome;
		@Column(alias = "Rgm") private Long rgm;
		@Column(alias = "Media") private Double media;
		@Column(alias = "Matricula") private Date matricula;
		@Column(alias = "Interno", exportable = false) private String interno;

		Aluno(String nome, Long rgm, Double media) {
			this.nome = nome; this.rgm = rgm; this.media = media; this.matricula = new Date(0);
		}

		public String getNome() { return nome; }
		public Long getRgm() { return rgm; }
		public Double getMedia() { return media; }
		public Date getMatricula() { return matricula; }
		public String getInterno() { return interno; }
	}

	/**
	 * The bean given to setModel only describes the columns; the rows come from the data source.
	 * semMacro set to true gives the .xlsx seen in the download header.
	 */
	static ExcelModel alunos(boolean semMacro) {
		ExcelModel modelo = new ExcelModel();
		modelo.setFileName("alunos");
		modelo.setMacroDisabled(semMacro);
		modelo.setModel(new Aluno(null, null, null));
		// Bia has no media, so the test can check how a null number is written.
		modelo.setDataSource(new ArrayList<>(Arrays.asList(new Aluno("Ana", 123L, 7.5), new Aluno("Bia", 456L, null))));
		return modelo;
	}

	/**
	 * XSSFWorkbook reads both .xlsx and .xlsm packages, so parsing also checks the output is a
	 * valid workbook.
	 */
	static Sheet planilha(byte[] bytes, int indice) throws Exception {
		return new XSSFWorkbook(new ByteArrayInputStream(bytes)).getSheetAt(indice);
	}

	static String texto(Sheet planilha, int linha, int coluna) {
		Row row = planilha.getRow(linha);
		// Returns null for a missing row or cell, so assertions can tell an absent cell from an
		// empty string.
		return row == null || row.getCell(coluna) == null ? null : row.getCell(coluna).toString();
	}

	@Test
	void listaDeObjetosEmXlsx() throws Exception {
		Sheet planilha = planilha(Excel.geraExcel(alunos(true)), 0);
		assertEquals("Plan1", planilha.getSheetName());
		// Headers are the aliases in upper case, in the same order as the fields here.
		assertEquals("NOME", texto(planilha, 0, 0));
		assertEquals("MATRICULA", texto(planilha, 0, 3));
		assertNull(texto(planilha, 0, 4));
		assertEquals("Ana", texto(planilha, 1, 0));
		// Numbers go into numeric cells, so the Long 123 reads back as 123.0.
		assertEquals(123.0, planilha.getRow(1).getCell(1).getNumericCellValue());
		assertEquals(7.5, planilha.getRow(1).getCell(2).getNumericCellValue());
		// The date is compared through the cell text against the same pattern, formatted in the
		// local time zone on both sides.
		assertEquals(new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(0)), texto(planilha, 1, 3));
		assertEquals("Bia", texto(planilha, 2, 0));
		// A null Double still creates the cell, with empty text.
		assertEquals("", texto(planilha, 2, 2));
	}

	@Test
	void xlsmComTituloConfiguracoesESegundaPlanilha() throws Exception {
		ExcelModel modelo = alunos(false);
		modelo.setTitle("Alunos 2026");
		modelo.setSheetName("Alunos");
		// Title, totals, column format and parameters only apply when macros are enabled, as in
		// this model.
		modelo.setShowTotals(true);
		modelo.getColumnsFormats().put(2, "0.00");
		modelo.getParameters().put("curso", "Direito & Letras");

		ExcelModel mapas = new ExcelModel();
		mapas.setModel(new HashMap<>());
		// The map keys below are column positions, 0 and 1, matching these two names.
		mapas.setCustomColumnNames(new String[] {"Código", "Descrição"});
		HashMap<Integer, Object> linha = new HashMap<>();
		linha.put(0, "007");
		linha.put(1, "Turma A");
		mapas.setDataSource(new ArrayList<>(Arrays.asList(linha)));
		modelo.getExcelModels().add(mapas);

		byte[] bytes = Excel.geraExcel(modelo);
		Sheet planilha = planilha(bytes, 0);
		// The settings sit at fixed high column indexes on row 0. The format is written as
		// col2:=0.00, and each parameter is form-encoded, so & becomes %26 and spaces become +.
		assertEquals("col2:=0.00", texto(planilha, 0, 16369));
		assertEquals("TRUE", texto(planilha, 0, 16370));
		assertEquals("curso:=Direito+%26+Letras", texto(planilha, 0, 16371));
		assertEquals("#CCCCCC", texto(planilha, 0, 16365));
		assertEquals("Alunos", texto(planilha, 0, 16366));
		// Row 0 holds the settings and the title takes row 1, which pushes the headers to row 2
		// and the data to row 3.
		assertEquals("Alunos 2026", texto(planilha, 1, 0));
		assertEquals("NOME", texto(planilha, 2, 0));
		assertEquals("Ana", texto(planilha, 3, 0));
		assertEquals("Bia", texto(planilha, 4, 0));

		Sheet segunda = planilha(bytes, 1);
		// The second model gets the default name Plan2 even though the first sheet was renamed.
		assertEquals("Plan2", segunda.getSheetName());
		assertEquals("Descrição", texto(segunda, 2, 1));
		// The string 007 reads back as the number 7.0, so numeric-looking map values become
		// numeric cells.
		assertEquals(7.0, segunda.getRow(3).getCell(0).getNumericCellValue());
		assertEquals("Turma A", texto(segunda, 3, 1));
	}

	@Test
	void resultSetEmModeloProprio() throws Exception {
		try (Connection conexao = ConnectionFactory.getConnection()) {
			ExcelModel modelo = new ExcelModel();
			modelo.setCustomTemplateUrl("/FileManager/getFileByPath?path=/excel-template/excelTemplate.xlsx");
			// These are zero-based rows of the template: the headers are read at 4 and the two
			// data rows at 6 and 7.
			modelo.setHeaderFirstRow(4);
			modelo.setDataFirstRow(6);
			modelo.setResultSet(conexao.createStatement().executeQuery("select 'Ana' nome, 12 nota from dual union all select 'Bia', 9 from dual"));

			Sheet planilha = planilha(Excel.geraExcel(modelo), 0);
			// Column labels keep the case of the query aliases. Unlike the bean path, they are not
			// upper-cased.
			assertEquals("nome", texto(planilha, 4, 0));
			assertEquals("nota", texto(planilha, 4, 1));
			assertEquals("Ana", texto(planilha, 6, 0));
			assertEquals(9.0, planilha.getRow(7).getCell(1).getNumericCellValue());
		}
	}

	@Test
	void downloadNaResposta() throws Exception {
		ExcelModel modelo = alunos(true);
		// The accent and the space are expected to become plain ASCII and an underscore, followed
		// by digit groups of eight and six.
		modelo.setFileName("Relatório Mensal");
		MockHttpServletResponse response = new MockHttpServletResponse();
		byte[] bytes = Excel.geraExcel(modelo, response);

		assertEquals("application/vnd.ms-excel", response.getContentType());
		assertTrue(response.getHeader("Content-Disposition").matches("attachment; filename=Relatorio_Mensal_\\d{8}-\\d{6}\\.xlsx"));
		// The same bytes are both returned and written to the response.
		assertTrue(Arrays.equals(bytes, response.getContentAsByteArray()));
		// nada fica na pasta de trabalho
		assertFalse(new File("Relatório Mensal.xlsx").exists());
		assertEquals("Ana", texto(planilha(bytes, 0), 1, 0));
	}

	@Test
	void downloadNumaRequisicaoJsf() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// Creating the mock context is expected to make it the current FacesContext, which is
		// where geraExcel without a response argument writes.
		FacesContext facesContext = new MockFacesContext22(new MockExternalContext22(new MockServletContext(), new MockHttpServletRequest(), response));
		try {
			Excel.geraExcel(alunos(true));
			// Marking the response complete tells JSF to skip rendering a page after the download.
			assertTrue(facesContext.getResponseComplete());
			assertEquals("Bia", texto(planilha(response.getContentAsByteArray(), 0), 2, 0));
		} finally {
			facesContext.release();
		}
	}

	@Test
	void semFonteDeDados() {
		// There is no model and no data source, so geraExcel must throw.
		ExcelModel modelo = new ExcelModel();
		modelo.setMacroDisabled(true);
		assertThrows(ExcelException.class, () -> Excel.geraExcel(modelo));
		// A template path the FileManager does not have must give ExcelException with exactly this
		// message.
		modelo.setCustomTemplateUrl("/FileManager/getFileByPath?path=/excel-template/naoExiste.xlsx");
		assertEquals("Arquivo Template Não encontrado...", assertThrows(ExcelException.class, () -> Excel.geraExcel(modelo)).getMessage());
	}
}
