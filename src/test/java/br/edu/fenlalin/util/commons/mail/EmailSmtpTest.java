/*
 * Sends through SMTP to the GreenMail server that SmtpLocal runs around each test, with typeServer
 * cleared so Email does not use the procedure. GreenMail stores one copy per recipient, so
 * received counts reflect recipients rather than messages. modelo builds a model with a named
 * sender and main recipient, and each case adds lists, an attachment or a failing entry.
 */
package br.edu.fenlalin.util.commons.mail;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import br.edu.fenlalin.util.commons.mail.model.EmailModel;

import com.icegreen.greenmail.util.GreenMailUtil;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.mail.Message;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

class EmailSmtpTest {

	/**
	 * As a registered extension it starts and stops GreenMail around each test and restores
	 * typeServer afterwards.
	 */
	@RegisterExtension
	static final SmtpLocal SMTP = new SmtpLocal();

	static EmailModel modelo(int tipo, String destinatario) {
		EmailModel modelo = new EmailModel();
		modelo.setTipo(tipo);
		modelo.setAssunto("Matrícula confirmada");
		modelo.setMenssagem("<b>Olá</b>");
		modelo.setRemetenteEmail("secretaria@instituicao.example");
		modelo.setRemetenteNome("Secretaria");
		modelo.setDestinatarioEmail(destinatario);
		modelo.setDestinatarioNome("Ana Souza");
		return modelo;
	}


	@Test
	void textoComTodosOsDestinatarios() throws Exception {
		// Tipo 1 sends plain text. The blank, null and empty list entries are dropped, leaving six
		// recipients.
		EmailModel modelo = modelo(1, "ana@instituicao.example");
		modelo.setMenssagem("Olá, Ana");
		modelo.setDestinatarioCC("caio@instituicao.example");
		modelo.setDestinatarioCCO("davi@instituicao.example");
		modelo.setDestinatariosEmail(Arrays.asList("bia@instituicao.example", " ", null));
		modelo.setDestinatariosCC(Arrays.asList("eva@instituicao.example"));
		modelo.setDestinatariosCCO(Arrays.asList("fabio@instituicao.example", ""));

		assertTrue(Email.sendMail(modelo));

		MimeMessage[] recebidas = SMTP.getReceivedMessages();
		assertEquals(6, recebidas.length);
		MimeMessage mensagem = recebidas[0];
		assertEquals("Matrícula confirmada", mensagem.getSubject());
		assertEquals("Olá, Ana", ((String) mensagem.getContent()).trim());
		assertEquals("Secretaria <secretaria@instituicao.example>", mensagem.getFrom()[0].toString());
		// Only the main recipient keeps its display name, and list entries appear as bare
		// addresses.
		assertEquals("Ana Souza <ana@instituicao.example>, bia@instituicao.example", GreenMailUtil.getAddressList(mensagem.getRecipients(Message.RecipientType.TO)));
		assertEquals("caio@instituicao.example, eva@instituicao.example", GreenMailUtil.getAddressList(mensagem.getRecipients(Message.RecipientType.CC)));
		// No BCC header is delivered, although the BCC addresses still get their copies.
		assertEquals(null, mensagem.getRecipients(Message.RecipientType.BCC));
	}

	@Test
	void htmlComAnexo() throws Exception {
		// The temporary file is deleted after the first send, so the second send shows that a
		// missing file is left out instead of failing the send.
		File anexo = File.createTempFile("boletim", ".txt");
		Files.write(anexo.toPath(), "notas".getBytes());
		EmailModel modelo = modelo(2, "ana@instituicao.example");
		modelo.setAnexo(anexo);

		assertTrue(Email.sendMail(modelo));
		anexo.delete();

		MimeMessage mensagem = SMTP.getReceivedMessages()[0];
		MimeMultipart partes = (MimeMultipart) mensagem.getContent();
		// Tipo 2 produces a multipart with the HTML body first and the file second.
		assertEquals(2, partes.getCount());
		assertTrue(GreenMailUtil.getBody(partes.getBodyPart(0)).contains("<b>Ol"));
		assertEquals(anexo.getName(), partes.getBodyPart(1).getFileName());

		// sem o arquivo, a mensagem vai sem anexo
		assertTrue(Email.sendMail(modelo));
		assertFalse(GreenMailUtil.getWholeMessage(SMTP.getReceivedMessages()[1]).contains(anexo.getName()));
	}

	@Test
	void multipartSemDestinatarioPrincipalNaoEnvia() throws Exception {
		// Tipo 3 produces multipart/mixed, and main plus one CC gives two deliveries.
		EmailModel modelo = modelo(3, "ana@instituicao.example");
		modelo.setDestinatariosCC(Arrays.asList("eva@instituicao.example"));
		assertTrue(Email.sendMail(modelo));
		assertEquals(2, SMTP.getReceivedMessages().length);
		assertTrue(SMTP.getReceivedMessages()[0].getContentType().startsWith("multipart/mixed"));

		// Without a main recipient, sendMail returns false and nothing more is delivered.
		modelo.setDestinatarioEmail(null);
		assertFalse(Email.sendMail(modelo));
		assertEquals(2, SMTP.getReceivedMessages().length);
	}

	@Test
	void listaParaNaPrimeiraFalha() throws Exception {
		List<EmailModel> modelos = new ArrayList<>(Arrays.asList(modelo(1, "ana@instituicao.example"), modelo(3, "bia@instituicao.example")));
		assertTrue(Email.sendMail(modelos));
		assertEquals(2, SMTP.getReceivedMessages().length);

		// The list stops at the first failing model: caio is delivered, the null recipient fails,
		// and davi is never sent, so the count goes from 2 to 3.
		modelos = Arrays.asList(modelo(2, "caio@instituicao.example"), modelo(2, null), modelo(1, "davi@instituicao.example"));
		assertFalse(Email.sendMail(modelos));
		assertEquals(3, SMTP.getReceivedMessages().length);
		// replaceAll strips any display name so the bare address can be compared.
		assertEquals("caio@instituicao.example", SMTP.getReceivedMessages()[2].getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
	}
}
