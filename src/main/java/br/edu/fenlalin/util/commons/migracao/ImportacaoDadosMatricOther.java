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
public class ImportacaoDadosMatricOther {
	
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
			nomeArquivo = "/Volumes/Documentos/Instituicao/projetos/2016/migracao_origem/16-Notas_Alunos_Graduacao_-_2009-2.xlsx";
			
			// Arquivo que grava linhas que não foram inseridas
			nomeArquivoNI = "16-Notas_Alunos_Graduacao_-_2009-2-NI";
			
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
			
			// Checked once before the loop. If the NI file already exists, its header is not
			// written again and new rows are appended.
			hasHeader = new File(diretorio + "/" + nomeArquivoNI + ".txt").exists();
			
			// Loop para percorrer linhas da planilha
			for (int i = 0; i <= worksheet.getLastRowNum(); i++) {
				
				
				// Same layout as ImportacaoDadosMatric; only the input and NI file names differ.
				// Changes to the column mapping must be made in both classes.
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
						
						// Header line has 44 fields: sheet columns 0 to 42 plus an OBS column at
						// index 43 for the failure detail.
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
					
					// Row 0 is the header and is never inserted. Columns 0 to 8 must exist and be
					// non-blank, otherwise the row is skipped without logging.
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
							
								// One value per sheet column 0 to 42, in the same order as the insert
								// column list.
								if (row.getCell(j) != null) {
									// Converter nros   
									if (j >= 0 && j <= 7) {  
										sql += StringFormatUtil.formataDoubleCasasDecimais(Double.valueOf(row.getCell(j).toString()), 0);
									} else if (j >= 19 && j <= 33) {
										sql += StringFormatUtil.formataDoubleCasasDecimais(Double.valueOf(row.getCell(j).toString()), 0);
									} else if ( j ==  10 || j == 35 || j == 37 || j == 38 || j == 39 || j == 41) {
									
										sql += StringFormatUtil.formataDoubleCasasDecimais(Double.valueOf(row.getCell(j).toString()), 0);
								
									}else if (j >= 11 && j <= 18) {
									
										// Comma decimals become dots. For example, "7,5" becomes 7.5,
										// and non-numeric text is quoted.
										sql += valorNumerico(row.getCell(j).toString().replace(",", "."));
																
									} else {
										// Escapa aspas simples do texto
										sql += "'" + row.getCell(j).toString().replace("'", "''") + "'";
									}
								
								} else {
									// Appends the word null, which the database reads as SQL NULL.
									sql += null;
								} 
							
								if (j == 42)
									sql += ")";
								else
									sql += ",";
							
							} // end Obter cada coluna
						
							
							// A fresh connection per row, closed in the finally, so one failed
							// insert does not stop the others.
							conn = ConnectionFactory.getConnection();
							
							nps = new NamedParameterStatement(conn, sql);
							nps.execute();
							
							System.out.println("Inseriu a linha: " + i);
							
						} catch (Exception ex) {
							
							System.out.println("Ocorreu um erro ao tentar gravar dados. Detalhes: " + ex);
							System.out.println(sql);
							
							// The failed row is logged with the header layout, and the row index
							// and error go in the OBS field.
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
			// Used only to validate the text; the original string is returned unchanged.
			new BigDecimal(valor);
			return valor;
		} catch (NumberFormatException ex) {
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
	    	
	    	if (!diretorioDestino.exists())
                diretorioDestino.mkdirs();
	    	
	        // Opens in append mode, so each call adds one line to the end of the existing file.
	        arquivoTxt = new FileWriter(diretorioDestino + "/" + nomeArquivo.replaceAll(".txt", "") + ".txt", true);
	        PrintWriter gravarArquivo = new PrintWriter(arquivoTxt, true);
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
