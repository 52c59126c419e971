/*
 * Checked exception carrying a fixed Portuguese error message; the string constructor appends the
 * caller's detail after a newline.
 */
package br.edu.fenlalin.util.commons.avaliacao.exception;

public class ErroGerarFolhaRedacao extends Exception {

    public ErroGerarFolhaRedacao() {
        super("Ocorreu um erro ao gerar a folha de Redaçao");
    }

    public ErroGerarFolhaRedacao(String message) {
        super("Ocorreu um erro ao gerar a Folha de Redação \n Detalhe: " + message);
    }

}
