/*
 * Checked exception for failures while building the boleto model, with a fixed Portuguese message
 * prefix.
 */
package br.edu.fenlalin.util.commons.boleto.exception;

public class BoletoException extends Exception {

    public BoletoException(){
        super("Ocorreu erro ao tentar criar modelo do boleto.");
    }

    public BoletoException(String msg) {
        super("Erro ao gerer o Modelo do Boleto. Detalhe: " + msg);
    }

}
