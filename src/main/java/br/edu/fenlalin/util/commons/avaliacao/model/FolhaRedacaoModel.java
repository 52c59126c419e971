/*
 * Plain mutable bean holding ten text fields for one essay sheet, each with a plain getter and
 * setter and no checks. Every field starts null until set, so any reader must expect null for a
 * value that was never filled, and setters accept null or blank text as given.
 */
package br.edu.fenlalin.util.commons.avaliacao.model;

/**
 * Os dados de uma folha de redação.
 */
public class FolhaRedacaoModel {

	/**
	 * Holds a file name exactly as supplied; no path, extension or check is added here.
	 */
	private String nomeArquivo;
	private String titulo;
	private String nome;
	private String inscricao;
	private String cpf;
	/**
	 * The date is kept as text, so its format is whatever the caller supplies; nothing here parses
	 * or validates it.
	 */
	private String data;
	private String campus;
	private String sala;
	private String carteira;
	private String curso;

	public String getNomeArquivo() {
		return nomeArquivo;
	}

	public void setNomeArquivo(String nomeArquivo) {
		this.nomeArquivo = nomeArquivo;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getInscricao() {
		return inscricao;
	}

	public void setInscricao(String inscricao) {
		this.inscricao = inscricao;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getCampus() {
		return campus;
	}

	public void setCampus(String campus) {
		this.campus = campus;
	}

	public String getSala() {
		return sala;
	}

	public void setSala(String sala) {
		this.sala = sala;
	}

	public String getCarteira() {
		return carteira;
	}

	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}

	public String getCurso() {
		return curso;
	}

	public void setCurso(String curso) {
		this.curso = curso;
	}
}
