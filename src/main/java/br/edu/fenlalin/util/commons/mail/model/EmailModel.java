/*
 * Mutable bean for one e-mail message: type, subject, body, sender, recipients in two forms, and
 * one attachment. Recipients exist both as single strings and as lists; the two forms are set
 * independently and nothing keeps them in step. Every field starts null, the lists included, so
 * callers must supply a list before adding recipients to it.
 */
package br.edu.fenlalin.util.commons.mail.model;

import java.io.File;
import java.util.List;

/**
 * Uma mensagem de e-mail: o tipo 1 é texto, 2 HTML, 3 multipart e outro qualquer vai pela procedure do banco.
 */
public class EmailModel {

	/**
	 * Boxed Integer, so an unset type is null; comparing it with an int unboxes it and throws
	 * NullPointerException.
	 */
	private Integer tipo;
	private String assunto;
	private String menssagem;
	private String remetenteEmail;
	private String remetenteNome;
	private String destinatarioEmail;
	private String destinatarioNome;
	private String destinatarioCC;
	private String destinatarioCCO;
	/**
	 * No default list; this getter, like the CC and CCO ones, returns null until a list is set.
	 */
	private List<String> destinatariosEmail;
	private List<String> destinatariosCC;
	private List<String> destinatariosCCO;
	/**
	 * A single File reference; the bean neither checks that it exists nor reads it.
	 */
	private File anexo;

	public Integer getTipo() {
		return tipo;
	}

	public void setTipo(Integer tipo) {
		this.tipo = tipo;
	}

	public String getAssunto() {
		return assunto;
	}

	public void setAssunto(String assunto) {
		this.assunto = assunto;
	}

	public String getMenssagem() {
		return menssagem;
	}

	public void setMenssagem(String menssagem) {
		this.menssagem = menssagem;
	}

	public String getRemetenteEmail() {
		return remetenteEmail;
	}

	public void setRemetenteEmail(String remetenteEmail) {
		this.remetenteEmail = remetenteEmail;
	}

	public String getRemetenteNome() {
		return remetenteNome;
	}

	public void setRemetenteNome(String remetenteNome) {
		this.remetenteNome = remetenteNome;
	}

	public String getDestinatarioEmail() {
		return destinatarioEmail;
	}

	public void setDestinatarioEmail(String destinatarioEmail) {
		this.destinatarioEmail = destinatarioEmail;
	}

	public String getDestinatarioNome() {
		return destinatarioNome;
	}

	public void setDestinatarioNome(String destinatarioNome) {
		this.destinatarioNome = destinatarioNome;
	}

	public String getDestinatarioCC() {
		return destinatarioCC;
	}

	public void setDestinatarioCC(String destinatarioCC) {
		this.destinatarioCC = destinatarioCC;
	}

	public String getDestinatarioCCO() {
		return destinatarioCCO;
	}

	public void setDestinatarioCCO(String destinatarioCCO) {
		this.destinatarioCCO = destinatarioCCO;
	}

	public List<String> getDestinatariosEmail() {
		return destinatariosEmail;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through the getter.
	 */
	public void setDestinatariosEmail(List<String> destinatariosEmail) {
		this.destinatariosEmail = destinatariosEmail;
	}

	public List<String> getDestinatariosCC() {
		return destinatariosCC;
	}

	public void setDestinatariosCC(List<String> destinatariosCC) {
		this.destinatariosCC = destinatariosCC;
	}

	public List<String> getDestinatariosCCO() {
		return destinatariosCCO;
	}

	public void setDestinatariosCCO(List<String> destinatariosCCO) {
		this.destinatariosCCO = destinatariosCCO;
	}

	public File getAnexo() {
		return anexo;
	}

	public void setAnexo(File anexo) {
		this.anexo = anexo;
	}
}
