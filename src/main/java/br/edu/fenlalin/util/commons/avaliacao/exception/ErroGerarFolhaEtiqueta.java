/*
 * Declares an empty class with no fields, constructors or methods.
 */
package br.edu.fenlalin.util.commons.avaliacao.exception;

public class ErroGerarFolhaEtiqueta {
}
