/*
 * Static entry points that render a BoletoGenericModel to a byte array, delegating either to
 * BoletoTemplate or to BoletoTemplateTesouraria and letting any BoletoException propagate.
 */
package br.edu.fenlalin.util.commons.boleto;

import br.edu.fenlalin.util.commons.boleto.exception.BoletoException;

public class Boleto {

    public static byte[] geraBoleto(BoletoGenericModel model) throws BoletoException {
        return BoletoTemplate.GerarBoleto(model);

    }
    
    public static byte[] geraBoletoTesouraria(BoletoGenericModel model) throws BoletoException{
        return BoletoTemplateTesouraria.GerarBoleto(model);
        
    }

}
