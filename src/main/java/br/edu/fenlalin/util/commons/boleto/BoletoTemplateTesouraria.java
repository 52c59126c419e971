/*
 * Builds a payment slip (boleto) that can be paid only at the cedente's treasury. It first writes
 * the slip as an XHTML string and then renders that string to PDF bytes in memory with Flying
 * Saucer's ITextRenderer. Values go from the BoletoGenericModel getters into one StringBuffer.
 * That buffer holds two layout tables: an upper receipt for the payer and a lower compensation
 * slip, each followed by a scissors cut-line image. Image URLs start with
 * ServerConfigBase.getUrl(), and free-text fields pass through BoletoTemplate.escapeXml. If
 * rendering fails, the error is printed and the method returns null instead of throwing.
 */
package br.edu.fenlalin.util.commons.boleto;

import br.edu.daltavel.bean.ServerConfigBase;
import br.edu.fenlalin.util.commons.boleto.exception.BoletoException;

import com.lowagie.text.DocumentException;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * Holds no instance state; the one entry point is the static GerarBoleto, and the only shared
 * field is the console prefix below.
 */
public class BoletoTemplateTesouraria {

    /**
     * This is a plain text prefix, not a logging framework object; every console message in
     * GerarBoleto starts with it so output from this library can be told apart.
     */
    private static String logger = "[commons-util] ";

