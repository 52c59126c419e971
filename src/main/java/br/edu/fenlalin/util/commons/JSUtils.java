package br.edu.fenlalin.util.commons;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Classe de Metódos Genéricos de Javascript com JSON
 * @see org.json.simple.*
 */
public class JSUtils {

	public static Object fetchValue(final String data, final Object... args){
		try {
			final JSONParser parser = new JSONParser();
			// The top level may be an object or an array; the loop below walks both.
			Object json = parser.parse(data);
            for(final Object key : args)
            {
            	// A missing key ends the walk: the value asked for is not there.
            	if(json == null)
            		break;
            	String clazz = json.getClass().getSimpleName();
            	if("JSONObject".equals(clazz))
            	{
            		json = ((JSONObject) json).get(key);
            	}
            	else if("JSONArray".equals(clazz))
            	{
            		// Inside an array the key must be a numeric index. A non-numeric key returns
            		// null; an index out of range throws.
            		Integer index = Integer.parseInt(key.toString());
            		json = ((JSONArray) json).get(index);
            	}
            	else
            	{
            		// Once a primitive is reached, any remaining keys only convert it to a string.
            		json = json.toString();
            	}
            }
            return json;
		} catch(ParseException | NumberFormatException ex){
			System.out.println("Erro inesperado... Detalhes: "+ex);
		}
		return null;
	}
	
	public static boolean isJSONObject(String text)
	{
		try {
			JSONParser parser = new JSONParser();
			// A non-object top level fails the cast and answers false.
			JSONObject json = (JSONObject) parser.parse(text);
			return true;
		} catch (ParseException | ClassCastException e) {
			return false;
		}
	}
	
	public static boolean isJSONArray(String text)
	{
		try {
			JSONParser parser = new JSONParser();
			JSONArray json = (JSONArray) parser.parse(text);
			return true;
		} catch (ParseException | ClassCastException e) {
			return false;
		}
	}
	
	public static boolean isValidJSON(String text)
	{
		if(isJSONObject(text) == false)
		{
			if(isJSONArray(text) == false)
			{
				return false;
			}
		}
		
		return true;
	}
}
