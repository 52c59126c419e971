/*
 * Checked exception with a fixed Portuguese message; the string constructor adds a newline and a
 * detail label, then the caller's text.
 */
package br.edu.fenlalin.util.commons.avaliacao.exception;

public class ErroGerarRelacaoCandidatos extends Exception {

    public ErroGerarRelacaoCandidatos() {
        super("Ocorreu um erro ao gerar a Folha de Candidatos");
    }

    public ErroGerarRelacaoCandidatos(String message) {
        super("Ocorreu um erro ao gerar a Folha de Candidatos" + " \n Detalhe: " + message);
    }

}
