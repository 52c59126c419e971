/*
 * Checked exception for label-model errors; each constructor builds a fixed Portuguese message,
 * and the second appends the given detail.
 */
package br.edu.fenlalin.util.commons.etiqueta.exception;

public class EtiquetaException extends Exception {

    public EtiquetaException() {
        super("Ocorreu erro ao tentar criar modelo da etiqueta.");
    }

    public EtiquetaException(String msg) {
        super("Erro ao gerer o Modelo do Etiqueta. Detalhe: " + msg);
    }

}
