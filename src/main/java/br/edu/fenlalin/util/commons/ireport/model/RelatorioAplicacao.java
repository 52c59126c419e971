/*
 * Builds a validated report request through a chain of single-use builder stages and hands it to
 * GeradorRelatorio, either to schedule it or to get a URL. Each stage copies the values gathered
 * so far and returns the next stage, so calls must run in a fixed order: program name, user name,
 * institution code, RGM, Jasper path, report type, observation, option, cycle id, format, then one
 * of the parameter methods. The parameter methods build the object and run isValidaDadosRelatorio,
 * which throws a plain Exception carrying a message for the first rule that fails. idReport,
 * idFilePath and sql can still be changed through setters after the object is built.
 */
package br.edu.fenlalin.util.commons.ireport.model;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;
import br.edu.fenlalin.util.commons.ireport.GeradorRelatorio;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.ArrayUtils;

public class RelatorioAplicacao {

	/**
	 * Type codes accepted at index 1 of each parameter array when no sql is set.
	 * ArrayUtils.contains compares with equals, so the match is exact and case-sensitive: "S"
	 * passes, "s" does not.
	 */
	private static final String[] TYPE_VALIDO = new String[] {"S","D","B","F","O","I","L","BO"};

	private Long                  idReport;
	private String                         nomePrograma;
	private String                         nomeUsuario;
	private Integer                        codigoInstituicao;
	private Long                           rgmAluno;
	private String                         caminhoJasper;
	private TipoRelatorio                  tipoRelatorio;
	private String                         observacao;
	private OpcaoRelatorio                 opcaoRelatorio;
	private Integer                        idCiclo;
	private FormatoRelatorio               formatoRelatorio;
	private Long                           idFilePath;
	/**
	 * Maps a parameter name to an array whose index 1 means different things per mode: a type code
	 * from TYPE_VALIDO when sql is null, or a 1-based position when sql is set.
	 */
	private Map<String, Object[]>          parametrosRelatorio;
	/**
	 * Left untyped; validation only checks whether it is null, and that choice decides which
	 * parameter rules apply.
	 */
	private Object                         sql;

	/**
	 * Leaves sql null, so validation applies the type-code rules to the parameters.
	 */
	private RelatorioAplicacao(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmDoAluno, String pCaminhoJasper, TipoRelatorio pTipoRelatorio, String pObservacao, OpcaoRelatorio pOpcaoRelatorio, Integer pIdCiclo, FormatoRelatorio pFormatoRelatorio, Map<String, Object[]> pParametrosRelatorio) {
		nomePrograma        = pNomePrograma;
		nomeUsuario         = pNomeUsuario;
		codigoInstituicao   = pCodigoInstituicao;
		rgmAluno            = pRgmDoAluno;
		caminhoJasper       = pCaminhoJasper;
		tipoRelatorio       = pTipoRelatorio;
		observacao          = pObservacao;
		opcaoRelatorio      = pOpcaoRelatorio;
		idCiclo             = pIdCiclo;
		formatoRelatorio    = pFormatoRelatorio;
		parametrosRelatorio = pParametrosRelatorio;
	}

	/**
	 * Same as the other constructor but stores sql, which moves validation onto the
	 * positional-index rules.
	 */
	private RelatorioAplicacao(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmDoAluno, String pCaminhoJasper, TipoRelatorio pTipoRelatorio, String pObservacao, OpcaoRelatorio pOpcaoRelatorio, Integer pIdCiclo, FormatoRelatorio pFormatoRelatorio, Map<String, Object[]> pParametrosRelatorio, Object sql) {
		nomePrograma        = pNomePrograma;
		nomeUsuario         = pNomeUsuario;
		codigoInstituicao   = pCodigoInstituicao;
		rgmAluno            = pRgmDoAluno;
		caminhoJasper       = pCaminhoJasper;
		tipoRelatorio       = pTipoRelatorio;
		observacao          = pObservacao;
		opcaoRelatorio      = pOpcaoRelatorio;
		idCiclo             = pIdCiclo;
		formatoRelatorio    = pFormatoRelatorio;
		parametrosRelatorio = pParametrosRelatorio;
		this.sql = sql;
	}


