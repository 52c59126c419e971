package br.edu.fenlalin.util.commons.converter;

import br.edu.fenlalin.util.commons.format.StringFormatUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.faces.component.UIComponent;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;

public class GenericConverter implements Converter {

	public Object getAsObject(FacesContext fc, UIComponent uic, String value){
		if (value != null && value.trim().length() > 0) {
			try {
				Class classe = Class.forName(value.substring(0, value.indexOf("[")));
				Object objeto = classe.newInstance();
				String[] atributos = value.substring(value.indexOf("[")+1, value.indexOf("]")).split("###");
				for( String atributo : atributos ){
					if(!StringFormatUtil.isNull(atributo.trim().substring(atributo.indexOf("=") + 1).trim())){
						Method[] metodos = Class.forName(value.substring(0, value.indexOf("["))).getMethods();
						for( Method metodo : metodos ){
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
				return null;
			} catch (IllegalAccessException e) {
				System.out.println(e.toString());
				return null;
			} catch (IllegalArgumentException e) {
				System.out.println(e.toString());
				return null;
			} catch (InstantiationException e) {
				System.out.println(e.toString());
				return null;
			} catch (InvocationTargetException e) {
				System.out.println(e.toString());
				return null;
			}
		}
		else {
			return null;
		}
	}

	public String getAsString(FacesContext fc, UIComponent uic, Object object){
		if (object != null) {
			String retorno = object.toString();
			return retorno;
		}
		else {
			return null;
		}
	}

	public String retornaNomeMetodo(String value){
		String retorno = "set".concat(value.trim().substring(0, value.indexOf("=")).toLowerCase().replace("=", ""));
		return retorno;
	}

	public Object retornaValorObjeto(String value, Class tipo){

		Object retorno = new Object();
		String valorTratado = value.trim().substring(value.indexOf("=") + 1).trim();

		if( tipo == Integer.class ){
			retorno = Integer.parseInt(valorTratado);
		}else if( tipo == Long.class ){
			retorno = Long.parseLong(valorTratado);
		}else if( tipo == Double.class ){
			retorno = Double.parseDouble(valorTratado);
		}else if( tipo == Date.class ){
			try{
				retorno = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.ENGLISH).parse(valorTratado);
			}catch(ParseException ex){
				//formato diferente
				try{
					retorno = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.ENGLISH).parse(valorTratado);
				}catch(ParseException ex2){
					ex2.printStackTrace();
				}
			}
		}else if( tipo == String.class ){
			retorno = valorTratado;
		}else if( tipo == boolean.class ){
			retorno = Boolean.parseBoolean(valorTratado);
		}

		return retorno;

	}

}
