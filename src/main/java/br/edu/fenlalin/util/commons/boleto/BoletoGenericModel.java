/*
 * Read-only contract for everything one boleto needs, passed by callers to Boleto.geraBoleto or
 * Boleto.geraBoletoTesouraria. It groups cedente and sacado names and addresses, bank, agency,
 * portfolio and contract identifiers, due and document dates, the digitable and bar-code lines,
 * the amount, and numbered free-text message lines for each party, plus company and institution
 * codes and the company's CNPJ and address.
 */
package br.edu.fenlalin.util.commons.boleto;

import java.util.Date;

public interface BoletoGenericModel {

    public String getSql();
    public Integer getCodigoEmpresa();
    
    public String getNomeCedente();
    public String getNomeSacado();
    public String getEnderecoSacado1();
    public String getEnderecoSacado2();

    public String getCodigoBanco();
    public Integer getCodigoCarteira();
    public Integer getCodigoAgencia();
    public Integer getDigitoAgencia();
    public Integer getCodigoUsoBanco();
    public String getNumeroContrato();
    public String getNumeroTitulo();

    public String getNomeBanco();

    public String getLogoBanco();
    public String getRazaoSocial();

    public String getArquivoLogo();

    public String getNumeroBanco();

    public Date getDataVencimento();
    public Date getDataDocumento();

    public String getLinhaDigitada();
    public String getLinhaCodigoBarra();
    public String getLocalPagamento();

    public String getObservacao();
    
    /**
     * The amount is returned as a String, so no arithmetic or rounding happens through this
     * interface.
     */
    public String getValorTitulo();
    public String getCedenteMensagem1();
    public String getCedenteMensagem2();
    public String getCedenteMensagem3();
    public String getCedenteMensagem4();
    public String getCedenteMensagem5();
    public String getCedenteMensagem6();
    
    public String getSacadoMensagem1();
    public String getSacadoMensagem2();
    public String getSacadoMensagem3();
    public String getSacadoMensagem4();
    public String getSacadoMensagem5();
    public String getSacadoMensagem6();
    public String getSacadoMensagem7();
    public String getSacadoMensagem8();
    public String getSacadoMensagem9();
    public String getSacadoMensagem10();
    public String getSacadoMensagem11();
    
    public Integer getCodTcob();
    public Integer getCodigoInstituicao();
    public String getCodigoSacado();
    public Integer getTipoTitulo();
    
    public String getCnpjFormatado();
    public String getEnderecoEmpresa();
}
