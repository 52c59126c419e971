/*
 * Checks NotificationSqlInjection.sendNotification against an in-process SMTP server registered as
 * a JUnit extension. A call with an outside IP on a named host should return true and deliver
 * mail, while localhost and two internal addresses should return false and send nothing. Received
 * messages are read back, their subjects and To headers are gathered into sorted sets, and each
 * body is checked through texto.
 */
package br.edu.fenlalin.util.commons.seguranca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;


import br.edu.fenlalin.util.commons.mail.SmtpLocal;

import java.util.TreeSet;

import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class NotificationSqlInjectionTest {

	@RegisterExtension
	static final SmtpLocal SMTP = new SmtpLocal();

	/** O texto da primeira parte da mensagem. */
	static String texto(Part parte) throws Exception {
		Object conteudo = parte.getContent();
		// Descends into the first body part while the content is multipart, so nested parts end at
		// the first leaf, which is cast to String.
		return conteudo instanceof Multipart ? texto(((Multipart) conteudo).getBodyPart(0)) : (String) conteudo;
	}

	@Test
	void ipDeForaEnviaOsDoisAlertas() throws Exception {
		assertTrue(NotificationSqlInjection.sendNotification("Tentativa de ataque", "<p>select * from usuarios</p>", "200.1.2.3", "portal.instituicao.example"));

		TreeSet<String> assuntos = new TreeSet<>();
		TreeSet<String> destinatarios = new TreeSet<>();
		for (MimeMessage mensagem : SMTP.getReceivedMessages()) {
			assuntos.add(mensagem.getSubject());
			// getHeader returns every To value, joined here with commas into one entry.
			destinatarios.add(String.join(",", mensagem.getHeader("To")));
			String corpo = texto(mensagem);
			assertTrue(corpo.startsWith("Olá, essa mensagem foi enviada automaticamente"));
			// The separator div must come before the HTML passed in as the message.
			assertTrue(corpo.indexOf("<div style='width:100%; border-bottom: 1px #CCC solid'></div>") < corpo.indexOf("<p>select * from usuarios</p>"));
		}
		// Six messages arrive in all, yet the sets reduce them to two subjects and two recipient
		// lines.
		assertEquals(6, SMTP.getReceivedMessages().length);
		assertEquals("[Tentativa de ataque, [URGENTE] [SIAA_MKT_COMUNUCACAO] Tentativa de Ataque e Acesso a Dados]", assuntos.toString());
		assertEquals("[Pessoa Quatro <pessoa.quatro@mail.example>, Pessoa Um <pessoa.um@mail.example>]", destinatarios.toString());
	}

	@Test
	void localhostEOsIpsDaCasaNaoEnviam() {
		assertFalse(NotificationSqlInjection.sendNotification("a", "m", "200.1.2.3", "localhost"));
		assertFalse(NotificationSqlInjection.sendNotification("a", "m", "10.10.1.38", "portal"));
		assertFalse(NotificationSqlInjection.sendNotification("a", "m", "10.10.1.39", "portal"));
		// None of the three refused calls may have delivered anything.
		assertEquals(0, SMTP.getReceivedMessages().length);
	}
}