    /**
     * Builds the whole document in one pass and returns the PDF bytes, or null if rendering throws
     * one of the caught checked exceptions. boletoModel must be non-null, and getDataVencimento
     * and getDataDocumento must return dates, because SimpleDateFormat.format fails at runtime on
     * a missing date before any PDF work starts. Each call creates its own SimpleDateFormat
     * instances, so there is no shared formatter across threads.
     */
    public static byte[] GerarBoleto(BoletoGenericModel boletoModel) throws BoletoException {
        // Every progress message uses the pattern day/month/year followed by 24-hour
        // hours:minutes:seconds, taken from the current clock.
        System.out.println(logger + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Criando o corpo do boleto (HTML)");
        StringBuffer html = new StringBuffer();
        // The XML prolog is needed because ITextRenderer.setDocumentFromString parses the markup
        // as XML. All markup appended below must therefore be well-formed: every img and br is
        // self-closed, and text from the model is escaped.
        html.append("<?xml version='1.0' encoding='UTF-8' ?>");
        html.append("<html><head>");
        html.append("<style type='text/css'>");
        html.append("body { font-family: arial, helvetica, sans-serif; font-size: 12px; color: #000000; margin-left: 0px; margin-top: 0px; margin-right: 0px; margin-bottom: 0px;}");
        // The border classes are named after the sides they draw (l, r, t, b). For example,
        // borda_lt draws only top and left, so two neighbouring cells share one line instead of
        // doubling it; the last cell of a row uses a variant with r to close the right edge.
        html.append(".borda_lt { border-color: #000000 black black #000000; border-style: solid; border-top-width: 1px; border-right-width: 0px; border-bottom-width: 0px; border-left-width: 1px}");
        html.append(".borda_lrt { border-color: #000000 #000000 black; border-style: solid; border-top-width: 1px; border-right-width: 1px; border-bottom-width: 0px; border-left-width: 1px}");
        html.append(".borda_lrtb { border: 1px #000000 solid}");
        html.append(".borda_b { border-color: black black #000000; border-style: solid; border-top-width: 0px; border-right-width: 0px; border-bottom-width: 1px; border-left-width: 0px}");
        html.append(".borda_lrb { border-color: black #000000 #000000; border-style: solid; border-top-width: 0px; border-right-width: 1px; border-bottom-width: 1px; border-left-width: 1px}");
        html.append(".borda_lb { border-color: black black #000000 #000000; border-style: solid; border-top-width: 0px; border-right-width: 0px; border-bottom-width: 1px; border-left-width: 1px}");
        html.append(".arial_1 { font-family: arial, helvetica, sans-serif; font-size: 10px; color: #000000; }");
        html.append(".arial_2 { font-family: arial, helvetica, sans-serif; font-size: 12px; color: #000000; font-weight: bold; }");
        html.append(".msg_aviso {font-family: Arial, Helvetica, sans-serif; font-size: 16px; font-weight: bold; color: #CC0000; }");
        html.append("</style>");
        html.append("</head><body>");
        //Cabeçalho
        html.append("<table width='100%' cellspacing='0' cellpadding='2' border='0'>");
        html.append("<tr>");
        html.append("<td height='128' width='310' valign='top'>");
        // The logo file name is appended directly to the base URL with no separator added, so the
        // two values must join into a valid URL. The renderer fetches this image during layout.
        html.append("<img src='" + ServerConfigBase.getUrl() + boletoModel.getArquivoLogo() + "' /></td>");
        html.append("<td valign='middle' colspan='6' align='center'>");
        html.append("<span class='msg_aviso'>Pagável somente na tesouraria ");
        // Names are escaped because they are free text. The numeric fields further down are
        // appended raw, so they must hold no XML special characters, or parsing fails later in
        // setDocumentFromString.
        html.append(BoletoTemplate.escapeXml(boletoModel.getNomeCedente()) + " até ");
        // The first header line shows the due date with hours and minutes; every other due-date
        // field in the document shows the date only.
        html.append(new SimpleDateFormat("dd/MM/yyyy HH:mm").format(boletoModel.getDataVencimento()) + "</span>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td width='128' valign='top'> </td>");
        html.append("<td valign='bottom' colspan='6' align='right'><font face='arial' size='2'><b>RECIBO DO SACADO</b></font></td>");
        //Quadro dados do Sacado/Cedente
        html.append("</tr><tr>");
        // The upper table has seven columns. Each data row's colspans add up to seven, for example
        // 2+2+2+1 in this row and 2+1+2+2 in the next, so the vertical borders line up.
        html.append("<td height='29' colspan='2' valign='middle' class='borda_lt'>");
        html.append("<font class='arial_1'>Cedente</font><div align='left'><font class='arial_2'>" + BoletoTemplate.escapeXml(boletoModel.getNomeCedente()) + "</font></div>");
        html.append("</td>");
        html.append("<td colspan='2' valign='middle' class='borda_lt' align='left'>");
        // Joined as agency-digit/contract; for example, agency 1234, digit 5 and contract 678901
        // print as 1234-5/678901.
        html.append("<font class='arial_1'>Agência/Cód. Cedente<div align='left'><b>" + boletoModel.getCodigoAgencia() + "-" + boletoModel.getDigitoAgencia() + "/" + boletoModel.getNumeroContrato() + "</b></div></font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lt' align='left'>");
        html.append("<font class='arial_1'>Data do Documento" + "<div align='left'><b>" + new SimpleDateFormat("dd/MM/yyyy").format(boletoModel.getDataDocumento()) + "</b></div></font>");
        html.append("</td>");
        html.append("<td width='86' valign='middle' class='borda_lrt' align='left'>");
        html.append("<font class='arial_1'>Vencimento" + "<div align='left'><b>" + new SimpleDateFormat("dd/MM/yyyy").format(boletoModel.getDataVencimento()) + "</b></div></font>");
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td height='28' colspan='2' valign='middle' class='borda_lt'>");
        html.append("<font class='arial_1'>Sacado</font><div align='left'><font class='arial_2'>" + BoletoTemplate.escapeXml(boletoModel.getNomeSacado()) + "</font></div>");
        html.append("</td>");
        html.append("<td valign='middle' width='103' class='borda_lt' align='left'>");
        html.append("<font class='arial_1'>Número Documento<div align='left'><b>" + boletoModel.getNumeroTitulo() + "</b></div></font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lt' align='left'>");
        html.append("<font class='arial_1'>Nosso Número<div align='left'><b>" + boletoModel.getNumeroBanco() + "</b></div></font>");
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lrt' align='left'>");
        // The amount is concatenated through its string form, so any currency formatting must
        // already be done in the model.
        html.append("<font class='arial_1'>Valor do Documento " + "<div align='left'><b>" + boletoModel.getValorTitulo() + "</b></div></font>");
        html.append("</td>");
        //Descrição das mensagens(não obrigatórias)
        html.append("</tr><tr>");
        System.out.println(logger + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Preparando para receber mensagens (HTML)");
        // This cell spans all seven columns and has a fixed height of 190, so the message lines
        // below must fit inside it.
        html.append("<td colspan='7' valign='top' class='borda_lrtb' height='190'>");
        html.append("<font class='arial_1'><b>Instruções: (Todas as informações deste bloqueto são de exclusiva responsabilidade do cedente)</b><br/><br/>");
        // A null message becomes an empty string, but its br is still written. The block therefore
        // always has eleven line breaks, and a missing message leaves a blank line instead of
        // moving the later ones up.
        html.append((boletoModel.getSacadoMensagem1() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem1())) + "<br/>");
        // Marks progress after the first message only; the other ten lines log nothing.
        System.out.println(logger + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Passou pela mensagem 1");
        html.append((boletoModel.getSacadoMensagem2() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem2())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem3() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem3())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem4() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem4())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem5() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem5())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem6() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem6())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem7() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem7())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem8() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem8())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem9() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem9())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem10() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem10())) + "<br/>");
        html.append((boletoModel.getSacadoMensagem11() == null ? "" : BoletoTemplate.escapeXml(boletoModel.getSacadoMensagem11())) + "<br/>");
        html.append("</font>");
        html.append("</td>");
        //Autenticação Mecânica
        html.append("</tr><tr>");
        // Right-aligned label over the empty space left for the mechanical authentication stamp on
        // the receipt.
        html.append("<td height='16' colspan='7' valign='top' align='right'>");
        html.append("<font face='arial' size='2'><b>Autenticação Mecânica</b></font></td>");
        //Formatação
        html.append("</tr><tr>");
        // This zero-content formatting row has exactly seven cells. Its fixed widths give the
        // column grid that the colspans above depend on. Adding or removing a column means
        // changing this row and every colspan together.
        html.append("<td height='1'></td>");
        html.append("<td width='187'></td>");
        html.append("<td></td>");
        html.append("<td width='7'></td>");
        html.append("<td width='88'></td>");
        html.append("<td width='13'></td>");
        html.append("<td></td>");
        html.append("</tr>");
        html.append("</table>");
        //Linha Pontilhada
        html.append("<img src='" + ServerConfigBase.getUrl() + "/images/tesoura.gif' width='640' height='30'/>");
        html.append("<br/>");
        //Tabela do Boleto
        html.append("<table width='100%' cellspacing='0' cellpadding='2' border='0'>");
        html.append("<tr>");
        // The first row is an empty 36-high band with only a bottom border, so it draws the top
        // line of the slip.
        html.append("<td height='36' valign='top' align='left' colspan='12' class='borda_b'>");
        html.append("</td>");
        html.append("</tr>");
        html.append("<tr>");
        //Local de Pagamento
        html.append("<td valign='middle' colspan='11' class='borda_lb'>");
        html.append("<font class='arial_1'>Local de Pagamento</font>");
        // The payment place repeats the treasury-only rule, using the same escaped cedente name as
        // the header.
        html.append("<div align='left'><font face='arial' size='2'><b>Pagável somente na tesouraria da "
                + BoletoTemplate.escapeXml(boletoModel.getNomeCedente()) + "</b></font></div></td>");
        //Vencimento
        html.append("<td width='151' valign='middle' class='borda_lrb' align='left'>");
        html.append("<font class='arial_1'><b>Vencimento</b></font>");
        // The due date is printed larger (size 3) and right-aligned in the narrow right column,
        // which all rows share as the value column.
        html.append("<div align='right'><font face='arial' size='3'><b>"
                + new java.text.SimpleDateFormat("dd/MM/yyyy").format(boletoModel.getDataVencimento()) + "</b></font></div></td>");
        html.append("</tr><tr>");
        //Cedente
        html.append("<td valign='middle' colspan='11' class='borda_lb'>");
        html.append("<font class='arial_1'>Cedente</font>");
        html.append("<div align='left'><font face='arial' size='2'><b>" + BoletoTemplate.escapeXml(boletoModel.getNomeCedente()) + "</b></font></div>");
        html.append("</td>");
        //Agência/Cod Cedente
        html.append("<td valign='middle' class='borda_lrb' align='left'>");
        html.append("<font class='arial_1'>Agência/Código Cedente<div align='right'><b>" + boletoModel.getCodigoAgencia() + "-" + boletoModel.getDigitoAgencia() + "/" + boletoModel.getNumeroContrato() + "</b></div></font>");
        html.append("</td>");
        html.append("</tr><tr>");
        //Data documento
        html.append("<td valign='middle' class='borda_lb' colspan='2' align='left'>");
        html.append("<font class='arial_1'>Data do Documento " + "<div align='left'><b>"
                + new SimpleDateFormat("dd/MM/yyyy").format(boletoModel.getDataDocumento()) + "</b></div></font>");
        //Número Documento
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lb' colspan='4' align='left'>");
        html.append("<font class='arial_1'>Nº. do Documento" + "<div align='left'><b>" + boletoModel.getNumeroTitulo() + "</b></div></font>");
        //espécie Doc
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lb' colspan='2' align='left'>");
        // The document-type field is left blank on purpose, while Aceite below is always the fixed
        // letter N.
        html.append("<font class='arial_1'>Espécie doc." + "<div align='left'><b>" + "</b></div></font>");
        //Aceite
        html.append("</td>");
        html.append("<td width='43' valign='middle' class='borda_lb' align='center'>");
        html.append("<font class='arial_1'>Aceite" + "<div align='center'><b>" + "N" + "</b></div></font>");
        //Data Processamento
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lb' colspan='2' align='left'>");
        // The processing date is taken from getDataDocumento, so it always matches the document
        // date printed two cells earlier.
        html.append("<font class='arial_1'>Data Processamento" + "<div align='left'><b>"
                + new SimpleDateFormat("dd/MM/yyyy").format(boletoModel.getDataDocumento()) + "</b></div></font>");
        //Nosso Número
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lrb' align='left'>");
        html.append("<font class='arial_1'>Nosso Número" + "<div align='right'><b>" + boletoModel.getNumeroBanco() + "</b></div></font>");
        html.append("</td>");
        html.append("</tr><tr>");
        //Uso do Banco
        html.append("<td colspan='2' align='left' valign='middle' class='borda_lb'>");
        html.append("<font class='arial_1'>Uso do Banco " + "<div align='left'><b>" + boletoModel.getCodigoUsoBanco() + "</b></div></font>");
        //Carteira
        html.append("</td>");
        html.append("<td valign='middle' colspan='2' class='borda_lb' align='center'>");
        html.append("<font class='arial_1'>Carteira" + "<div align='center'><b>" + boletoModel.getCodigoCarteira() + "</b></div></font>");
        //Espécie Moeda
        html.append("</td>");
        html.append("<td valign='middle' colspan='3' class='borda_lb' align='left'>");
        // The currency is a fixed literal; nothing from the model changes it.
        html.append("<font class='arial_1'>Espécie Moeda<div align='left'><b>REAL</b></div></font>");
        //Quantidade
        html.append("</td>");
        html.append("<td colspan='2' align='left' valign='middle' class='borda_lb'>");
        // Quantity and unit value are printed as empty labels, so only the document amount in the
        // right column is filled.
        html.append("<font class='arial_1'>Quantidade " + "<div align='left'><b>" + "</b></div></font>");
        //Valor
        html.append("</td>");
        html.append("<td colspan='2' align='left' valign='middle' class='borda_lb'>");
        html.append("<font class='arial_1'>(X) Valor " + "<div align='left'><b>" + "</b></div></font>");
        //Valor do Documento
        html.append("</td>");
        html.append("<td valign='middle' class='borda_lrb' align='left'>");
        html.append("<font class='arial_1'><b>1 (=) Valor do Documento</b></font>" + "<div align='right'><font size='3' face='arial'><b>" + boletoModel.getValorTitulo() + "</b></font></div>");
        //Instruções
        html.append("</td>");
        html.append("</tr><tr>");
        // The rowspan of 5 makes this instructions cell cover the left eleven columns of the next
        // four rows as well. Each of those rows therefore contains only one right-hand cell, for
        // fields 2 to 6. Changing the number of those rows requires changing this rowspan to
        // match.
        html.append("<td valign='top' class='borda_lb' colspan='11' rowspan='5' height='190'>");
        html.append("<font class='arial_1'>");
        html.append("<b>Instruções: (Todas as informações deste bloqueto são de exclusiva responsabilidade do cedente)</b><br/><br/>");
        //Concatena as descrições não obrigatórias
        html.append("<br/><b>  *** VALORES EXPRESSOS EM REAIS ***</b>");
        // Unlike the payer messages above, a null cedente message is replaced by a single space.
        // Each of the six messages still starts with its own br, so the line count stays fixed at
        // six.
        html.append("<br/>" + (boletoModel.getCedenteMensagem1() == null ? " " : BoletoTemplate.escapeXml(boletoModel.getCedenteMensagem1())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem2() == null ? " " : BoletoTemplate.escapeXml(boletoModel.getCedenteMensagem2())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem3() == null ? " " : BoletoTemplate.escapeXml(boletoModel.getCedenteMensagem3())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem4() == null ? " " : BoletoTemplate.escapeXml(boletoModel.getCedenteMensagem4())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem5() == null ? " " : BoletoTemplate.escapeXml(boletoModel.getCedenteMensagem5())));
        html.append("<br/>" + (boletoModel.getCedenteMensagem6() == null ? " " : BoletoTemplate.escapeXml(boletoModel.getCedenteMensagem6())));
        html.append("</font>");
        html.append("</td>");
        //2 Descontos/Abatimento
        html.append("<td valign='middle' class='borda_lrb'>");
        // Fields 2 to 6 have a br and an empty bold element so each box keeps its height while
        // left blank for manual filling.
        html.append("<font class='arial_1'>2 (-) Descontos/Abatimento" + "<div align='left'><br/><b> </b></div></font>");
        //3 Outras deduções
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>3 (-) Outras Deduções" + "<div align='left'><br/><b> </b></div></font>");
        //4 Mora/Multa
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>4 (+) Mora / Multa" + "<div align='left'><br/><b> </b></div></font>");
        //5 Outros Acréscimos
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>5 (+) Outros Acréscimos" + "<div align='left'><br/><b> </b></div></font>");
        //6 Valor Cobrado
        html.append("</td>");
        html.append("</tr><tr>");
        html.append("<td valign='middle' class='borda_lrb'>");
        html.append("<font class='arial_1'>6 (=) Valor Cobrado" + "<div align='left'><br/><b> </b></div></font>");
        //bloco sacado
        html.append("</td>");
        html.append("</tr><tr>");
        // The payer block is split 1+9+2 across the twelve columns: a label cell, a nine-column
        // data cell and the two-column slip title.
        html.append("<td width='49' valign='top' class='borda_lb'>");
        html.append("<div align='left'><font size='1' face='arial'>Sacado:</font></div>");
        //dados Sacado
        html.append("</td>");
        html.append("<td valign='top' colspan='9' class='borda_b'>");
        html.append("<font face='arial' size='1'>");
        //Endereço
        html.append("<div align='left'>" + BoletoTemplate.escapeXml(boletoModel.getNomeSacado()) + "</div>");
        html.append("<div align='left'>" + BoletoTemplate.escapeXml(boletoModel.getEnderecoSacado1()) + "</div>");
        html.append("<div align='left'>" + BoletoTemplate.escapeXml(boletoModel.getEnderecoSacado2()) + "</div>");
        html.append("</font>");
        html.append("</td>");
        html.append("<td valign='bottom' colspan='2' class='borda_lrb' align='center'>");
        html.append("<div align='center'><font face='arial' size='2'><b>Ficha de Compensação</b></font></div>");
        //autenticação Mecânica
        html.append("</td>");
        html.append("</tr><tr>");
        // The last content row uses 10+2 columns, leaving blank space at left and the
        // authentication label under the right columns.
        html.append("<td valign='top' colspan='10' height='40'>");
        html.append("</td>");
        html.append("<td valign='top' colspan='2' align='center'>");
        html.append("<div align='center'><font size='1' face='arial'>Autenticação Mecânica</font></div>");
        //Formatação
        html.append("</td>");
        html.append("</tr><tr>");
        // A twelve-cell formatting row fixes the widths of the compensation table's columns, as
        // the upper table's formatting row does for its seven.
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
        //Linha Pontilhada
        html.append("<br/><br/>");
        html.append("<img src='" + ServerConfigBase.getUrl() + "/images/tesoura.gif' width='640' height='30'/>");
        //Fim
        html.append("</body></html>");
        // The message marks the end of HTML building; the steps below only render what is already
        // in the buffer.
        System.out.println(logger + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Fim da cri\u00e7\u00e3o do corpo do boleto (HTML)");
        try {
            System.out.println(logger + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Criando o arquivo PDF do boleto.");
            // Rendering stays in memory: the PDF is written to a ByteArrayOutputStream and
            // returned as a byte array, with no file on disk.
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ITextRenderer renderer = new ITextRenderer();
            // The order matters for ITextRenderer: the document must be set, then laid out, and
            // only then written with createPDF. Layout is where the XML is resolved and the remote
            // images are loaded.
            renderer.setDocumentFromString(html.toString());
            renderer.layout();
            renderer.createPDF(bos);
            // Flush and close on a ByteArrayOutputStream have no effect on its contents, so
            // toByteArray still returns the full PDF after close.
            bos.flush();
            bos.close();
            // Prints a bank-logo path built from getLogoBanco to the console, without the logger
            // prefix.
            System.out.println("Logo Banco" + ServerConfigBase.getUrl() + "/images/" + boletoModel.getLogoBanco());
            System.out.println(logger + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Transmitindo o PDF do boleto.");
            System.out.println("Transmitindo o PDF do boleto.");
            return bos.toByteArray();
        } catch (FileNotFoundException | DocumentException ex) {
            System.out.println(logger + "[ERROR]" + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Erro ao gerar o arquivo boleto: " + ex);
            System.out.println("Erro ao gerar o arquivo boleto: " + ex);
        } catch (IOException ex) {
            // Other I/O errors are handled the same way: printed to the console, followed by the
            // null return below.
            System.out.println(logger + "[ERROR]" + "[" + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date()) + "] " + "Erro ao gerar o arquivo boleto: " + ex);
            System.out.println("Erro ao gerar o arquivo boleto: " + ex);
        }
        // Reached only after a caught exception, so callers must check for null before using the
        // result as PDF bytes.
        return null;
    }
}