    /**
     * Runs the checks in a fixed order and stops at the first failure, so a request with several
     * problems reports only the earliest one. It is called on every object made by the parameter
     * stages, before the object is returned to the caller.
     */
    private static void isValidaDadosRelatorio(RelatorioAplicacao relatorioAplicacao) throws Exception {

        // The map must hold at least one entry in both modes, even when the request also carries
        // sql.
        if(relatorioAplicacao.getParametrosRelatorio() == null || relatorioAplicacao.getParametrosRelatorio().isEmpty())
        {
            throw new Exception("Para gerar o relatório deve preencher a lista de dados de parametro");
        }

        if(relatorioAplicacao.getTipoRelatorio() == null)
        {
                throw new Exception("É necessário informar o tipo de relatório");
        }
        if(relatorioAplicacao.getOpcaoRelatorio() == null)
        {
            throw  new Exception("É necessário informar qual é a opção do relatório");
        }

        // For ALUNO both the RGM and the institution code must be non-null and non-zero; an RGM of
        // 0L is rejected just like null.
        if(relatorioAplicacao.getTipoRelatorio() == TipoRelatorio.ALUNO && (relatorioAplicacao.getRgmAluno() == null || relatorioAplicacao.getRgmAluno() == 0 || relatorioAplicacao.getCodigoInstituicao() == null || relatorioAplicacao.getCodigoInstituicao() == 0))
        {
            throw new Exception("Para relatório para Alunos é necessário informar o Código da Instituicao e RGM do Aluno");
        }

        // For SIAA the user and program names must pass StringFormatUtil.isNull's emptiness test.
        // Report types other than ALUNO and SIAA get neither of these field checks.
        if(relatorioAplicacao.getTipoRelatorio() == TipoRelatorio.SIAA && (StringFormatUtil.isNull(relatorioAplicacao.getNomeUsuario()) || StringFormatUtil.isNull(relatorioAplicacao.getNomePrograma())))
        {
            throw new Exception("Para relatório do SIAA é necessário informar o Nome do Programa e o Nome do Usuário");
        }

        // A scheduled report needs a non-null, non-zero cycle id; other options may leave it null.
        if(relatorioAplicacao.getOpcaoRelatorio() == OpcaoRelatorio.AGENDADO && (relatorioAplicacao.getIdCiclo() == null || relatorioAplicacao.getIdCiclo() == 0))
        {
            throw new Exception("Para relatório do Agendado é necessário informar o id do ciclo");
        }

        // Reached only after the ALUNO field checks passed, so a fully filled ALUNO request is
        // still refused when its option is AGENDADO.
        if(relatorioAplicacao.getOpcaoRelatorio() == OpcaoRelatorio.AGENDADO && relatorioAplicacao.getTipoRelatorio() == TipoRelatorio.ALUNO)
        {
            throw  new Exception("Não é permitido agendar relatório de tipo Aluno!");
        }

        // Without sql, each entry needs a non-empty name and a valid type code at index 1.
        if(relatorioAplicacao.getSql() == null)
        {

             for (Map.Entry<String, Object[]> entry :  relatorioAplicacao.getParametrosRelatorio().entrySet()) {

                 if(StringFormatUtil.isNull(entry.getKey()))
                 {
                     throw  new Exception("Não é permitido passar nome de parametro vázio!");
                 }

                 // Index 1 is cast to String directly. An array with fewer than two elements
                 // raises ArrayIndexOutOfBoundsException, and a non-String element raises
                 // ClassCastException. Neither is turned into one of the messages here.
                 if(StringFormatUtil.isNull((String)entry.getValue()[1]))
                 {
                     throw  new Exception("O tipo do valor do parametro "+entry.getKey()+" está vázio!");
                 }
                 // Example: {"2024", "S"} passes, while {"2024", "X"} fails with the invalid-type
                 // message.
                 if(!ArrayUtils.contains(TYPE_VALIDO, (String)entry.getValue()[1]))
                 {
                    throw new Exception("O tipo do valor do parametro "+entry.getKey()+" é invalido!");
                 }
             }
        }else {

            // Collects the positional index of every entry whose array has more than one element.
            List<Integer> lstInt = new ArrayList<>();

            for (Map.Entry<String, Object[]> entry :  relatorioAplicacao.getParametrosRelatorio().entrySet())
            {
                // A name wrapped in square brackets must map to a one-element array. "[turma]" ->
                // {"x"} passes, but "[turma]" -> {"x", "1"} is rejected.
                if (entry.getKey().startsWith("[") && entry.getKey().endsWith("]") && entry.getValue().length > 1) {
                    throw new Exception("O variável " + entry.getKey() + " não é um parametro de query!");
                }

                try
                {
                    // One-element arrays carry no index and take no part in the order checks
                    // below.
                    if (entry.getValue().length > 1) {

                        // Parses the text form of index 1, so both Integer 2 and String "2" give
                        // 2. A non-numeric value, or a null element whose toString throws, is
                        // caught and replaced by the Integer-type message.
                        Integer index = Integer.parseInt(entry.getValue()[1].toString());
                        lstInt.add(index);
                    }

                }catch (Exception ex)
                {
                    throw new Exception("O index do paramêtro deve ser do tipo Integer!");
                }

            }

            // LinkedHashSet drops repeats while keeping order, so a smaller size means at least
            // one index occurred twice. For example, [1, 2, 2] becomes [1, 2].
            List<Integer> auxLstInt = new ArrayList<>(new LinkedHashSet<>(lstInt));

            if(auxLstInt.size() != lstInt.size())
            {
                throw new Exception("Index de paramêtro duplicado!");
            }

            // Each distinct index must lie in 1..n, where n is the number of indexed entries. With
            // no repeats, this forces the indices to be exactly 1..n in some order. [2, 1, 3]
            // passes; [1, 2, 4] fails because 4 > 3; [0, 1] fails because 0 < 1.
            for (Integer i : auxLstInt)
            {
                if(!(i >=1 && i <= lstInt.size()))
                {
                    throw  new Exception("A ordem do parametros são inválidos!");
                }
            }

        }
    }

