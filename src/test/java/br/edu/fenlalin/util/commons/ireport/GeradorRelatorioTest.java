/*
 * Checks the report rules that need no database: the emission window of isEmitir, the FileManager
 * link, the contexts that need no permission, and the checks the RelatorioAplicacao builder runs
 * when report or query parameters are set. The helpers relatorio and erro are shared by the tests.
 * relatorio presets a builder with a fixed program, path, note and PDF format, so each case
 * changes only type, option, institution, RGM, user and cycle. erro requires the call to throw and
 * returns the message, so each case compares exact text. RelatorioAplicacaoBancoTest reuses
 * relatorio too.
 */
package br.edu.fenlalin.util.commons.ireport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.EncryptionMobileUtil;
import br.edu.fenlalin.util.commons.ireport.model.FormatoRelatorio;
import br.edu.fenlalin.util.commons.ireport.model.OpcaoRelatorio;
import br.edu.fenlalin.util.commons.ireport.model.RelatorioAplicacao;
import br.edu.fenlalin.util.commons.ireport.model.TipoRelatorio;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * As regras que não usam o banco: a janela de emissão, os links e a validação do RelatorioAplicacao.
 */
class GeradorRelatorioTest {

	/**
	 * Decrypts the key values found in generated links, so the link test passes only if
	 * GeradorRelatorio encrypts with this same key string.
	 */
	static final EncryptionMobileUtil CHAVE = new EncryptionMobileUtil("chave-de-teste");

	/**
	 * Returns the builder before its parameter stage, so each case finishes with
	 * parametroDoRelario or parametroDoRelatorio, which is where validation is expected to throw.
	 * Zero, null and blank arguments are passed through unchanged to reach specific messages.
	 */
	static RelatorioAplicacao.RelatorioAplicacaoParametrosRelatorioBuilder relatorio(TipoRelatorio tipo, OpcaoRelatorio opcao, Integer instituicao, Long rgm, String usuario, Integer ciclo) {
		return RelatorioAplicacao.builder().nomeDoPrograma("SIAA01").nomeDoUsuario(usuario).codigoDaInstituicao(instituicao).rgmDoAluno(rgm)
				.caminhoDoJasper("/alunos/boletim.jasper").tipoDoRelatorio(tipo).observacaoDoRelatorio("teste").opcaoDoRelatorio(opcao)
				.idDoCiclo(ciclo).formatoDoRelatorio(FormatoRelatorio.PDF);
	}

	/**
	 * Names entries p0, p1 and so on in argument order, and the LinkedHashMap keeps that order, so
	 * a single bad entry is reported as p0 in the type messages.
	 */
	static Map<String, Object[]> parametros(Object[]... valores) {
		Map<String, Object[]> mapa = new LinkedHashMap<>();
		for (int i = 0; i < valores.length; i++) {
			mapa.put("p" + i, valores[i]);
		}
		return mapa;
	}

	/**
	 * Any Exception subtype is accepted, so only the message text is fixed by the assertions.
	 */
	static String erro(ThrowingSupplier chamada) {
		return assertThrows(Exception.class, chamada::get).getMessage();
	}

	/**
	 * Needed because a plain Supplier cannot throw the checked exceptions that the builder calls
	 * declare.
	 */
	interface ThrowingSupplier {
		Object get() throws Exception;
	}

	@Test
	void janelaDeEmissaoDeCincoMinutos() {
		// Now and three minutes ago fall inside the window, while seven minutes ago and seven
		// minutes ahead fall outside. The clone shows isEmitir leaves the Date it receives
		// unchanged.
		Date criacao = new Date();
		Date copia = (Date) criacao.clone();
		assertTrue(GeradorRelatorio.isEmitir(criacao));
		assertEquals(copia, criacao);
		assertTrue(GeradorRelatorio.isEmitir(new Date(System.currentTimeMillis() - 3 * 60000)));
		assertFalse(GeradorRelatorio.isEmitir(new Date(System.currentTimeMillis() - 7 * 60000)));
		assertFalse(GeradorRelatorio.isEmitir(new Date(System.currentTimeMillis() + 7 * 60000)));
	}

	@Test
	void linkDoFileManagerEContextosSemPermissao() {
		// Id 5 appears in clear and 77 only encrypted. The string holds the URL twice around
		// target="_blank", as in an HTML anchor, so splitting on that attribute gives two pieces
		// whose text after the common prefix each decrypts to 77.
		String link = GeradorRelatorio.getFileManagerLink(5L, 77L);
		String prefixo = "http://127.0.0.1:18080/FileManager/getFileByIdFilepathAndKey?id=5&key=";
		assertTrue(link.startsWith(prefixo));
		String[] partes = link.split("\" target=\"_blank\">");
		assertEquals(2, partes.length);
		assertEquals("77", CHAVE.decrypt(partes[0].substring(prefixo.length())));
		assertEquals("77", CHAVE.decrypt(partes[1].substring(prefixo.length())));

		// A full URL under /alunos/ and a relative /declaracao/ path both count as needing no
		// permission, while /siaa/relatorio does not.
		assertTrue(GeradorRelatorio.isSemPermissao("http://servidor/alunos/boletim"));
		assertTrue(GeradorRelatorio.isSemPermissao("/declaracao/x"));
		assertFalse(GeradorRelatorio.isSemPermissao("/siaa/relatorio"));
	}

