/*
 * Builds a Brazilian bank payment slip as an in-memory PDF. It first has FileManagerUtil save a
 * barcode for the model's barcode line, then assembles an XHTML page in a StringBuffer, then
 * renders that page with Flying Saucer's ITextRenderer. The page holds a payer's receipt table and
 * a compensation-slip table, each followed by a scissors image. Logo, scissors and barcode images
 * are given as URLs built from ServerConfigBase, so the renderer fetches them during layout. A
 * failed barcode save throws BoletoException, while a failed render is only logged and makes the
 * method return null.
 */
package br.edu.fenlalin.util.commons.boleto;

import br.edu.daltavel.bean.ServerConfigBase;
import br.edu.fenlalin.filemanager.util.FileManagerUtil;
import br.edu.fenlalin.util.commons.boleto.exception.BoletoException;

import com.lowagie.text.DocumentException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * Stateless holder of static helpers, so callers use GerarBoleto directly and never create an
 * instance.
 */
public class BoletoTemplate {

    /**
     * Only a text prefix put in front of console messages; the class does no real logging.
     */
    private static String logger = "[commons-util] ";

    /**
     * Returns the finished PDF bytes, or null if rendering throws a checked exception.
     * Barcode-save problems, including a null barcode line (the NullPointerException from trim
     * happens inside the try), are turned into BoletoException before any HTML is built.
     */
    public static byte[] GerarBoleto(BoletoGenericModel boletoModel) throws BoletoException {
        
        // The barcode must be saved before the HTML is rendered, because the compensation slip
        // points its barcode img at the file manager and asks for /barcodes/<trimmed line>.png.
        FileManagerUtil fileManagerUtil = new FileManagerUtil(ServerConfigBase.getFileManagerServerUrl());
        try {
            // Trimmed here and again when the image URL is built, so both must use the same
            // trimming or the image path will not match.
            fileManagerUtil.saveBarCodeFile(boletoModel.getLinhaCodigoBarra().trim(), "INTER25");
        } catch (Exception e) {
            System.out.println(logger + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Erro ao gerar codigo de Barra " + e);
            // Only the exception's toString text is kept; the original stack trace is not attached
            // to the BoletoException.
            throw new BoletoException(e.toString());
        }

        System.out.println("==========================================CAMINHO LOGO BOLETO: " + ServerConfigBase.getSiaaServerUrl() + boletoModel.getArquivoLogo());
        System.out.println(logger + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Criando o corpo do boleto (HTML)");

        // The markup must be well-formed XHTML, because ITextRenderer parses it as XML. That is
        // why every br and img is self-closed and user text is escaped.
        StringBuffer html = new StringBuffer();
        // The XML declaration tells the parser the string is UTF-8, so accented labels such as
        // Beneficiário and Autenticação Mecânica parse correctly.
        html.append("<?xml version='1.0' encoding='UTF-8' ?>");
        html.append("<html><head>");
        html.append("<style type='text/css'>");
        html.append("body { font-family: arial, helvetica, sans-serif; font-size: 12px; color: #000000; margin-left: 0px; margin-top: 0px; margin-right: 0px; margin-bottom: 0px;}");
        html.append(".borda_lt { border-color: #000000 black black #000000; border-style: solid; border-top-width: 1px; border-right-width: 0px; border-bottom-width: 0px; border-left-width: 1px}");
        html.append(".borda_lrt { border-color: #000000 #000000 black; border-style: solid; border-top-width: 1px; border-right-width: 1px; border-bottom-width: 0px; border-left-width: 1px}");
        html.append(".borda_lrtb { border: 1px #000000 solid}");
        html.append(".borda_b { border-color: black black #000000; border-style: solid; border-top-width: 0px; border-right-width: 0px; border-bottom-width: 1px; border-left-width: 0px}");
        html.append(".borda_lrb { border-color: black #000000 #000000; border-style: solid; border-top-width: 0px; border-right-width: 1px; border-bottom-width: 1px; border-left-width: 1px}");
        html.append(".borda_lb { border-color: black black #000000 #000000; border-style: solid; border-top-width: 0px; border-right-width: 0px; border-bottom-width: 1px; border-left-width: 1px}");
        html.append(".arial_1 { font-family: arial, helvetica, sans-serif; font-size: 10px; color: #000000; }");
        html.append(".arial_2 { font-family: arial, helvetica, sans-serif; font-size: 12px; color: #000000; font-weight: bold; }");
        html.append(".arial_0 { font-family: arial, helvetica, sans-serif; font-size: 9px; color: #000000; font-weight: bold; }");
        html.append("</style>");
        html.append("</head><body>");
        // Receipt table with seven columns. Each body row's colspans add up to 7; for example the
        // beneficiary row is 2+2+2+1.
        html.append("<table width='100%' cellspacing='0' cellpadding='2' border='0'>");
        html.append("<tr>");
        html.append("<td height='130' colspan='7' valign='top'>");
        html.append("<div style='width:250px;'>");
        // The logo URL is the application server base joined straight to the model's file path, so
        // getArquivoLogo must hold any separator it needs.
        html.append("<img src='" + ServerConfigBase.getSiaaServerUrl() + boletoModel.getArquivoLogo() + "' width='95%' height='95%'/>");
        html.append("</div>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td width='128' valign='top'> </td>");
        html.append("<td valign='bottom' colspan='6' align='right'><font face='arial' size='2'><b>RECIBO DO SACADO</b></font></td>");
        html.append("</tr><tr>");
        // Row of 2+2+2+1 columns: beneficiary, agency/account, document date and due date. The
        // last cell uses borda_lrt so it also draws the right edge.
        html.append("<td height='29' colspan='2' valign='middle' class='borda_lt'>");
        // Beneficiary name and company address are escaped, but the formatted CNPJ is inserted as
        // it is.
        html.append("<font class='arial_1'>Beneficiário</font><div align='left'><font class='arial_0'>"+escapeXml(boletoModel.getNomeCedente())+" - CNPJ: "+boletoModel.getCnpjFormatado()+"<br/>"+escapeXml(boletoModel.getEnderecoEmpresa())+"</font></div>");
        html.append("</td>");
        html.append("<td colspan='2' valign='middle' class='borda_lt' align='left'>");
        // Shown as agency-digit/contract, for example agency 1234, digit 5 and contract 678 give
        // 1234-5/678.
        html.append("<font class='arial_1'>Agência/Cód. Beneficiário"
                + "<div align='left'><b>" + boletoModel.getCodigoAgencia() + "-" + boletoModel.getDigitoAgencia() + "/" + boletoModel.getNumeroContrato() + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lt' align='left'>");
        html.append("<font class='arial_1'>Data do Documento"
                + "<div align='left'><b>" + (new SimpleDateFormat("dd/MM/yyyy")).format(boletoModel.getDataDocumento()) + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td width='86' valign='middle' class='borda_lrt' align='left'>");
        html.append("<font class='arial_1'>Vencimento"
                + "<div align='left'><b>" + (new SimpleDateFormat("dd/MM/yyyy")).format(boletoModel.getDataVencimento()) + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td height='28' colspan='2' valign='middle' class='borda_lt'>");
        html.append("<font class='arial_1'>Sacado</font><div align='left'><font class='arial_2'>"+escapeXml(boletoModel.getNomeSacado())+"</font></div>");
        html.append("</td>");
        html.append("<td valign='middle' width='103' class='borda_lt' align='left'>");
        html.append("<font class='arial_1'>Número Documento"
                + "<div align='left'><b>" + boletoModel.getNumeroTitulo() + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lt' align='left'>");
        html.append("<font class='arial_1'>Nosso Número"
                + "<div align='left'><b>" + boletoModel.getNumeroBanco() + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lrt' align='left'>");
        html.append("<font class='arial_1'>Valor do Documento "
                + "<div align='left'><b>" + boletoModel.getValorTitulo() + "</b></div>"
                + "</font>");
        html.append("</td>");
        // The next row is one 7-column cell holding up to eleven payer instruction lines.
        html.append("</tr><tr>");
        
        System.out.println(logger + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Preparando para receber mensagens (HTML)");
        html.append("<td colspan='7' valign='top' class='borda_lrtb' height='190'>");
        html.append("<font class='arial_1'><b>Instruções: (Todas as informações deste bloqueto são de exclusiva responsabilidade do beneficiário)</b><br/><br/>");
        // A null message becomes an empty string but still gets its br, so the block always keeps
        // eleven line slots.
        html.append((boletoModel.getSacadoMensagem1()==null?"":escapeXml(boletoModel.getSacadoMensagem1()))+"<br/>");
        
        System.out.println(logger + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Passou pela mensagem 1");
        
        html.append((boletoModel.getSacadoMensagem2()==null?"":escapeXml(boletoModel.getSacadoMensagem2()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem3()==null?"":escapeXml(boletoModel.getSacadoMensagem3()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem4()==null?"":escapeXml(boletoModel.getSacadoMensagem4()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem5()==null?"":escapeXml(boletoModel.getSacadoMensagem5()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem6()==null?"":escapeXml(boletoModel.getSacadoMensagem6()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem7()==null?"":escapeXml(boletoModel.getSacadoMensagem7()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem8()==null?"":escapeXml(boletoModel.getSacadoMensagem8()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem9()==null?"":escapeXml(boletoModel.getSacadoMensagem9()))+"<br/>");
        html.append((boletoModel.getSacadoMensagem10()==null?"":escapeXml(boletoModel.getSacadoMensagem10()))+"<br/>");
        // Eleventh and last payer line; adding more lines means adding both the model getter and
        // another append here.
        html.append((boletoModel.getSacadoMensagem11()==null?"":escapeXml(boletoModel.getSacadoMensagem11()))+"<br/>");

        html.append("</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td height='16' colspan='7' valign='top' align='right'>");
        html.append("<font face='arial' size='2'><b>Autenticação Mecânica</b></font></td>");
        html.append("</tr><tr>");
        // Invisible 1-pixel row with one empty cell per column (seven in all). It fixes column
        // widths, so the colspans above line up.
        html.append("<td height='1'></td>");
        html.append("<td width='187'></td>");
        html.append("<td></td>");
        html.append("<td width='7'></td>");
        html.append("<td width='88'></td>");
        html.append("<td width='13'></td>");
        html.append("<td></td>");
        html.append("</tr>");
        html.append("</table>");

        //tesoura
        html.append("<img src='" + ServerConfigBase.getUrl() + "/images/tesoura.gif' width='640' height='30'/>");
        // Separates the receipt from the compensation slip that follows.
        html.append("<br/>");
        
        //ficha de compensação
        html.append("<table width='100%' cellspacing='0' cellpadding='2' border='0'>");
        // Compensation slip table with twelve columns. Its rows add up to 12; for example the
        // header is 3+2+7 and the payment-place row is 11+1.
        html.append("<tr>");
        html.append("<td height='36' valign='top' align='center' colspan='3' class='borda_b'>");
        // The bank logo is taken from the application's images folder under the name the model
        // supplies.
        html.append("<img src='" + ServerConfigBase.getUrl() + "/images/" + boletoModel.getLogoBanco() + "' width='125' height='36'/>");
        html.append("</td>");
        html.append("<td valign='bottom' colspan='2' class='borda_lrb' align='center'>");
        // The bank code is printed large between the logo and the typed line.
        html.append("<font size='5' face='arial'><b style='font-size:20px;'>"+boletoModel.getCodigoBanco()+"</b></font>");
        html.append("</td>");
        html.append("<td valign='bottom' colspan='7' class='borda_b' align='right'>");
        // The typed digit line is placed as it is, with no escaping or formatting.
        html.append("<font face='arial' size='2'>" + boletoModel.getLinhaDigitada() + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        // From here on, each row ends in a right-hand cell of class borda_lrb that closes the
        // right border of the slip.
        html.append("<td valign='middle' colspan='11' class='borda_lb'>");
        html.append("<font class='arial_1'>Local de Pagamento</font>");
        html.append("<div align='left'><font face='arial' size='2'><b>" + boletoModel.getLocalPagamento() + "</b></font></div>");
        html.append("</td>");
        html.append("<td width='151' valign='middle' class='borda_lrb' align='left'>");
        // The due date appears in both tables and is formatted the same way, dd/MM/yyyy.
        html.append("<font class='arial_1'><b>Vencimento</b></font><div align='right'><font face='arial' size='3'><b>" + (new SimpleDateFormat("dd/MM/yyyy")).format(boletoModel.getDataVencimento()) + "</b></font></div>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' colspan='11' class='borda_lb'>");
        html.append("<font class='arial_1'>Beneficiário</font><div align='left'><font class='arial_0'>"+escapeXml(boletoModel.getNomeCedente())+" - CNPJ:"+boletoModel.getCnpjFormatado()+" - "+escapeXml(boletoModel.getEnderecoEmpresa())+"</font></div>");
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lrb' align='left'>");
        html.append("<font class='arial_1'>Agência/Código Beneficiário"
                + "<div align='right'><b>" + boletoModel.getCodigoAgencia() + "-" + boletoModel.getDigitoAgencia() + "/" + boletoModel.getNumeroContrato() + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        // Row split 2+4+2+1+2+1 across twelve columns. Document type DM and acceptance N are fixed
        // text, not model values.
        html.append("<td valign='middle' class='borda_lb' colspan='2' align='left'>");
        html.append("<font class='arial_1'>Data do Documento "
                + "<div align='left'><b>" + (new SimpleDateFormat("dd/MM/yyyy")).format(boletoModel.getDataDocumento()) + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lb' colspan='4' align='left'>");
        html.append("<font class='arial_1'>Nº. do Documento"
                + "<div align='left'><b>" + boletoModel.getNumeroTitulo() + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lb' colspan='2' align='left'>");
        html.append("<font class='arial_1'>Espécie doc."
                + "<div align='left'><b>DM</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td width='43' valign='middle' class='borda_lb' align='center'>");
        html.append("<font class='arial_1'>Aceite"
                + "<div align='center'><b>N</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lb' colspan='2' align='left'>");
        // The processing date reuses getDataDocumento, so it always equals the document date.
        html.append("<font class='arial_1'>Data Processamento"
                + "<div align='left'><b>" + (new SimpleDateFormat("dd/MM/yyyy")).format(boletoModel.getDataDocumento()) + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lrb' align='left'>");
        html.append("<font class='arial_1'>Nosso Número"
                + "<div align='right'><b>" + boletoModel.getNumeroBanco() + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        // Row split 2+2+3+2+2+1. Bank-use, quantity and value boxes are left blank with a br so
        // the boxes keep their height.
        html.append("<td colspan='2' align='left' valign='middle' class='borda_lb'>");
        html.append("<font class='arial_1'>Uso do Banco "
                + "<div align='left'><b><br/></b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lb' align='center'>");
        html.append("<font class='arial_1'>Carteira"
                + "<div align='center'><b>" + boletoModel.getCodigoCarteira() + "</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='3' class='borda_lb' align='left'>");
        html.append("<font class='arial_1'>Espécie Moeda"
                + "<div align='left'><b>REAL</b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td colspan='2' align='left' valign='middle' class='borda_lb'>");
        html.append("<font class='arial_1'>Quantidade "
                + "<div align='left'><b><br/></b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td colspan='2' align='left' valign='middle' class='borda_lb'>");
        html.append("<font class='arial_1'>(X) Valor "
                + "<div align='left'><b><br/></b></div>"
                + "</font>");
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lrb' align='left'>");
        html.append("<font class='arial_1'><b>1 (=) Valor do Documento</b></font><div align='right'><font size='3' face='arial'><b>" + boletoModel.getValorTitulo() + "</b></font></div>");
        html.append("</td>");
        html.append("</tr><tr>");
        // This 11-column cell spans five rows. Each of the next four rows therefore supplies only
        // its single right-hand cell, giving fields 2 through 6 beside the instructions.
        html.append("<td valign='top' class='borda_lb' colspan='11' rowspan='5' height='190'>");
        html.append("<font class='arial_1'>");
        html.append("<b>Instruções: (Todas as informações deste bloqueto são de exclusiva responsabilidade do beneficiário)</b><br/><br/>");
        // The fixed currency notice always comes before the beneficiary's own lines.
        html.append("<br/><b>  *** VALORES EXPRESSOS EM REAIS ***</b>");
        // A null beneficiary message becomes a single space instead of an empty string, unlike the
        // payer messages; each still gets its own br.
        html.append("<br/>" + (boletoModel.getCedenteMensagem1() == null ? " " : escapeXml(boletoModel.getCedenteMensagem1())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem2() == null ? " " : escapeXml(boletoModel.getCedenteMensagem2())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem3() == null ? " " : escapeXml(boletoModel.getCedenteMensagem3())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem4() == null ? " " : escapeXml(boletoModel.getCedenteMensagem4())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem5() == null ? " " : escapeXml(boletoModel.getCedenteMensagem5())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem6() == null ? " " : escapeXml(boletoModel.getCedenteMensagem6())));
        html.append("</font>");
        html.append("</td>");
        // Fields 2 to 6 (deductions, surcharges, amount charged) are left empty for writing by
        // hand.
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>2 (-) Descontos/Abatimento"
                + "<div align='left'><br/><b> </b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>3 (-) Outras Deduções"
                + "<div align='left'><br/><b> </b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>4 (+) Mora / Multa"
                + "<div align='left'><br/><b> </b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>5 (+) Outros Acréscimos"
                + "<div align='left'><br/><b> </b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>6 (=) Valor Cobrado"
                + "<div align='left'><br/><b> </b></div>"
                + "</font>");
        html.append("</td>");
        html.append("</tr><tr>");
        // Payer block split 1+9+2: label, name with two address lines, and the compensation-slip
        // caption.
        html.append("<td width='49' valign='top' class='borda_lb'>");
        html.append("<div align='left'><font size='1' face='arial'>Sacado:</font></div>");
        html.append("</td>");
        html.append("<td valign='top' colspan='9' class='borda_b'>");
        html.append("<font face='arial' size='1'>");
        // These three values are escaped but not null-checked. A null would turn into the text
        // null through string concatenation.
        html.append("<div align='left'>" + escapeXml(boletoModel.getNomeSacado()) + "</div>");
        html.append("<div align='left'>" + escapeXml(boletoModel.getEnderecoSacado1()) + "</div>");
        html.append("<div align='left'>" + escapeXml(boletoModel.getEnderecoSacado2()) + "</div>");
        html.append("</font>");
        html.append("</td>");
        html.append("<td valign='bottom' colspan='2' class='borda_lrb' align='center'>");
        html.append("<div align='center'><font face='arial' size='2'><b>Ficha de Compensação</b></font></div>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='top' colspan='10' height='40'>");
        // The URL must match where saveBarCodeFile stored the image. The renderer fetches it over
        // HTTP during layout, so the file manager must be reachable at render time.
        html.append("<br/><img src='" + ServerConfigBase.getFileManagerServerUrl() + "/FileManager/getFileByPath?path=/barcodes/" + boletoModel.getLinhaCodigoBarra().trim() + ".png' width='450'/>");
        html.append("</td>");
        html.append("<td valign='top' colspan='2' align='center'>");
        html.append("<div align='center'><font size='1' face='arial'>Autenticação Mecânica</font></div>");
        html.append("</td>");
        html.append("</tr><tr>");
        // Spacer row of twelve cells, matching the twelve-column grid, that pins the widths of the
        // slip's columns.
        html.append("<td height='1'></td>");
        html.append("<td width='68'></td>");
        html.append("<td width='16'></td>");
        html.append("<td width='46'></td>");
        html.append("<td width='33'></td>");
        html.append("<td width='21'></td>");
        html.append("<td width='34'></td>");
        html.append("<td width='64'></td>");
        html.append("<td></td>");
        html.append("<td width='45'></td>");
        html.append("<td width='70'></td>");
        html.append("<td></td>");
        html.append("</tr>");
        html.append("</table>");

        //tesoura2
        html.append("<img src='" + ServerConfigBase.getUrl() + "/images/tesoura.gif' style='width:100%;height:30px' />");
        // The page closes here; anything appended after this line would fall outside the body.
        html.append("</body></html>");

        System.out.println(logger + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Fim da crição do corpo do boleto (HTML)");
        // Rendering happens inside this try. Only the checked exceptions caught below are turned
        // into a null result; unchecked errors from the renderer still propagate.
        try {
            System.out.println(logger + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Criando o arquivo PDF do boleto.");

            //Converte HTML -> PDF
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // A fresh renderer is built for each call, so no layout state carries over between
            // slips.
            ITextRenderer renderer = new ITextRenderer();
            // Parsing happens here, so malformed markup fails at this point, before any layout.
            renderer.setDocumentFromString(html.toString());
            // layout must run after the document is set and before createPDF; it is also where the
            // image URLs are loaded.
            renderer.layout();

            // Writes the whole PDF into the in-memory stream; nothing goes to disk.
            renderer.createPDF(bos);
            bos.flush();
            // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray below
            // still returns the full PDF.
            bos.close();

            System.out.println(logger + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Transmitindo o PDF do boleto.");

            System.out.println("Transmitindo o PDF do boleto." );

            return bos.toByteArray();
        } catch (FileNotFoundException | DocumentException ex) {
            // A file-not-found or PDF document error is only printed, and control falls through to
            // return null.
            System.out.println(logger + "[ERROR]" + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Erro ao gerar o arquivo boleto: " + ex);
            System.out.println("Erro ao gerar o arquivo boleto: " + ex);
        } catch (IOException ex) {
            // Any other I/O failure during rendering is handled the same way as the branch above.
            System.out.println(logger + "[ERROR]" + "[" + (new SimpleDateFormat("dd/MM/yyyy HH:mm:ss")).format(new Date()) + "] " + "Erro ao gerar o arquivo boleto: " + ex);
            System.out.println("Erro ao gerar o arquivo boleto: " + ex);
        }
        // Reached only after a caught rendering error, so callers must check for null before using
        // the bytes.
        return null;
    }

    /**
     * Replaces the five XML special characters with entities so user text cannot break the XHTML
     * the renderer parses. For example, A&B <x> becomes A&amp;B &lt;x&gt;.
     */
    static String escapeXml(Object value) {
        // Null stays null instead of becoming an empty string. That is why the message fields are
        // null-checked before the call.
        if (value == null) {
            return null;
        }
        // Works on the toString form, so any non-string value can be escaped.
        String s = value.toString();
        // Sized to the input as a starting capacity; each replacement makes the output longer, and
        // the builder grows as needed.
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Characters are copied one by one, and only these five are replaced, so accented
            // letters pass through unchanged.
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                // Single quotes must be escaped because the markup here puts attribute values in
                // single quotes.
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
