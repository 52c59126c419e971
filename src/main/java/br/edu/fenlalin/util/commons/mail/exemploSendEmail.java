/*
 * Gathers independent static console routines that print file listings, script engine details,
 * string transformations and a formatted time, and that build email models and pass them to
 * Email.sendMail. main runs only the name formatting, a split of a fixed slash-separated string
 * and the script engine listing. Two static fields are shared state: emailModel, which both send
 * methods reassign, and diretoriosUtil, which grows each time inicioConverteArquivo runs. The
 * directory routines read fixed absolute paths, and most of them treat a folder that cannot be
 * listed as empty.
 */
package br.edu.fenlalin.util.commons.mail;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;
import br.edu.fenlalin.util.commons.mail.exception.EmailException;
import br.edu.fenlalin.util.commons.mail.model.EmailModel;

import java.io.File;
import java.io.FilenameFilter;
import java.nio.file.FileVisitResult;
import java.nio.file.Path;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.script.Compilable;
import javax.script.Invocable;
import javax.script.ScriptEngineFactory;
import javax.script.ScriptEngineManager;

public class exemploSendEmail {

	/**
	 * Holds the model most recently built by enviarEmail or enviarEmails. Each call replaces it,
	 * and the last model built stays here after the method returns.
	 */
	private static EmailModel emailModel;
	
	/**
	 * Prints each directory path before its entries and each file name as it is visited. Both
	 * methods return CONTINUE, so a Files.walkFileTree walk covers the whole tree. As an inner
	 * class it needs an enclosing exemploSendEmail instance, so static code cannot create it with
	 * a plain new.
	 */
	class MyFileVisitor extends SimpleFileVisitor<Path> {

		@Override
		public FileVisitResult visitFile(Path path, BasicFileAttributes fileAttributes) {
			System.out.println("Nome do arquivo:" + path.getFileName());
			return FileVisitResult.CONTINUE;
		}

		@Override
		public FileVisitResult preVisitDirectory(Path path, BasicFileAttributes fileAttributes) {
			System.out.println("----------Nome do diretório:" + path + "----------");
			return FileVisitResult.CONTINUE;
		}
	}
		
	/**
	 * Root whose first-level folders inicioConverteArquivo scans.
	 */
	private static final File RAIZ_DIRETORIO = new File("/Volumes/Prontuarios/");
	/**
	 * Names of first-level folders under RAIZ_DIRETORIO whose subfolders are searched.
	 * inicioConverteArquivo appends to it on every call, so after a second call the name is held
	 * twice.
	 */
	private static final List<String> diretoriosUtil = new ArrayList<String>();
		
	public static void main(String args[]) {

	    System.out.println(StringFormatUtil.formatName("FULANO DE TAL BELTRANO"));
	    
	    String teste = "08/20";
	    
	    // split gives ["08","20"], which prints as "08 - 20". A string without "/" would make
	    // index 1 throw ArrayIndexOutOfBoundsException.
	    System.out.println(teste.split("/")[0]  + " - " + teste.split("/")[1]);
	    
		ScriptEngine();
	}
	
	/**
	 * Rewrites relative image sources under either of two path prefixes to the same absolute base,
	 * so both prefixes end up pointing at one application path. For example
	 * src="/graduacaoead/a.png" becomes that base followed by a.png. replaceAll reads the pattern
	 * as a regex, which matches literally here because it holds no special characters. A null txt
	 * throws NullPointerException.
	 */
	public static String corrigiIMG(String txt) {
		
		txt = txt.replaceAll("src=\"/siaa_academico/", "src=\"http://localhost:8080/siaa_academico/");
		txt = txt.replaceAll("src=\"/graduacaoead/", "src=\"http://localhost:8080/siaa_academico/");
		
		return txt;
		
	}
	
