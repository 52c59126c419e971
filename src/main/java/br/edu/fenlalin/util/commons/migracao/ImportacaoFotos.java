/*
 * Loads student photos from a fixed directory into the mig.alufot table. Each file whose name ends
 * in .png, .jpg or .jpeg gets a fresh connection and one insert holding a numeric key taken from
 * its name, the image bytes, a status of 1 and the file name. After the insert the file is moved
 * into an importadas subfolder. The static conn and pstmt fields are shared by the per-file
 * finally block and the outer finally block. A failure on one file is printed and the loop goes on
 * with the next file.
 */
package br.edu.fenlalin.util.commons.migracao;

import br.edu.fenlalin.util.commons.FileUtil;
import br.edu.fenlalin.util.commons.migracao.jdbc.ConnectionFactory;
import br.edu.fenlalin.util.commons.migracao.jdbc.NamedParameterStatement;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Batch job that inserts each image (.png, .jpg, .jpeg) of the photo directory into mig.alufot and
 * moves the file into an "importadas" subfolder once the insert statement reports no result set.
 */
public class ImportacaoFotos {

	private static Connection conn = null;
    private static NamedParameterStatement nps = null;
    private static PreparedStatement pstmt = null;

    public static void main(String[] args) {
      
    	try {
    	File diretorioBase = new File("/media/filemanager/fotos/FOTOS_ALUNOS/");
        FilenameFilter filter = new FilenameFilter() {

            @Override
            public boolean accept(File dir, String name) {
            	
                // A dot at position 0 fails this test, so a name like ".jpg" is rejected. The
                // extension check is case-sensitive, so "a.JPG" is skipped.
                if (name.lastIndexOf('.') > 0) {
                    int lastIndex = name.lastIndexOf('.');
                    String extensao = name.substring(lastIndex);
                    if (extensao.equals(".png") || extensao.equals(".jpg") || extensao.equals(".jpeg")) {
                        return true;
                    }
                }
                return false;
            }
        };
        
        // listFiles returns null when the path is not a readable directory. The loop then throws,
        // and the outer catch prints the error.
        File lstFile[] = diretorioBase.listFiles(filter);
        for (File f : lstFile) {
        	// The key is the name up to the first dot with a "0" appended, e.g. "12345.jpg" gives
        	// "123450".
        	String numero =f.getName().split("\\.")[0] + "0";
        	FileInputStream foto = null;
   
		    try {
	            String sql = "insert into mig.alufot (rgm_alun, foto_bl,sit_mig, arquivo_base) values(?,?,?,?) ";
	            conn = ConnectionFactory.getConnection();
	            pstmt =  conn.prepareStatement(sql);
	            // A name part that is not all digits makes parseLong throw NumberFormatException.
	            // The inner catch reports it and the file stays where it is.
	            pstmt.setLong(1, Long.parseLong(numero));
	            pstmt.setBinaryStream(2, foto = new FileInputStream(f));
	            pstmt.setInt(3, 1);
	            pstmt.setString(4, f.getName());
	            // For an INSERT, execute returns false because it yields an update count, so a
	            // completed insert is what allows the move below.
	            boolean temResultSet = pstmt.execute();
	            foto.close();
	            if(!temResultSet) {
	            	// The target is built by stripping the file name from its absolute path, e.g.
	            	// "/media/filemanager/fotos/FOTOS_ALUNOS/12345.jpg" becomes
	            	// "/media/filemanager/fotos/FOTOS_ALUNOS/" + "/importadas/12345.jpg".
	            	FileUtil.moveFile(f, new File( f.getAbsoluteFile().toString().replace(f.getName(), "") + "/importadas/" + f.getName() ), true, false, false);
	            }
	            
	    	} catch (Exception ex) {
		      	System.out.println("Ocorreu um erro ao tentar inserir a foto! " + f.getName() + " - " + ex);
		    }finally {
		        // Runs on success and on failure, so each iteration releases its stream, statement
		        // and connection before the next file opens new ones. Closing an already closed
		        // FileInputStream has no effect.
		        try {
		            if (foto != null) {
		                foto.close();
		            }
		            if (nps != null) {
		                nps.close();
		            }
		            if (pstmt != null) {
		            	pstmt.close();
		            }
		            if (conn != null) {
		                conn.close();
		            }
		
		        } catch (SQLException | IOException ex) {
		            System.out.println("Ocorreu um erro ao tentar fechar sessão! " + ex);
		        }
		    }
        }
    	}catch (Exception ex) {
    		System.out.println("Erro: " + ex);
    	}finally {
            // After the loop these fields still point at the last file's statement and connection.
            // Closing them again is a no-op under JDBC.
            try {
                if (nps != null) {
                    nps.close();
                }
                if (pstmt != null) {
                	pstmt.close();
                }
                if (conn != null) {
                    conn.close();
                }

            } catch (SQLException ex) {
                System.out.println("Ocorreu um erro ao tentar fechar sessão! " + ex);
            }
        }

    }    

}
