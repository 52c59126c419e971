/*
 * Builds printable answer sheets for a 100-question, five-option test as one XHTML string and
 * renders it to PDF with Flying Saucer's ITextRenderer. Each sheet holds a logo, seven title
 * lines, two barcode slots, the numbered answer grid, marking instructions, an absence box and a
 * row of boxes drawn from the sheet's verification code. Before rendering, each barcode whose
 * checkBarCode1 or checkBarCode2 holds is saved through FileManagerUtil and referenced as an image
 * URL on the configured file manager server. The finally blocks delete those barcodes afterwards,
 * so saves must come before rendering and deletes after it. The batch methods put all sheets into
 * one PDF, written to a directory or to the HTTP response, and the single-sheet method streams one
 * sheet to the response.
 */
package br.edu.fenlalin.util.commons.avaliacao;

import br.edu.daltavel.bean.ServerConfigBase;
import br.edu.fenlalin.filemanager.util.FileManagerUtil;
import br.edu.fenlalin.util.commons.EmpresaUtil;
import br.edu.fenlalin.util.commons.avaliacao.exception.ErroGerarFolhaResposta;
import br.edu.fenlalin.util.commons.avaliacao.model.FolhaRespostaModel;
import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import com.lowagie.text.DocumentException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.xhtmlrenderer.pdf.ITextRenderer;

/**
 * Static-only helper with no instance state: each public method builds its own FileManagerUtil,
 * markup buffer and streams, and the logger prefix is the only value they share.
 */
public class FolhaResposta {

	/**
	 * Prefix placed before the timestamped console messages; it is a non-final static, so
	 * reassigning it changes the prefix for every caller.
	 */
	private static String logger = "[commons-util] ";

	/**
	 * Resolves nome inside diretorio and returns the canonical file, or throws IOException when
	 * the result is not strictly below the directory. Both paths are canonicalized first, so '..'
	 * segments and symbolic links are resolved before comparing. Path.startsWith compares whole
	 * name elements: with base /out, '../x.pdf' resolves to /x.pdf and is rejected, and
	 * /out2/x.pdf does not count as under /out. A name resolving to the directory itself, such as
	 * '.', is rejected too.
	 */
	private static File arquivoNoDiretorio(File diretorio, String nome) throws IOException {
		File base = diretorio.getCanonicalFile();
		File arquivo = new File(base, nome).getCanonicalFile();
		if (!arquivo.toPath().startsWith(base.toPath()) || arquivo.equals(base)) {
			throw new IOException("Nome de arquivo inválido: " + nome);
		}
		return arquivo;
	}

