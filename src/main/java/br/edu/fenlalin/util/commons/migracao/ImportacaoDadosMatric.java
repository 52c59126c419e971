package br.edu.fenlalin.util.commons.migracao;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;
import br.edu.fenlalin.util.commons.migracao.jdbc.ConnectionFactory;
import br.edu.fenlalin.util.commons.migracao.jdbc.NamedParameterStatement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Efetuar a importação de dados para popular a tabela mig.matric
 */
public class ImportacaoDadosMatric {
	
	private static XSSFWorkbook workbook = null;
	private static XSSFSheet worksheet = null;
	private static Connection conn = null;
	private static NamedParameterStatement nps = null;
	private static String nomeArquivo = null;
	private static String nomeArquivoNI = null;
	private static String diretorio = null;
	private static FileInputStream fileInputStream = null;
	private static FileInputStream fileInputStreamNI = null;
	private static FileOutputStream fileOut = null;
	private static int countRowNI = 0;
	
	/**
	 * @param args the command line arguments
	 */
	
	public static void main(String[] args) {
		
		try {
			
			System.out.println("Iniciando o processo! ");
			
			// Pasta onde serão gravados arquivos do tipo texto
			diretorio = "/Volumes/Documentos/Instituicao/projetos/2016/migracao_origem/";
			
			// Nome do arquivo a ser importado
			nomeArquivo = "/Volumes/Documentos/Instituicao/projetos/2016/migracao_origem/16-Notas_Alunos_Graduacao_-_2008-1.xlsx";
			
			// Arquivo que grava linhas que não foram inseridas
			nomeArquivoNI = "16-Notas_Alunos_Graduacao_-_2008-1-NI";
			
			System.out.println("Passou-01");
			
			// Obter o arquivo excel
			fileInputStream = new FileInputStream(nomeArquivo);
			
			System.out.println("Passou-02");
			
			// Instância para gravar dados em um arquivo excel
			fileOut = null;
			
			// Obter workbook desejado
			workbook = new XSSFWorkbook(fileInputStream);
			
			System.out.println("Passou-03");
			
			// Obter planilha
			worksheet = workbook.getSheet("Sheet1");
			
			System.out.println("Passou-04");
			
			boolean hasHeader = false;
			countRowNI = 0;
			
			System.out.println("Passou-05");
			
			// Checked once before the loop. If the NI file is left from an earlier run, its header
			// is not written again and new rows are appended to it.
			hasHeader = new File(diretorio + "/" + nomeArquivoNI + ".txt").exists();
			
			// Loop para percorrer linhas da planilha
			for (int i = 0; i <= worksheet.getLastRowNum(); i++) {
				
				
				String sql = " insert into  mig.matric (COD_EMPR, COD_FILIAL, PER_LETI, MATRICULA, COD_CURS, "  + 
				" COD_PER, GRADE, COD_MAT, COD_TUR, TIPO, NUMTALETA, NOT1BIM, PON1BIM, NOT2BIM, PON2BIM, "  + 
				" NOT3AVAL, PON3AVAL, MEDIAFINAL, PONTOTAL, FAL_JAN_AGO, FAL_FEV_SET, FAL_MAR_OUT, "  + 
				" FAL_ABR_NOV, FAL_MAI_DEZ, FAL_JUN, FAL_TOTAL, AULDAD_JAN_AGO, AULDAD_FEV_SET, "  + 
				" AULDAD_MAR_OUT, AULDAD_ABR_NOV, AULDAD_MAI_DEZ, AULDAD_JUN, AULDAD_TOTAL, STATUS, "  + 
				" STATUSNOME, CARGAHORARIA, DATAMAT, CODCURMAT, CODPERMAT, GRADEMAT, TRANSFERENCIA, "  + 
				" CODTIPOMATRICULA, NOMETIPOMATRICULA)  values( ";
				
				System.out.println("Linha: " + i);
				
				if ((worksheet.getRow(i) != null)) {
					
					// Obter uma linha da planilha
					XSSFRow row = worksheet.getRow(i);
					
					// verifca se o arquivo NI existe
					if (hasHeader == false && i == 0) {
						XSSFRow rowHeader = worksheet.getRow(0);
						
						System.out.println("Criou hearder");
						
						String linha = "";
						
						// Header line has 44 fields: sheet columns 0 to 42 plus an extra OBS
						// column (index 43) for the failure detail.
						for (int j=0; j<= 43; j++) {					
							
							if (j == 43) {
								linha += "OBS;";
							} else {
								linha += rowHeader.getCell(j)  + ";";
							}
							
						}
						
						// Grava o cabeçalho no arquivo NI
						if (insertLinhaTxt(new File(diretorio), nomeArquivoNI, linha))
							System.out.println("Inseriu header");
						
						
					} // end if (hasHeader == false && i == 0)
					
					// Row 0 is the header and is never inserted. Columns 0 to 8 must all exist and
					// be non-blank; other rows are skipped silently and not logged to the NI file.
					if ((row.getCell(0) != null && row.getCell(1) != null && row.getCell(2) != null && row.getCell(3) != null 
							&& row.getCell(4) != null && row.getCell(5) != null && row.getCell(6) != null && row.getCell(7) != null && row.getCell(8) != null
							&& i > 0 && !StringFormatUtil.isNull(row.getCell(0).toString()) && !StringFormatUtil.isNull(row.getCell(1).toString()) 
							&& !StringFormatUtil.isNull(row.getCell(2).toString()) && !StringFormatUtil.isNull(row.getCell(3).toString())
							&& !StringFormatUtil.isNull(row.getCell(4).toString()) && !StringFormatUtil.isNull(row.getCell(5).toString())
							&& !StringFormatUtil.isNull(row.getCell(6).toString()) && !StringFormatUtil.isNull(row.getCell(7).toString())
							&& !StringFormatUtil.isNull(row.getCell(8).toString()))) {
						
						// A value that does not parse fails only this row, which goes to the NI file.
						try {
							// Obter cada coluna
							for (int j=0; j<=42; j++) {
							
								// Exactly 43 values, one per sheet column 0 to 42, in the same order
								// as the insert column list above. Reordering either side shifts every
								// value.
								if (row.getCell(j) != null) {
									// Converter nros   
									if (j >= 0 && j <= 7) {  
										// Cells read as numbers (for example a code shown as "2008.0")
										// are reparsed as double and formatted with zero decimals.
										sql += StringFormatUtil.formataDoubleCasasDecimais(Double.valueOf(row.getCell(j).toString()), 0);
									} else if (j >= 19 && j <= 33) {
										sql += StringFormatUtil.formataDoubleCasasDecimais(Double.valueOf(row.getCell(j).toString()), 0);
									} else if ( j ==  10 || j == 35 || j == 37 || j == 38 || j == 39 || j == 41) {
									
										sql += StringFormatUtil.formataDoubleCasasDecimais(Double.valueOf(row.getCell(j).toString()), 0);
								
									}else if (j >= 11 && j <= 18) {
									
										// Grade columns 11 to 18 accept a comma decimal. For example,
										// "7,5" becomes 7.5, and non-numeric text is quoted instead of
										// rejected.
										sql += valorNumerico(row.getCell(j).toString().replace(",", "."));
																
									} else {
										// Escapa aspas simples do texto
										sql += "'" + row.getCell(j).toString().replace("'", "''") + "'";
									}
								
								} else {
									// Concatenating null appends the word null, which the database
									// reads as SQL NULL.
									sql += null;
								} 
							
								// After the last column (42) the values list is closed; every other
								// column is followed by a comma.
								if (j == 42)
									sql += ")";
								else
									sql += ",";
							
							} // end Obter cada coluna
						
							
							// Each row gets its own connection, which is closed in the finally
							// below. A failure affects only this row.
							conn = ConnectionFactory.getConnection();
							
							nps = new NamedParameterStatement(conn, sql);
							nps.execute();
							
							System.out.println("Inseriu a linha: " + i);
							
						} catch (Exception ex) {
							
							System.out.println("Ocorreu um erro ao tentar gravar dados. Detalhes: " + ex);
							System.out.println(sql);
							
							// The failed row is saved with the same 44-field layout as the header,
							// with the row index and the error in the OBS field.
							String linha = "";
							
							for (int j=0; j<= 43; j++) {
								
								
								if (j == 43) {
									linha += "Linha: " + i + " Detalhes: " +  ex + ";";
								} else {
									linha += row.getCell(j)  + ";";
								}
								
							}
							
							// Salva linhas que não foram inseridas
							if (insertLinhaTxt(new File(diretorio), nomeArquivoNI, linha))
								System.out.println("Inseriu linha");
							
						} finally {
							
							try {
								
								// nps and conn are static, so the outer finally closes the last
								// pair again after the loop.
								if (nps != null) {
									nps.close();
								}
								if (conn != null) {
									conn.close();
								}
								
							} catch (SQLException ex) {
								System.out.println("Ocorreu um erro ao tentar fechar sessão! " + ex);
							}
						}
						
					}
					
				} // end if ((worksheet.getRow(i) != null))
				
			} // end Loop para percorrer linhas da planilha
			
		} catch(Exception e){
			System.out.println("Erro: " + e + " Query: " + e);
		} finally {
			
			try {
				
				if (nps != null) {
					nps.close();
				}
				if (conn != null) {
					conn.close();
				}
				
				if (workbook != null) {
					workbook.close();
				}
				if (fileInputStream != null) {
					fileInputStream.close();
				}
				
			} catch (SQLException | IOException ex) {
				System.out.println("Ocorreu um erro ao tentar fechar sessão!");
			}
		}
		
	} //end main(String[] args)
	
