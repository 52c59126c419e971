/*
 * Sends the mail described by an EmailModel, either through the Apache Commons Email SMTP classes
 * or by calling a database procedure once per address over a JDBC connection from
 * ConnectionFactory. The path depends on two things: the model's tipo, and the typeServer system
 * property, which is read again on every send. The single-model overload reports one outcome. The
 * list overload walks the models in order and stops at the first failure. Host and port are static
 * values read from system properties once, when the class loads, and shared by both overloads and
 * the getters.
 */
package br.edu.fenlalin.util.commons.mail;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;
import br.edu.fenlalin.util.commons.migracao.jdbc.ConnectionFactory;
import br.edu.fenlalin.util.commons.mail.exception.EmailException;
import br.edu.fenlalin.util.commons.mail.model.EmailModel;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.util.List;

import org.apache.commons.mail.EmailAttachment;
import org.apache.commons.mail.HtmlEmail;
import org.apache.commons.mail.MultiPartEmail;
import org.apache.commons.mail.SimpleEmail;

/**
 * Holds only static members and no per-call state, so callers use the static sendMail overloads
 * directly. Each call builds its own mail object or connection.
 */
public class Email {

	/**
	 * @Description: Classe responsável por enviar e-mails.
	 * @Parameters:
	 * emailModel: Um modelo de e-mail que possui todos os atributos necessários para disparar um e-mail
	 *  EX: arquivo em anexo, corpo do e-mail(Texto ou HTML), mais de um destinatário, com cópia, etc.
	 */

	private static final String nomeUsuario = "<SMTP_USER>";
	/**
	 * Together with nomeUsuario, this is passed to setAuthentication only by the list overload;
	 * the single-model overload sends over SMTP without calling setAuthentication.
	 */
	private static final String senhaUsuario = "<SMTP_PASSWORD>";
	/**
	 * Read once during class initialization because the field is static final, so changing the
	 * system property later does not change the host used by either overload.
	 */
	private static final String servidor = System.getProperty("br.edu.fenlalin.properties.smtpServer", "smtp.mail.example");
	/**
	 * Parsed with Integer.valueOf during class initialization, using 587 when the property is
	 * absent. A non-numeric value such as "abc" throws NumberFormatException there, which surfaces
	 * as an ExceptionInInitializerError the first time the class is used.
	 */
	private static final Integer porta = Integer.valueOf(System.getProperty("br.edu.fenlalin.properties.smtpPort", "587"));

