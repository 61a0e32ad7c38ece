/*
 * Part of the streaming server stand-in (see StreamingServerStandIn). The app's request and
 * response models name their JSON keys with @SerializedName (mostly numbers: "0", "1", ...). The
 * stand-in works on the models' field names and turns them into those keys, and back, by reading
 * the app's own model classes.
 */
package standin.stream;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collection;
import java.util.Map;

final class Wire {

    private Wire() {
    }

    /** The model class of that name (without the "de.melretix." prefix), or null when it isn't there. */
    static Class<?> model(String name) {
        try {
            return Class.forName("de.melretix." + name, false, Wire.class.getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }

    /** Field names to the model's keys. */
    static JsonElement out(JsonElement value, Type model) {
        return convert(value, model, true);
    }

    /** The model's keys to its field names. */
    static JsonElement in(JsonElement value, Type model) {
        return convert(value, model, false);
    }

    private static JsonElement convert(JsonElement value, Type type, boolean out) {
        if (value == null || type == null || value.isJsonNull() || value.isJsonPrimitive()) {
            return value;
        }
        final Class<?> raw = raw(type);
        if (value.isJsonArray()) {
            final Type element = raw != null && raw.isArray() ? raw.getComponentType() : argument(type, 0);
            final JsonArray array = new JsonArray();
            value.getAsJsonArray().forEach(item -> array.add(convert(item, element, out)));
            return array;
        }
        if (raw == null || Collection.class.isAssignableFrom(raw) || raw.getName().startsWith("java.")
            && !Map.class.isAssignableFrom(raw) || JsonElement.class.isAssignableFrom(raw)) {
            return value;
        }
        final JsonObject object = new JsonObject();
        value.getAsJsonObject().entrySet().forEach(e -> object.add(e.getKey(), e.getValue()));
        final JsonObject result = new JsonObject();
        if (Map.class.isAssignableFrom(raw)) {
            object.entrySet().forEach(e -> result.add(e.getKey(), convert(e.getValue(), argument(type, 1), out)));
            return result;
        }
        for (Class<?> c = raw; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
                    continue;
                }
                final SerializedName name = field.getAnnotation(SerializedName.class);
                final String key = name != null ? name.value() : field.getName();
                JsonElement item = object.remove(out ? field.getName() : key);
                if (item == null && !out && name != null) {
                    for (String alternate : name.alternate()) {
                        item = item != null ? item : object.remove(alternate);
                    }
                }
                if (item != null) {
                    result.add(out ? key : field.getName(), convert(item, field.getGenericType(), out));
                }
            }
        }
        if (out && object.size() > 0 && Boolean.getBoolean("standin.stream.debug")) {
            StreamingServerStandIn.log(raw.getSimpleName() + " has no field " + object.keySet());
        }
        return result;
    }

    private static Class<?> raw(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return raw(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            final Class<?> component = raw(((GenericArrayType) type).getGenericComponentType());
            return component == null ? null : java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        if (type instanceof WildcardType) {
            return raw(((WildcardType) type).getUpperBounds()[0]);
        }
        return null;
    }

    private static Type argument(Type type, int index) {
        if (type instanceof ParameterizedType) {
            final Type[] arguments = ((ParameterizedType) type).getActualTypeArguments();
            final Type argument = arguments[Math.min(index, arguments.length - 1)];
            return argument instanceof WildcardType ? ((WildcardType) argument).getUpperBounds()[0] : argument;
        }
        return null;
    }
}
