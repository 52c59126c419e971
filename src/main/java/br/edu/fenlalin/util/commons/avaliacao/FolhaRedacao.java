/*
 * Builds XHTML essay answer sheets from FolhaRedacaoModel data, renders them to PDF with Flying
 * Saucer's ITextRenderer and streams the PDF to the client as an attachment through an
 * HttpServletResponse. Both public methods follow the same order: assemble the markup in a
 * StringBuffer, passing each model value through escaparXml; render the PDF into a temp file; set
 * the content type and Content-Disposition header; copy the temp file into the response output
 * stream; and delete the temp file in finally. gerarAllFolhaRedacao puts one sheet per model into
 * a single document, and gerarFolhaRedacao produces a single sheet. Any exception is rethrown as
 * ErroGerarFolhaRedacao carrying the exception's string form.
 */
package br.edu.fenlalin.util.commons.avaliacao;

import br.edu.fenlalin.util.commons.avaliacao.exception.ErroGerarFolhaRedacao;
import br.edu.fenlalin.util.commons.avaliacao.model.FolhaRedacaoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.xhtmlrenderer.pdf.ITextRenderer;

public class FolhaRedacao {
    
    private static String logger = "[commons-util] ";
    
    /**
     * Concatenates one sheet per model into one HTML body and returns a single PDF whose download
     * name comes from the first model only. An empty list still builds the page shell but then
     * fails at get(0), and a null list fails at the loop; both surface as ErroGerarFolhaRedacao.
     */
    public static HttpServletResponse gerarAllFolhaRedacao(List<FolhaRedacaoModel> folhasRedacao, HttpServletResponse response) throws ErroGerarFolhaRedacao {
        
        StringBuffer buffer = new StringBuffer();
        InputStream inputStream = null;
        ServletOutputStream outputStream = null;
        FileOutputStream os = null;
        File file = null;
        
        try {
            // The XML prolog and closed pairs such as <br></br> are needed because
            // setDocumentFromString parses the string as XML, so an unclosed tag would make
            // parsing fail.
            buffer.append("<?xml version='1.0' encoding='UTF-8' ?>");
            buffer.append("<html><head>");
            buffer.append("<style type='text/css'>");
            // @page gives every page the renderer lays out the A4 size.
            buffer.append("@page { size: A4;}");
            buffer.append("body{font-family:sans-serif;}");
            buffer.append("p{margin-top:-10px;}");
            buffer.append("p{padding:1px 1px 1px 1px!important; margin:1 1 1 1;}");
            buffer.append(".quadradoBox{border:1px solid black; width:10px; height:10px;}");
            buffer.append(".borderTable{border:1px solid black; border-top-width: 0px !important; border-right-width: 0px !important; border-bottom-width: 0px !important; border-left-width: 0px !important; border-spacing: 10px important;}");
            // .linha gives each ruled writing line its 22px height and bottom border; the 30 rows
            // built further down use it.
            buffer.append(".linha{ border-bottom: 1px solid black;height: 22px;}");
            buffer.append(".table{border:0px solid black;}");
            buffer.append("</style>");

            buffer.append("</head>");
            buffer.append("<body>");
            
            for (FolhaRedacaoModel folhaRedacao : folhasRedacao) {

                // page-break-inside:avoid keeps one candidate's sheet from being split across
                // pages, and clear:both stops it from sitting beside the previous sheet's floated
                // blocks.
                buffer.append("<div style='border:1px;font-size:14px;page-break-inside:avoid;clear: both;'>");

                // Every model value goes through escaparXml, so an & or < in a name or title
                // cannot break the XML parse.
                buffer.append("<div style=\"text-align:center; font-weight: bold; font-size:22px; margin-top: 0px; \">" + escaparXml(folhaRedacao.getTitulo()) + "</div>");
                buffer.append("<br></br>");

                buffer.append("<table style=\"width: 100%;\" border=\"0\"  cellspacing=\"7\" >");
                buffer.append("<tr>");
                buffer.append("<td width=\"342\"><b>Nome:</b> " + escaparXml(folhaRedacao.getNome()) + "</td>");
                buffer.append("<td colspan=\"2\"><b>Inscrição:</b> " + escaparXml(folhaRedacao.getInscricao()) + "</td>");
                buffer.append("<td><b>CPF:</b> " + escaparXml(folhaRedacao.getCpf()) + "</td>");
                buffer.append("</tr>");

                buffer.append("<tr>");
                // Data, Campus, Sala and Carteira share one row, laid out as spans spaced by right
                // margins inside a cell spanning five columns.
                buffer.append("<td colspan=\"5\"> " +
                "<span style=\"margin-right:10px;\">" +
                "<b>Data:</b> " + escaparXml(folhaRedacao.getData()) +
                "</span> " + "<span style=\"margin-right: 18px;\">" +
                "<b>Campus:</b> " + escaparXml(folhaRedacao.getCampus()) +
                "</span> " + "<span style=\"margin-right: 18px;\">" +
                "<b> Sala:</b> " + escaparXml(folhaRedacao.getSala()) +
                "</span> " + "<span style=\"margin-right: 1px;\">" +
                "<b>Carteira:</b> " + escaparXml(folhaRedacao.getCarteira()) +
                "</span>" + "</td>");
                buffer.append("</tr>");

                buffer.append("<tr>");
                buffer.append("<td colspan=\"2\"><b>Curso:</b> " + escaparXml(folhaRedacao.getCurso()) + "</td>");
                buffer.append("</tr>");
                buffer.append("</table>");

                buffer.append("<br></br>");

                //AVISO....
                buffer.append("<div style=\"width: 100%;clear: both;margin-bottom: 20px; \">");
                // The signature box and the examiner box are floated side by side at 35% and 61%
                // width, leaving room for the 10px right margin between them.
                buffer.append("<div style=\"width: 35%;height: 80px; float: left;border: 1px solid #000;margin-right: 10px;\">");
                buffer.append("<table style=\"width: 100%;\" border=\"0\" cellpadding=\"10\" >");
                buffer.append("<tr>");
                buffer.append("<td width=\"210\"><b>Assinatura do Candidato:</b></td>");
                buffer.append("</tr>");
                buffer.append("<tr>");
                buffer.append("<td width=\"300\">____________________________</td>");
                buffer.append("</tr>");
                buffer.append("</table>");

                buffer.append("</div>");
                buffer.append("<div style=\"width:61% ;height: 80px; float: left;border: 1px solid #000;\" >");
                buffer.append("<table style=\"width: 100%;\" cellpadding=\"8\" >");
                buffer.append("<tr>");
                buffer.append("<td white-space=\"nowrap\"><b>ATENÇÃO:</b> Não usar esse espaço</td>");
                buffer.append("<td><b>Nota:</b>_____________</td>");
                buffer.append("</tr>");
                buffer.append("<tr>");
                buffer.append("<td colspan=\"2\"><b>Banca Examinadora:</b>_______________________________</td>");
                buffer.append("</tr>");
                buffer.append("</table>");

                buffer.append("</div>");
                buffer.append("</div>");

                buffer.append("<div style=\" width:100%;float: left; margin-top: 10px;\">");
                buffer.append("<table style=\"width: 100%;\" border=\"0\" >");

                // i runs from 0 to 29 inclusive, giving 30 ruled lines per sheet.
                for (int i = 0; i <= 29; i++) {
                    buffer.append("<tr align=\" center\" widht=\"100%;\">");
                    buffer.append("<td class=\"linha\"></td>");
                    buffer.append("</tr>");
                }

                buffer.append("<br></br>");
                buffer.append("</table>");

                buffer.append("<div style=\"text-align:center; font-weight:bold; font-size:16px;\">NÃO USE O VERSO");
                buffer.append("</div>");
                buffer.append("</div>");
                buffer.append("</div>");
                //FIM FolhaRedacao
            }
            
            buffer.append("</body></html>");

            // All sheets in the document share this one download name, taken from the first
            // model's getNomeArquivo.
            String outputFile = folhasRedacao.get(0).getNomeArquivo() + ".pdf";
            // The PDF is first written to a temp file of its own, deleted in the finally below;
            // the name is only the download name.
            file = File.createTempFile("folha-redacao-", ".pdf");
            os = new FileOutputStream(file);

            // The headers are set before getOutputStream is called and the body written, since a
            // servlet response commits its headers once the body starts going out.
            response.setContentType("application/pdf");
            response.setHeader("Content-Disposition", "attachment; filename=" + outputFile);
            
            // Prints the full generated markup to standard output on every call.
            System.out.println(buffer.toString());
            
            ITextRenderer renderer = new ITextRenderer();
            renderer.setDocumentFromString(buffer.toString());
            // layout must run before createPDF, which writes the laid-out pages into os.
            renderer.layout();
            renderer.createPDF(os);
            // os is closed here so the temp file is complete before it is read back; the close in
            // finally then acts on an already closed stream and has no effect.
            os.close();
            
            inputStream = new FileInputStream(file);
            outputStream = response.getOutputStream();
            // The buffer is sized to the whole temp file, so a 40000-byte PDF is normally copied
            // in one read, and the next read returns -1 and ends the loop.
            byte[] buf = new byte[(int) file.length()];
            int length;
            while ((length = inputStream.read(buf)) >= 0) {
                outputStream.write(buf, 0, length);
            }

            // The same response object is returned after its body has been written.
            return response;

        } catch (Exception e) {
            // Only the exception's string form is kept in ErroGerarFolhaRedacao; the original
            // exception is not attached as a cause.
            throw new ErroGerarFolhaRedacao(String.valueOf(e));
        } finally {
            // Errors while closing are swallowed so they do not replace an exception from the try
            // block, and the temp file is deleted whether rendering succeeded or not.
            try {
                if (os != null) os.close();
                inputStream.close();
                // In this method the response stream is flushed but not closed here.
                outputStream.flush();
            } catch (Exception e) { }
            if (file != null) file.delete();
        }
    }
    