	/**
	 * @param emailModel
	 * @return true/false
	 */
	public static boolean sendMail(EmailModel emailModel) throws EmailException {

		// Shared by every branch and closed in that branch's finally block. Each statement is
		// closed once its call has run.
		Connection conn = null;
		CallableStatement cs = null;

		// Tipo 1 sends plain text, 2 sends HTML and 3 sends a multipart message; on SMTP both 2
		// and 3 can carry the attachment. Any other value falls to default, which goes straight to
		// the procedure path without looking at typeServer.
		switch (emailModel.getTipo()) {
		case 1:
			try{

				// Read on each call rather than cached, so the choice between SMTP and the
				// procedure can change from one call to the next.
				String typeServer = System.getProperty("br.edu.fenlalin.properties.typeServer");

				// There are three outcomes. When isNull reports the property unset, the SMTP code
				// below runs. When it equals "jboss", the procedure path runs. For any other
				// value, for example "tomcat", nothing is sent, the break below leaves the switch,
				// and the method returns false.
				if(!StringFormatUtil.isNull(typeServer)){

					if (typeServer.equals("jboss")){
						try {

							// One connection serves every procedure call for this model and is
							// closed in the finally block below.
							conn = ConnectionFactory.getConnection();

							// This uses a plain null check rather than isNull, unlike the list
							// entries below. A non-null value that isNull would reject still
							// produces a procedure call.
							if (emailModel.getDestinatarioEmail()!= null){
								// Parameter 1 is the address, 2 the sender, 3 the subject, and 4
								// and 5 both receive the same message text. Every call in this
								// file binds the arguments in this layout.
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioEmail());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								// The statement is closed right after it executes, because cs is
								// reassigned by the next call and the finally block can only reach
								// the last one.
								cs.close();
							}

							// Each list entry that isNull accepts gets its own call. For example,
							// a main recipient plus a To list of three entries, one of which
							// isNull rejects, gives 1 + 2 = 3 procedure calls.
							if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
								for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
									if (!StringFormatUtil.isNull(destinatarioEmail)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, destinatarioEmail);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							// CC and BCC addresses are bound exactly like To addresses, so the
							// procedure receives no marker telling them apart.
							if (!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioCC());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							if (!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioCCO());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							// Calls run in this order: main recipient, To list, single CC, single
							// BCC, BCC list, then CC list. If a call fails midway, the calls
							// already executed are not undone.
							if (emailModel.getDestinatariosCCO()!= null && !emailModel.getDestinatariosCCO().isEmpty()){
								for (String cco : emailModel.getDestinatariosCCO()) {
									if (!StringFormatUtil.isNull(cco)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, cco);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							if (emailModel.getDestinatariosCC()!= null && !emailModel.getDestinatariosCC().isEmpty()){
								for (String cc : emailModel.getDestinatariosCC()) {
									if (!StringFormatUtil.isNull(cc)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, cc);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							// The finally block still closes the connection before this true
							// reaches the caller.
							return true;

						} catch (Exception e) {
							// The exception is swallowed here. Control then passes through finally
							// to the break below, so a procedure failure ends in the false at the
							// end of the method.
							System.out.println("Erro ao enviar e-mail: " + e);

						} finally {
							try {
								// The connection is closed before the statement. Closing an
								// already closed Statement has no effect under JDBC. If conn.close
								// throws, cs.close is skipped and only the message below is
								// printed.
								if(conn != null){
									conn.close();
								}
								if(cs != null){
									cs.close();
								}
							} catch (Exception e) {
								System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
							}
						}
					}

					// Reached after a procedure failure or when the property holds a value other
					// than "jboss". It leaves the switch, so the method ends at the final return
					// false.
					break;
				}

				// Only reached when the property is unset. Host and port come from the static
				// fields, and this overload never authenticates.
				SimpleEmail email = new SimpleEmail();
				email.setHostName(servidor);
				email.setSmtpPort(porta);

				// Only the main recipient is added with a display name; the list addresses below
				// are added by address alone.
				if(!StringFormatUtil.isNull(emailModel.getDestinatarioEmail())){
					email.addTo(emailModel.getDestinatarioEmail(), emailModel.getDestinatarioNome());
				}

				email.setFrom(emailModel.getRemetenteEmail(), emailModel.getRemetenteNome());

				if(!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
					email.addCc(emailModel.getDestinatarioCC());
				}

				if(!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
					email.addBcc(emailModel.getDestinatarioCCO());
				}

				if (emailModel.getDestinatariosEmail() != null) {
					for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
						if (!StringFormatUtil.isNull(destinatarioEmail)){
							email.addTo(destinatarioEmail);
						}
					}

				}
				if (emailModel.getDestinatariosCC() != null) {
					for (String destinatarioCC : emailModel.getDestinatariosCC()) {
						if (!StringFormatUtil.isNull(destinatarioCC)){
							email.addCc(destinatarioCC);
						}
					}
				}
				if (emailModel.getDestinatariosCCO() != null) {
					for (String destinatarioCCO : emailModel.getDestinatariosCCO()) {
						if (!StringFormatUtil.isNull(destinatarioCCO)){
							email.addBcc(destinatarioCCO);
						}

					}
				}

				email.setSubject(emailModel.getAssunto());
				email.setMsg(emailModel.getMenssagem());
				email.setCharset("UTF-8");
				// Any failure while building or sending the message is thrown to the catch below,
				// which turns it into false.
				email.send();

			} catch (Exception e){
				// This outer catch also covers exceptions from reading the property or from
				// isNull. It never sees procedure failures, because the inner catch has already
				// handled them.
				e.printStackTrace();
				System.out.println("Erro ao enviar email " + e.getMessage());
				return false;
			}

			// True only after send returned without an exception.
			return true;

		// Same property check and procedure path as case 1; only the SMTP branch differs, sending
		// HTML and an optional attachment.
		case 2:
			try{

				String typeServer = System.getProperty("br.edu.fenlalin.properties.typeServer");

				if(!StringFormatUtil.isNull(typeServer)){

					if (typeServer.equals("jboss")){
						try {

							// Identical call sequence to case 1, with the same six steps in the
							// same order.
							conn = ConnectionFactory.getConnection();

							if (emailModel.getDestinatarioEmail()!= null){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioEmail());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
								for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
									if (!StringFormatUtil.isNull(destinatarioEmail)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, destinatarioEmail);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							if (!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioCC());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							if (!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioCCO());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							if (emailModel.getDestinatariosCCO()!= null && !emailModel.getDestinatariosCCO().isEmpty()){
								for (String cco : emailModel.getDestinatariosCCO()) {
									if (!StringFormatUtil.isNull(cco)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, cco);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							if (emailModel.getDestinatariosCC()!= null && !emailModel.getDestinatariosCC().isEmpty()){
								for (String cc : emailModel.getDestinatariosCC()) {
									if (!StringFormatUtil.isNull(cc)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, cc);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							// As in case 1, the finally block runs before true is returned.
							return true;

						} catch (Exception e) {
							System.out.println("Erro ao enviar e-mail: " + e);

						} finally {
							try {
								if(conn != null){
									conn.close();
								}
								if(cs != null){
									cs.close();
								}
							} catch (Exception e) {
								System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
							}
						}
					}

					// A procedure failure or a value other than "jboss" ends here, so the method
					// returns false.
					break;
				}

				// HtmlEmail takes its body through setHtmlMsg below rather than setMsg.
				HtmlEmail htmlEmail = new HtmlEmail();
				htmlEmail.setHostName(servidor);
				htmlEmail.setSmtpPort(porta);

				if(!StringFormatUtil.isNull(emailModel.getDestinatarioEmail())){
					htmlEmail.addTo(emailModel.getDestinatarioEmail(), emailModel.getDestinatarioNome());
				}

				htmlEmail.setFrom(emailModel.getRemetenteEmail(), emailModel.getRemetenteNome());

				// The attachment object is always created but is attached only when the file
				// exists. If anexo points to a deleted file, the mail is sent without it and the
				// method still returns true.
				EmailAttachment emailAttachment = new EmailAttachment();

				if(emailModel.getAnexo() != null && emailModel.getAnexo().exists()){

					// The library reads the file from this absolute path. The recipient sees the
					// file's own name, and the description repeats the subject.
					emailAttachment.setPath(emailModel.getAnexo().getAbsolutePath());
					emailAttachment.setDisposition(EmailAttachment.ATTACHMENT);
					emailAttachment.setDescription(emailModel.getAssunto());
					emailAttachment.setName(emailModel.getAnexo().getName());

					htmlEmail.attach(emailAttachment);
				}

				if(!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
					htmlEmail.addCc(emailModel.getDestinatarioCC());
				}

				if(!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
					htmlEmail.addBcc(emailModel.getDestinatarioCCO());
				}

				if (emailModel.getDestinatariosEmail() != null) {
					for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
						if (!StringFormatUtil.isNull(destinatarioEmail)){
							htmlEmail.addTo(destinatarioEmail);
						}
					}

				}
				if (emailModel.getDestinatariosCC() != null) {
					for (String destinatarioCC : emailModel.getDestinatariosCC()) {
						if (!StringFormatUtil.isNull(destinatarioCC)){
							htmlEmail.addCc(destinatarioCC);
						}
					}
				}
				if (emailModel.getDestinatariosCCO() != null) {
					for (String destinatarioCCO : emailModel.getDestinatariosCCO()) {
						if (!StringFormatUtil.isNull(destinatarioCCO)){
							htmlEmail.addBcc(destinatarioCCO);
						}

					}
				}

				htmlEmail.setSubject(emailModel.getAssunto());
				htmlEmail.setCharset("UTF-8");
				// The message text is sent as the HTML body, with UTF-8 set on the line before.
				htmlEmail.setHtmlMsg(emailModel.getMenssagem());
				htmlEmail.send();

			} catch (Exception e){
				e.printStackTrace();
				System.out.println("Erro ao enviar email " + e.getMessage());
				return false;
			}

			return true;

		// Same property check and procedure path again; the SMTP branch uses MultiPartEmail.
		case 3:
			try{

				String typeServer = System.getProperty("br.edu.fenlalin.properties.typeServer");

				if(!StringFormatUtil.isNull(typeServer)){

					if (typeServer.equals("jboss")){
						try {

							conn = ConnectionFactory.getConnection();

							if (emailModel.getDestinatarioEmail()!= null){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioEmail());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
								for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
									if (!StringFormatUtil.isNull(destinatarioEmail)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, destinatarioEmail);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							if (!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioCC());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							if (!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, emailModel.getDestinatarioCCO());
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}

							if (emailModel.getDestinatariosCCO()!= null && !emailModel.getDestinatariosCCO().isEmpty()){
								for (String cco : emailModel.getDestinatariosCCO()) {
									if (!StringFormatUtil.isNull(cco)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, cco);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							if (emailModel.getDestinatariosCC()!= null && !emailModel.getDestinatariosCC().isEmpty()){
								for (String cc : emailModel.getDestinatariosCC()) {
									if (!StringFormatUtil.isNull(cc)){
										cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
										cs.setString(1, cc);
										cs.setString(2, emailModel.getRemetenteEmail());
										cs.setString(3, emailModel.getAssunto());
										cs.setString(4, emailModel.getMenssagem());
										cs.setString(5, emailModel.getMenssagem());
										cs.execute();
										cs.close();
									}
								}
							}

							return true;

						} catch (Exception e) {
							System.out.println("Erro ao enviar e-mail: " + e);

						} finally {
							try {
								if(conn != null){
									conn.close();
								}
								if(cs != null){
									cs.close();
								}
							} catch (Exception e) {
								System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
							}
						}
					}

					break;
				}

				// Created before the mail object, but, as in case 2, used only when the file
				// exists.
				EmailAttachment emailAttachment = new EmailAttachment();

				MultiPartEmail multEmail = new MultiPartEmail();
				multEmail.setHostName(servidor);
				multEmail.setSmtpPort(porta);

				// Here the main recipient is added without an isNull check, unlike cases 1 and 2.
				// Any exception from addTo is caught below and gives false.
				multEmail.addTo(emailModel.getDestinatarioEmail(), emailModel.getDestinatarioNome());
				multEmail.setFrom(emailModel.getRemetenteEmail(), emailModel.getRemetenteNome());

				if(emailModel.getAnexo() != null && emailModel.getAnexo().exists()){

					emailAttachment.setPath(emailModel.getAnexo().getAbsolutePath());
					emailAttachment.setDisposition(EmailAttachment.ATTACHMENT);
					emailAttachment.setDescription(emailModel.getAssunto());
					emailAttachment.setName(emailModel.getAnexo().getName());

					multEmail.attach(emailAttachment);
				}

				if(!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
					multEmail.addCc(emailModel.getDestinatarioCC());
				}

				if(!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
					multEmail.addBcc(emailModel.getDestinatarioCCO());
				}

				if (emailModel.getDestinatariosEmail() != null) {
					for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
						if (!StringFormatUtil.isNull(destinatarioEmail)){
							multEmail.addTo(destinatarioEmail);
						}
					}

				}
				if (emailModel.getDestinatariosCC() != null) {
					for (String destinatarioCC : emailModel.getDestinatariosCC()) {
						if (!StringFormatUtil.isNull(destinatarioCC)){
							multEmail.addCc(destinatarioCC);
						}
					}
				}
				if (emailModel.getDestinatariosCCO() != null) {
					for (String destinatarioCCO : emailModel.getDestinatariosCCO()) {
						if (!StringFormatUtil.isNull(destinatarioCCO)){
							multEmail.addBcc(destinatarioCCO);
						}

					}

				}

				multEmail.setSubject(emailModel.getAssunto());
				multEmail.setCharset("UTF-8");
				// The body is set with setMsg. The attachment, if any, was added above as a
				// separate part.
				multEmail.setMsg(emailModel.getMenssagem());
				multEmail.send();

			} catch (Exception e){
				e.printStackTrace();
				System.out.println("Erro ao enviar email " + e.getMessage());
				return false;
			}

			return true;

		// Runs for every tipo outside 1 to 3, whatever typeServer holds, so a connection is always
		// opened here.
		default:
			try {

				conn = ConnectionFactory.getConnection();

				// Same null-versus-isNull difference as in the other procedure blocks.
				if (emailModel.getDestinatarioEmail()!= null){
					cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
					cs.setString(1, emailModel.getDestinatarioEmail());
					cs.setString(2, emailModel.getRemetenteEmail());
					cs.setString(3, emailModel.getAssunto());
					cs.setString(4, emailModel.getMenssagem());
					cs.setString(5, emailModel.getMenssagem());
					cs.execute();
					cs.close();
				}

				if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
					for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
						if (!StringFormatUtil.isNull(destinatarioEmail)){
							cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
							cs.setString(1, destinatarioEmail);
							cs.setString(2, emailModel.getRemetenteEmail());
							cs.setString(3, emailModel.getAssunto());
							cs.setString(4, emailModel.getMenssagem());
							cs.setString(5, emailModel.getMenssagem());
							cs.execute();
							cs.close();
						}
					}
				}

				// The CC and BCC lists are not sent on this path. Only the single CC and single
				// BCC addresses get calls, after the main recipient and the To list.
				if (!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
					cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
					cs.setString(1, emailModel.getDestinatarioCC());
					cs.setString(2, emailModel.getRemetenteEmail());
					cs.setString(3, emailModel.getAssunto());
					cs.setString(4, emailModel.getMenssagem());
					cs.setString(5, emailModel.getMenssagem());
					cs.execute();
					cs.close();
				}

				if (!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
					cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
					cs.setString(1, emailModel.getDestinatarioCCO());
					cs.setString(2, emailModel.getRemetenteEmail());
					cs.setString(3, emailModel.getAssunto());
					cs.setString(4, emailModel.getMenssagem());
					cs.setString(5, emailModel.getMenssagem());
					cs.execute();
					cs.close();
				}

				// Returned after finally closes the connection.
				return true;

			} catch (Exception e) {
				// Swallowed like the other procedure catches; the break below then leads to false.
				System.out.println("Erro ao enviar e-mail: " + e);

			} finally {
				try {
					if(conn != null){
						conn.close();
					}
					if(cs != null){
						cs.close();
					}
				} catch (Exception e) {
					System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
				}
			}
			// Reached only after a failure, because the success path has already returned.
			break;
		}

		// Reached in three cases: a procedure failure, a typeServer value other than "jboss", or a
		// failure on the default path.
		return false;
	}

	/**
	 * Sends each model in order and stops with false at the first SMTP or procedure failure, so
	 * later models are not sent.
	 * On the procedure path only the main recipient and the To list are sent; CC and BCC addresses
	 * are ignored. When the property is set to something other than "jboss", the model is skipped.
	 * Every SMTP send here authenticates with nomeUsuario and senhaUsuario. An empty list returns
	 * true, and a null list throws NullPointerException.
	 */
	public static boolean sendMail(List<EmailModel> emailsModel) throws EmailException {

		// Declared outside the loop, so these keep pointing to the previous model's closed objects
		// until a later procedure call reassigns them. Closing them again in a later finally has
		// no effect under JDBC.
		Connection conn = null;
		CallableStatement cs = null;

		// Each model is handled on its own tipo. An early return false leaves the models after it
		// unsent.
		for (EmailModel emailModel : emailsModel) {

			switch (emailModel.getTipo()) {
			case 1:
				try{

					String typeServer = System.getProperty("br.edu.fenlalin.properties.typeServer");

					if(!StringFormatUtil.isNull(typeServer)){

						if (typeServer.equals("jboss")){
							try {

								// A new connection is taken for each model that uses the
								// procedure; the previous one was closed in that model's finally
								// block.
								conn = ConnectionFactory.getConnection();

								if (emailModel.getDestinatarioEmail()!= null){
									cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
									cs.setString(1, emailModel.getDestinatarioEmail());
									cs.setString(2, emailModel.getRemetenteEmail());
									cs.setString(3, emailModel.getAssunto());
									cs.setString(4, emailModel.getMenssagem());
									cs.setString(5, emailModel.getMenssagem());
									cs.execute();
									cs.close();
								}

								if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
									for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
										if (!StringFormatUtil.isNull(destinatarioEmail)){
											cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
											cs.setString(1, destinatarioEmail);
											cs.setString(2, emailModel.getRemetenteEmail());
											cs.setString(3, emailModel.getAssunto());
											cs.setString(4, emailModel.getMenssagem());
											cs.setString(5, emailModel.getMenssagem());
											cs.execute();
											cs.close();
										}
									}
								}

							} catch (Exception e) {
								// Unlike the single-model overload, this returns false
								// immediately. Finally closes the connection first, and the loop
								// does not continue.
								System.out.println("Erro ao enviar e-mail: " + e);
								return false;

							} finally {
								try {
									if(conn != null){
										conn.close();
									}
									if(cs != null){
										cs.close();
									}
								} catch (Exception e) {
									System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
								}
							}
						}

						// Reached after a successful procedure send or when the property is not
						// "jboss". In both cases it leaves the switch and the loop moves to the
						// next model.
						break;
					}

					// This SMTP branch runs only when the property is unset.
					SimpleEmail email = new SimpleEmail();
					email.setHostName(servidor);
					email.setSmtpPort(porta);

					// The main recipient is added without a check on every SMTP branch of this
					// overload. An exception here aborts the whole list with false.
					email.addTo(emailModel.getDestinatarioEmail(), emailModel.getDestinatarioNome());
					email.setFrom(emailModel.getRemetenteEmail(), emailModel.getRemetenteNome());

					if(!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
						email.addCc(emailModel.getDestinatarioCC());
					}

					if(!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
						email.addBcc(emailModel.getDestinatarioCCO());
					}

					if (emailModel.getDestinatariosEmail() != null) {
						for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
							if (!StringFormatUtil.isNull(destinatarioEmail)){
								email.addTo(destinatarioEmail);
							}
						}

					}
					if (emailModel.getDestinatariosCC() != null) {
						for (String destinatarioCC : emailModel.getDestinatariosCC()) {
							if (!StringFormatUtil.isNull(destinatarioCC)){
								email.addCc(destinatarioCC);
							}
						}
					}
					if (emailModel.getDestinatariosCCO() != null) {
						for (String destinatarioCCO : emailModel.getDestinatariosCCO()) {
							if (!StringFormatUtil.isNull(destinatarioCCO)){
								email.addBcc(destinatarioCCO);
							}

						}
					}

					email.setSubject(emailModel.getAssunto());
					email.setMsg(emailModel.getMenssagem());
					email.setCharset("UTF-8");
					// Credentials are set just before send, so the SMTP session authenticates with
					// the static user and password.
					email.setAuthentication(nomeUsuario, senhaUsuario);

					email.send();

				} catch (Exception e){
					e.printStackTrace();
					System.out.println("Erro ao enviar email " + e.getMessage());
					return false;
				}

				// Success moves on to the next model.
				break;

			case 2:
				try{

					String typeServer = System.getProperty("br.edu.fenlalin.properties.typeServer");

					if(!StringFormatUtil.isNull(typeServer)){

						if (typeServer.equals("jboss")){
							try {

								// Same per-model connection and To-only calls as in case 1 of this
								// overload.
								conn = ConnectionFactory.getConnection();

								if (emailModel.getDestinatarioEmail()!= null){
									cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
									cs.setString(1, emailModel.getDestinatarioEmail());
									cs.setString(2, emailModel.getRemetenteEmail());
									cs.setString(3, emailModel.getAssunto());
									cs.setString(4, emailModel.getMenssagem());
									cs.setString(5, emailModel.getMenssagem());
									cs.execute();
									cs.close();
								}

								if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
									for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
										if (!StringFormatUtil.isNull(destinatarioEmail)){
											cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
											cs.setString(1, destinatarioEmail);
											cs.setString(2, emailModel.getRemetenteEmail());
											cs.setString(3, emailModel.getAssunto());
											cs.setString(4, emailModel.getMenssagem());
											cs.setString(5, emailModel.getMenssagem());
											cs.execute();
											cs.close();
										}
									}
								}

							} catch (Exception e) {
								// Stops the list at this model, as in case 1.
								System.out.println("Erro ao enviar e-mail: " + e);
								return false;

							} finally {
								try {
									if(conn != null){
										conn.close();
									}
									if(cs != null){
										cs.close();
									}
								} catch (Exception e) {
									System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
								}
							}
						}

						break;
					}

					// HTML body plus optional attachment, as in the single-model case 2, but with
					// authentication added below.
					HtmlEmail htmlEmail = new HtmlEmail();
					htmlEmail.setHostName(servidor);
					htmlEmail.setSmtpPort(porta);

					htmlEmail.addTo(emailModel.getDestinatarioEmail(), emailModel.getDestinatarioNome());
					htmlEmail.setFrom(emailModel.getRemetenteEmail(), emailModel.getRemetenteNome());

					// As in the single-model overload, a missing or absent file just sends without
					// an attachment.
					EmailAttachment emailAttachment = new EmailAttachment();

					if(emailModel.getAnexo() != null && emailModel.getAnexo().exists()){

						emailAttachment.setPath(emailModel.getAnexo().getAbsolutePath());
						emailAttachment.setDisposition(EmailAttachment.ATTACHMENT);
						emailAttachment.setDescription(emailModel.getAssunto());
						emailAttachment.setName(emailModel.getAnexo().getName());

						htmlEmail.attach(emailAttachment);
					}

					if(!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
						htmlEmail.addCc(emailModel.getDestinatarioCC());
					}

					if(!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
						htmlEmail.addBcc(emailModel.getDestinatarioCCO());
					}

					if (emailModel.getDestinatariosEmail() != null) {
						for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
							if (!StringFormatUtil.isNull(destinatarioEmail)){
								htmlEmail.addTo(destinatarioEmail);
							}
						}

					}
					if (emailModel.getDestinatariosCC() != null) {
						for (String destinatarioCC : emailModel.getDestinatariosCC()) {
							if (!StringFormatUtil.isNull(destinatarioCC)){
								htmlEmail.addCc(destinatarioCC);
							}
						}
					}
					if (emailModel.getDestinatariosCCO() != null) {
						for (String destinatarioCCO : emailModel.getDestinatariosCCO()) {
							if (!StringFormatUtil.isNull(destinatarioCCO)){
								htmlEmail.addBcc(destinatarioCCO);
							}

						}
					}

					htmlEmail.setSubject(emailModel.getAssunto());
					htmlEmail.setCharset("UTF-8");
					htmlEmail.setHtmlMsg(emailModel.getMenssagem());

					// Authentication must be set before send for it to apply to this message.
					htmlEmail.setAuthentication(nomeUsuario, senhaUsuario);
					htmlEmail.send();

				} catch (Exception e){
					e.printStackTrace();
					System.out.println("Erro ao enviar email " + e.getMessage());
					return false;
				}