	/**
	 * Prints the descriptive properties of every script engine the manager discovers on the class
	 * path. When none is installed the list is empty and nothing is printed.
	 */
	public static void ScriptEngine() {
		
		ScriptEngineManager manager = new ScriptEngineManager();
		List<ScriptEngineFactory> factories = manager.getEngineFactories();

		for (ScriptEngineFactory factory : factories) {
		    System.out.println(factory);
		    System.out.println("================================");
		    // imprime as características deste engine
		    System.out.println("  EngineName: " + factory.getEngineName());
		    System.out.println("  EngineVersion: " + factory.getEngineVersion());
		    System.out.println("  LanguageName: " + factory.getLanguageName());
		    System.out.println("  LanguageVersion: " + factory.getLanguageVersion());
		    System.out.println("  Extensions: " + factory.getExtensions());
		    System.out.println("  MimeTypes: " + factory.getMimeTypes());
		    System.out.println("  Names: " + factory.getNames());
		    // getScriptEngine is called for this line and again for each interface check below, so
		    // each factory is asked for an engine three times.
		    System.out.println("  ScriptEngine: " + factory.getScriptEngine());

		    // verifica as interfaces implementadas por este ScriptEngine
		    System.out.println("  Invocable: " +
		            Invocable.class.isInstance(factory.getScriptEngine()));
		    // Invocable means script functions can be called from Java, and Compilable means
		    // scripts can be precompiled. isInstance also returns false when the factory yields
		    // null.
		    System.out.println("  Compilable: " +
		            Compilable.class.isInstance(factory.getScriptEngine()));

		    System.out.println("================================");
		}
		
	}
	
	/**
	 * Prints the absolute path, the name and the parent of each regular file directly inside one
	 * fixed directory.
	 */
	public static void listaArquivoMoodle() {
		
		File arquivoMoodle = new File("/media/filemanager/bkp_moodle_medicina");
		
		// listFiles returns null if the path is not a readable directory, and then nothing is
		// printed. Only regular files are printed; subdirectories are not descended into.
		for (File arquivo : Objects.requireNonNullElse(arquivoMoodle.listFiles(), new File[0])) {
			if(arquivo.isFile()) {
				System.out.println(arquivo.getAbsolutePath() + " - " + arquivo.getName() + " - " + arquivo.getParent());
			}
		}
		
	}
	
	/**
	 * Walks two levels below RAIZ_DIRETORIO. For each subfolder of a first-level folder named in
	 * diretoriosUtil, it prints the files its filter accepts. The name is registered first because
	 * the loops below match only listed names. If the root cannot be listed, listFiles returns
	 * null, the for-each throws NullPointerException, and the catch prints it instead of letting
	 * it propagate.
	 */
	public static void inicioConverteArquivo() {
		
		diretoriosUtil.add("UNICID.065");
		
		try {
			for (File diretorio : RAIZ_DIRETORIO.listFiles()) {
				if(diretorio.isDirectory()) {
					System.out.println("## Entrando no Diretório: " + diretorio.getName());
					// A folder that cannot be listed is skipped, and the others are still scanned.
					for (File subdiretorio : Objects.requireNonNullElse(diretorio.listFiles(), new File[0])) {
						
						// Each listed name is checked against the first-level folder. A name that
						// appears twice in the list repeats the scan of the same subfolder, so
						// every matching file is printed twice.
						for (String diretorioUtil : diretoriosUtil) {
							
							if (subdiretorio.isDirectory() && diretorio.getName().equals(diretorioUtil)) {

								System.out.println("## Entrando no Subdiretório: " + subdiretorio.getName());
								
								// A new filter is built for each matching subfolder. listFiles
								// calls it once per entry name, with the subfolder as the first
								// argument.
								FilenameFilter filtro = new FilenameFilter() {					
									@Override
									public boolean accept(File arquivo, String nome) {
										if (nome.toLowerCase().endsWith(".TIF") || nome.toLowerCase().endsWith(".tif")) {
											return true;
										} else {
											return false;
										}
									}
								};

								for (File arquivo : Objects.requireNonNullElse(subdiretorio.listFiles(filtro), new File[0])) {

									// listFiles applies only the name filter, so this check drops
									// folders whose names pass it.
									if (arquivo.isFile()) {

										System.out.println("###Convertendo o arquivo: " + arquivo.getAbsolutePath());

									}

								}

							}

						}
						
					}

				}

			}
			
		} catch (Exception e) {			
			System.out.println("Erro: " + e);
		}
		
	}
	
	/**
	 * Prints every regular file under raiz with its parent folder, going depth-first into each
	 * entry that is not a regular file. If raiz is not a listable directory, the null listing
	 * becomes an empty array and the call returns with no output. A null raiz throws
	 * NullPointerException.
	 */
	public static void indexaArquivosDoDiretorio(File raiz) { 

		FilenameFilter filtro = new FilenameFilter() {

			@Override
			public boolean accept(File arquivo, String nome) {
				if(nome.toLowerCase().endsWith(".pdf") || nome.toLowerCase().endsWith("")) {
					return true;
				}else {
					return false;
				}
			}
		};

		for(File arquivo : Objects.requireNonNullElse(raiz.listFiles(filtro), new File[0])) {

			if(arquivo.isFile()) { 
				// An exception raised while resolving or printing one file is printed, and the
				// loop moves on to the next entry.
				try {
					System.out.println(arquivo.getAbsoluteFile().getParent() + File.separator + " --- " + arquivo.getName());
				} catch (Exception e) {
					System.out.println(e);
				}
			}else {
				// Recursion depth grows with directory nesting. A subdirectory that cannot be
				// listed is skipped, and the walk goes on.
				indexaArquivosDoDiretorio(arquivo);
			}
		}

	}

