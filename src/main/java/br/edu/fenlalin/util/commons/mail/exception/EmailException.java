/*
 * Checked exception for a failed email send; each constructor builds its message from a fixed
 * Portuguese prefix.
 */
package br.edu.fenlalin.util.commons.mail.exception;

public class EmailException extends Exception {

	public EmailException() {
		super("Ocorreu erro ao tentar enviar email");
	}

	public EmailException(String erro) {
		// String concatenation appends the detail after the prefix, so a null detail appears as
		// "null".
		super("Ocorreu erro ao tentar enviar email. Erro: " + erro);
	}

}