				break;

			case 3:
				try{

					String typeServer = System.getProperty("br.edu.fenlalin.properties.typeServer");

					if(!StringFormatUtil.isNull(typeServer)){

						if (typeServer.equals("jboss")){
							try {

								// Same procedure calls for the main recipient and To list again.
								conn = ConnectionFactory.getConnection();

								if (emailModel.getDestinatarioEmail()!= null){
									cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
									cs.setString(1, emailModel.getDestinatarioEmail());
									cs.setString(2, emailModel.getRemetenteEmail());
									cs.setString(3, emailModel.getAssunto());
									cs.setString(4, emailModel.getMenssagem());
									cs.setString(5, emailModel.getMenssagem());
									cs.execute();
									cs.close();
								}

								if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
									for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
										if (!StringFormatUtil.isNull(destinatarioEmail)){
											cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
											cs.setString(1, destinatarioEmail);
											cs.setString(2, emailModel.getRemetenteEmail());
											cs.setString(3, emailModel.getAssunto());
											cs.setString(4, emailModel.getMenssagem());
											cs.setString(5, emailModel.getMenssagem());
											cs.execute();
											cs.close();
										}
									}
								}

							} catch (Exception e) {
								System.out.println("Erro ao enviar e-mail: " + e);
								return false;

							} finally {
								try {
									if(conn != null){
										conn.close();
									}
									if(cs != null){
										cs.close();
									}
								} catch (Exception e) {
									System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
								}
							}
						}