	/**
	 * Retorna o valor como literal numérico ou, se não for número, como texto entre aspas
	 */
	private static String valorNumerico(String valor) {
		try {
			// The parsed value is discarded. It only checks that the text is a valid numeric
			// literal, and the original text is returned unchanged.
			new BigDecimal(valor);
			return valor;
		} catch (NumberFormatException ex) {
			// Embedded single quotes are doubled so the text stays one SQL string literal. For
			// example, "a'b" becomes 'a''b'.
			return "'" + valor.replace("'", "''") + "'";
		}
	}
	
	/**
	 * Método que grava dados em um txt
	 * 
	 * @param diretorioDestino
	 * @param nomeArquivo
	 * @param texto
	 * @return true se a linha foi gravada
	 */
	public static boolean insertLinhaTxt(File diretorioDestino, String nomeArquivo, String texto) {
		
		System.out.println("---" + diretorioDestino + "----" + nomeArquivo);
		
	    FileWriter arquivoTxt;
	    try {
	    	
	    	// Creates the target folder, including its parents, the first time a line is written.
	    	if (!diretorioDestino.exists())
                diretorioDestino.mkdirs();
	    	
	        // The true flag opens the file in append mode, so each call adds one line to the end
	        // of the existing file.
	        arquivoTxt = new FileWriter(diretorioDestino + "/" + nomeArquivo.replaceAll(".txt", "") + ".txt", true);
	        PrintWriter gravarArquivo = new PrintWriter(arquivoTxt, true);
	        // Each line ends with CRLF regardless of the platform running the import.
	        gravarArquivo.print(texto + "\r\n");
	        // Closing the writer flushes the line to disk before true is returned.
	        arquivoTxt.close();
	        
	        return true;
	        
	    } catch (IOException ex) {
	    	
	        System.out.println("Ocorreu um erro ao tentar escrever no arquivo " + ex);
	        
	        return false;
	    }
		
	}

}
