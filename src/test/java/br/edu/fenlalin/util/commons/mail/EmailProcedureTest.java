/*
 * Sends EmailModel instances through Email.sendMail while typeServer is set, then reads the rows
 * the database procedure wrote to sia.s_htmlmail. Each row is one recipient, and the model's tipo
 * decides which recipient groups get a row. limpa empties the table before each test, so chamadas
 * sees only that test's rows, in id order.
 */
package br.edu.fenlalin.util.commons.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.Banco;
import br.edu.fenlalin.util.commons.mail.model.EmailModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Com typeServer=jboss (a configuração dos testes), o e-mail vai pela procedure do banco local.
 */
class EmailProcedureTest {

	@BeforeEach
	void limpa() throws Exception {
		Banco.executa("delete from sia.s_htmlmail");
	}

	/**
	 * Fills every recipient field, including a blank entry in the TO list that must produce no
	 * row.
	 */
	static EmailModel modelo(int tipo) {
		EmailModel modelo = new EmailModel();
		modelo.setTipo(tipo);
		modelo.setAssunto("Aviso");
		modelo.setMenssagem("<b>texto</b>");
		modelo.setRemetenteEmail("secretaria@instituicao.example");
		modelo.setDestinatarioEmail("ana@instituicao.example");
		modelo.setDestinatariosEmail(new ArrayList<>(Arrays.asList("bia@instituicao.example", " ")));
		modelo.setDestinatarioCC("caio@instituicao.example");
		modelo.setDestinatarioCCO("davi@instituicao.example");
		modelo.setDestinatariosCCO(Arrays.asList("eva@instituicao.example"));
		modelo.setDestinatariosCC(Arrays.asList("fabio@instituicao.example"));
		return modelo;
	}

	/**
	 * Every row must carry the same sender, subject and message in both the text and html columns.
	 * Returns recipient names without the domain, in insertion order.
	 */
	static List<String> chamadas() throws Exception {
		List<String> destinatarios = new ArrayList<>();
		for (List<String> linha : Banco.consulta("select destinatario, remetente, assunto, mensagem, mensagem_html from sia.s_htmlmail order by id")) {
			assertEquals(Arrays.asList("secretaria@instituicao.example", "Aviso", "<b>texto</b>", "<b>texto</b>"), linha.subList(1, 5));
			destinatarios.add(linha.get(0).replace("@instituicao.example", ""));
		}
		return destinatarios;
	}

	/**
	 * Counts the server's connections so a test can check that sending leaves none open.
	 */
	static String conexoes() throws Exception {
		return Banco.consulta("select count(*) from information_schema.processlist").get(0).get(0);
	}

	@Test
	void umaChamadaPorEnderecoNaOrdemDoCodigo() throws Exception {
		String antes = conexoes();
		assertTrue(Email.sendMail(modelo(2)));
		// Tipo 2 writes one row per address in this order: main, TO list, CC, BCC, BCC list (eva),
		// then CC list (fabio). The blank TO entry is skipped.
		assertEquals(Arrays.asList("ana", "bia", "caio", "davi", "eva", "fabio"), chamadas());
		// as cópias usam a mesma conexão, e nenhuma fica aberta
		assertTrue(Email.sendMail(modelo(3)));
		assertTrue(Email.sendMail(modelo(5)));
		assertEquals(antes, conexoes());
	}

	@Test
	void listaDeModelosSoPrincipalEPara() throws Exception {
		assertTrue(Email.sendMail(Arrays.asList(modelo(1), modelo(3))));
		// Tipos 1 and 3 reach only the main address and the TO list.
		assertEquals(Arrays.asList("ana", "bia", "ana", "bia"), chamadas());
	}

	@Test
	void outroTipoUsaAProcedureSempre() throws Exception {
		// With typeServer cleared, tipo 4 still goes through the procedure and reaches main, TO
		// list, CC and BCC, but neither extra list. The finally puts the property back for the
		// other tests.
		String typeServer = System.clearProperty("br.edu.fenlalin.properties.typeServer");
		try {
			assertTrue(Email.sendMail(modelo(4)));
		} finally {
			System.setProperty("br.edu.fenlalin.properties.typeServer", typeServer);
		}
		assertEquals(Arrays.asList("ana", "bia", "caio", "davi"), chamadas());
	}

	@Test
	void semBancoNaoEnvia() throws Exception {
		// A JDBC URL that points at an unreachable port makes sendMail return false rather than
		// throw.
		String url = System.setProperty("br.edu.fenlalin.properties.jdbcUrl", "jdbc:mariadb://127.0.0.1:9/sia");
		try {
			assertFalse(Email.sendMail(modelo(1)));
			assertFalse(Email.sendMail(modelo(4)));
		} finally {
			System.setProperty("br.edu.fenlalin.properties.jdbcUrl", url);
		}
	}
}
