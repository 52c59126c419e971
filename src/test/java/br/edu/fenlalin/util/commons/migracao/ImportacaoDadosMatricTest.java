/*
 * Builds xlsx workbooks in the fixed folder the import programs read, runs each program's main,
 * and checks mig.matric and the -NI.txt file of refused lines. planilha writes the header and rows
 * and clears the matricula ranges in the database. importadas reads back chosen columns for one
 * matricula. apagaOsArquivos removes the workbooks and reports after each test.
 */
package br.edu.fenlalin.util.commons.migracao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.Banco;

import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Os programas leem a planilha no caminho fixo do código e gravam em mig.matric no banco local.
 */
class ImportacaoDadosMatricTest {

	/**
	 * The programs read from this exact folder, so planilha creates it when it is missing.
	 */
	static final Path PASTA = Paths.get("/Volumes/Documentos/Instituicao/projetos/2016/migracao_origem/");

	@AfterEach
	void apagaOsArquivos() throws Exception {
		for (String nome : Arrays.asList("2008-1", "2009-2")) {
			Files.deleteIfExists(PASTA.resolve("16-Notas_Alunos_Graduacao_-_" + nome + ".xlsx"));
			Files.deleteIfExists(PASTA.resolve("16-Notas_Alunos_Graduacao_-_" + nome + "-NI.txt"));
		}
	}

	/** Uma linha de 43 colunas: códigos, turma, notas, faltas e textos. */
	static void linha(XSSFSheet planilha, int indice, long matricula, String nota1, String nome) {
		// Column 3 holds the matricula and 11 the given grade text. Columns 8, 9, 36 and 40 hold
		// text, 34 and 42 the name, 12 to 18 the value j+0.25, and the rest j+2000. For example,
		// column 12 holds 12.25 and column 19 holds 2019.
		XSSFRow row = planilha.createRow(indice);
		for (int j = 0; j <= 42; j++) {
			if (j == 8 || j == 9 || j == 36 || j == 40) {
				row.createCell(j).setCellValue("T" + j);
			} else if (j == 11) {
				row.createCell(j).setCellValue(nota1);
			} else if (j == 34 || j == 42) {
				row.createCell(j).setCellValue(nome);
			} else if (j == 3) {
				row.createCell(j).setCellValue(matricula);
			} else if (j >= 11 && j <= 18) {
				row.createCell(j).setCellValue(j + 0.25);
			} else {
				row.createCell(j).setCellValue(j + 2000);
			}
		}
	}

	static void planilha(String nome, long... matriculas) throws Exception {
		Files.createDirectories(PASTA);
		XSSFWorkbook workbook = new XSSFWorkbook();
		XSSFSheet planilha = workbook.createSheet("Sheet1");
		XSSFRow cabecalho = planilha.createRow(0);
		for (int j = 0; j <= 42; j++) {
			cabecalho.createCell(j).setCellValue("COL" + j);
		}
		// a segunda linha tem nota em texto, a terceira texto numa coluna de número, e a
		// quarta vem depois de duas linhas vazias
		for (int i = 0; i < matriculas.length; i++) {
			// The row index is i+1+2*(i/3): i from 0 to 2 lands on rows 1 to 3, and i=3 lands on
			// row 6, leaving rows 4 and 5 empty.
			linha(planilha, i + 1 + 2 * (i / 3), matriculas[i], i == 1 ? "sete" : "7,5", "D'Ávila");
		}
		if (matriculas.length > 2) {
			planilha.getRow(3).getCell(10).setCellValue("dez");
		}
		try (FileOutputStream saida = new FileOutputStream(PASTA.resolve("16-Notas_Alunos_Graduacao_-_" + nome + ".xlsx").toFile())) {
			workbook.write(saida);
		}
		// Clears both tests' ranges so rows from earlier runs cannot change the counts.
		Banco.executa("delete from mig.matric where matricula between 910001 and 920004");
	}

	static List<List<String>> importadas(long matricula) throws Exception {
		return Banco.consulta("select cod_empr, per_leti, cod_tur, not1bim, pon1bim, fal_jan_ago, statusnome, nometipomatricula from mig.matric where matricula = ?", matricula);
	}

	@Test
	void importaAsLinhasERegistraAsRecusadas() throws Exception {
		planilha("2008-1", 910001, 910002, 910003, 910004);

		ImportacaoDadosMatric.main(new String[0]);

		// For 910001: column 0 gives 2000, column 2 gives 2002, column 8 gives T8, the grade 7,5
		// with a comma becomes 7.50, column 12 gives 12.25 and column 19 gives 2019.
		assertEquals(Arrays.asList(Arrays.asList("2000", "2002", "T8", "7.50", "12.25", "2019", "D'Ávila", "D'Ávila")), importadas(910001));
		// 910002 (grade sete) and 910003 (text dez in column 10) are refused. 910004 comes after
		// the empty rows and is still imported.
		assertEquals(0, importadas(910002).size());
		assertEquals(0, importadas(910003).size());
		assertEquals(1, importadas(910004).size());
		List<String> recusadas = Files.readAllLines(PASTA.resolve("16-Notas_Alunos_Graduacao_-_2008-1-NI.txt"), StandardCharsets.UTF_8);
		// The file holds the header plus one line per refused row: cells joined by semicolons,
		// numbers written as doubles, and an OBS column with the row number and details.
		assertEquals(3, recusadas.size());
		assertTrue(recusadas.get(0).startsWith("COL0;COL1;"));
		assertTrue(recusadas.get(0).endsWith("COL42;OBS;"));
		assertTrue(recusadas.get(1).startsWith("2000.0;2001.0;2002.0;910002.0;"));
		assertTrue(recusadas.get(1).contains(";sete;"));
		assertTrue(recusadas.get(1).contains("Linha: 2 Detalhes: "));
		assertTrue(recusadas.get(2).contains(";dez;"));
	}

	@Test
	void outraPlanilha() throws Exception {
		planilha("2009-2", 920001, 920002, 920003, 920004);

		ImportacaoDadosMatricOther.main(new String[0]);

		// The other program gives the same outcome for 920001, 920003 and 920004.
		assertEquals(1, importadas(920001).size());
		assertEquals(0, importadas(920003).size());
		assertEquals(1, importadas(920004).size());
	}
}
