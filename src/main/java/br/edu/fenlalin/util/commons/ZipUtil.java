package br.edu.fenlalin.util.commons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips the regular files found directly in one directory into a single flat archive.
 */
public class ZipUtil {
    public static boolean zipFiles (File diretorio, File dirTmp, String outFilename) throws Exception {
        byte[] buf = new byte[1024];
        
        try {
            if (!dirTmp.exists()) {
                // The result of mkdirs is not checked; a failure shows up as an IOException when
                // the output file is opened.
                dirTmp.mkdirs();
            }
            
            // The archive is written to dirTmp/outFilename. If dirTmp is inside diretorio, the
            // archive is also listed below, but only if it exists beforehand.
            // The archive and each file are closed even when a read or write fails.
            try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(dirTmp + "/" + outFilename))) {
                // listFiles returns null when diretorio is not a directory, and then this loop throws
                // NullPointerException.
                for(File arquivo : diretorio.listFiles()) {
                    // Subdirectories are skipped, not walked, so entry names have no path and two
                    // files with the same name cannot both be added.
                    if (!arquivo.isDirectory()) {
                        try (FileInputStream in = new FileInputStream(arquivo)) {
                            out.putNextEntry(new ZipEntry(arquivo.getName()));
                            
                            int len;
                            while((len = in.read(buf))>0) {
                                out.write(buf, 0, len);
                            }
                            out.closeEntry();
                        }
                    }
                }
            }
            return true;
        } catch (IOException e) {            
            // The IOException is wrapped as a plain Exception, and its text is kept only in the
            // message.
            throw new Exception("Ocorreu um erro ao tentar compactar. Detalhes: " + e);
        }
    }
}
