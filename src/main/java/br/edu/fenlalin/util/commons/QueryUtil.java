package br.edu.fenlalin.util.commons;

import br.edu.fenlalin.util.commons.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.lang3.text.WordUtils;

public class QueryUtil {
    
    /**
     * Verifica se determinado atributo lstObject é do tipo Numérico e 
     * verifica se o valor pode ser NULL baseado em um 'target'.
     * 
     * Caso o valor de uma coluna retornado deva ser NULL, os métodos
     * em questão geram um 'set' nulo no objeto list.
     * 
     * O target recebe o valor padrão '-1F', é ele considerado para fazer a
     * verificação de que o valor pode ser NULL. Caso deseje alterar o 'target'
     * use o método abaixo.
     */
    public static Object trataColunaNula(List<? extends Object> list) throws Exception {
        // Boxes -1F as the target, so a numeric @Column getter returning -1, -1L, -1.0 or -1F is
        // set to null.
        return trataColunaNula(list, -1F);
    }

    /**
     * Verifica se determinado atributo lstObject é do tipo Numérico e 
     * verifica se o valor pode ser NULL.
     * 
     * Caso o valor de uma coluna retornado deva ser NULL, os métodos
     * em questão geram um 'set' nulo no objeto list.
     */
    public static List<? extends Object> trataColunaNula(List<? extends Object> list, Float target) throws Exception {
                
        // A null or empty list is returned as is, with nothing done.
        if(list != null && !list.isEmpty()) {
            try {
                // The getter names come from the first element only, so every element is assumed
                // to be of the same class.
                List<String> lstAnnotation = getObjectMethods(list.get(0));

                String[] numericTypes = {"java.lang.Integer", "java.lang.Long", "java.lang.Double", "java.lang.Float"};
                Class[] classTypes = {Integer.class, Long.class, Double.class, Float.class};
                                
                String retornoType;
                Integer classIndex;
                Method setMethod;
                
                for (Object object : list) {
                    Method[] methods = object.getClass().getMethods();
                
                    for (Method method : methods) {
                        if (lstAnnotation.contains(method.getName())) {
                            retornoType = method.getReturnType().getName();
                            // indexOf gives -1 for a return type that is not a boxed number, so
                            // primitives such as int are skipped.
                            classIndex = Arrays.asList(numericTypes).indexOf(retornoType);
                            
                            if (classIndex > -1) {
                                
                                // Each value is widened or narrowed to Float before the compare,
                                // so large Long or Double values can round; for example, 16777217L
                                // becomes 1.6777216E7.
                                Float valor = 0f;
                                // A getter that returns null gives a null valor, which is not the
                                // target, so the column stays null.
                                Number numero = (Number) method.invoke(object);
                                switch (retornoType) {
                                    case "java.lang.Float":
                                    valor = ((Float) numero);
                                    break;
                                    
                                    case "java.lang.Integer":
                                    valor = numero == null ? null : ((Integer) numero).floatValue();
                                    break;
                                    
                                    case "java.lang.Long":
                                    valor = numero == null ? null : ((Long) numero).floatValue();
                                    break;
                                    
                                    case "java.lang.Double":
                                    valor = numero == null ? null : ((Double) numero).floatValue();
                                    break;
                                }
                                
                                // Objects.equals on two Floats compares exact values, so
                                // -1.0000001 is not treated as the target.
                                boolean isEqual = Objects.equals(valor, target);
                                
                                if (isEqual) {
                                    // Turns getX into setX by dropping the three letters of "get".
                                    String attribute = "set" + method.getName().substring(3);
                                    // The setter must take the same boxed class the getter
                                    // returns. If it does not, NoSuchMethodException escapes,
                                    // since it is not in the catch below.
                                    setMethod = object.getClass().getMethod(attribute, classTypes[classIndex]);
                                    setMethod.invoke(object, (Object) null);
                                }
                            }
                        }
                    }
                }
                
            } catch (SecurityException | IllegalAccessException | IllegalArgumentException | InvocationTargetException ex) {
                // Only reflection errors are logged here; the list is then returned as it stands,
                // which may be partly nulled.
                System.out.println("[QueryUtil::trataColunaNula] Oops... Isso não deveria ter acontecido. Detalhes: " + ex.getMessage());
            }
        }

        // The same list instance is returned, with its elements changed in place.
        return list;
    }

