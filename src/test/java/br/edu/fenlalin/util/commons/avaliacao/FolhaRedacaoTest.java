/*
 * Generates essay sheets through FolhaRedacao into a Spring mock response and reads the body back
 * with Pdf. The tests check the download headers, that the model fields appear as literal text,
 * that a list gives one page per sheet, and that no copy of the PDF stays in the working
 * directory.
 */
package br.edu.fenlalin.util.commons.avaliacao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.Pdf;
import br.edu.fenlalin.util.commons.avaliacao.exception.ErroGerarFolhaRedacao;
import br.edu.fenlalin.util.commons.avaliacao.model.FolhaRedacaoModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletResponse;

class FolhaRedacaoTest {

	/**
	 * Builds a fully filled model. The title mixes & and angle brackets so the assertions prove
	 * they reach the PDF as text, not as markup.
	 */
	static FolhaRedacaoModel folha(String nome, String arquivo) {
		FolhaRedacaoModel folha = new FolhaRedacaoModel();
		folha.setTitulo("Vestibular 2027 & <Redação>");
		folha.setNome(nome);
		folha.setInscricao("2027001");
		folha.setCpf("123.456.789-00");
		folha.setData("12/12/2026");
		folha.setCampus("Liberdade");
		folha.setSala("101");
		folha.setCarteira("7");
		folha.setCurso("Direito");
		folha.setNomeArquivo(arquivo);
		return folha;
	}

	@Test
	void umaFolhaNaResposta() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		// The apostrophe in the name must also survive into the extracted text.
		FolhaRedacao.gerarFolhaRedacao(folha("Ana O'Neil", "redacao-ana"), response);

		assertEquals("application/pdf", response.getContentType());
		assertEquals("attachment; filename=redacao-ana.pdf", response.getHeader("Content-Disposition"));
		Pdf pdf = new Pdf(response.getContentAsByteArray());
		assertTrue(pdf.texto.contains("Vestibular 2027 & <Redação>"));
		assertTrue(pdf.texto.contains("Ana O'Neil"));
		assertTrue(pdf.texto.contains("Liberdade"));
		// o PDF com os dados não fica na pasta de trabalho
		assertFalse(new File("redacao-ana.pdf").exists());
	}

	@Test
	void todasAsFolhasNumPdf() throws Exception {
		MockHttpServletResponse response = new MockHttpServletResponse();
		FolhaRedacao.gerarAllFolhaRedacao(Arrays.asList(folha("Ana", "redacoes"), folha("Bia", "outro")), response);

		// With several sheets the attachment name comes from the first model, and the second
		// model's file name is not used.
		assertEquals("attachment; filename=redacoes.pdf", response.getHeader("Content-Disposition"));
		Pdf pdf = new Pdf(response.getContentAsByteArray());
		assertTrue(pdf.texto.contains("Ana"));
		assertTrue(pdf.texto.contains("Bia"));
		// Two models give exactly two pages.
		assertEquals(2, pdf.paginas);
		assertFalse(new File("redacoes.pdf").exists());

		// An empty list must raise ErroGerarFolhaRedacao.
		assertThrows(ErroGerarFolhaRedacao.class, () -> FolhaRedacao.gerarAllFolhaRedacao(new ArrayList<>(), new MockHttpServletResponse()));
	}
}
