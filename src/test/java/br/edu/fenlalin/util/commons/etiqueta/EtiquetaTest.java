/*
 * Checks the HTML label sheets that Etiqueta builds from EtiquetaModel by counting fragments of
 * the output with conta. The paging test shows that a sheet holds thirty labels. The model tests
 * pin the HTML of each line: the heading tag and centering depend on how many lines were given,
 * and bold and alignment come from Linha objects.
 */
package br.edu.fenlalin.util.commons.etiqueta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.etiqueta.model.EtiquetaModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

class EtiquetaTest {

	/**
	 * Counts literal, non-overlapping matches. quote stops the fragment from being read as a
	 * regex, and limit -1 keeps trailing empty parts, so n matches give n+1 pieces. For example,
	 * aXbX split on X gives a, b and an empty piece, so the count is 2.
	 */
	static int conta(String texto, String trecho) {
		return texto.split(java.util.regex.Pattern.quote(trecho), -1).length - 1;
	}

	static Linha linha(String texto, boolean negrito, int alinhamento) {
		Linha linha = new Linha();
		linha.setTexto(texto);
		linha.setNegrito(negrito);
		linha.setAlinhamento(alinhamento);
		return linha;
	}

	@Test
	void quantidadeDeEtiquetasEmFolhasDeTrinta() throws Exception {
		EtiquetaModel modelo = new EtiquetaModel();
		modelo.setLinhas("Ana Souza", "Rua A, 1");
		// 31 copies need two sheets: 31 names, two etiqueta blocks, one page break between them,
		// and 60 cells, so the second sheet still has 30 cells.
		modelo.setQuantidade(31);
		String html = Etiqueta.geraEtiqueta(modelo);

		assertEquals(31, conta(html, "Ana Souza"));
		assertEquals(2, conta(html, "class=\"etiqueta\""));
		assertEquals(1, conta(html, "page-break-after:always"));
		assertEquals(60, conta(html, "<td>"));
	}

	@Test
	void umaEtiquetaPorModelo() throws Exception {
		List<EtiquetaModel> modelos = new ArrayList<>();
		for (String nome : Arrays.asList("Ana", "Bia", "Caio")) {
			EtiquetaModel modelo = new EtiquetaModel();
			modelo.setLinhas(nome, "Rua " + nome, "CEP", "Cidade", "UF");
			modelos.add(modelo);
		}
		String html = Etiqueta.geraEtiqueta(modelos);
		// Three models give three conteudo blocks on one sheet, each with its five lines as plain
		// <p> tags.
		assertEquals(3, conta(html, "<div class=\"conteudo\">"));
		assertTrue(html.contains("<p>Caio</p><p>Rua Caio</p><p>CEP</p><p>Cidade</p><p>UF</p>"));
		assertEquals(1, conta(html, "class=\"etiqueta\""));
	}

	@Test
	void linhasDeTexto() {
		EtiquetaModel modelo = new EtiquetaModel();
		modelo.setLinhas("Ana");
		// A single line goes into h1 and is centered. A missing line2 still gets the wrapper, with
		// empty text inside.
		assertEquals("<p><h1 style=\"margin:0\"><center>Ana</center></h1></p>", modelo.getLinha1());
		assertEquals("<p><h1 style=\"margin:0\"><center></center></h1></p>", modelo.getLinha2());
		modelo = new EtiquetaModel();
		modelo.setLinhas("a", "b", "c");
		// Three lines use h2, yet getLinha4 is null, unlike the empty wrapper line2 gets in the
		// one-line case.
		assertEquals("<p><h2 style=\"margin:0\"><center>c</center></h2></p>", modelo.getLinha3());
		assertNull(modelo.getLinha4());
		modelo.setLinhas("a", "b", "c", "d", "e");
		// With five lines there is no heading or centering, only bare <p> tags.
		assertEquals("<p>a</p>", modelo.getLinha1());
		assertEquals("<p>e</p>", modelo.getLinha5());
	}

	@Test
	void linhasComNegritoEAlinhamento() {
		EtiquetaModel modelo = new EtiquetaModel(Arrays.asList(linha("um", true, Linha.ALIGN_LEFT), linha("dois", false, Linha.ALIGN_CENTER),
				linha("tres", false, Linha.ALIGN_RIGHT), linha("quatro", false, 9), linha("cinco", true, Linha.ALIGN_CENTER)));
		assertEquals("<p><span style=\"float:left\"><b>um</b></span></p>", modelo.getLinha1());
		assertEquals("<p><center>dois</center></p>", modelo.getLinha2());
		assertEquals("<p><span style=\"float:right\">tres</span></p>", modelo.getLinha3());
		// An alignment code outside the three constants returns the raw text with no <p> around
		// it.
		assertEquals("quatro", modelo.getLinha4());
		assertEquals("<p><center><b>cinco</b></center></p>", modelo.getLinha5());

		// sem negrito nem alinhamento informados, a linha fica como veio
		Linha simples = new Linha();
		simples.setTexto("seis");
		assertEquals("seis", new EtiquetaModel(Arrays.asList(simples)).getLinha1());

		// Six lines, one more than the model has getters for, leave every line null.
		EtiquetaModel demais = new EtiquetaModel(Collections.nCopies(6, linha("x", false, 0)));
		assertNull(demais.getLinha1());
		assertNull(demais.getLinha5());
	}
}