    /**
     * Converte um HashMap para outro Objeto é recomendado verificar a
     * compatibilidade entre os atributos.
     */
    public static Object asObject(Object model, Object object) {

        // The cast is unchecked: a non-HashMap argument throws ClassCastException, which is not
        // caught here.
        HashMap<String, Object> hashObject = (HashMap<String, Object>) object;
        Object responseObject;

        try {
            // Builds a new instance of the model's runtime class, which needs a public no-arg
            // constructor; the model itself is used only for its class.
            responseObject = Class.forName(model.getClass().getName()).newInstance();
            for (Map.Entry<String, Object> entry : hashObject.entrySet()) {
                // Null values and values whose toString is empty are skipped, so those properties
                // keep the new instance's defaults.
                if (entry.getValue() != null && !"".equals(entry.getValue().toString())) {
                    // A Timestamp is converted to a plain java.util.Date that holds the same
                    // millisecond value.
                    if ("Timestamp".equals(entry.getValue().getClass().getSimpleName())) {
                        Date newDate = new Date(((Timestamp) entry.getValue()).getTime());
                        BeanUtils.setProperty(responseObject, entry.getKey(), newDate);
                    } else {
                        BeanUtils.setProperty(responseObject, entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (ClassNotFoundException | InstantiationException | IllegalAccessException | SecurityException | IllegalArgumentException | InvocationTargetException ex) {
            System.out.println("[QueryUtil::asObject] Oops... Isso não deveria ter acontecido. Detalhes: " + ex.getMessage());
            // Any reflective or BeanUtils failure makes the whole conversion return null, never a
            // partial object.
            return null;
        }

        return responseObject;

    }
    
    /**
     * Converte os atributos anotados com @Column de cada objeto da lista
     * para uma lista de HashMap.
     */
    public static List<HashMap<String, Object>> asListHashMap(List<? extends Object> objectList) {
        // Uses the same -1F target as trataColunaNula, so those numeric values become null before
        // they go into the map.
        return asListHashMap(objectList, -1F);
    }
    
    /**
     * Verifica se determinado atributo lstObject é do tipo Numérico e 
     * verifica se o valor pode ser NULL. Em seguida converte os atributos
     * anotados com @Column para uma lista de HashMap.
     * 
     * O target recebe um valor para verificar se o valor retornado é
     * NULL ou não.
     */
    public static List<HashMap<String, Object>> asListHashMap(List<? extends Object> objectList, Float target) {
        
        if (objectList != null && !objectList.isEmpty()) {
            List<HashMap<String, Object>> lstReturn = new ArrayList<>();
            try {
                // This changes the caller's objects in place before they are read.
                objectList = trataColunaNula(objectList, target);
                
                List<String> lstAnnotation = getObjectMethods(objectList.get(0));
                
                for (Object object : objectList) {
                    HashMap<String, Object> mapReturn = new HashMap<>();
                    Method[] methods = object.getClass().getMethods();
                    
                    for (Method method : methods) {
                        if (lstAnnotation.contains(method.getName())) {
                            // Rebuilds the field name from the getter: getNomeAluno becomes
                            // nomeAluno. The first letter after "get" is lowercased.
                            String attName = method.getName().substring(3, 4).toLowerCase() + method.getName().substring(4);
                            mapReturn.put(attName, method.invoke(object));
                        }
                    }
                    
                    lstReturn.add(mapReturn);
                }
                // On success every object gives one map. On an exception, the method returns
                // null, never a partial list.
                return lstReturn;
            } catch (Exception ex) {
                System.out.println("[QueryUtil::asListHashMap] Oops... Isso não deveria ter acontecido. Detalhes: " + ex.getMessage());
            }
            return null;
        }
        // A null or empty input gives a new empty list, never null.
        return new ArrayList<>();
    }
    
    private static List<String> getObjectMethods(Object object) {
        
        List<String> listAnnotatedFields = new ArrayList<>();
        
        Field[] fields = object.getClass().getDeclaredFields();
        
        for(Field field : fields) {
            if (field.isAnnotationPresent(Column.class)) {
                String fieldMethod; 
                
                // When the second letter is upper case, as in xValue, the name is used without
                // changing the case, giving getxValue.
                if (field.getName().length() > 1 && Character.isUpperCase(field.getName().charAt(1))) {
                    fieldMethod = "get" + field.getName();
                } else {
                    fieldMethod = "get" + WordUtils.capitalize(field.getName());
                }
                listAnnotatedFields.add(fieldMethod);
            }
        }
        
        return listAnnotatedFields;
    }
    
}