	/**
	 * Strips paragraph markup from an HTML fragment. Closing tags are deleted first; then each
	 * prefix that ends at a '>' is cut away and the remainder is handled by a recursive call.
	 * Example: "<p>abc</p>" becomes "<p>abc"; the '>' at index 2 cuts "<p>"; the recursive call on
	 * "abc" finds no "<p" and returns it; so "abc" is returned. A null input throws
	 * NullPointerException.
	 */
	public static String replaceAlternativa(String alternativa) {

		String alternativaSrc = alternativa.replaceAll("</p>", "");

		// Splitting on the empty string gives one-character strings, so arrayAlternativa[i] is the
		// character at index i of the text as it stood before the loop.
		String[] arrayAlternativa = alternativaSrc.split("");

		int total = 0;

		System.out.println("0 --- " + alternativaSrc.indexOf("<p"));

		// The loop only runs when "<p" appears, at the start too.
		if(alternativaSrc.indexOf("<p") >= 0) {
			for (int i = 0; i < alternativaSrc.length(); i++) {

				if(arrayAlternativa[i].equals(">")) {
					total = i;
					System.out.println("Entrou");
					// The prefix up to and including the current ">" is removed as plain text, and
					// the result is processed again recursively before the loop continues.
					alternativaSrc = replaceAlternativa(alternativaSrc.replace(alternativaSrc.substring(0, total + 1), ""));

					System.out.println("1 --- " + alternativaSrc.indexOf("<p"));
					
					if(alternativaSrc.indexOf("<p") < 0) {
						return alternativaSrc;
					}
					
					System.out.println("2 --- " + alternativaSrc.indexOf("<p"));
					
					if(alternativaSrc.indexOf("<p") < 0) {
						return alternativaSrc;
					}

				}

			}
		}
			// Reached directly when the text never contained "<p", so only the "</p>" removals
			// apply. For example "abc</p>" returns "abc".
			return alternativaSrc;
		
	}
		
	/**
	 * Zero-pads the fixed value to four digits and puts a colon after the first two: 800 becomes
	 * "0800" and then "08:00". The padding keeps the substring indices valid for values below
	 * 1000. A value above 9999 has more digits and loses its last ones, so 12345 would give
	 * "12:34".
	 */
	public static String FormattedHoraInicio(){
		 
		int hora = 800;
		
		String horaToString = String.format("%04d", hora);

		return  horaToString.substring(0,2) + ":" + horaToString.substring(2,4);
		
	}
		
	/**
	 * Builds one HTML message, stores its model in the shared emailModel field and sends it
	 * through Email.sendMail, returning that call's result. An EmailException is printed and false
	 * is returned; any other exception propagates.
	 */
	public static boolean enviarEmail() {
		
		boolean status = false;	
		String messagem = "<b>Testando o enviado de email...</b>";

		messagem += "<br/><br/><br/> <div style='color:red;'>1SHAUHSUAHSUAHUHSA</div> <br/><br/>";
		messagem += "<table border='1'>";
		messagem += "<tr>";
		messagem += "<td><b>Teste</b></td>";
		messagem += "<td>Teste Teste</td>";
		messagem += "</tr>";
		messagem += "<tr>";
		messagem += "<td><b>Caracteres Especiais</b></td>";
		// The last cell holds accented letters and the characters <, > and " written unescaped
		// inside the HTML body.
		messagem += "<td>Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?</td>";
		messagem += "</tr>";
		messagem += "</table>";		

		emailModel = new EmailModel();
		emailModel.setAssunto("Testando o envio de email");
		emailModel.setDestinatarioEmail("fulano@instituicao.example");
		emailModel.setDestinatarioNome("Fulano");
		emailModel.setRemetenteEmail("nao.responder@instituicao.example");
		emailModel.setRemetenteNome("Teste");
		emailModel.setDestinatarioCC("fulano@faculdade-b.example");
		emailModel.setDestinatarioCCO("fulano.pessoal@mail.example");
		emailModel.setTipo(2);
		// Both a single CC address and a list of CC addresses are filled in on the same model.
		emailModel.setDestinatariosCC(new ArrayList<String>());
		emailModel.getDestinatariosCC().add("fulano@faculdade-b.example");
		emailModel.getDestinatariosCC().add("fulano@faculdade-c.example");
		emailModel.setAnexo(new File("/Users/usuario/Documents/Documentos/Exames/laudo1.pdf"));
		emailModel.setMenssagem(messagem);

		// getAbsolutePath only resolves the path; it does not check that the attachment file
		// exists.
		System.out.print("--" + emailModel.getAnexo().getAbsolutePath());
		try {
			status = Email.sendMail(emailModel);
		}catch(EmailException ex) {
			System.out.println(" " + ex);
		}
		
		
		return status;
	}
	
