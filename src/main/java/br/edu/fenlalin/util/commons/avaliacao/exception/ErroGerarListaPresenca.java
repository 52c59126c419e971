/*
 * Checked exception with a fixed Portuguese message; the string constructor appends the detail
 * directly after a label, without a newline.
 */
package br.edu.fenlalin.util.commons.avaliacao.exception;

public class ErroGerarListaPresenca extends Exception {

    public ErroGerarListaPresenca() {
        super("Ocorreu Um erro ao gerar a lista de presença");
    }

    public ErroGerarListaPresenca(String message) {
        super("Ocorreu um erro ao gerar a lista de presença " + "Detalhes:" + message);
    }
}