						break;
					}

					// Attached below only when the file exists.
					EmailAttachment emailAttachment = new EmailAttachment();

					MultiPartEmail multEmail = new MultiPartEmail();
					multEmail.setHostName(servidor);
					multEmail.setSmtpPort(porta);

					// Unchecked main recipient, as on the other SMTP branches of this overload.
					multEmail.addTo(emailModel.getDestinatarioEmail(), emailModel.getDestinatarioNome());
					multEmail.setFrom(emailModel.getRemetenteEmail(), emailModel.getRemetenteNome());

					if(emailModel.getAnexo() != null && emailModel.getAnexo().exists()){

						emailAttachment.setPath(emailModel.getAnexo().getAbsolutePath());
						emailAttachment.setDisposition(EmailAttachment.ATTACHMENT);
						emailAttachment.setDescription(emailModel.getAssunto());
						emailAttachment.setName(emailModel.getAnexo().getName());

						multEmail.attach(emailAttachment);
					}

					if(!StringFormatUtil.isNull(emailModel.getDestinatarioCC())){
						multEmail.addCc(emailModel.getDestinatarioCC());
					}

					if(!StringFormatUtil.isNull(emailModel.getDestinatarioCCO())){
						multEmail.addBcc(emailModel.getDestinatarioCCO());
					}

					if (emailModel.getDestinatariosEmail() != null) {
						for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
							if (!StringFormatUtil.isNull(destinatarioEmail)){
								multEmail.addTo(destinatarioEmail);
							}
						}

					}
					if (emailModel.getDestinatariosCC() != null) {
						for (String destinatarioCC : emailModel.getDestinatariosCC()) {
							if (!StringFormatUtil.isNull(destinatarioCC)){
								multEmail.addCc(destinatarioCC);
							}
						}
					}
					if (emailModel.getDestinatariosCCO() != null) {
						for (String destinatarioCCO : emailModel.getDestinatariosCCO()) {
							if (!StringFormatUtil.isNull(destinatarioCCO)){
								multEmail.addBcc(destinatarioCCO);
							}

						}

					}

					multEmail.setSubject(emailModel.getAssunto());
					multEmail.setCharset("UTF-8");
					multEmail.setMsg(emailModel.getMenssagem());

					// Sets the same static credentials as cases 1 and 2 before sending.
					multEmail.setAuthentication(nomeUsuario, senhaUsuario);
					multEmail.send();

				} catch (Exception e){
					e.printStackTrace();
					System.out.println("Erro ao enviar email " + e.getMessage());
					return false;
				}

				break;

			default:
				// This default path takes no property check, as in the single-model overload, but
				// makes no CC or BCC calls at all.
				try {

					conn = ConnectionFactory.getConnection();

					if (emailModel.getDestinatarioEmail()!= null){
						cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
						cs.setString(1, emailModel.getDestinatarioEmail());
						cs.setString(2, emailModel.getRemetenteEmail());
						cs.setString(3, emailModel.getAssunto());
						cs.setString(4, emailModel.getMenssagem());
						cs.setString(5, emailModel.getMenssagem());
						cs.execute();
						cs.close();
					}

					if (emailModel.getDestinatariosEmail()!= null && !emailModel.getDestinatariosEmail().isEmpty()){
						for (String destinatarioEmail : emailModel.getDestinatariosEmail()) {
							if (!StringFormatUtil.isNull(destinatarioEmail)){
								cs = conn.prepareCall("{CALL sia.p_send_htmlmail(:1, :2, :3, :4, :5)}");
								cs.setString(1, destinatarioEmail);
								cs.setString(2, emailModel.getRemetenteEmail());
								cs.setString(3, emailModel.getAssunto());
								cs.setString(4, emailModel.getMenssagem());
								cs.setString(5, emailModel.getMenssagem());
								cs.execute();
								cs.close();
							}
						}
					}

				} catch (Exception e) {
					System.out.println("Erro ao enviar e-mail: " + e);
					// Any failure on this path ends the whole list with false.
					return false;

				} finally {
					try {
						if(conn != null){
							conn.close();
						}
						// On a first model that fails in getConnection, cs is still null here, so
						// the null checks skip the close calls.
						if(cs != null){
							cs.close();
						}
					} catch (Exception e) {
						System.out.println("[ERROR] Ocorreu um erro ao tentar enviar email!");
					}
				}
				// The loop continues with the next model after the connection is closed.
				break;
			}

		}
		// true means every send and every procedure call succeeded.
		return true;
	}

	public static String getNomeUsuario(){
		return nomeUsuario;
	}

	/**
	 * Returns the same constant that the list overload passes to setAuthentication.
	 */
	public static String getSenhaUsuario(){
		return senhaUsuario;
	}

	public static String getServidor() {
		return servidor;
	}

	/**
	 * Returns the value parsed at class initialization, not a fresh read of the system property.
	 */
	public static Integer getPorta(){
		return porta;
	}
}