	/**
	 * Entry point of the chain; the first stage only accepts the program name.
	 */
	public static RelatorioAplicacaoNomeProgramaBuilder builder() {
		return new RelatorioAplicacaoNomeProgramaBuilder();
	}

	public String getNomePrograma() {
		return nomePrograma;
	}

	public String getNomeUsuario() {
		return nomeUsuario;
	}

	public Integer getCodigoInstituicao() {
		return codigoInstituicao;
	}

	public Long getRgmAluno() {
		return rgmAluno;
	}

	public String getCaminhoJasper() {
		return caminhoJasper;
	}

	public TipoRelatorio getTipoRelatorio() {
		return tipoRelatorio;
	}

	public String getObservacao() {
		return observacao;
	}

	public OpcaoRelatorio getOpcaoRelatorio() {
		return opcaoRelatorio;
	}

	public Integer getIdCiclo() {
		return idCiclo;
	}

	/**
	 * Not set by any builder stage; it stays null until setIdFilePath is called.
	 */
	public Long getIdFilePath()
	{
		return this.idFilePath;
	}

	public void setIdFilePath(Long pIdFilePath)
	{
		this.idFilePath = pIdFilePath;
	}

	/**
	 * Like idFilePath, this is filled only through its setter after the object is built.
	 */
	public Long getIdReport() {
		return idReport;
	}

	public void setIdReport(Long idReport) {
		this.idReport = idReport;
	}

	public Object getSql() {
		return sql;
	}

