/*
 * Two report types, each mapped to the integer code 1 or 2.
 */
package br.edu.fenlalin.util.commons.ireport.model;

public enum TipoRelatorio {

	ALUNO(1),
	SIAA(2);

	private final int tipo;

	TipoRelatorio(int tipo) {
		this.tipo = tipo;
	}

	public int getTipo() {
		return tipo;
	}
}
