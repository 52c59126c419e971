/*
 * Turns a submitted string such as ClassName[attr=value###attr=value] into an object by
 * reflection. getAsObject checks the class against the type bound to the component's value,
 * creates an instance, and for each pair calls the matching setters. retornaValorObjeto parses
 * each value to the setter's parameter type. getAsString returns toString(), so a value reads back
 * only when toString() prints that same shape.
 */
package br.edu.fenlalin.util.commons.converter;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.el.ValueExpression;
import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;

public class GenericConverter implements Converter {

	public Object getAsObject(FacesContext fc, UIComponent uic, String value){
		// Blank, empty or null input converts to null.
		if (value != null && value.trim().length() > 0) {
			try {
				// The class name comes from the submitted form: only the type of the component's
				// value (or of its array items) is created.
				Class classe = Class.forName(value.substring(0, value.indexOf("[")), false, GenericConverter.class.getClassLoader());
				// With no component or no value binding, the expected type stays null and the
				// check below rejects every class.
				ValueExpression expressao = uic == null ? null : uic.getValueExpression("value");
				Class tipoEsperado = expressao == null ? null : expressao.getType(fc.getELContext());
				if (tipoEsperado != null && tipoEsperado.isArray())
					tipoEsperado = tipoEsperado.getComponentType();
				if (tipoEsperado == null || !tipoEsperado.isAssignableFrom(classe))
					throw new ConverterException("Classe não esperada pelo componente: " + classe.getName());
				Object objeto = classe.newInstance();
				// The text between the first '[' and the first ']' is split on "###", so
				// "pkg.Item[id=5###nome=abc]" gives "id=5" and "nome=abc".
				String[] atributos = value.substring(value.indexOf("[")+1, value.indexOf("]")).split("###");
				for( String atributo : atributos ){
					// Pairs whose value StringFormatUtil.isNull rejects are skipped, leaving the
					// constructor default.
					if(!StringFormatUtil.isNull(atributo.trim().substring(atributo.indexOf("=") + 1).trim())){
						Method[] metodos = classe.getMethods();
						for( Method metodo : metodos ){
							// Matching ignores case, so "id=5" hits setId, and every overload with
							// that name is invoked.
							if( metodo.getName().toLowerCase().equals(retornaNomeMetodo(atributo)) ){
								Class tipoParametro = metodo.getParameterTypes()[0];
								metodo.invoke(objeto, retornaValorObjeto(atributo, tipoParametro));
							}
						}
					}
				}

				return objeto;
			} catch (ClassNotFoundException e) {
				System.out.println(e.toString());
				throw new ConverterException(e);
			} catch (IllegalAccessException e) {
				System.out.println(e.toString());
				throw new ConverterException(e);
			} catch (IllegalArgumentException e) {
				System.out.println(e.toString());
				throw new ConverterException(e);
			} catch (InstantiationException e) {
				System.out.println(e.toString());
				throw new ConverterException(e);
			} catch (InvocationTargetException e) {
				System.out.println(e.toString());
				throw new ConverterException(e);
			}
		}
		else {
			return null;
		}
	}

	public String getAsString(FacesContext fc, UIComponent uic, Object object){
		if (object != null) {
			return object.toString();
		}
		else {
			return null;
		}
	}

	public String retornaNomeMetodo(String value){
		// The text before '=' is lowercased after "set", so "Nome=abc" gives "setnome".
		return "set".concat(value.trim().substring(0, value.indexOf("=")).toLowerCase().replace("=", ""));
	}

	public Object retornaValorObjeto(String value, Class tipo){

		// Parameter types not listed below keep this plain Object, which invoke then rejects with
		// IllegalArgumentException.
		Object retorno = new Object();
		String valorTratado = value.trim().substring(value.indexOf("=") + 1).trim();

		if( tipo == Integer.class || tipo == int.class ){
			retorno = Integer.parseInt(valorTratado);
		}else if( tipo == Long.class || tipo == long.class ){
			retorno = Long.parseLong(valorTratado);
		}else if( tipo == Double.class || tipo == double.class ){
			retorno = Double.parseDouble(valorTratado);
		}else if( tipo == Date.class ){
			try{
				// Tries the Date.toString() layout first and then yyyy-MM-dd HH:mm:ss.S; if both
				// fail, a ConverterException is thrown.
				retorno = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH).parse(valorTratado);
			}catch(ParseException ex){
				//formato diferente
				try{
					retorno = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH).parse(valorTratado);
				}catch(ParseException ex2){
					throw new ConverterException(ex2);
				}
			}
		}else if( tipo == String.class ){
			retorno = valorTratado;
		}else if( tipo == boolean.class || tipo == Boolean.class ){
			retorno = Boolean.parseBoolean(valorTratado);
		}

		return retorno;

	}

}