	/**
	 * Changing sql after construction does not rerun validation, so the parameters may no longer
	 * fit the rules of the new mode.
	 */
	public void setSql(Object sql) {
		this.sql = sql;
	}

	public FormatoRelatorio getFormatoRelatorio() {
		return formatoRelatorio;
	}

	public Map<String, Object[]> getParametrosRelatorio() {
		return parametrosRelatorio;
	}

	/**
	 * First stage; it holds no state and only starts the chain.
	 */
	public static class RelatorioAplicacaoNomeProgramaBuilder {

		public RelatorioAplicacaoNomeUsuarioBuilder nomeDoPrograma(String pNomePrograma)
		{
			return new RelatorioAplicacaoNomeUsuarioBuilder(pNomePrograma);
		}
	}

	/**
	 * Each following stage keeps every earlier value in its own fields and passes them all to the
	 * next constructor. Adding a field means threading it through every later stage.
	 */
	public static class RelatorioAplicacaoNomeUsuarioBuilder {

		private String pNomePrograma;

		public RelatorioAplicacaoNomeUsuarioBuilder(String pNomePrograma)
		{
			this.pNomePrograma = pNomePrograma;
		}

		public RelatorioAplicacaoCodigoInstituicaoBuilder nomeDoUsuario(String pNomeUsuario)
		{
			return new RelatorioAplicacaoCodigoInstituicaoBuilder(pNomePrograma,pNomeUsuario);
		}
	}

	public static class RelatorioAplicacaoCodigoInstituicaoBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;

