/*
 * Builds the addresses that pass a report request to other servers, and checks the timing and path
 * rules around them. gerarURL and agendar first store the request through the inherited DAO
 * methods, which return its id; that id is encrypted and put into the report server URL or the
 * scheduling page URL. isEmitir tests whether the current minute falls within LIMIT_TEMP minutes
 * on either side of a creation time. getFileManagerLink builds a file manager link, and
 * isSemPermissao matches a path against CONTEXTO_SEM_PERMISSAO.
 */
package br.edu.fenlalin.util.commons.ireport;

import br.edu.daltavel.bean.ServerConfigBase;
import br.edu.fenlalin.util.commons.format.DateFormatUtil;
import br.edu.fenlalin.util.commons.format.StringFormatUtil;
import br.edu.fenlalin.util.commons.ireport.dao.GeradorRelatorioDao;
import br.edu.fenlalin.util.commons.ireport.model.IReportType;
import br.edu.fenlalin.util.commons.ireport.model.RelatorioAplicacao;
import br.edu.fenlalin.util.commons.ireport.model.TipoRelatorio;

import java.text.SimpleDateFormat;
import java.util.Date;

public class GeradorRelatorio extends GeradorRelatorioDao {

	/**
	 * Minutes on each side of the creation time that isEmitir accepts.
	 */
	private static final Integer LIMIT_TEMP = 5;
	
	private static final String[] CONTEXTO_SEM_PERMISSAO = {"/alunos/", "/declaracao/"};
	
	public static String gerarURL(RelatorioAplicacao relatorioAplicacao, IReportType iReportType, boolean inline) throws Exception{

		Long idRelatorio = null;
		String urlParams = null;

		// The request is stored only when a type is given; without a type, or without a positive
		// id back from registration, the method returns null.
		if (iReportType != null) {

			idRelatorio = registraRelatorio(relatorioAplicacao);

			if (idRelatorio != null && idRelatorio > 0) {
				
				urlParams = ServerConfigBase.getiReportServerUrl() + "/" + iReportType.getType() + "/Generetor?";
				urlParams += "reportID=" + StringFormatUtil.criptografa(idRelatorio + "");
				urlParams += "&type=" + StringFormatUtil.criptografa(relatorioAplicacao.getTipoRelatorio() + "");
				// The key is the student's RGM for ALUNO reports and the user name for every other
				// type.
				urlParams += "&key=" + StringFormatUtil.criptografa(relatorioAplicacao.getTipoRelatorio().equals(TipoRelatorio.ALUNO) ? (relatorioAplicacao.getRgmAluno()+"") : relatorioAplicacao.getNomeUsuario());
				urlParams += "&inline=" + inline;

				System.out.println("URL NOVA - " + urlParams);
				return urlParams;
				
			}
		} 

		return null;
	
	}
	
	public static String agendar(RelatorioAplicacao relatorioAplicacao) throws Exception{

		Long idReport = -1L;
		boolean available = isReportCicloAvailable(relatorioAplicacao.getIdCiclo());
		
		// When the cycle is not available, nothing is stored and the encrypted id is -1, which
		// still goes into the URL.
		if(available){
			idReport = registraRelatorio(relatorioAplicacao);
		}
		
		return ServerConfigBase.getUrl() + "/novo-siaa/secure/core/agendaRel/index.jsp?id=" + StringFormatUtil.criptografa(idReport.toString());
	}
	
	public static boolean isEmitir(Date dataCriacao){
		
		// Works on a copy: the caller's date is left as it came.
		dataCriacao = (Date) dataCriacao.clone();
		int minutosCriacao = dataCriacao.getMinutes();
		Date dataAtual = new Date();
		// The Date constructor carries overflowing minutes into the hour: a creation time of
		// 10:58:30 gives an end of 11:03:00, and the start set below becomes 10:53:00.
		Date dataFinal = new Date(dataCriacao.getYear(), dataCriacao.getMonth(), dataCriacao.getDate(), dataCriacao.getHours(), minutosCriacao + LIMIT_TEMP, 0);
		dataCriacao.setSeconds(0);
		dataAtual.setSeconds(0);
		dataCriacao.setMinutes(minutosCriacao + ( -1 * LIMIT_TEMP ));
		
		if(ServerConfigBase.getUrl().contains("siaabh") || ServerConfigBase.getUrl().contains("localhost") ){
			System.out.println("dataAtual: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dataAtual) + " - " + "dataCriacao: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dataCriacao) + " - dataFinal: " + new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(dataFinal));
		}
		
		return DateFormatUtil.isPrazoValido(dataAtual, dataCriacao, dataFinal, false);
	}

	public static String getFileManagerLink(Long idFilePath, Long key){
		// The URL appears twice, joined by a closing quote and a target attribute, so the returned
		// text fills an anchor's href and then its visible text.
		return ServerConfigBase.getFileManagerServerUrl() + "/FileManager/getFileByIdFilepathAndKey?id=" + idFilePath + "&key=" + StringFormatUtil.criptografa(key.toString())
				+ "\" target=\"_blank\">" + ServerConfigBase.getFileManagerServerUrl() + "/FileManager/getFileByIdFilepathAndKey?id=" + idFilePath + "&key=" + StringFormatUtil.criptografa(key.toString());
	}
	
	public static boolean isSemPermissao(String valor){
		
		// This is a plain substring match, so "/x/alunos/lista" matches; a null valor throws
		// NullPointerException.
		for (String sp : GeradorRelatorio.CONTEXTO_SEM_PERMISSAO) { 
			if(valor.contains( sp)){
				return true;
			}
		}
		
		return false;
	}

}