	/**
	 * Writes all sheets into one PDF inside diretorio and returns true once it is written. Any
	 * IOException in the try, including a rejected file name or an unwritable directory, is logged
	 * and turns into false. Any other exception, such as IndexOutOfBoundsException for an empty
	 * list, becomes ErroGerarFolhaResposta. A barcode delete failing in the finally throws
	 * ErroGerarFolhaResposta even when false was about to be returned, because a throw from
	 * finally replaces the pending return.
	 */
	public static  boolean geraAllFolhaRespostaOffiline(List<FolhaRespostaModel> folhasRespostas,File diretorio) throws ErroGerarFolhaResposta, IOException {
		
		// One FileManagerUtil built from the configured server URL serves both the saves in the
		// loop and the deletes in the finally; the barcode image tags below are built from the
		// same configured URL.
		FileManagerUtil fileManagerUtil = new FileManagerUtil(ServerConfigBase.getFileManagerServerUrl());

		int alunoNumero = 0;
		// Declared outside the try so the finally can close it when rendering fails midway; it
		// stays null if the failure comes before the file is opened.
		FileOutputStream os = null;
		
		try {
			
			// The whole document, every sheet included, is built in memory before anything is
			// rendered, so its size grows with the length of the list.
			StringBuffer buffer = new StringBuffer();
			
			//Seta o cabecalho para a pagina HTML
			buffer.append("<?xml version='1.0' encoding='UTF-8' ?>");
			// ITextRenderer.setDocumentFromString parses this markup as XML, so the prolog and
			// every tag must be well formed. That is why empty elements are written as pairs such
			// as <br></br> and <img></img>.
			buffer.append("<html><head>");
				buffer.append("<style type='text/css'>");
					// The @page rule sets the PDF page to A4. The quadradoBox class is the 10px
					// empty box reused by the answer grid, the instruction samples and the absence
					// field.
					buffer.append("@page { size: A4;}");
					buffer.append("body{font-family:sans-serif;}");
					buffer.append("p{padding:0 0 0 0!important; margin:0 0 0 0;}");
					buffer.append(".quadradoBox{border:1px solid #000; width:10px; height:10px;}");
				buffer.append("</style>");
			buffer.append("</head><body>");
			
			// Cria todas as Folhas de Resposta
			for(FolhaRespostaModel folhaResposta: folhasRespostas) {
				
				
				// Barcodes are saved per sheet, before that sheet's markup is appended. A failure
				// here is thrown inside the outer try, so the finally's delete loop still runs. It
				// runs over every sheet in the list, including sheets whose barcodes were never
				// saved.
				try {
					// Gera os códigos de barras
					if(folhaResposta.checkBarCode1()){
						fileManagerUtil.saveBarCodeFile(folhaResposta.getBarCode1(),"128");
					}
					if(folhaResposta.checkBarCode2()){
						fileManagerUtil.saveBarCodeFile(folhaResposta.getBarCode2(),"128");
					}
				} catch (Exception e) {
					throw new ErroGerarFolhaResposta(String.valueOf(e));
				}
				// Each sheet is one div. page-break-inside:avoid asks the renderer not to split a
				// sheet across pages, and the next sheet's div follows directly.
				buffer.append("<div style='border:1px;font-size:14px;page-break-inside:avoid;'>");
					buffer.append("<table border='1' width='100%' cellpadding='5'>");
						buffer.append("<tr>");
							buffer.append("<td width='20%'>");
							// The logo URL comes from EmpresaUtil for the sheet's company code.
							// The renderer fetches it while laying out the PDF, not while this
							// string is built.
							buffer.append("<img  src='"+EmpresaUtil.getLogoEmpresa(folhaResposta.getCodigoEmpresa()) +"' width='95%' height='95%'></img>");
							buffer.append("</td>");
							buffer.append("<td width='80%' align='center'>");
								buffer.append("<table witdh='100%' align='center'>");
									// Titles are inserted as they are after trataNulo with a
									// single-space fallback. Since the result is parsed as XML,
									// each title must already be valid XHTML text; a bare '&', for
									// example, makes setDocumentFromString fail.
									buffer.append("<tr><td> " +StringFormatUtil.trataNulo(folhaResposta.getTitulo1()," ")+ "</td></tr>");
									buffer.append("<tr><td></td></tr>");
									buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo2()," ")+"</td></tr>");
									buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo3()," ")+"</td></tr>");
									buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo4()," ")+"</td></tr>");
									buffer.append("<tr><td></td></tr>");
	
								buffer.append("</table>");
							buffer.append("</td>");
						buffer.append("</tr>");
						buffer.append("<tr>");
							buffer.append("<td colspan='2'>");
								buffer.append("<table cellpadding='5' width='100%'>");
									buffer.append("<tr>");
										buffer.append("<td align='left' colspan='3'>");
											buffer.append(StringFormatUtil.trataNulo(folhaResposta.getTitulo5()," "));
										buffer.append("</td>");
										// This cell has rowspan='2', so it sits beside both the
										// title 5 row and the titles 6 and 7 row; those rows
										// therefore carry only three columns of their own cells.
										buffer.append("<td colspan='2' rowspan='2'>");
										// When checkBarCode1 holds, the barcode is shown as the
										// image /barcodes/<code>.jpg on the file manager server.
										// Otherwise the code itself is printed as an h2 heading in
										// the same cell.
										if(folhaResposta.checkBarCode1()){
											buffer.append("<img src='"+ ServerConfigBase.getFileManagerServerUrl() +"/FileManager/getFileByPath?path=/barcodes/"+ folhaResposta.getBarCode1() +".jpg'></img>");
										}else {
											buffer.append("<div><h2 style='margin:0px;'>"+folhaResposta.getBarCode1()+"</h2></div>");
										}
										buffer.append("</td>");
									buffer.append("</tr>");
									buffer.append("<tr>");
										buffer.append("<td colspan='2'>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo6()," ")+"</td>");
										buffer.append("<td colspan='1'>"+ StringFormatUtil.trataNulo(folhaResposta.getTitulo7()," ")+"</td>");
									buffer.append("</tr>");
									buffer.append("<tr valign='bottom'>");
										buffer.append("<td align='left' colspan='3'>");
										buffer.append("</td>");
										// The second barcode cell also spans two rows, the empty
										// row here and the signature row below, which is why the
										// signature row has a single colspan='3' cell.
										buffer.append("<td colspan='2' rowspan='2'>");
										if(folhaResposta.checkBarCode2()){
											buffer.append("<img src='"+ ServerConfigBase.getFileManagerServerUrl() +"/FileManager/getFileByPath?path=/barcodes/"+ folhaResposta.getBarCode2() +".jpg'></img>");
										}else {
											buffer.append("<div><h2 style='margin:0px;'>"+folhaResposta.getBarCode2()+"</h2></div>");
										}
										buffer.append("</td>");
									buffer.append("</tr>");
									buffer.append("<tr>");
										buffer.append("<td colspan='3'><b>Assinatura: ____________________________________</b></td>");
									buffer.append("</tr>");
								buffer.append("</table>");
							buffer.append("</td>");
						buffer.append("</tr>");
					buffer.append("</table>");
					buffer.append("<br></br>");
					
					// x numbers the grid blocks across all rows of this sheet and skips every
					// multiple of 5. It runs 1,2,3,4 on the first row and 6,7,8,9 on the second,
					// so each row starts at x%5==1 and ends at x%5==4, which drives the leading
					// and spacer cells below.
					int x = 1;
					
					buffer.append("<table cellspacing='0' align='center'>");
						buffer.append("<tr align='center'>");
							// Solid 13px black squares at both ends of the grid's top row, with a
							// colspan='52' cell between them.
							buffer.append("<td><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td><td colspan='52'></td><td><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
						buffer.append("</tr>");
						
						buffer.append("<tr height='10px'>");
						buffer.append("</tr>");
						
						// 25 rows of 4 blocks give 100 questions, and block j of row i shows
						// question i+1+25*j. Row 0 reads 01, 26, 51, 76 and row 24 reads 25, 50,
						// 75, 100; %02d only pads, so 100 prints in three digits.
						for(int i = 0; i < 25; i++){
							
							if(i == 0){
								buffer.append("<tr align='center'>");
									// The letter header has two 20px cells over the leading cell
									// and the first question number. Each block then has A to E
									// with an empty cell between letters, plus three spacers after
									// blocks 1 to 3 and a 20px cell over the next number. That
									// makes 51 cells, the same count as each question row, so the
									// letters line up over the boxes.
									buffer.append("<td width='20px'></td><td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td>" +
												"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
												"<td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td>" +
												"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
												"<td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td>" +
												"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
												"<td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td><td width='20px'></td>");
								buffer.append("</tr>");
							}
							
							buffer.append("<tr align='center'>");
							for(int j = 0; j < 4; j++){
								// (x+4)%5==0 is the same as x%5==1, which is true only for the
								// first block of a row, so each row gets exactly one leading empty
								// cell.
								if((x+4) % 5 == 0){
									buffer.append("<td></td>");
								}
								buffer.append("<td align='center' height='20'><b>"+ String.format("%02d", i+1+(25*j)) +"</b></td>");//Numero questao
								// Five boxes with an empty cell after each of the first four give
								// 9 cells per question, after its number cell.
								for(int l = 0; l < 5; l++){
									buffer.append("<td align='center'>");
										buffer.append("<div class='quadradoBox'></div>");
									buffer.append("</td>");
									
									if(l < 4){
										buffer.append("<td></td>");
									}
								}
								//Espaço do meio entre alternativas
								if((x+1) % 5 != 0){
									// Reached when x%5 is 1, 2 or 3, the first three blocks, which
									// get three spacer cells; the fourth block (x%5==4) gets one.
									// A row thus has 1 + 3×13 + 11 = 51 cells, matching the
									// header.
									buffer.append("<td></td><td></td><td></td>");
								} else{
									buffer.append("<td></td>");
								}
								
								// After the fourth block x lands on a multiple of 5 and is bumped
								// once more (4 → 5 → 6), so the next row starts again at x%5==1.
								// Without the bump, the leading cell and the single spacer would
								// shift by one block on each row.
								x++;
								if(x % 5 == 0){
									x++;
								}
							}
							buffer.append("</tr>");
						}
					buffer.append("</table>");
					
					// Instruction area: a bordered table with the marking text and one filled
					// sample box, beside three crossed-out samples drawn as V, X and a dot over
					// empty boxes.
					buffer.append("<table cellspacing='15' width='100%'>");
						buffer.append("<tr>");
							buffer.append("<td width='75%'>");
								buffer.append("<table border='1' width='100%' cellpadding='2' style='font-size:9px;'>");
									buffer.append("<tr align='center'>");
										buffer.append("<td colspan='2'>");
											buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
												buffer.append("<tr align='center' ><td>CENTRO DE PROCESSAMENTO DE DADOS INSTITUTO MODELO</td></tr>");
												buffer.append("<tr align='center'><td>UTILIZE ESFEROGRÁFICA AZUL OU PRETA COM PONTA GROSSA</td></tr>");
												buffer.append("<tr align='center'><td>INSTRUÇÕES PARA MARCAÇÃO</td></tr>");
											buffer.append("</table>");
										buffer.append("</td>");
									buffer.append("</tr>");
									buffer.append("<tr align='center'>");
										buffer.append("<td>");
											buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
												buffer.append("<tr align='center'>");
													buffer.append("<td>MARQUE ASSIM:</td>");
													buffer.append("<td>");
														buffer.append("<div class='quadradoBox' style='background:#000;'></div>");
													buffer.append("</td>");
												buffer.append("</tr>");
											buffer.append("</table>");
										buffer.append("</td>");
										buffer.append("<td>");
											buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
												buffer.append("<tr align='center'>");
													buffer.append("<td>NÃO MARQUE ASSIM:</td>");
													buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:0px;margin-left:2px;solid #000; font-size:9px; '>V</div></div></td>");
													buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:0px;margin-left:2px;solid #000; font-size:9px; '>X</div></div></td>");
													buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:-21px;margin-left:1px;solid #000; font-size:30px; '>.</div></div></td>");
												buffer.append("</tr>");
											buffer.append("</table>");
										buffer.append("</td>");
									buffer.append("</tr>");
								buffer.append("</table>");
							buffer.append("</td>");
							// The AUSENTE label and its empty box take the last two cells of the
							// row, next to the instruction table at 75% width.
							buffer.append("<td align='right' style='font-size:10px;'>AUSENTE: </td>");
							buffer.append("<td valign='center' align='left' >");
								buffer.append("<div class='quadradoBox'></div>");
							buffer.append("</td>");
						buffer.append("</tr>");
					buffer.append("</table>");
					buffer.append("");
		
					// split("") yields one string per character, e.g. "1011" → ["1","0","1","1"].
					// A null code throws NullPointerException here, inside the try, and ends up as
					// ErroGerarFolhaResposta.
					String [] codigoVerificador =folhaResposta.getCodigoVerificador().split("");
					buffer.append("<table cellspacing='0' align='center' width='96%' cellpadding='5' style='font-size:10px;'>");
						buffer.append("<tr>");
							// The caption spans one column per character, but the loop below adds
							// cells only for '1' and '0'. With "10a1", the caption spans 4 columns
							// over 3 boxes.
							buffer.append("<td colspan='"+ codigoVerificador.length +"' >Por favor, <b>NÃO</b> preencher os quadrados abaixo: </td>");
						buffer.append("</tr>");
						buffer.append("<tr>");
							String td ="";
							for(int c = 0; c < codigoVerificador.length; c++){
								
								// '1' becomes a filled black box and '0' an empty one, left to
								// right, so the row repeats the code as filled and empty boxes.
								// The two ifs are independent, and any other character adds no
								// cell.
								if(codigoVerificador[c].equals("1")){
									td += "<td align='center'><div style='width:10px;height:10px;border:1px solid #000;background-color: #000;'></div></td>";
									
								}
								
								if(codigoVerificador[c].equals("0")){
									td += "<td align='center'><div style='width:10px;height:10px;border:1px solid #000;'></div></td>";
								}
								
							}
							buffer.append(td);
						buffer.append("</tr>");
					buffer.append("</table>");
		
					// Footer: two more 13px black squares 150px apart, centered under the sheet
					// after a 20px spacer row.
					buffer.append("<table cellspacing='0' align='center' width='100%'>");
						buffer.append("<tr><td height='20px' colspan='5'></td></tr>");
							buffer.append("<tr align='center' valign='bottom'>");
								buffer.append("<td></td>");
								buffer.append("<td width='14px'><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
								buffer.append("<td width='150px'></td>");
								buffer.append("<td width='14px'><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
								buffer.append("<td></td>");
							buffer.append("</tr>");
					buffer.append("</table>");
				buffer.append("</div>");

			}
			// Body and html are closed once, after the last sheet, so every sheet belongs to the
			// same document and the same PDF.
			buffer.append("</body></html>");
		
			
			
			// The PDF name comes from the first model only. With an empty list, get(0) throws
			// IndexOutOfBoundsException, which the generic catch below wraps. A name such as
			// '../prova.pdf' that would resolve outside diretorio is rejected by
			// arquivoNoDiretorio.
			String outputFile = folhasRespostas.get(0).getNomeArquivoZip() + ".pdf";
			// A directory that mkdirs cannot create surfaces later as an IOException when the
			// stream is opened, which makes the method return false.
			if(!diretorio.exists()) {
				diretorio.mkdirs();
			}
			
			
			
			File file = arquivoNoDiretorio(diretorio, outputFile);
			
			System.out.println("Tentando escrever o arquivo");

			os = new FileOutputStream(file);

			// The renderer steps must run in this order: setDocumentFromString parses the markup,
			// layout paginates it, and createPDF writes the pages into os.
			ITextRenderer renderer = new ITextRenderer();

			renderer.setDocumentFromString(buffer.toString());

			renderer.layout();

			renderer.createPDF(os);

			os.flush();

			// os is closed here on success and again in the finally; a second close on a
			// FileOutputStream has no effect.
			os.close();

		}catch(IOException e){

			// Logs the IOException with a dd/MM/yyyy HH:mm:ss timestamp. A new SimpleDateFormat
			// per message means no formatter instance is shared between calls.
			System.out.println(logger+"[ERROR]"+"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+ e);
			return false;
			
			}catch (Exception e) {
			
				// Everything except IOException, including runtime exceptions and the renderer's
				// DocumentException, is wrapped. ErroGerarFolhaResposta receives only the
				// exception's toString text.
				throw new ErroGerarFolhaResposta(String.valueOf(e));
			} finally{

				// Runs on success, on the return false path and on exceptions. An IOException from
				// this close propagates to the caller.
				if (os != null) {
					os.close();
				}
				System.out.println("Tentando tentando excluir os codigo de barras");
				// Deletes barcodes for every sheet whose check passes, whether or not that sheet's
				// save ran. The first failing delete throws, and the barcodes of the sheets after
				// it are not deleted.
				for(FolhaRespostaModel folhasResposta: folhasRespostas) {
					
					try {
						
						if(folhasResposta.checkBarCode1()){
							fileManagerUtil.deleteBarCodeFile(folhasResposta.getBarCode1());
						}
						if(folhasResposta.checkBarCode2()){
							fileManagerUtil.deleteBarCodeFile(folhasResposta.getBarCode2());
						}
					} catch (Exception e) {
						
						throw new ErroGerarFolhaResposta(String.valueOf(e));
					}
				}
				
				System.out.println("Excluiu os codigo de barras");
				
			}
		System.out.println("Escreveu o arquivo");
		
		// Reached only when the try completed and the finally finished without throwing.
		return true;
	}

	
	
	
	
	/**
	 * Produces the same sheets as the directory version but streams the PDF as an attachment on
	 * response, which is then returned. Markup building and barcode saves run before the try here.
	 * A save failure therefore throws ErroGerarFolhaResposta without reaching the finally's
	 * cleanup. Every failure inside the try, IOException included, becomes ErroGerarFolhaResposta
	 * rather than a false result.
	 */
	public static  HttpServletResponse geraAllFolhaRespostaZip(List<FolhaRespostaModel> folhasRespostas,HttpServletResponse response) throws ErroGerarFolhaResposta, IOException{

		FileManagerUtil fileManagerUtil = new FileManagerUtil(ServerConfigBase.getFileManagerServerUrl());

			// The markup here is the same as in the directory version, so a layout change has to
			// be made in all three methods to keep the sheets matching.
			StringBuffer buffer = new StringBuffer();
			//Seta o cabecalho para a pagina HTML
			buffer.append("<?xml version='1.0' encoding='UTF-8' ?>");
			buffer.append("<html><head>");
				buffer.append("<style type='text/css'>");
					buffer.append("@page { size: A4;}");
					buffer.append("body{font-family:sans-serif;}");
					buffer.append("p{padding:0 0 0 0!important; margin:0 0 0 0;}");
					buffer.append(".quadradoBox{border:1px solid #000; width:10px; height:10px;}");
				buffer.append("</style>");
			buffer.append("</head><body>");
			
			// Cria todas as Folhas de Resposta
			for(FolhaRespostaModel folhaResposta: folhasRespostas) {
				
				
				try {
					// Gera os códigos de barras
					if(folhaResposta.checkBarCode1()){
						fileManagerUtil.saveBarCodeFile(folhaResposta.getBarCode1(),"128");
					}
					if(folhaResposta.checkBarCode2()){
						fileManagerUtil.saveBarCodeFile(folhaResposta.getBarCode2(),"128");
					}
				} catch (Exception e) {
					throw new ErroGerarFolhaResposta(String.valueOf(e));
				}
				buffer.append("<div style='border:1px;font-size:14px;page-break-inside:avoid;'>");
					buffer.append("<table border='1' width='100%' cellpadding='5'>");
						buffer.append("<tr>");
							buffer.append("<td width='20%'>");
							buffer.append("<img  src='"+EmpresaUtil.getLogoEmpresa(folhaResposta.getCodigoEmpresa()) +"' width='95%' height='95%'></img>");
							buffer.append("</td>");
							buffer.append("<td width='80%' align='center'>");
								buffer.append("<table witdh='100%' align='center'>");
									buffer.append("<tr><td> " +StringFormatUtil.trataNulo(folhaResposta.getTitulo1()," ")+ "</td></tr>");
									buffer.append("<tr><td></td></tr>");
									buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo2()," ")+"</td></tr>");
									buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo3()," ")+"</td></tr>");
									buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo4()," ")+"</td></tr>");
									buffer.append("<tr><td></td></tr>");
	
								buffer.append("</table>");
							buffer.append("</td>");
						buffer.append("</tr>");
						buffer.append("<tr>");
							buffer.append("<td colspan='2'>");
								buffer.append("<table cellpadding='5' width='100%'>");
									buffer.append("<tr>");
										buffer.append("<td align='left' colspan='3'>");
											buffer.append(StringFormatUtil.trataNulo(folhaResposta.getTitulo5()," "));
										buffer.append("</td>");
										buffer.append("<td colspan='2' rowspan='2'>");
										if(folhaResposta.checkBarCode1()){
											buffer.append("<img src='"+ ServerConfigBase.getFileManagerServerUrl() +"/FileManager/getFileByPath?path=/barcodes/"+ folhaResposta.getBarCode1() +".jpg'></img>");
										}else {
											buffer.append("<div><h2 style='margin:0px;'>"+folhaResposta.getBarCode1()+"</h2></div>");
										}
										buffer.append("</td>");
									buffer.append("</tr>");
									buffer.append("<tr>");
										buffer.append("<td colspan='2'>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo6()," ")+"</td>");
										buffer.append("<td colspan='1'>"+ StringFormatUtil.trataNulo(folhaResposta.getTitulo7()," ")+"</td>");
									buffer.append("</tr>");
									buffer.append("<tr valign='bottom'>");
										buffer.append("<td align='left' colspan='3'>");
										buffer.append("</td>");
										buffer.append("<td colspan='2' rowspan='2'>");
										if(folhaResposta.checkBarCode2()){
											buffer.append("<img src='"+ ServerConfigBase.getFileManagerServerUrl() +"/FileManager/getFileByPath?path=/barcodes/"+ folhaResposta.getBarCode2() +".jpg'></img>");
										}else {
											buffer.append("<div><h2 style='margin:0px;'>"+folhaResposta.getBarCode2()+"</h2></div>");
										}
										buffer.append("</td>");
									buffer.append("</tr>");
									buffer.append("<tr>");
										buffer.append("<td colspan='3'><b>Assinatura: ____________________________________</b></td>");
									buffer.append("</tr>");
								buffer.append("</table>");
							buffer.append("</td>");
						buffer.append("</tr>");
					buffer.append("</table>");
					buffer.append("<br></br>");
					
					int x = 1;
					
					buffer.append("<table cellspacing='0' align='center'>");
						buffer.append("<tr align='center'>");
							buffer.append("<td><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td><td colspan='52'></td><td><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
						buffer.append("</tr>");
						
						buffer.append("<tr height='10px'>");
						buffer.append("</tr>");
						
						for(int i = 0; i < 25; i++){
							
							if(i == 0){
								buffer.append("<tr align='center'>");
									buffer.append("<td width='20px'></td><td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td>" +
												"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
												"<td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td>" +
												"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
												"<td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td>" +
												"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
												"<td width='20px'></td>" +
												"<td width='15px'>A</td><td width='15px'></td>" +
												"<td width='15px'>B</td><td width='15px'></td>" +
												"<td width='15px'>C</td><td width='15px'></td>" +
												"<td width='15px'>D</td><td width='15px'></td>" +
												"<td width='15px'>E</td><td width='20px'></td>");
								buffer.append("</tr>");
							}
							
							buffer.append("<tr align='center'>");
							for(int j = 0; j < 4; j++){
								if((x+4) % 5 == 0){
									buffer.append("<td></td>");
								}
								buffer.append("<td align='center' height='20'><b>"+ String.format("%02d", i+1+(25*j)) +"</b></td>");//Numero questao
								for(int l = 0; l < 5; l++){
									buffer.append("<td align='center'>");
										buffer.append("<div class='quadradoBox'></div>");
									buffer.append("</td>");
									
									if(l < 4){
										buffer.append("<td></td>");
									}
								}
								//Espaço do meio entre alternativas
								if((x+1) % 5 != 0){
									buffer.append("<td></td><td></td><td></td>");
								} else{
									buffer.append("<td></td>");
								}
								
								x++;
								if(x % 5 == 0){
									x++;
								}
							}
							buffer.append("</tr>");
						}
					buffer.append("</table>");
					
					buffer.append("<table cellspacing='15' width='100%'>");
						buffer.append("<tr>");
							buffer.append("<td width='75%'>");
								buffer.append("<table border='1' width='100%' cellpadding='2' style='font-size:9px;'>");
									buffer.append("<tr align='center'>");
										buffer.append("<td colspan='2'>");
											buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
												buffer.append("<tr align='center' ><td>CENTRO DE PROCESSAMENTO DE DADOS INSTITUTO MODELO</td></tr>");
												buffer.append("<tr align='center'><td>UTILIZE ESFEROGRÁFICA AZUL OU PRETA COM PONTA GROSSA</td></tr>");
												buffer.append("<tr align='center'><td>INSTRUÇÕES PARA MARCAÇÃO</td></tr>");
											buffer.append("</table>");
										buffer.append("</td>");
									buffer.append("</tr>");
									buffer.append("<tr align='center'>");
										buffer.append("<td>");
											buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
												buffer.append("<tr align='center'>");
													buffer.append("<td>MARQUE ASSIM:</td>");
													buffer.append("<td>");
														buffer.append("<div class='quadradoBox' style='background:#000;'></div>");
													buffer.append("</td>");
												buffer.append("</tr>");
											buffer.append("</table>");
										buffer.append("</td>");
										buffer.append("<td>");
											buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
												buffer.append("<tr align='center'>");
													buffer.append("<td>NÃO MARQUE ASSIM:</td>");
													buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:0px;margin-left:2px;solid #000; font-size:9px; '>V</div></div></td>");
													buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:0px;margin-left:2px;solid #000; font-size:9px; '>X</div></div></td>");
													buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:-21px;margin-left:1px;solid #000; font-size:30px; '>.</div></div></td>");
												buffer.append("</tr>");
											buffer.append("</table>");
										buffer.append("</td>");
									buffer.append("</tr>");
								buffer.append("</table>");
							buffer.append("</td>");
							buffer.append("<td align='right' style='font-size:10px;'>AUSENTE: </td>");
							buffer.append("<td valign='center' align='left' >");
								buffer.append("<div class='quadradoBox'></div>");
							buffer.append("</td>");
						buffer.append("</tr>");
					buffer.append("</table>");
					buffer.append("");
		
					// This code runs outside the try, so a null verification code reaches the
					// caller as NullPointerException instead of ErroGerarFolhaResposta.
					String [] codigoVerificador =folhaResposta.getCodigoVerificador().split("");
					buffer.append("<table cellspacing='0' align='center' width='96%' cellpadding='5' style='font-size:10px;'>");
						buffer.append("<tr>");
							buffer.append("<td colspan='"+ codigoVerificador.length +"' >Por favor, <b>NÃO</b> preencher os quadrados abaixo: </td>");
						buffer.append("</tr>");
						buffer.append("<tr>");
							String td ="";
							for(int c = 0; c < codigoVerificador.length; c++){
								
								if(codigoVerificador[c].equals("1")){
									td += "<td align='center'><div style='width:10px;height:10px;border:1px solid #000;background-color: #000;'></div></td>";
									
								}
								
								if(codigoVerificador[c].equals("0")){
									td += "<td align='center'><div style='width:10px;height:10px;border:1px solid #000;'></div></td>";
								}
								
							}
							buffer.append(td);
						buffer.append("</tr>");
					buffer.append("</table>");
		
					buffer.append("<table cellspacing='0' align='center' width='100%'>");
						buffer.append("<tr><td height='20px' colspan='5'></td></tr>");
							buffer.append("<tr align='center' valign='bottom'>");
								buffer.append("<td></td>");
								buffer.append("<td width='14px'><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
								buffer.append("<td width='150px'></td>");
								buffer.append("<td width='14px'><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
								buffer.append("<td></td>");
							buffer.append("</tr>");
					buffer.append("</table>");
				buffer.append("</div>");

			}
			buffer.append("</body></html>");
		
			
			// Declared before the try so the finally can close the streams and delete the temp
			// file whichever step fails.
			File file = null;
			ServletOutputStream outputStream = null;
			InputStream inputStream = null;
			FileOutputStream os = null;
			
			
		try{
			
			// The name comes from the first model. On an empty list, get(0) throws inside the try
			// and is wrapped as ErroGerarFolhaResposta.
			String outputFile = folhasRespostas.get(0).getNomeArquivoZip() + ".pdf";
			 // The name must stay a plain file name; the PDF itself goes through a temp file of its
			 // own, so concurrent requests never share one, and it is deleted in the finally.
			 arquivoNoDiretorio(new File(""), outputFile);
			 file = File.createTempFile("folha-resposta-", ".pdf");
			 os = new FileOutputStream(file);
			
			// Content type and disposition are set before any byte is written to the response
			// output stream.
			response.setContentType("application/pdf");
		    response.setHeader("Content-Disposition", "attachment; filename="+ outputFile);

			ITextRenderer renderer = new ITextRenderer();
    
			renderer.setDocumentFromString(buffer.toString());
    
			renderer.layout();
    
			renderer.createPDF(os);
		   

            // The finished temp file is read back and copied to the response. The buffer is sized
            // to the whole file, so one read normally moves all of it and the next read returns
            // -1.
            inputStream = new FileInputStream(file);
            outputStream = response.getOutputStream();

            byte[] bytes = new byte[(int) file.length()];
            int bytesLidos;

            while ((bytesLidos = inputStream.read(bytes)) >= 0) {
                	outputStream.write(bytes, 0, bytesLidos);
             }

            	// Closing the response stream here ends the download. The finally closes
            	// inputStream again, and a second close on a FileInputStream has no effect.
            	inputStream.close();
            	outputStream.flush();
            	outputStream.close();

		} catch(Exception e){
			// Any failure in the try, such as a DocumentException from createPDF or an IOException
			// from the copy, is wrapped using only its toString text.
			throw new ErroGerarFolhaResposta(String.valueOf(e));
		} finally{

			// Streams are closed before the temp file is deleted, and the barcodes are deleted
			// last. os is first closed here, even on success.
			if (os != null) {
				os.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (file != null) {
				file.delete();
			}
			// For each sheet, deletes its barcodes and then closes the response output stream.
			// Because the close sits inside the loop, it runs once per sheet and not at all for an
			// empty list. A delete failure throws and replaces any exception already on its way
			// out.
			for(int i = 0; i < folhasRespostas.size(); i++){
				
				try {
					
					if(folhasRespostas.get(i).checkBarCode1()){
						fileManagerUtil.deleteBarCodeFile(folhasRespostas.get(i).getBarCode1());
					}

					if(folhasRespostas.get(i).checkBarCode2()){
						fileManagerUtil.deleteBarCodeFile(folhasRespostas.get(i).getBarCode2());
					}
				} catch (Exception e) {
					
					throw new ErroGerarFolhaResposta(String.valueOf(e));
				}
				
				if(response.getOutputStream() != null){
					response.getOutputStream().close();
				}
			}
		}

		// Returns the same response object that was passed in; by now its output stream has been
		// written and closed.
		return response;
	}
	
	/**
	 * Single-sheet variant: saves the model's barcodes, builds one sheet with the shared layout,
	 * renders it through a temp file and streams it as an attachment named from getNomeArquivo().
	 * Only DocumentException and IOException from rendering and streaming are wrapped into
	 * ErroGerarFolhaResposta. Other runtime exceptions reach the caller unwrapped, though the
	 * finally still runs once the rendering try is entered.
	 */
	public static HttpServletResponse geraFolhaResposta(FolhaRespostaModel folhaResposta,HttpServletResponse response)throws ErroGerarFolhaResposta{
		
		
		System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Iniciando a criação da Folha de Resposta");
		
		
		FileManagerUtil fileManagerUtil = new FileManagerUtil(ServerConfigBase.getFileManagerServerUrl());
		
		
		// Barcodes are saved before any markup is built. The failure path below throws before the
		// rendering try, so no delete runs for a first barcode that was already saved.
		try {
			// Gera os códigos de barras
			if(folhaResposta.checkBarCode1()){
				fileManagerUtil.saveBarCodeFile(folhaResposta.getBarCode1(),"128");
				
				System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Gerando o Código de Barra 1");
				System.out.println("Gerando o Código de Barra 1");
			}
			if(folhaResposta.checkBarCode2()){
				fileManagerUtil.saveBarCodeFile(folhaResposta.getBarCode2(),"128");
				System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Gerando o Código de Barra 2");
				System.out.println("Gerando o Código de Barra 2");
			}
		} catch (Exception e) {
			// A barcode that cannot be saved stops the sheet: its image tag would point at nothing.
			System.out.println("Ocorreu um erro ao gerar o código de barra: " +e);
			
			System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Ocorreu um erro ao gerar o código de barra: " +e);
			
			throw new ErroGerarFolhaResposta(String.valueOf(e));
		}
		
		
		//Seta o cabecalho para a pagina HTML
		StringBuffer buffer = new StringBuffer();
		buffer.append("<?xml version='1.0' encoding='UTF-8' ?>");
		buffer.append("<html><head>");
		buffer.append("<style type='text/css'>");
			buffer.append("@page { size: A4;}");
			buffer.append("body{font-family:sans-serif;}");
			buffer.append("p{padding:0 0 0 0!important; margin:0 0 0 0;}");
			buffer.append(".quadradoBox{border:1px solid #000; width:10px; height:10px;}");
		buffer.append("</style>");
		buffer.append("</head><body>");
		
		buffer.append("<div style='border:1px;font-size:14px;page-break-inside:avoid;'>");
			buffer.append("<table border='1' width='100%' cellpadding='5'>");
				buffer.append("<tr>");
					buffer.append("<td width='20%'>");
					buffer.append("<img  src='"+EmpresaUtil.getLogoEmpresa(folhaResposta.getCodigoEmpresa()) +"' width='95%' height='95%'></img>");
					buffer.append("</td>");
					buffer.append("<td width='80%' align='center'>");
						buffer.append("<table witdh='100%' align='center'>");
							buffer.append("<tr><td> " +StringFormatUtil.trataNulo(folhaResposta.getTitulo1()," ")+ "</td></tr>");
							buffer.append("<tr><td></td></tr>");
							buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo2()," ")+"</td></tr>");
							buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo3()," ")+"</td></tr>");
							buffer.append("<tr><td>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo4()," ")+"</td></tr>");
							buffer.append("<tr><td></td></tr>");

						buffer.append("</table>");
					buffer.append("</td>");
				buffer.append("</tr>");
				buffer.append("<tr>");
					buffer.append("<td colspan='2'>");
						buffer.append("<table cellpadding='5' width='100%'>");
							buffer.append("<tr>");
								buffer.append("<td align='left' colspan='3'>");
									buffer.append(StringFormatUtil.trataNulo(folhaResposta.getTitulo5()," "));
								buffer.append("</td>");
								
								buffer.append("<td colspan='2' rowspan='2'>");
								if(folhaResposta.checkBarCode1()){
									buffer.append("<img src='"+ ServerConfigBase.getFileManagerServerUrl() +"/FileManager/getFileByPath?path=/barcodes/"+ folhaResposta.getBarCode1() +".jpg'></img>");
								}else {
									buffer.append("<div><h2 style='margin:0px;'>"+folhaResposta.getBarCode1()+"</h2></div>");
								}
								buffer.append("</td>");
								
							buffer.append("</tr>");
							buffer.append("<tr>");
								buffer.append("<td colspan='2'>"+StringFormatUtil.trataNulo(folhaResposta.getTitulo6()," ")+"</td>");
								buffer.append("<td colspan='1'>"+ StringFormatUtil.trataNulo(folhaResposta.getTitulo7()," ")+"</td>");
							buffer.append("</tr>");
							buffer.append("<tr valign='bottom'>");
								buffer.append("<td align='left' colspan='3'>");
								
								buffer.append("</td>");
								buffer.append("<td colspan='2' rowspan='2'>");
								if(folhaResposta.checkBarCode2()){
									buffer.append("<img src='"+ ServerConfigBase.getFileManagerServerUrl() +"/FileManager/getFileByPath?path=/barcodes/"+ folhaResposta.getBarCode2() +".jpg'></img>");
								}else {
									buffer.append("<div><h2 style='margin:0px;'>"+folhaResposta.getBarCode2()+"</h2></div>");
								}
								buffer.append("</td>");
							buffer.append("</tr>");
							buffer.append("<tr>");
								buffer.append("<td colspan='3'><b>Assinatura: ____________________________________</b></td>");
							buffer.append("</tr>");
						buffer.append("</table>");
					buffer.append("</td>");
				buffer.append("</tr>");
			buffer.append("</table>");
			buffer.append("<br></br>");
			
			// x restarts at 1 for this sheet and follows the same 1–4, 6–9, 11–14 pattern per row.
			int x = 1;
			
			buffer.append("<table cellspacing='0' align='center'>");
				buffer.append("<tr align='center'>");
					buffer.append("<td><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td><td colspan='52'></td><td><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
				buffer.append("</tr>");
				
				buffer.append("<tr height='10px'>");
				buffer.append("</tr>");
				
				for(int i = 0; i < 25; i++){
					
					if(i == 0){
						buffer.append("<tr align='center'>");
							buffer.append("<td width='20px'></td><td width='20px'></td>" +
										"<td width='15px'>A</td><td width='15px'></td>" +
										"<td width='15px'>B</td><td width='15px'></td>" +
										"<td width='15px'>C</td><td width='15px'></td>" +
										"<td width='15px'>D</td><td width='15px'></td>" +
										"<td width='15px'>E</td>" +
										"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
										"<td width='20px'></td>" +
										"<td width='15px'>A</td><td width='15px'></td>" +
										"<td width='15px'>B</td><td width='15px'></td>" +
										"<td width='15px'>C</td><td width='15px'></td>" +
										"<td width='15px'>D</td><td width='15px'></td>" +
										"<td width='15px'>E</td>" +
										"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
										"<td width='20px'></td>" +
										"<td width='15px'>A</td><td width='15px'></td>" +
										"<td width='15px'>B</td><td width='15px'></td>" +
										"<td width='15px'>C</td><td width='15px'></td>" +
										"<td width='15px'>D</td><td width='15px'></td>" +
										"<td width='15px'>E</td>" +
										"<td width='15px'></td><td width='15px'></td><td width='15px'></td>" +
										"<td width='20px'></td>" +
										"<td width='15px'>A</td><td width='15px'></td>" +
										"<td width='15px'>B</td><td width='15px'></td>" +
										"<td width='15px'>C</td><td width='15px'></td>" +
										"<td width='15px'>D</td><td width='15px'></td>" +
										"<td width='15px'>E</td><td width='20px'></td>");
						buffer.append("</tr>");
					}
					
					buffer.append("<tr align='center'>");
					for(int j = 0; j < 4; j++){
						if((x+4) % 5 == 0){
							buffer.append("<td></td>");
						}
						buffer.append("<td align='center' height='20'><b>"+ String.format("%02d", i+1+(25*j)) +"</b></td>");//Numero questao
						for(int l = 0; l < 5; l++){
							buffer.append("<td align='center'> ");
								buffer.append("<div class='quadradoBox'></div>");
							buffer.append("</td>");
							
							if(l < 4){
								buffer.append("<td></td>");
							}
						}
						//Espaço do meio entre alternativas
						if((x+1) % 5 != 0){
							buffer.append("<td></td><td></td><td></td>");
						} else{
							buffer.append("<td></td>");
						}
						
						x++;
						if(x % 5 == 0){
							x++;
						}
					}
					buffer.append("</tr>");
				}
			buffer.append("</table>");
			
			buffer.append("<table cellspacing='15' width='100%'>");
				buffer.append("<tr>");
					buffer.append("<td width='75%'>");
						buffer.append("<table border='1' width='100%' cellpadding='2' style='font-size:9px;'>");
							buffer.append("<tr align='center'>");
								buffer.append("<td colspan='2'>");
									buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
										buffer.append("<tr align='center' ><td>CENTRO DE PROCESSAMENTO DE DADOS INSTITUTO MODELO</td></tr>");
										buffer.append("<tr align='center'><td>UTILIZE ESFEROGRÁFICA AZUL OU PRETA COM PONTA GROSSA</td></tr>");
										buffer.append("<tr align='center'><td>INSTRUÇÕES PARA MARCAÇÃO</td></tr>");
									buffer.append("</table>");
								buffer.append("</td>");
							buffer.append("</tr>");
							buffer.append("<tr align='center'>");
								buffer.append("<td>");
									buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
										buffer.append("<tr align='center'>");
											buffer.append("<td>MARQUE ASSIM:</td>");
											buffer.append("<td>");
												buffer.append("<div class='quadradoBox' style='background:#000;'></div>");
											buffer.append("</td>");
										buffer.append("</tr>");
									buffer.append("</table>");
								buffer.append("</td>");
								buffer.append("<td>");
									buffer.append("<table border='0' width='100%' cellpadding='2' style='font-size:10px;'>");
										buffer.append("<tr align='center'>");
											buffer.append("<td>NÃO MARQUE ASSIM:</td>");
											buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:0px;margin-left:2px;solid #000; font-size:9px; '>V</div></div></td>");
											buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:0px;margin-left:2px;solid #000; font-size:9px; '>X</div></div></td>");
											buffer.append("<td><div class='quadradoBox' style='position: relative;'><div style='position: absolute;margin-top:-21px;margin-left:1px;solid #000; font-size:30px; '>.</div></div></td>");
										buffer.append("</tr>");
									buffer.append("</table>");
								buffer.append("</td>");
							buffer.append("</tr>");
						buffer.append("</table>");
					buffer.append("</td>");
					buffer.append("<td align='right' style='font-size:10px;'>AUSENTE: </td>");
					buffer.append("<td valign='center' align='left' >");
						buffer.append("<div class='quadradoBox'></div>");
					buffer.append("</td>");
				buffer.append("</tr>");
			buffer.append("</table>");
			buffer.append("");

			// Unlike the batch methods, the code goes through trataNulo with an empty-string
			// fallback before split(""). The println below reports how many pieces the split
			// produced.
			String [] codigoVerificador = StringFormatUtil.trataNulo(folhaResposta.getCodigoVerificador(),"").split("");
			buffer.append("<table cellspacing='0' align='center' width='96%' cellpadding='5' style='font-size:10px;'>");
				buffer.append("<tr>");
					buffer.append("<td colspan='"+ codigoVerificador.length +"' >Por favor, <b>NÃO</b> preencher os quadrados abaixo: </td>");
				buffer.append("</tr>");
				buffer.append("<tr>");
					String td ="";
					System.out.println("Criando linhas "+codigoVerificador.length);
					for(int c = 0; c < codigoVerificador.length; c++){
						
						if(codigoVerificador[c].equals("1")){
							td += "<td align='center'><div style='width:10px;height:10px;border:1px solid #000;background-color: #000;'></div></td>";
							
						}
						
						if(codigoVerificador[c].equals("0")){
							td += "<td align='center'><div style='width:10px;height:10px;border:1px solid #000;'></div></td>";
						}
						
					}
					buffer.append(td);
				buffer.append("</tr>");
			buffer.append("</table>");

			buffer.append("<table cellspacing='0' align='center' width='100%'>");
				buffer.append("<tr><td height='20px' colspan='5'></td></tr>");
					buffer.append("<tr align='center' valign='bottom'>");
						buffer.append("<td></td>");
						buffer.append("<td width='14px'><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
						buffer.append("<td width='150px'></td>");
						buffer.append("<td width='14px'><div style='width:13px;height:13px;border:1px solid #000;background-color: #000;'></div></td>");
						buffer.append("<td></td>");
					buffer.append("</tr>");
			buffer.append("</table>");
		buffer.append("</div>");
		buffer.append("</body></html>");
		
		System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+ "Arquivo Html gerado");
		System.out.println("Arquivo Html gerado");
		
		File file = null;
		FileOutputStream os = null;
		InputStream inputStream = null;
		try{

			System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Convertendo para pdf");
			System.out.println("Convertendo para pdf");
			// Spaces become underscores, e.g. 'Prova Final' → 'Prova_Final.pdf'. replaceAll takes
			// a regex, but a single space matches only itself.
			String outputFile = folhaResposta.getNomeArquivo().replaceAll(" ", "_") + ".pdf";
			// Only the check matters here: a name that escapes the working directory, such as
			// '../x.pdf', throws IOException. The catch below wraps it before any header is set.
			arquivoNoDiretorio(new File(""), outputFile);
			// The PDF goes through a temp file of its own, deleted in the finally.
			file = File.createTempFile("folha-resposta-", ".pdf");
			os = new FileOutputStream(file);

			response.setContentType("application/pdf");
			response.setHeader("Content-Disposition", "attachment; filename="+ outputFile);

			ITextRenderer renderer = new ITextRenderer();

			renderer.setDocumentFromString(buffer.toString());

			renderer.layout();

			renderer.createPDF(os);

			inputStream = new FileInputStream(file);
            ServletOutputStream outputStream = response.getOutputStream();
           

			// Same read-back as the batch method: a buffer the size of the temp file, written
			// chunk by chunk until read returns -1.
			byte[] bytes = new byte[(int) file.length()];
			int bytesLidos;

			while ((bytesLidos = inputStream.read(bytes)) >= 0) {
				outputStream.write(bytes, 0, bytesLidos);
			}
			System.out.println("Transmitindo o arquivo");
			System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Transmitindo o arquivo");
			inputStream.close();
			outputStream.flush();
			outputStream.close();

		} catch(DocumentException | IOException e){
			System.out.println("Erro ao gerar o arquivo PDF: "+e);
			System.out.println(logger +"["+new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())+"] "+"Erro ao gerar o arquivo PDF: "+e);
			throw new ErroGerarFolhaResposta(String.valueOf(e));
		} finally{
			// All cleanup shares one try. A failure while closing a stream skips the temp-file and
			// barcode deletes, and any exception here replaces the one already being thrown from
			// the catch.
			try {
				if (os != null) {
					os.close();
				}
				if (inputStream != null) {
					inputStream.close();
				}
				if (file != null) {
					file.delete();
				}
				if(folhaResposta.checkBarCode1()){
					fileManagerUtil.deleteBarCodeFile(folhaResposta.getBarCode1());
				}
				if(folhaResposta.checkBarCode2()){
					fileManagerUtil.deleteBarCodeFile(folhaResposta.getBarCode2());
				}
			} catch (Exception e) {
				
				throw new ErroGerarFolhaResposta(String.valueOf(e));
			}
			
		}

		// Returns the response passed in, already written and closed.
		return response;
	}
	
}