		public RelatorioAplicacaoCodigoInstituicaoBuilder(String pNomePrograma, String pNomeUsuario)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
		}

		public RelatorioAplicacaoRgmAlunoBuilder codigoDaInstituicao(Integer pCodigoInstituicao)
		{
			return new RelatorioAplicacaoRgmAlunoBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao);
		}
	}

	/**
	 * The RGM is taken for every report type, but validation only requires it for ALUNO.
	 */
	public static class RelatorioAplicacaoRgmAlunoBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;
		private Integer  pCodigoInstituicao;

		public RelatorioAplicacaoRgmAlunoBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
		}

		public RelatorioAplicacaoCaminhoJasperBuilder rgmDoAluno(Long pRgmAluno)
		{
			return new RelatorioAplicacaoCaminhoJasperBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno);
		}
	}

	public static class RelatorioAplicacaoCaminhoJasperBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;
		private Integer  pCodigoInstituicao;
		private Long   pRgmAluno;

		public RelatorioAplicacaoCaminhoJasperBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmAluno)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno = pRgmAluno;
		}

		public RelatorioAplicacaoTipoRelatorioBuilder caminhoDoJasper(String pCaminhoJasper)
		{
			return new RelatorioAplicacaoTipoRelatorioBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper);
		}
	}

	/**
	 * tipoDoRelatorio forwards the five values gathered so far plus the type to the observation
	 * stage.
	 */
	public static class RelatorioAplicacaoTipoRelatorioBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;
		private Integer  pCodigoInstituicao;
		private Long   pRgmAluno;
		private String pCaminhoJasper;
		private Object sql;

		public RelatorioAplicacaoTipoRelatorioBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmAluno,  String pCaminhoJasper)
		{
			this.pNomePrograma      = pNomePrograma;
			this.pNomeUsuario       = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno          = pRgmAluno;
			this.pCaminhoJasper     = pCaminhoJasper;
		}

		public RelatorioAplicacaoTipoRelatorioBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmAluno,  String pCaminhoJasper, Object pSql)
		{
			this.pNomePrograma      = pNomePrograma;
			this.pNomeUsuario       = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno          = pRgmAluno;
			this.pCaminhoJasper     = pCaminhoJasper;
			this.sql = pSql;
		}

		public RelatorioAplicacaoObservacaoBuilder tipoDoRelatorio(TipoRelatorio pTipoRelatorio)
		{
			return new RelatorioAplicacaoObservacaoBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio);
		}
	}

	/**
	 * The observation is carried through to the object unchanged; no validation rule reads it.
	 */
	public static class RelatorioAplicacaoObservacaoBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;
		private Integer  pCodigoInstituicao;
		private Long   pRgmAluno;
		private String pCaminhoJasper;
		private TipoRelatorio pTipoRelatorio;

		public RelatorioAplicacaoObservacaoBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmDoAluno,  String pCaminhoJasper, TipoRelatorio pTipoRelatorio)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno   = pRgmDoAluno;
			this.pCaminhoJasper = pCaminhoJasper;
			this.pTipoRelatorio = pTipoRelatorio;
		}

		public RelatorioAplicacaoOpcaoDoRelatorioBuilder observacaoDoRelatorio(String pObservacao)
		{
			return new RelatorioAplicacaoOpcaoDoRelatorioBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio,pObservacao);
		}
	}

	/**
	 * The option chosen here later decides between scheduling and URL generation in both gerarUrl
	 * methods.
	 */
	public static class RelatorioAplicacaoOpcaoDoRelatorioBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;
		private Integer  pCodigoInstituicao;
		private Long   pRgmAluno;
		private String pCaminhoJasper;
		private TipoRelatorio pTipoRelatorio;
		private String pObservacao;

		public RelatorioAplicacaoOpcaoDoRelatorioBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmDoAluno,  String pCaminhoJasper, TipoRelatorio pTipoRelatorio, String pObservacao)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno   = pRgmDoAluno;
			this.pCaminhoJasper = pCaminhoJasper;
			this.pTipoRelatorio = pTipoRelatorio;
			this.pObservacao = pObservacao;
		}

		public RelatorioAplicacaoCicloRelatorioBuilder opcaoDoRelatorio(OpcaoRelatorio pOpcaoRelatorio)
		{
			return new RelatorioAplicacaoCicloRelatorioBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio,pObservacao,pOpcaoRelatorio);
		}
	}

	/**
	 * The cycle id is only required to be non-zero when the option is AGENDADO.
	 */
	public static class RelatorioAplicacaoCicloRelatorioBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;
		private Integer  pCodigoInstituicao;
		private Long   pRgmAluno;
		private String pCaminhoJasper;
		private TipoRelatorio pTipoRelatorio;
		private String pObservacao;
		private OpcaoRelatorio pOpcaoRelatorio;

		public RelatorioAplicacaoCicloRelatorioBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmDoAluno,  String pCaminhoJasper, TipoRelatorio pTipoRelatorio, String pObservacao, OpcaoRelatorio pOpcaoRelatorio)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno   = pRgmDoAluno;
			this.pCaminhoJasper = pCaminhoJasper;
			this.pTipoRelatorio = pTipoRelatorio;
			this.pObservacao = pObservacao;
			this.pOpcaoRelatorio = pOpcaoRelatorio;
		}

		public RelatorioAplicacaoFormatoRelatorioBuilder idDoCiclo(Integer pIdCiclo)
		{
			return new RelatorioAplicacaoFormatoRelatorioBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio,pObservacao,pOpcaoRelatorio,pIdCiclo);
		}
	}

	public static class RelatorioAplicacaoFormatoRelatorioBuilder {

		private String  pNomePrograma;
		private String  pNomeUsuario;
		private Integer pCodigoInstituicao;
		private Long    pRgmAluno;
		private String  pCaminhoJasper;
		private TipoRelatorio pTipoRelatorio;
		private String  pObservacao;
		private OpcaoRelatorio pOpcaoRelatorio;
		private Integer pIdCiclo;

		public RelatorioAplicacaoFormatoRelatorioBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmDoAluno,  String pCaminhoJasper, TipoRelatorio pTipoRelatorio, String pObservacao, OpcaoRelatorio pOpcaoRelatorio, Integer pIdCiclo)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno   = pRgmDoAluno;
			this.pCaminhoJasper = pCaminhoJasper;
			this.pTipoRelatorio = pTipoRelatorio;
			this.pObservacao = pObservacao;
			this.pOpcaoRelatorio = pOpcaoRelatorio;
			this.pIdCiclo = pIdCiclo;
		}

		public RelatorioAplicacaoParametrosRelatorioBuilder formatoDoRelatorio(FormatoRelatorio pFormatoRelatorio)
		{
			return new RelatorioAplicacaoParametrosRelatorioBuilder(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio,pObservacao,pOpcaoRelatorio,pIdCiclo,pFormatoRelatorio);
		}
	}

	/**
	 * Last collecting stage. Each of its three methods builds the object, validates it and throws
	 * before returning anything if a rule fails.
	 */
	public static class RelatorioAplicacaoParametrosRelatorioBuilder {

		private String pNomePrograma;
		private String pNomeUsuario;
		private Integer  pCodigoInstituicao;
		private Long   pRgmAluno;
		private String pCaminhoJasper;
		private TipoRelatorio pTipoRelatorio;
		private String pObservacao;
		private OpcaoRelatorio pOpcaoRelatorio;
		private Integer pIdCiclo;
		private FormatoRelatorio pFormatoRelatorio;

		public RelatorioAplicacaoParametrosRelatorioBuilder(String pNomePrograma, String pNomeUsuario, Integer pCodigoInstituicao, Long pRgmDoAluno,  String pCaminhoJasper, TipoRelatorio pTipoRelatorio, String pObservacao, OpcaoRelatorio pOpcaoRelatorio, Integer pIdCiclo, FormatoRelatorio pFormatoRelatorio)
		{
			this.pNomePrograma = pNomePrograma;
			this.pNomeUsuario  = pNomeUsuario;
			this.pCodigoInstituicao = pCodigoInstituicao;
			this.pRgmAluno   = pRgmDoAluno;
			this.pCaminhoJasper = pCaminhoJasper;
			this.pTipoRelatorio = pTipoRelatorio;
			this.pObservacao = pObservacao;
			this.pOpcaoRelatorio = pOpcaoRelatorio;
			this.pIdCiclo = pIdCiclo;
			this.pFormatoRelatorio = pFormatoRelatorio;
		}


		/**
		 * Builds without sql and returns the validated object itself, skipping the IReportType and
		 * inline stages.
		 */
		public RelatorioAplicacao parametroDoRelario(Map<String, Object[]> pParametrosRelatorio) throws Exception
		{
            RelatorioAplicacao relApp = new RelatorioAplicacao(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio,pObservacao,pOpcaoRelatorio,pIdCiclo,pFormatoRelatorio,pParametrosRelatorio);
			RelatorioAplicacao.isValidaDadosRelatorio(relApp);
			return relApp;
		}

		/**
		 * Accepts loosely typed values and normalises them. Any array, including a String[], is
		 * kept as is, and any other value is wrapped in a one-element array. For example, "a" -> 5
		 * becomes {5}, which carries no index, while "b" -> new Object[]{"v", 1} gives position 1.
		 */
		public RelatorioAplicacaoTipoBuilder parametroDoRelatorio(Map<String,Object> pParametrosRelatorio, Object sql) throws Exception
		{
			// A HashMap does not keep the caller's insertion order, so entries are validated in
			// hash order. Meaning comes from the explicit indices, not from map order.
			Map<String,Object[]> parametrosRelatorio = new HashMap<>();

			for (Map.Entry<String,Object> entry : pParametrosRelatorio.entrySet())
			{
				Object[] objects;

				if (entry.getValue() instanceof Object[])
				{
					objects = (Object[])entry.getValue();
				}else
				{
					objects = new Object[]{entry.getValue()};
				}

				parametrosRelatorio.put(entry.getKey(), objects);

			}

            // Uses the constructor that stores sql, so validation applies the positional-index
            // rules unless sql is null.
            RelatorioAplicacao relApp = new RelatorioAplicacao(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio,pObservacao,pOpcaoRelatorio,pIdCiclo,pFormatoRelatorio,parametrosRelatorio,sql);
			RelatorioAplicacao.isValidaDadosRelatorio(relApp);
			return new RelatorioAplicacaoTipoBuilder(relApp);
		}

		/**
		 * Same as parametroDoRelario, except it continues the chain so the caller can pick an
		 * IReportType and produce a URL.
		 */
		public RelatorioAplicacaoTipoBuilder parametrosDoRelario(Map<String, Object[]> pParametrosRelatorio) throws Exception
		{
            RelatorioAplicacao relApp = new RelatorioAplicacao(pNomePrograma,pNomeUsuario,pCodigoInstituicao,pRgmAluno,pCaminhoJasper,pTipoRelatorio,pObservacao,pOpcaoRelatorio,pIdCiclo,pFormatoRelatorio,pParametrosRelatorio);
			RelatorioAplicacao.isValidaDadosRelatorio(relApp);
			return new RelatorioAplicacaoTipoBuilder(relApp);
		}
	}

	/**
	 * Holds the already validated object while the caller chooses the IReportType.
	 */
	public static class RelatorioAplicacaoTipoBuilder {

		private RelatorioAplicacao relatorioAplicacao;

		public RelatorioAplicacaoTipoBuilder(RelatorioAplicacao relatorioAplicacao)
		{
			this.relatorioAplicacao = relatorioAplicacao;
		}

		public RelatorioAplicacaoVisualizarBuilder contextoDoRelario(IReportType iReportType)
		{
			return new RelatorioAplicacaoVisualizarBuilder(relatorioAplicacao,iReportType);
		}
	}

	/**
	 * From here the caller can either generate directly with inline false or first choose the
	 * inline flag.
	 */
	public static class RelatorioAplicacaoVisualizarBuilder {

		private RelatorioAplicacao relatorioAplicacao;
		private IReportType iReportType;

		public RelatorioAplicacaoVisualizarBuilder(RelatorioAplicacao relatorioAplicacao, IReportType iReportType)
		{
			this.relatorioAplicacao = relatorioAplicacao;
			this.iReportType = iReportType;
		}

		public RelatorioAplicacaoCriacaoBuilder visualizarNoNavegador(boolean inline)
		{
			return new RelatorioAplicacaoCriacaoBuilder(relatorioAplicacao,iReportType,inline);
		}

		/**
		 * Validation guarantees opcaoRelatorio is non-null, so equals cannot hit a null. Scheduled
		 * requests go to agendar and ignore iReportType; all others get a URL with inline set to
		 * false.
		 */
		public String gerarUrl() throws Exception {
			if (this.relatorioAplicacao.opcaoRelatorio.equals(OpcaoRelatorio.AGENDADO))
			{
				return GeradorRelatorio.agendar(relatorioAplicacao);
			}
			return GeradorRelatorio.gerarURL(relatorioAplicacao,iReportType,false);
		}
	}

	/**
	 * Final stage, holding the validated object, the report type and the inline flag chosen by the
	 * caller.
	 */
	public static class RelatorioAplicacaoCriacaoBuilder {

		private RelatorioAplicacao relatorioAplicacao;
		private IReportType iReportType;
		private boolean inline;

		public RelatorioAplicacaoCriacaoBuilder(RelatorioAplicacao relatorioAplicacao, IReportType iReportType, boolean inline)
		{
			this.relatorioAplicacao  = relatorioAplicacao;
			this.iReportType = iReportType;
			this.inline      = inline;
		}

		/**
		 * Same routing as the stage above, but the caller's inline flag is passed through to
		 * GeradorRelatorio.gerarURL.
		 */
		public String gerarUrl() throws Exception {
			if (this.relatorioAplicacao.opcaoRelatorio.equals(OpcaoRelatorio.AGENDADO))
			{
				return GeradorRelatorio.agendar(relatorioAplicacao);
			}
			return GeradorRelatorio.gerarURL(relatorioAplicacao,iReportType,inline);
		}
	}
}
