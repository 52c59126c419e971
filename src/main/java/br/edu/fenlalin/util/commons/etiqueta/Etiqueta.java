/*
 * Static entry point that passes a single label model or a list of models to EtiquetaTemplate and
 * returns the HTML page of label sheets it builds.
 */
package br.edu.fenlalin.util.commons.etiqueta;

import br.edu.fenlalin.util.commons.etiqueta.exception.EtiquetaException;
import br.edu.fenlalin.util.commons.etiqueta.model.EtiquetaModel;

import java.util.List;

public class Etiqueta {

	public static String geraEtiqueta(EtiquetaModel etiquetaModel) throws EtiquetaException{
		return EtiquetaTemplate.gerarEtiqueta(etiquetaModel);
	}

	public static String geraEtiqueta(List<EtiquetaModel> etiquetasModel) throws EtiquetaException{
		return EtiquetaTemplate.gerarEtiqueta(etiquetasModel);
	}

}