	/**
	 * Builds five models that share one body and differ in recipient, then sends them in a single
	 * call to the list overload of Email.sendMail. The return value and error handling match
	 * enviarEmail. Each model is a new object added to the list, so reassigning the emailModel
	 * field leaves earlier entries unchanged, and the field ends up holding the fifth model.
	 */
	public static boolean enviarEmails() {

		List<EmailModel> emails = new ArrayList<EmailModel>();

		boolean status = false;		
		String messagem = "<b>Testando o enviado de email...</b>";

		messagem += "<br/><br/><br/> <div style='color:red;'>SHAUHSUAHSUAHUHSA</div> <br/><br/>";
		messagem += "<table border='1'>";
		messagem += "<tr>";
		messagem += "<td><b>Teste</b></td>";
		messagem += "<td>Teste Teste</td>";
		messagem += "</tr>";
		messagem += "<tr>";
		messagem += "<td><b>Caracteres Especiais</b></td>";
		messagem += "<td>Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?</td>";
		messagem += "</tr>";
		messagem += "</table>";		

		emailModel = new EmailModel();
		emailModel.setAssunto("Teste no envio de email!!!!! Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?");
		emailModel.setDestinatarioEmail("ciclano@instituicao.example");
		emailModel.setDestinatarioNome("Ciclano");
		emailModel.setRemetenteEmail("HAHAH@123.com");
		emailModel.setRemetenteNome("Teste");
		// A recipient with no CC or CCO gets empty strings, not null.
		emailModel.setDestinatarioCC("");
		emailModel.setDestinatarioCCO("");
		emailModel.setTipo(2);
		emailModel.setMenssagem(messagem);
		
		emails.add(emailModel);

		// The body is reassigned rather than appended, so each model gets the same table instead
		// of a growing copy of the earlier ones.
		messagem = "<b>Testando o enviado de email...</b>";

		messagem += "<br/><br/><br/> <div style='color:red;'>SHAUHSUAHSUAHUHSA</div> <br/><br/>";
		messagem += "<table border='1'>";
		messagem += "<tr>";
		messagem += "<td><b>Teste</b></td>";
		messagem += "<td>Teste Teste</td>";
		messagem += "</tr>";
		messagem += "<tr>";
		messagem += "<td><b>Caracteres Especiais</b></td>";
		messagem += "<td>Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?</td>";
		messagem += "</tr>";
		messagem += "</table>";		

		emailModel = new EmailModel();
		emailModel.setAssunto("Teste no envio de email!!!!! Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?");
		emailModel.setDestinatarioEmail("fulano@instituicao.example");
		emailModel.setDestinatarioNome("Fulano de Tal");
		emailModel.setRemetenteEmail("HAHAH@123.com");
		emailModel.setRemetenteNome("Teste");
		// Only this model carries a CC address; its other fields follow the first model's pattern.
		emailModel.setDestinatarioCC("fulano@instituicao.example");
		emailModel.setDestinatarioCCO("");
		emailModel.setTipo(2);
		emailModel.setMenssagem(messagem);
		
		emails.add(emailModel);

		messagem = "<b>Testando o enviado de email...</b>";

		messagem += "<br/><br/><br/> <div style='color:red;'>SHAUHSUAHSUAHUHSA</div> <br/><br/>";
		messagem += "<table border='1'>";
		messagem += "<tr>";
		messagem += "<td><b>Teste</b></td>";
		messagem += "<td>Teste Teste</td>";
		messagem += "</tr>";
		messagem += "<tr>";
		messagem += "<td><b>Caracteres Especiais</b></td>";
		messagem += "<td>Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?</td>";
		messagem += "</tr>";
		messagem += "</table>";		

		emailModel = new EmailModel();
		emailModel.setAssunto("Teste no envio de email!!!!! Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?");
		emailModel.setDestinatarioEmail("beltrano@instituicao.example");
		emailModel.setDestinatarioNome("Beltrano");
		emailModel.setRemetenteEmail("HAHAH@123.com");
		emailModel.setRemetenteNome("Teste");
		emailModel.setDestinatarioCC("");
		emailModel.setDestinatarioCCO("");
		emailModel.setTipo(2);
		emailModel.setMenssagem(messagem);
		
		emails.add(emailModel);

		messagem = "<b>Testando o enviado de email...</b>";

		messagem += "<br/><br/><br/> <div style='color:red;'>SHAUHSUAHSUAHUHSA</div> <br/><br/>";
		messagem += "<table border='1'>";
		messagem += "<tr>";
		messagem += "<td><b>Teste</b></td>";
		messagem += "<td>Teste Teste</td>";
		messagem += "</tr>";
		messagem += "<tr>";
		messagem += "<td><b>Caracteres Especiais</b></td>";
		messagem += "<td>Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?</td>";
		messagem += "</tr>";
		messagem += "</table>";		

		emailModel = new EmailModel();
		emailModel.setAssunto("Teste no envio de email!!!!! Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?");
		emailModel.setDestinatarioEmail("mengano@instituicao.example");
		emailModel.setDestinatarioNome("Mengano");
		emailModel.setRemetenteEmail("HAHAH@123.com");
		emailModel.setRemetenteNome("Teste");
		emailModel.setDestinatarioCC("");
		emailModel.setDestinatarioCCO("");
		emailModel.setTipo(2);
		emailModel.setMenssagem(messagem);
		
		emails.add(emailModel);

		messagem = "<b>Testando o enviado de email...</b>";

		messagem += "<br/><br/><br/> <div style='color:red;'>SHAUHSUAHSUAHUHSA</div> <br/><br/>";
		messagem += "<table border='1'>";
		messagem += "<tr>";
		messagem += "<td><b>Teste</b></td>";
		messagem += "<td>Teste Teste</td>";
		messagem += "</tr>";
		messagem += "<tr>";
		messagem += "<td><b>Caracteres Especiais</b></td>";
		messagem += "<td>Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?</td>";
		messagem += "</tr>";
		messagem += "</table>";		

		emailModel = new EmailModel();
		emailModel.setAssunto("Teste no envio de email!!!!! Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?");
		emailModel.setDestinatarioEmail("zutano@instituicao.example");
		emailModel.setDestinatarioNome("Zutano");
		emailModel.setRemetenteEmail("HAHAH@123.com");
		emailModel.setRemetenteNome("Teste");
		emailModel.setDestinatarioCC("");
		emailModel.setDestinatarioCCO("");
		emailModel.setTipo(2);
		emailModel.setMenssagem(messagem);
		
		emails.add(emailModel);

		messagem = "<b>Testando o enviado de email...</b>";

		messagem += "<br/><br/><br/> <div style='color:red;'>SHAUHSUAHSUAHUHSA</div> <br/><br/>";
		messagem += "<table border='1'>";
		messagem += "<tr>";
		messagem += "<td><b>Teste</b></td>";
		messagem += "<td>Teste Teste</td>";
		messagem += "</tr>";
		messagem += "<tr>";
		messagem += "<td><b>Caracteres Especiais</b></td>";
		messagem += "<td>Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?</td>";
		messagem += "</tr>";
		messagem += "</table>";		

		emailModel = new EmailModel();
		emailModel.setAssunto("Teste no envio de email!!!!! Á  È   ô  Ç  á  è  Ò  ç  Â  Ë  ò  â  ë  Ø  Ñ  À  Ð  ø  ñ  à  ð  Õ  Å  õ  Ý  å  Í  Ö  ý  Ã  í  ö  ã  Î  \"  Ä  î  Ú  <  ä  Ì  ú  >  Æ  ì  Û  æ  Ï  û  ï  Ù  ®  É  ù  ©  é  Ó  Ü  Þ   Ê  ó  ü  þ  ê  Ô  ß  !  @  #  $  %  ¨  &  *  (  )  -  +  \\  /  :  ;  ?");
		emailModel.setDestinatarioEmail("perengano@instituicao.example");
		emailModel.setDestinatarioNome("Perengano");
		emailModel.setRemetenteEmail("HAHAH@123.com");
		emailModel.setRemetenteNome("Teste");
		emailModel.setDestinatarioCC("");
		emailModel.setDestinatarioCCO("");
		emailModel.setTipo(2);
		emailModel.setMenssagem(messagem);
		
		emails.add(emailModel);

		try {
			// The list overload is called once with all five models, and whatever it returns
			// becomes the method's result.
			status = Email.sendMail(emails);
		}catch(EmailException ex) {
			System.out.println(" " + ex);
		}
		
		
		return status;
	}
	
}
