/*
 * Checked exception with a fixed Portuguese message; the string constructor appends the given
 * detail after a newline and a label.
 */
package br.edu.fenlalin.util.commons.avaliacao.exception;

public class ErroGerarFolhaResposta extends Exception {

    public ErroGerarFolhaResposta() {
        super("Ocorreu um erro ao gerar a Folha de Resposta");
    }

    public ErroGerarFolhaResposta(String message) {
        super("Ocorreu um erro ao gerar a Folha de respostas \n detalhes:" + message);
    }
}
