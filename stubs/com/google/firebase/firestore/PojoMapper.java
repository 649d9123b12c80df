// Stand-in helper for Cloud Firestore: maps model objects to and from document maps for the local document store (not served here).
package com.google.firebase.firestore;

import java.lang.annotation.Annotation;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Writing: a model's properties are its public getters (getX, or isX returning a boolean) and its
 * public fields. A property is left out when its getter, setter or a same-named field (of any
 * visibility, in the class or a superclass) has @Exclude. A null property with @ServerTimestamp
 * on its getter or field becomes the write time. Integral numbers are stored as Long, floating
 * ones as Double, enums as their names, nested models as maps.
 * Reading: the no-argument constructor (of any visibility) makes the object; each document field
 * goes through the setter, else the public field, else (when a getter exists) the same-named
 * field of any visibility. Fields with no property are ignored. Numbers are converted
 * to the target type, maps to models, lists element by element with their generic type.
 */
final class PojoMapper {
    private static final int MAX_DEPTH = 500;
    private static final Map<Class<?>, Bean> BEANS = new ConcurrentHashMap<>();

    private PojoMapper() {
    }

    // ---- writing ----

    /** A document's data from a Map or a model object. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> toMap(Object data) {
        if (data == null) {
            throw new NullPointerException("Provided data must not be null.");
        }
        Object encoded = encode(data, 0);
        if (!(encoded instanceof Map)) {
            throw new IllegalArgumentException("Invalid data. Data must be a Map<String, Object> or a suitable POJO object, but it was of type: " + data.getClass().getName());
        }
        return (Map<String, Object>) encoded;
    }

    static Object encode(Object value) {
        return encode(value, 0);
    }

    private static Object encode(Object value, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("Exceeded maximum depth of " + MAX_DEPTH + ", which likely indicates there's an object cycle");
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        // Short and Byte are accepted here and stored as Long, unlike Firestore, which rejects
        // them with the error below; Firestore accepts only Integer, Long, Float and Double as
        // numbers.
        if (value instanceof Integer || value instanceof Long || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            throw new IllegalArgumentException("Numbers of type " + value.getClass().getSimpleName() + " are not supported, please use an int, long, float or double");
        }
        if (value instanceof Character) {
            throw new IllegalArgumentException("Characters are not supported, please use Strings");
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof GeoPoint || value instanceof DocumentReference || value instanceof FieldValue) {
            return value;
        }
        if (value instanceof Enum) {
            return ((Enum<?>) value).name();
        }
        if (value instanceof Map) {
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                if (!(e.getKey() instanceof String)) {
                    throw new IllegalArgumentException("Maps with non-string keys are not supported");
                }
                out.put((String) e.getKey(), encode(e.getValue(), depth + 1));
            }
            return out;
        }
        if (value instanceof List) {
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) value) {
                out.add(encode(item, depth + 1));
            }
            return out;
        }
        if (value instanceof Collection) {
            throw new IllegalArgumentException("Serializing Collections other than Lists is not supported, please use Lists instead");
        }
        if (value.getClass().isArray()) {
            throw new IllegalArgumentException("Serializing Arrays is not supported, please use Lists instead");
        }
        return encodeBean(value, depth);
    }

    private static Map<String, Object> encodeBean(Object model, int depth) {
        Bean bean = bean(model.getClass());
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, AccessibleObject> e : bean.readers.entrySet()) {
            String name = e.getKey();
            Object value = read(e.getValue(), model);
            if (value == null && bean.serverTimestamps.contains(name)) {
                out.put(name, FieldValue.SERVER_TIME);
            } else {
                out.put(name, encode(value, depth + 1));
            }
        }
        return out;
    }

    private static Object read(AccessibleObject reader, Object model) {
        try {
            if (reader instanceof Method) {
                return ((Method) reader).invoke(model);
            }
            return ((Field) reader).get(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
    }

    // ---- reading ----

    @SuppressWarnings("unchecked")
    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        return (T) convert(data, type, 0);
    }

    private static Object convert(Object value, Type type, int depth) {
        if (depth > MAX_DEPTH) {
            throw new IllegalArgumentException("Exceeded maximum depth of " + MAX_DEPTH + ", which likely indicates there's an object cycle");
        }
        Type[] arguments = new Type[0];
        if (type instanceof ParameterizedType) {
            arguments = ((ParameterizedType) type).getActualTypeArguments();
            type = ((ParameterizedType) type).getRawType();
        } else if (type instanceof WildcardType) {
            return convert(value, ((WildcardType) type).getUpperBounds()[0], depth);
        } else if (type instanceof TypeVariable) {
            return convert(value, ((TypeVariable<?>) type).getBounds()[0], depth);
        }
        if (!(type instanceof Class)) {
            throw new IllegalArgumentException("Unsupported type: " + type);
        }
        Class<?> target = (Class<?>) type;
        if (value == null) {
            return null;
        }
        if (target == Object.class) {
            return Values.copy(value);
        }
        if (target == String.class) {
            return expect(value, String.class, target);
        }
        if (target == boolean.class || target == Boolean.class) {
            return expect(value, Boolean.class, target);
        }
        if (target.isPrimitive() || Number.class.isAssignableFrom(target)) {
            return number(expect(value, Number.class, target), target);
        }
        if (target == Date.class) {
            return new Date(expect(value, Date.class, target).getTime());
        }
        if (target == GeoPoint.class || target == DocumentReference.class) {
            return expect(value, target, target);
        }
        if (target.isEnum()) {
            return enumValue(target, expect(value, String.class, target));
        }
        if (target.isAssignableFrom(ArrayList.class)) {
            Type element = arguments.length == 1 ? arguments[0] : Object.class;
            List<Object> out = new ArrayList<>();
            for (Object item : (List<?>) expect(value, List.class, target)) {
                out.add(convert(item, element, depth + 1));
            }
            return out;
        }
        if (target.isAssignableFrom(LinkedHashMap.class)) {
            Type valueType = arguments.length == 2 ? arguments[1] : Object.class;
            Map<String, Object> out = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) expect(value, Map.class, target)).entrySet()) {
                out.put((String) e.getKey(), convert(e.getValue(), valueType, depth + 1));
            }
            return out;
        }
        if (target.isArray() || Collection.class.isAssignableFrom(target) || Map.class.isAssignableFrom(target)) {
            throw new IllegalArgumentException("Deserializing to " + target.getName() + " is not supported");
        }
        return decodeBean(expect(value, Map.class, target), target, depth);
    }

    private static <V> V expect(Object value, Class<V> kind, Class<?> target) {
        if (!kind.isInstance(value)) {
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName() + " to " + target.getName());
        }
        return kind.cast(value);
    }

    private static Object number(Number n, Class<?> target) {
        if (target == int.class || target == Integer.class) {
            // A long outside the int range is cut to 32 bits here (2147483648 becomes
            // -2147483648), unlike Firestore, which throws when a value does not fit in an int.
            return n.intValue();
        } else if (target == long.class || target == Long.class) {
            return n.longValue();
        } else if (target == double.class || target == Double.class) {
            return n.doubleValue();
        } else if (target == float.class || target == Float.class) {
            return n.floatValue();
        } else if (target == short.class || target == Short.class) {
            return n.shortValue();
        } else if (target == byte.class || target == Byte.class) {
            return n.byteValue();
        } else if (target == Number.class) {
            return n;
        }
        throw new RuntimeException("Failed to convert value of type " + n.getClass().getName() + " to " + target.getName());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class<?> target, String name) {
        try {
            return Enum.valueOf((Class) target, name);
        } catch (IllegalArgumentException e) {
            throw new RuntimeException("Could not find enum value of " + target.getName() + " for value \"" + name + "\"");
        }
    }

    private static Object decodeBean(Map<?, ?> data, Class<?> type, int depth) {
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            throw new RuntimeException("Class " + type.getName() + " cannot be instantiated");
        }
        Object model;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            model = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            throw new RuntimeException("Class " + type.getName() + " does not define a no-argument constructor.");
        } catch (InstantiationException | IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw rethrow(e);
        }
        Bean bean = bean(type);
        for (Map.Entry<?, ?> e : data.entrySet()) {
            AccessibleObject writer = bean.writers.get(e.getKey());
            // Fields with no property are skipped silently here, unlike Firestore, which logs a
            // warning for them when the class lacks @IgnoreExtraProperties.
            if (writer == null) {
                continue;
            }
            try {
                if (writer instanceof Method) {
                    Method setter = (Method) writer;
                    Object value = convert(e.getValue(), setter.getGenericParameterTypes()[0], depth + 1);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) {
                        setter.invoke(model, value);
                    }
                } else {
                    Field field = (Field) writer;
                    Object value = convert(e.getValue(), field.getGenericType(), depth + 1);
                    if (value != null || !field.getType().isPrimitive()) {
                        field.set(model, value);
                    }
                }
            } catch (IllegalAccessException ex) {
                throw new IllegalStateException(ex);
            } catch (InvocationTargetException ex) {
                throw rethrow(ex);
            }
        }
        return model;
    }

    // ---- properties of a class ----

    /** The readable and writable properties of one class, found once. */
    private static final class Bean {
        final Map<String, AccessibleObject> readers = new LinkedHashMap<>();
        final Map<String, AccessibleObject> writers = new LinkedHashMap<>();
        final Set<String> serverTimestamps = new HashSet<>();
    }

