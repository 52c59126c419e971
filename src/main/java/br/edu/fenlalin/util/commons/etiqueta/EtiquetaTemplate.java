/*
 * Builds a printable HTML page of labels laid out in sheets of 30, each sheet a table of 10 rows
 * by 3 cells. One gerarEtiqueta repeats a single model's text a requested number of times, and the
 * other makes one label per list item. Both fill a String array sized to whole sheets, leaving the
 * trailing slots null. They then wrap getCommonHead and getTable in html and body tags and print
 * timestamped progress lines to standard output.
 */
package br.edu.fenlalin.util.commons.etiqueta;

import br.edu.fenlalin.util.commons.etiqueta.exception.EtiquetaException;
import br.edu.fenlalin.util.commons.etiqueta.model.EtiquetaModel;
import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class EtiquetaTemplate {

	/**
	 * Prefix placed before every console progress message.
	 */
	private static String logger = "[commons-util] ";

	@SuppressWarnings("static-access")
	public static String gerarEtiqueta(EtiquetaModel etiquetaModel) throws EtiquetaException {

		// Rounds up to whole sheets: a quantity of 31 gives 31/30 = 1 plus 1 for the remainder, so
		// 2 sheets and 60 slots, while a quantity of 0 gives 0 sheets and an empty table section.
		Integer quantidadeFolhas = etiquetaModel.getQuantidade()/30 + (etiquetaModel.getQuantidade() % 30 > 0 ? 1 : 0);
		
		System.out.println(quantidadeFolhas);
		
		Integer totalEtiquetas = quantidadeFolhas*30;
		
		// Only the first getQuantidade() slots are filled; the rest stay null and getTable prints
		// them as empty cells.
		String[] etiquetas = new String[totalEtiquetas];

		// Each non-null line becomes its own paragraph, which the head's p rule keeps on one line
		// and cuts with an ellipsis at 244px; null lines are dropped and later lines move up.
		String linha1 = !StringFormatUtil.isNull(etiquetaModel.getLinha1()) ? "<p>"+etiquetaModel.getLinha1()+"</p>" : "";
		String linha2 = !StringFormatUtil.isNull(etiquetaModel.getLinha2()) ? "<p>"+etiquetaModel.getLinha2()+"</p>" : "";
		String linha3 = !StringFormatUtil.isNull(etiquetaModel.getLinha3()) ? "<p>"+etiquetaModel.getLinha3()+"</p>" : "";
		String linha4 = !StringFormatUtil.isNull(etiquetaModel.getLinha4()) ? "<p>"+etiquetaModel.getLinha4()+"</p>" : "";
		String linha5 = !StringFormatUtil.isNull(etiquetaModel.getLinha5()) ? "<p>"+etiquetaModel.getLinha5()+"</p>" : "";

		// This wrapper carries its own inline margins and no conteudo class, so the head's
		// row-specific div.conteudo rules do not apply to it.
		String conteudo = "<div style='margin-left:9px;padding-top:6px'>"+
				              linha1+linha2+linha3+linha4+linha5+
				          "</div>";

		// The same HTML string fills every used slot, so all labels from one model are identical.
		for(int i = 0; i < etiquetaModel.getQuantidade(); i++){
			etiquetas[i] = conteudo;
		}

		System.out.println(logger+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Criando o corpo das etiquetas (HTML)");

			StringBuilder buffer = new StringBuilder();
				buffer.append("<html>");
				buffer.append( getCommonHead() );
				buffer.append(" <body>");
				buffer.append( getTable(etiquetas, quantidadeFolhas) );
				buffer.append(" </body>");
				buffer.append("</html>");

			System.out.println(logger+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Fim da cri\u00e7\u00e3o do corpo da etiquetas (HTML)");
			System.out.println(logger+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Fazendo o output do HTML");

		return buffer.toString();

	}

	public static String gerarEtiqueta(List<EtiquetaModel> etiquetasModel) throws EtiquetaException {

		// Same rounding as the single-model version, applied to the list size, so 45 models give 2
		// sheets.
		Integer quantidadeFolhas = etiquetasModel.size()/30 + (etiquetasModel.size() % 30 > 0 ? 1 : 0);
		System.out.println(quantidadeFolhas);
		Integer totalEtiquetas = quantidadeFolhas*30;

		String[] etiquetas = new String[totalEtiquetas];

		for(int i = 0; i < etiquetasModel.size(); i++){

			// Unlike the single-model version, these lines are not wrapped in paragraphs, so they
			// are concatenated into one run of text.
			String linha1 = !StringFormatUtil.isNull(etiquetasModel.get(i).getLinha1()) ? etiquetasModel.get(i).getLinha1() : "";
			String linha2 = !StringFormatUtil.isNull(etiquetasModel.get(i).getLinha2()) ? etiquetasModel.get(i).getLinha2() : "";
			String linha3 = !StringFormatUtil.isNull(etiquetasModel.get(i).getLinha3()) ? etiquetasModel.get(i).getLinha3() : "";
			String linha4 = !StringFormatUtil.isNull(etiquetasModel.get(i).getLinha4()) ? etiquetasModel.get(i).getLinha4() : "";
			String linha5 = !StringFormatUtil.isNull(etiquetasModel.get(i).getLinha5()) ? etiquetasModel.get(i).getLinha5() : "";

			// The inner div has class conteudo, so it picks up the padding and offset rules the
			// head sets per table row.
			String conteudo = "<div>"+
				              "     <div class=\"conteudo\">"+
				              linha1+linha2+linha3+linha4+linha5+
				              "     </div>"+
				              "</div>";

			// List order decides position: item 0 is the top-left cell, item 3 starts the second
			// row and item 30 starts the second sheet.
			etiquetas[i] = conteudo;

		}

		System.out.println(logger+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Criando o corpo das etiquetas (HTML)");

			StringBuilder buffer = new StringBuilder();
			buffer.append("<html>");
			buffer.append( getCommonHead() );
			buffer.append("<body>");
				buffer.append( getTable(etiquetas, quantidadeFolhas) );
			buffer.append("</body></html>");

			System.out.println(logger+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Fim da cri\u00e7\u00e3o do corpo da etiquetas (HTML)");
			System.out.println(logger+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Fazendo o output do HTML");

		return buffer.toString();
	}

	/**
	 * Emits quantidadeFolhas tables, reading three slots per row and 30 per table; the callers
	 * size the array to exactly quantidadeFolhas*30, so index never passes its end.
	 */
	private static String getTable(String[] etiquetas, Integer quantidadeFolhas){

		StringBuilder buffer = new StringBuilder();
		Integer index = 0;

		for(int i = 0; i < quantidadeFolhas; i++){

			// Every table except the last forces a page break after it, so each sheet prints on
			// its own page.
			String pageBreaker = i == (quantidadeFolhas - 1) ? "" : "style=\"page-break-after:always\"";

			buffer.append("<table align=\"center\" "+pageBreaker);
			buffer.append("  class=\"etiqueta\" cellpadding=\"0\" cellspacing=\"0\">");

			for(int j = 0; j < 10; j++){
				buffer.append(" <tr>");
				// The three post-increments read slots index, index+1 and index+2 left to right;
				// null slots become empty strings through StringFormatUtil.trataNulo.
				buffer.append("     <td>"+StringFormatUtil.trataNulo(etiquetas[index++], "")+"</td><td>"+StringFormatUtil.trataNulo(etiquetas[index++], "")+"</td><td>"+StringFormatUtil.trataNulo(etiquetas[index++],"")+"</td>");//3
				buffer.append(" </tr>");
			}

			buffer.append("</table>");

		}

		return buffer.toString();

	}

	/**
	 * Returns the shared head whose stylesheet sizes each sheet: the table is 730px wide with a
	 * 50px top margin and 90px rows, and cells are 243px wide.
	 */
	private static String getCommonHead(){

		StringBuilder buffer = new StringBuilder();

		buffer.append("<head>                                ");
		buffer.append("<style>                               ");
		buffer.append(" * { font-size: 12px;                }");
		buffer.append(" #tf_hui_container{                   ");
		buffer.append("     display: none;                   ");
		buffer.append(" }                                    ");
		// A zero @page margin leaves label placement to the table's own margins.
		buffer.append("\t@page {                              ");
		buffer.append("     margin:0;                        ");
		buffer.append("\t}                                    ");
		// Every div, including both label wrappers, is capped at 100px high with hidden overflow,
		// so extra lines are cut off instead of growing the row.
		buffer.append(" div{                                 ");
		buffer.append("     margin-left:7px;                 ");
		buffer.append("     height: 100px;                   ");
		buffer.append("     overflow: hidden;                ");
		buffer.append(" }                                    ");
		// Rows 1 to 4 of each table get 3px of top padding and rows 7 to 10 are shifted up 10px,
		// while rows 5 and 6 keep the base position.
		buffer.append(" table tr:first-child div.conteudo {  ");
		buffer.append("     padding-top: 3px;                ");
		buffer.append(" }                                    ");
		buffer.append(" table tr:nth-child(2) div.conteudo { ");
		buffer.append("     padding-top: 3px;                ");
		buffer.append(" }                                    ");
		buffer.append(" table tr:nth-child(3) div.conteudo { ");
		buffer.append("     padding-top: 3px;                ");
		buffer.append(" }                                    ");
		buffer.append(" table tr:nth-child(4) div.conteudo { ");
		buffer.append("     padding-top: 3px;                ");
		buffer.append(" }                                    ");
		buffer.append(" table tr:nth-child(7) div.conteudo { ");
		buffer.append("     position: relative;              ");
		buffer.append("     top: -10px;                      ");
		buffer.append(" }                                    ");
		buffer.append(" table tr:nth-child(8) div.conteudo { ");
		buffer.append("     position: relative;              ");
		buffer.append("     top: -10px;                      ");
		buffer.append(" }                                    ");
		buffer.append(" table tr:nth-child(9) div.conteudo { ");
		buffer.append("     position: relative;              ");
		buffer.append("     top: -10px;                      ");
		buffer.append(" }                                    ");
		buffer.append(" table tr:nth-child(10) div.conteudo {");
		buffer.append("     position: relative;              ");
		buffer.append("     top: -10px;                      ");
		buffer.append(" }                                    ");
		buffer.append(" div.conteudo{                        ");
		buffer.append("     border: none;                    ");
		buffer.append("     margin-top: 6px;                 ");
		buffer.append(" }                                    ");
		buffer.append(" p{                                   ");
		buffer.append("     white-space: nowrap;             ");
		buffer.append("     overflow-x: hidden;              ");
		buffer.append("     text-overflow: ellipsis;         ");
		buffer.append("     margin: 0;                       ");
		buffer.append("     width: 244px;                    ");
		buffer.append(" }                                    ");
		buffer.append(" .etiqueta{                           ");
		buffer.append("     padding: 0;                      ");
		buffer.append("     margin: 0;                       ");
		buffer.append("     width: 730px;                    ");
		buffer.append("     margin-top: 50px                 ");
		buffer.append("\t}                                    ");
		buffer.append("\t.etiqueta tr{                        ");
		buffer.append("     height: 90px;                    ");
		buffer.append("\t}                                    ");
		buffer.append("\t.etiqueta tr td{                     ");
		buffer.append("     font: 13px calibri;     \t     ");
		buffer.append("     padding-left: 10px;              ");
		buffer.append("     margin-bottom: 8px;              ");
		buffer.append("     width: 243px;                    ");
		buffer.append("\t}                                    ");
		buffer.append("</style>                              ");
		buffer.append("</head>");

		return buffer.toString();
	}

}
