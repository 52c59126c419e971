/*
 * Turns a report model into a browser script that opens the report server's Report endpoint.
 * buildScript checks the version and output type against fixed lists, then writes the report,
 * type, parameter count and name into a query string, followed by numbered pname/pvalue/ptype
 * triples for each parameter. When the model's target is empty, it adds script for a hidden
 * iframe, optionally printing the iframe once it loads, and makes that iframe the model's target.
 * jsString escapes each value placed inside the single-quoted window.open arguments.
 */
package br.edu.fenlalin.util.commons.ireport;

import br.edu.fenlalin.util.commons.ireport.exception.IReportException;
import br.edu.fenlalin.util.commons.ireport.model.IReportModel;

import java.util.Arrays;
import java.util.Map;

import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

public abstract class IReport {

	/**
	 * Each parameter maps a name to an array that holds the value at index 0 and a type flag at
	 * index 1.
	 */
	public static String buildScript(IReportModel iReportModel) throws Exception {
		
		if (!Arrays.asList("ireport3", "ireport5").contains(iReportModel.getRepVersion())) {
			throw new IReportException("Versão de iReport inválido...");
		} else if (!Arrays.asList("pdf", "rtf", "xls", "html", "csv", "odl").contains(iReportModel.getRepType())) {
			throw new IReportException( "Extensão de arquivo inválido...");
		}

		String script = "";
		int i = 0;
		
		String parameters = "?report=" + "/" + iReportModel.getApplication() + "/" + iReportModel.getRepSource();
		parameters += "&type=" + iReportModel.getRepType();
		parameters += "&psize=" + iReportModel.getParameters().size();
		parameters += "&repName=" + iReportModel.getRepName();
		
		for (Map.Entry<String,Object[]> entry : iReportModel.getParameters().entrySet()) {  
			
				Object pValue = entry.getValue()[0];
				
				// A value goes through the JavaScript escape function only when its flag is "S"
				// and the model asks for auto escaping.
				if(iReportModel.isAutoEscape() && "S".equals(entry.getValue()[1])){
					ScriptEngineManager manager = new ScriptEngineManager();
					ScriptEngine engine = manager.getEngineByName("javascript");
					// the value goes in as a binding so quotes in it cannot alter the script
					engine.put("pValue", String.valueOf(pValue));
					pValue = engine.eval("escape(pValue);");
				}
					
				// Numbering starts at 1 and follows the map's iteration order, so the triples
				// match the psize count sent before them.
				i++;
				parameters += "&pname_" + i + "=" + entry.getKey();
				parameters += "&pvalue_" + i + "=" + pValue;
				parameters += "&ptype_" + i + "=" + entry.getValue()[1];
		}
		
		String url = "/" + iReportModel.getRepVersion() + "/Report" + parameters;
		
		if ("".equals(iReportModel.getTarget())) {
			
			script = "if(window.frames['ireport_export_iframe'] === undefined){\n\tvar i=document.createElement('iframe');\n\ti.style.display='none';\n\ti.setAttribute('name', 'ireport_export_iframe');\n\ti.setAttribute('src', '');\n\ti.setAttribute('id', 'ireport_export_iframe');\n";
			script += "	document.body.appendChild(i);\n}\n";
			
			if(iReportModel.isAutoPrint()){
				script += "	i.setAttribute(\"onload\", \"if( window.ireport_export_iframe.location.href !== 'about:blank' && window.ireport_export_iframe.location.href !== '' && window.ireport_export_iframe.location.href !== undefined ){ "
						+ "setTimeout(function () { document.getElementById('ireport_export_iframe').contentWindow.print(); }, 1000); }\");\n";
			}
			
			// This changes the model itself, so a second call with the same model skips the iframe
			// setup.
			iReportModel.setTarget("ireport_export_iframe");
		}
		
		script += "window.open('" + jsString(url) + "','" + jsString(iReportModel.getTarget()) + "','"	+ jsString(iReportModel.getWindowSpecification()) + "');";
		
		if(iReportModel.isDebugMode()){
			System.out.println(script);
		}
		
		return script;
	}

	/**
	 * Escapes the backslash, both quotes, line breaks and the two line separators that end a
	 * JavaScript string literal. Angle brackets and the ampersand become hex escapes so the script
	 * can sit inside HTML. A null value becomes "null".
	 */
	private static String jsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length());
		for (int k = 0; k < s.length(); k++) {
			char c = s.charAt(k);
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '\'': sb.append("\\x27"); break;
				case '"': sb.append("\\x22"); break;
				case '<': sb.append("\\x3C"); break;
				case '>': sb.append("\\x3E"); break;
				case '&': sb.append("\\x26"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u2028': sb.append("\\u2028"); break;
				case '\u2029': sb.append("\\u2029"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
}
