/*
 * Declares FolhaEtiqueta as an empty class with no fields or methods.
 */
package br.edu.fenlalin.util.commons.avaliacao;

public class FolhaEtiqueta {
 
}
