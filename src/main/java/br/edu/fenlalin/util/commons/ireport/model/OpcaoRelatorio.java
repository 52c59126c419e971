/*
 * Two report options, each mapped to a fixed integer code, 1 or 2.
 */
package br.edu.fenlalin.util.commons.ireport.model;

public enum OpcaoRelatorio {

	IMEDIATO(1),
	AGENDADO(2);

	private final int opcao;

	OpcaoRelatorio(int opcao) {
		this.opcao = opcao;
	}

	public int getOpcao() {
		return opcao;
	}
}
