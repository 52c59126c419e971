/*
 * Runs the exemploSendEmail sample against SmtpLocal, checking the console output of main, its two
 * sending routines and its string helpers. main's output is captured by swapping System.out for a
 * UTF-8 buffer, and the original stream is put back in finally.
 */
package br.edu.fenlalin.util.commons.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;


import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.TreeSet;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class exemploSendEmailTest {

	@RegisterExtension
	static final SmtpLocal SMTP = new SmtpLocal();

	@Test
	void mainImprimeNomeDataEMotores() throws Exception {
		PrintStream console = System.out;
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		System.setOut(new PrintStream(saida, true, "UTF-8"));
		try {
			exemploSendEmail.main(new String[0]);
		} finally {
			System.setOut(console);
		}
		String texto = saida.toString("UTF-8");
		// The output begins with a name and a time range on separate lines and lists a Nashorn
		// script engine.
		assertTrue(texto.startsWith("Fulano de Tal Beltrano" + System.lineSeparator() + "08 - 20" + System.lineSeparator()));
		assertTrue(texto.contains("  EngineName: OpenJDK Nashorn"));
	}

	@Test
	void enviaPorSmtp() throws Exception {
		assertTrue(exemploSendEmail.enviarEmail());
		// principal, CC, CCO e os dois da lista de CC (sem o anexo, que não existe aqui)
		assertEquals(5, SMTP.getReceivedMessages().length);
		assertTrue(exemploSendEmail.enviarEmails());
		TreeSet<String> assuntos = new TreeSet<>();
		for (MimeMessage mensagem : SMTP.getReceivedMessages()) {
			assuntos.add(mensagem.getSubject().substring(0, 10));
		}
		// enviarEmails adds seven more deliveries, and the subjects of all twelve share two
		// ten-character prefixes.
		assertEquals(5 + 7, SMTP.getReceivedMessages().length);
		assertEquals("[Testando o, Teste no e]", assuntos.toString());
	}

	@Test
	void auxiliares() {
		// corrigiIMG puts the local host before relative src paths and turns /graduacaoead/ into
		// /siaa_academico/.
		assertEquals("<img src=\"http://localhost:8080/siaa_academico/a.png\"><img src=\"http://localhost:8080/siaa_academico/b.png\">",
				exemploSendEmail.corrigiIMG("<img src=\"/siaa_academico/a.png\"><img src=\"/graduacaoead/b.png\">"));
		// replaceAlternativa keeps only the paragraph's text and drops any text before it, its
		// attributes and a leading option label.
		assertEquals("texto", exemploSendEmail.replaceAlternativa("<p>texto</p>"));
		assertEquals("b", exemploSendEmail.replaceAlternativa("a<p class='c'>b</p>"));
		assertEquals("Nenhuma das anteriores", exemploSendEmail.replaceAlternativa("(E) <p>Nenhuma das anteriores</p>"));
		assertEquals("08:00", exemploSendEmail.FormattedHoraInicio());
	}
}