    private static Bean bean(Class<?> type) {
        Bean bean = BEANS.get(type);
        if (bean == null) {
            bean = inspect(type);
            BEANS.put(type, bean);
        }
        return bean;
    }

    private static Bean inspect(Class<?> type) {
        Set<String> excluded = new HashSet<>();
        Bean bean = new Bean();
        Map<String, Field> declared = new LinkedHashMap<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) {
                    continue;
                }
                if (f.isAnnotationPresent(Exclude.class)) {
                    excluded.add(f.getName());
                }
                // The field's type is not checked here, unlike Firestore, which throws when a
                // @ServerTimestamp property is not a Date or a Timestamp.
                if (f.isAnnotationPresent(ServerTimestamp.class)) {
                    bean.serverTimestamps.add(f.getName());
                }
                if (!declared.containsKey(f.getName())) {
                    declared.put(f.getName(), f);
                }
            }
        }
        Map<String, Method> getters = new LinkedHashMap<>();
        Map<String, List<Method>> setters = new LinkedHashMap<>();
        for (Method m : type.getMethods()) {
            if (Modifier.isStatic(m.getModifiers()) || m.isBridge() || m.isSynthetic() || m.getDeclaringClass() == Object.class) {
                continue;
            }
            String name = m.getName();
            String property = null;
            if (m.getParameterTypes().length == 0 && m.getReturnType() != void.class) {
                if (name.startsWith("get") && name.length() > 3) {
                    property = decapitalize(name.substring(3));
                } else if (name.startsWith("is") && name.length() > 2
                        && (m.getReturnType() == boolean.class || m.getReturnType() == Boolean.class)) {
                    property = decapitalize(name.substring(2));
                }
                if (property != null) {
                    getters.put(property, m);
                }
            } else if (m.getParameterTypes().length == 1 && name.startsWith("set") && name.length() > 3) {
                property = decapitalize(name.substring(3));
                List<Method> list = setters.get(property);
                if (list == null) {
                    list = new ArrayList<>();
                    setters.put(property, list);
                }
                list.add(m);
            }
            if (property != null) {
                if (annotated(m, Exclude.class)) {
                    excluded.add(property);
                }
                if (m.getParameterTypes().length == 0 && annotated(m, ServerTimestamp.class)) {
                    bean.serverTimestamps.add(property);
                }
            }
        }
        Map<String, Field> publicFields = new LinkedHashMap<>();
        for (Field f : type.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) && !Modifier.isTransient(f.getModifiers())) {
                publicFields.put(f.getName(), f);
            }
        }
        for (Map.Entry<String, Method> e : getters.entrySet()) {
            if (!excluded.contains(e.getKey())) {
                bean.readers.put(e.getKey(), accessible(e.getValue()));
            }
        }
        for (Map.Entry<String, Field> e : publicFields.entrySet()) {
            if (!excluded.contains(e.getKey()) && !bean.readers.containsKey(e.getKey())) {
                bean.readers.put(e.getKey(), accessible(e.getValue()));
            }
        }
        Set<String> names = new HashSet<>(getters.keySet());
        names.addAll(setters.keySet());
        names.addAll(publicFields.keySet());
        for (String name : names) {
            if (excluded.contains(name)) {
                continue;
            }
            Method setter = pickSetter(setters.get(name), getters.get(name));
            Field field = publicFields.get(name);
            if (setter != null) {
                bean.writers.put(name, accessible(setter));
            } else if (field != null && !Modifier.isFinal(field.getModifiers())) {
                bean.writers.put(name, accessible(field));
            } else if (getters.containsKey(name) && declared.containsKey(name)) {
                bean.writers.put(name, accessible(declared.get(name)));
            }
        }
        return bean;
    }

    /** Of overloaded setters, the one taking the getter's type; else the one declared lowest. */
    private static Method pickSetter(List<Method> candidates, Method getter) {
        if (candidates == null) {
            return null;
        }
        // Overloads are settled quietly here, unlike Firestore, which throws when a class has
        // several setter overloads for one property.
        Method best = null;
        for (Method m : candidates) {
            if (getter != null && m.getParameterTypes()[0] == getter.getReturnType()) {
                return m;
            }
            if (best == null || best.getDeclaringClass().isAssignableFrom(m.getDeclaringClass())) {
                best = m;
            }
        }
        return best;
    }

    /** Whether the method, or the method it overrides in a superclass, has the annotation. */
    private static boolean annotated(Method m, Class<? extends Annotation> annotation) {
        for (Class<?> c = m.getDeclaringClass(); c != null; c = c.getSuperclass()) {
            try {
                if (c.getDeclaredMethod(m.getName(), m.getParameterTypes()).isAnnotationPresent(annotation)) {
                    return true;
                }
            } catch (NoSuchMethodException ignored) {
                // not declared at this level
            }
        }
        return false;
    }

    private static <A extends AccessibleObject> A accessible(A member) {
        try {
            member.setAccessible(true);
        } catch (RuntimeException ignored) {
            // public members still work without it
        }
        return member;
    }

    private static String decapitalize(String name) {
        // Only the first letter is lowered, so getURL gives the property uRL; Firestore lowers the
        // whole leading run of capitals and gives url.
        return Character.toLowerCase(name.charAt(0)) + name.substring(1);
    }

    private static RuntimeException rethrow(InvocationTargetException e) {
        Throwable cause = e.getCause();
        if (cause instanceof RuntimeException) {
            return (RuntimeException) cause;
        }
        if (cause instanceof Error) {
            throw (Error) cause;
        }
        return new RuntimeException(cause);
    }
}
