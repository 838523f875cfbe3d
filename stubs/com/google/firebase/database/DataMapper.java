// Part of the stand-in for Firebase Realtime Database: turns the values callers write (text, numbers,
// booleans, maps, lists, enums and the app's model objects) into tree nodes, and tree nodes back
// into a requested class. Model objects are read and written through public getters/setters and
// public fields; a property may be renamed with eh.l_2 and left out with Exclude/eh.Exported.
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/**
 * Writes go through toNode, which walks the value depth-first and fails past depth 500. It turns
 * numbers into Tree numbers and collections into maps keyed "0", "1" and so on, drops null
 * children, and gives null for a container left empty. Reads go through fromNode, which dispatches
 * on the requested type and fills a model object through its setters, falling back to its public
 * fields.
 */
final class DataMapper {
    private static final int MAX_DEPTH = 500;
    private static final Logger LOG = Logger.getLogger("FirebaseDatabase");

    private DataMapper() {
    }

    static Object toNode(Object value) {
        return toNode(value, 0);
    }

    @SuppressWarnings("unchecked")
    private static Object toNode(Object value, int depth) {
        if (depth > MAX_DEPTH) {
            throw new DatabaseException("Exceeded maximum depth of " + MAX_DEPTH + ", which likely indicates there's an object cycle");
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            return Tree.number((Number) value);
        }
        if (value instanceof Character) {
            return value.toString();
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        Map<String, Object> entries = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new DatabaseException("Maps with non-string keys are not supported");
                }
                String key = (String) e.getKey();
                Tree.checkKey(key, key);
                putNode(entries, key, toNode(e.getValue(), depth + 1));
            }
        } else if (value instanceof Collection) {
            int i = 0;
            for (Object item : (Collection<Object>) value) {
                putNode(entries, String.valueOf(i++), toNode(item, depth + 1));
            }
        } else if (value.getClass().isArray()) {
            throw new DatabaseException("Serializing Arrays is not supported, please use Lists instead");
        } else {
            for (Map.Entry<String, Object> e : readProperties(value).entrySet()) {
                putNode(entries, e.getKey(), toNode(e.getValue(), depth + 1));
            }
        }
        return entries.isEmpty() ? null : Tree.newMap(entries);
    }

    private static void putNode(Map<String, Object> entries, String key, Object node) {
        if (node != null) {
            entries.put(key, node);
        }
    }

    /** The properties of a model object: public getters first, then public fields. */
    private static Map<String, Object> readProperties(Object bean) {
        Map<String, Object> values = new LinkedHashMap<>();
        Class<?> type = bean.getClass();
        try {
            for (Method m : type.getMethods()) {
                String name = getterProperty(m);
                if (name != null && !excluded(m)) {
                    // When two getters give the same property name, for example getName and
                    // another getter renamed to name, one silently replaces the other here, while
                    // Firebase's mapper throws for conflicting getters.
                    values.put(renamed(fieldFor(type, name), name), m.invoke(bean));
                }
            }
            for (Field f : type.getFields()) {
                if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers()) && !excluded(f)) {
                    String name = renamed(f, f.getName());
                    if (!values.containsKey(name)) {
                        values.put(name, f.get(bean));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not read the properties of " + type.getName() + ": " + e, e);
        }
        return values;
    }

    private static String getterProperty(Method m) {
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 0 || m.getDeclaringClass() == Object.class) {
            return null;
        }
        String name = m.getName();
        if (name.startsWith("get") && name.length() > 3 && m.getReturnType() != void.class) {
            return decapitalize(name.substring(3));
        }
        if (name.startsWith("is") && name.length() > 2 && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
            return decapitalize(name.substring(2));
        }
        return null;
    }

    private static String setterProperty(Method m) {
        String name = m.getName();
        if (Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1 || !name.startsWith("set") || name.length() <= 3) {
            return null;
        }
        return decapitalize(name.substring(3));
    }

    private static String decapitalize(String s) {
        return Character.toLowerCase(s.charAt(0)) + s.substring(1);
    }

    private static Field fieldFor(Class<?> type, String name) {
        try {
            return type.getField(name);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    private static String renamed(java.lang.reflect.AnnotatedElement element, String name) {
        eh.l_2 rename = element == null ? null : element.getAnnotation(eh.l_2.class);
        return rename != null ? rename.value() : name;
    }

    private static boolean excluded(java.lang.reflect.AnnotatedElement element) {
        return element.isAnnotationPresent(Exclude.class) || element.isAnnotationPresent(eh.Exported.class);
    }

    @SuppressWarnings("unchecked")
    static <T> T fromNode(Object node, Class<T> type) {
        return (T) convert(node, type);
    }

    private static Object convert(Object node, Type type) {
        if (node == null) {
            return null;
        }
        Class<?> raw = rawClass(type);
        if (raw == Object.class) {
            return Tree.toPlain(node);
        }
        if (raw == String.class) {
            if (node instanceof String) {
                return node;
            }
            throw failed(node, "String");
        }
        if (raw == Boolean.class || raw == boolean.class) {
            if (node instanceof Boolean) {
                return node;
            }
            throw failed(node, "boolean");
        }
        if (raw.isPrimitive() || Number.class.isAssignableFrom(raw)) {
            return convertNumber(node, raw);
        }
        if (raw.isEnum()) {
            if (node instanceof String) {
                for (Object constant : raw.getEnumConstants()) {
                    if (((Enum<?>) constant).name().equals(node)) {
                        return constant;
                    }
                }
                throw new DatabaseException("Could not find enum value of " + raw.getName() + " for value \"" + node + "\"");
            }
            throw failed(node, raw.getName());
        }
        if (!(node instanceof Map)) {
            throw failed(node, raw.getName());
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> map = (Map<String, Object>) node;
        if (Map.class.isAssignableFrom(raw)) {
            Type valueType = typeArgument(type, 1);
            Map<String, Object> result = new HashMap<>();
            for (Map.Entry<String, Object> e : map.entrySet()) {
                result.put(e.getKey(), convert(e.getValue(), valueType));
            }
            return result;
        }
        if (List.class.isAssignableFrom(raw) || raw == Collection.class) {
            Type itemType = typeArgument(type, 0);
            Object plain = Tree.toPlain(node);
            List<Object> result = new ArrayList<>();
            if (plain instanceof List) {
                for (int i = 0; i < ((List<?>) plain).size(); i++) {
                    result.add(convert(map.get(String.valueOf(i)), itemType));
                }
            } else {
                for (Object item : map.values()) {
                    result.add(convert(item, itemType));
                }
            }
            return result;
        }
        return toBean(map, raw);
    }

    private static Object convertNumber(Object node, Class<?> raw) {
        if (!(node instanceof Number)) {
            throw failed(node, raw.getSimpleName());
        }
        Number n = (Number) node;
        if (raw == Double.class || raw == double.class) {
            return n.doubleValue();
        }
        if (raw == Float.class || raw == float.class) {
            return n.floatValue();
        }
        if (!(n instanceof Long)) {
            throw failed(node, raw.getSimpleName());
        }
        long l = n.longValue();
        if (raw == Long.class || raw == long.class || raw == Number.class) {
            return l;
        }
        if ((raw == Integer.class || raw == int.class) && l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE) {
            return (int) l;
        }
        if ((raw == Short.class || raw == short.class) && l >= Short.MIN_VALUE && l <= Short.MAX_VALUE) {
            return (short) l;
        }
        throw new DatabaseException("Numeric value " + l + " does not fit in " + raw.getSimpleName());
    }

    private static Object toBean(Map<String, Object> map, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Class " + type.getName() + " does not define a no-argument constructor.", e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method m : type.getMethods()) {
            String name = setterProperty(m);
            if (name != null && !excluded(m)) {
                setters.put(renamed(fieldFor(type, name), name), m);
            }
        }
        Map<String, Field> fields = new HashMap<>();
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers()) && !excluded(f)) {
                fields.put(renamed(f, f.getName()), f);
            }
        }
        try {
            for (Map.Entry<String, Object> e : map.entrySet()) {
                Method setter = setters.get(e.getKey());
                Field field = fields.get(e.getKey());
                if (setter != null) {
                    setter.invoke(bean, convert(e.getValue(), setter.getGenericParameterTypes()[0]));
                } else if (field != null) {
                    field.set(bean, convert(e.getValue(), field.getGenericType()));
                } else if (!type.isAnnotationPresent(eh.Keep.class)) {
                    LOG.warning("No setter/field for " + e.getKey() + " found on class " + type.getName());
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Could not set the properties of " + type.getName() + ": " + e, e);
        }
        return bean;
    }

    private static Class<?> rawClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return (Class<?>) ((ParameterizedType) type).getRawType();
        }
        return Object.class;
    }

    private static Type typeArgument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            Type[] args = ((ParameterizedType) type).getActualTypeArguments();
            if (index < args.length) {
                return args[index];
            }
        }
        return Object.class;
    }

    private static DatabaseException failed(Object node, String target) {
        return new DatabaseException("Failed to convert value of type " + node.getClass().getName() + " to " + target);
    }
}