	@Test
	void regrasDoRelatorio() throws Exception {
		// A valid map has one entry whose array holds a value and a type code, and S is an
		// accepted code.
		Map<String, Object[]> ok = parametros(new Object[] {"1", "S"});
		// Each call below breaks one rule and keeps the rest valid, which isolates its message.
		// The first shows that an empty map is refused.
		assertEquals("Para gerar o relatório deve preencher a lista de dados de parametro",
				erro(() -> relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.IMEDIATO, 1, 1L, "ana", null).parametroDoRelario(new HashMap<>())));
		assertEquals("É necessário informar o tipo de relatório", erro(() -> relatorio(null, OpcaoRelatorio.IMEDIATO, 1, 1L, "ana", null).parametroDoRelario(ok)));
		assertEquals("É necessário informar qual é a opção do relatório", erro(() -> relatorio(TipoRelatorio.SIAA, null, 1, 1L, "ana", null).parametroDoRelario(ok)));
		// For ALUNO, an RGM of 0 counts as missing just as null would.
		assertEquals("Para relatório para Alunos é necessário informar o Código da Instituicao e RGM do Aluno",
				erro(() -> relatorio(TipoRelatorio.ALUNO, OpcaoRelatorio.IMEDIATO, 1, 0L, "ana", null).parametroDoRelario(ok)));
		// A user name made of one space counts as missing, so blank is treated like empty.
		assertEquals("Para relatório do SIAA é necessário informar o Nome do Programa e o Nome do Usuário",
				erro(() -> relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.IMEDIATO, 1, 1L, " ", null).parametroDoRelario(ok)));
		// For AGENDADO, cycle id 0 counts as missing.
		assertEquals("Para relatório do Agendado é necessário informar o id do ciclo",
				erro(() -> relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.AGENDADO, 1, 1L, "ana", 0).parametroDoRelario(ok)));
		// ALUNO combined with AGENDADO is refused even when a cycle id is present.
		assertEquals("Não é permitido agendar relatório de tipo Aluno!",
				erro(() -> relatorio(TipoRelatorio.ALUNO, OpcaoRelatorio.AGENDADO, 1, 1L, "ana", 3).parametroDoRelario(ok)));

		// The same builder takes several rejected maps and then a valid one, so a rejected call
		// must not block the next one.
		RelatorioAplicacao.RelatorioAplicacaoParametrosRelatorioBuilder siaa = relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.IMEDIATO, 1, 1L, "ana", null);
		Map<String, Object[]> semNome = new HashMap<>();
		// A blank key is refused.
		semNome.put(" ", new Object[] {"1", "S"});
		assertEquals("Não é permitido passar nome de parametro vázio!", erro(() -> siaa.parametroDoRelario(semNome)));
		// An empty type code and a lowercase s give different messages, so the type check is case
		// sensitive.
		assertEquals("O tipo do valor do parametro p0 está vázio!", erro(() -> siaa.parametroDoRelario(parametros(new Object[] {"1", ""}))));
		assertEquals("O tipo do valor do parametro p0 é invalido!", erro(() -> siaa.parametroDoRelario(parametros(new Object[] {"1", "s"}))));
		// On success, the map stored on the result equals the map passed in.
		assertEquals(ok, siaa.parametroDoRelario(ok).getParametrosRelatorio());
	}

	@Test
	void regrasDosParametrosDeQuery() throws Exception {
		// In query mode each array holds a value and a position index. A bare Object is enough as
		// the query for every check here, including the last call, which succeeds.
		RelatorioAplicacao.RelatorioAplicacaoParametrosRelatorioBuilder siaa = relatorio(TipoRelatorio.SIAA, OpcaoRelatorio.IMEDIATO, 1, 1L, "ana", null);
		Object sql = new Object();
		Map<String, Object> colchetes = new HashMap<>();
		// Keys written in brackets are refused as query parameters.
		colchetes.put("[x]", new Object[] {"1", 1});
		assertEquals("O variável [x] não é um parametro de query!", erro(() -> siaa.parametroDoRelatorio(colchetes, sql)));
		Map<String, Object> indice = new HashMap<>();
		// A String index is refused, because the index must be an Integer.
		indice.put("a", new Object[] {"1", "primeiro"});
		assertEquals("O index do paramêtro deve ser do tipo Integer!", erro(() -> siaa.parametroDoRelatorio(indice, sql)));
		Map<String, Object> duplicado = new HashMap<>();
		duplicado.put("a", new Object[] {"1", 1});
		// The second index is the text "1". The expected message is the duplicate one, not the
		// Integer one, so a repeated index is reported even when it is given as text.
		duplicado.put("b", new Object[] {"2", "1"});
		assertEquals("Index de paramêtro duplicado!", erro(() -> siaa.parametroDoRelatorio(duplicado, sql)));
		Map<String, Object> ordem = new HashMap<>();
		ordem.put("a", new Object[] {"1", 1});
		ordem.put("b", new Object[] {"2", 3});
		// Indices 1 and 3 leave a gap at 2, and a gap is rejected.
		assertEquals("A ordem do parametros são inválidos!", erro(() -> siaa.parametroDoRelatorio(ordem, sql)));
		ordem.put("b", new Object[] {"2", 2});
		// With the indices fixed to 1 and 2, a plain value that is not an array is also accepted.
		// This call must not throw.
		ordem.put("titulo", "Boletim");
		siaa.parametroDoRelatorio(ordem, sql);
	}
}