    /**
     * Builds one sheet with the same markup as the per-model block of gerarAllFolhaRedacao, except
     * that the outer div has no clear:both, and names the download from this model.
     */
    public static HttpServletResponse gerarFolhaRedacao(FolhaRedacaoModel folhaRedacao, HttpServletResponse response) throws ErroGerarFolhaRedacao {
        
        StringBuffer buffer = new StringBuffer();
        InputStream inputStream = null;
        FileOutputStream os = null;
        File file = null;
        
        try {

            buffer.append("<?xml version='1.0' encoding='UTF-8' ?>");
            buffer.append("<html><head>");
            buffer.append("<style type='text/css'>");
            buffer.append("@page { size: A4;}");
            buffer.append("body{font-family:sans-serif;}");
            buffer.append("p{margin-top:-10px;}");
            buffer.append("p{padding:1px 1px 1px 1px!important; margin:1 1 1 1;}");
            buffer.append(".quadradoBox{border:1px solid black; width:10px; height:10px;}");
            buffer.append(".borderTable{border:1px solid black; border-top-width: 0px !important; border-right-width: 0px !important; border-bottom-width: 0px !important; border-left-width: 0px !important; border-spacing: 10px important;}");
            buffer.append(".linha{ border-bottom: 1px solid black;height: 22px;}");
            buffer.append(".table{border:0px solid black;}");
            buffer.append("</style>");
            
            buffer.append("</head>");
            buffer.append("<body>");
            
            buffer.append("<div style='border:1px;font-size:14px;page-break-inside:avoid;'>");
            
            // As in the multi-sheet method, each value is escaped before it is put into the XML.
            buffer.append("<div style=\"text-align:center; font-weight: bold; font-size:22px; margin-top: 0px; \">" + escaparXml(folhaRedacao.getTitulo()) + "</div>");
            buffer.append("<br></br>");
            
            buffer.append("<table style=\"width: 100%;\" border=\"0\"  cellspacing=\"7\" >");
            buffer.append("<tr>");
            buffer.append("<td width=\"342\"><b>Nome:</b> " + escaparXml(folhaRedacao.getNome()) + "</td>");
            buffer.append("<td colspan=\"2\"><b>Inscrição:</b> " + escaparXml(folhaRedacao.getInscricao()) + "</td>");
            buffer.append("<td><b>CPF:</b> " + escaparXml(folhaRedacao.getCpf()) + "</td>");
            buffer.append("</tr>");
            
            buffer.append("<tr>");
            buffer.append("<td colspan=\"5\"> " +
            "<span style=\"margin-right:10px;\">" +
            "<b>Data:</b> " + escaparXml(folhaRedacao.getData()) +
            "</span> " + "<span style=\"margin-right: 18px;\">" +
            "<b>Campus:</b> " + escaparXml(folhaRedacao.getCampus()) +
            "</span> " + "<span style=\"margin-right: 18px;\">" +
            "<b> Sala:</b> " + escaparXml(folhaRedacao.getSala()) +
            "</span> " + "<span style=\"margin-right: 1px;\">" +
            "<b>Carteira:</b> " + escaparXml(folhaRedacao.getCarteira()) +
            "</span>" + "</td>");
            buffer.append("</tr>");
            
            buffer.append("<tr>");
            buffer.append("<td colspan=\"2\"><b>Curso:</b> " + escaparXml(folhaRedacao.getCurso()) + "</td>");
            buffer.append("</tr>");
            buffer.append("</table>");
            
            buffer.append("<br></br>");
            
            //AVISO....
            buffer.append("<div style=\"width: 100%;clear: both;margin-bottom: 20px; \">");
            buffer.append("<div style=\"width: 35%;height: 80px; float: left;border: 1px solid #000;margin-right: 10px;\">");
            buffer.append("<table style=\"width: 100%;\" border=\"0\" cellpadding=\"10\" >");
            buffer.append("<tr>");
            buffer.append("<td width=\"210\"><b>Assinatura do Candidato:</b></td>");
            buffer.append("</tr>");
            buffer.append("<tr>");
            buffer.append("<td width=\"300\">____________________________</td>");
            buffer.append("</tr>");
            buffer.append("</table>");
            
            buffer.append("</div>");
            buffer.append("<div style=\"width:61% ;height: 80px; float: left;border: 1px solid #000;\" >");
            buffer.append("<table style=\"width: 100%;\" cellpadding=\"8\" >");
            buffer.append("<tr>");
            buffer.append("<td white-space=\"nowrap\"><b>ATENÇÃO:</b> Não usar esse espaço</td>");
            buffer.append("<td><b>Nota:</b>_____________</td>");
            buffer.append("</tr>");
            buffer.append("<tr>");
            buffer.append("<td colspan=\"2\"><b>Banca Examinadora:</b>_______________________________</td>");
            buffer.append("</tr>");
            buffer.append("</table>");
            
            buffer.append("</div>");
            buffer.append("</div>");
            
            buffer.append("<div style=\" width:100%;float: left; margin-top: 10px;\">");
            buffer.append("<table style=\"width: 100%;\" border=\"0\" >");
            
            // Same 30 ruled lines as in gerarAllFolhaRedacao, i from 0 to 29 inclusive.
            for (int i = 0; i <= 29; i++) {
                buffer.append("<tr align=\" center\" widht=\"100%;\">");
                buffer.append("<td class=\"linha\"></td>");
                buffer.append("</tr>");
            }
            
            buffer.append("<br></br>");
            buffer.append("</table>");
            
            buffer.append("<div style=\"text-align:center; font-weight:bold; font-size:16px;\">NÃO USE O VERSO");
            buffer.append("</div>");
            buffer.append("</div>");
            buffer.append("</div>");
            //FIM FolhaRedacao
            buffer.append("</body></html>");

            // A null getNomeArquivo gives the download name "null.pdf"; the PDF itself goes
            // through a temp file of its own, deleted in the finally below.
            String outputFile = folhaRedacao.getNomeArquivo() + ".pdf";
            file = File.createTempFile("folha-redacao-", ".pdf");

            os = new FileOutputStream(file);

            response.setContentType("application/pdf");
            // Content type and disposition are set before the body is written, so the browser
            // receives the PDF as a download under outputFile.
            response.setHeader("Content-Disposition", "attachment; filename=" + outputFile);
            ITextRenderer renderer = new ITextRenderer();
            renderer.setDocumentFromString(buffer.toString());
            renderer.layout();
            renderer.createPDF(os);
            // Closing os flushes the rendered PDF to disk before the file is reopened for reading.
            os.close();

            inputStream = new FileInputStream(file);

            ServletOutputStream outputStream = response.getOutputStream();

            // Whole-file buffer again: the PDF is usually copied in a single read before read
            // returns -1.
            byte[] buf = new byte[(int) file.length()];
            int length;
            while ((length = inputStream.read(buf)) >= 0) {
                outputStream.write(buf, 0, length);
            }

            // Unlike gerarAllFolhaRedacao, this method closes the response stream itself after
            // flushing, so nothing more can be written to the response body.
            inputStream.close();
            outputStream.flush();
            outputStream.close();
            
            return response;

        } catch (Exception e) {
            throw new ErroGerarFolhaRedacao(String.valueOf(e));
        } finally {
            // The null checks cover failures before os or inputStream were opened; closing a
            // stream a second time after the close in the try block has no effect.
            try {
                if (os != null) os.close();
                if (inputStream != null) inputStream.close();
            } catch (Exception e) { }
            if (file != null) file.delete();
        }
    }

    // Escapa os caracteres especiais de XML dos dados inseridos no documento
    private static String escaparXml(Object valor) {
        // String.valueOf turns a null value into the text "null", which then appears on the sheet.
        // & is replaced first so the entities added by the later replaces are not escaped again;
        // for example a<b&c becomes a&lt;b&amp;c.
        return String.valueOf(valor).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&#39;");
    }
}
