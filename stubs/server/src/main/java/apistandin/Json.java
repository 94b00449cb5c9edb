package apistandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Small helpers to build answers and to search the (deeply nested) request bodies. */
final class Json {
    private Json() {
    }

    /** An object from alternating keys and values; null values are left out. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            if (keysAndValues[i + 1] != null) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    static List<Object> list(Object... items) {
        return new ArrayList<>(Arrays.asList(items));
    }

    /** The services' status block: responseCode "0" with SUCCESS, else the code with FAILURE. */
    static Map<String, Object> status(String code, String type, String description) {
        return obj("responseCode", code, "responseType", type, "responseMessage", type, "responseDescription", description);
    }

    static Map<String, Object> ok() {
        return status("0", "SUCCESS", "Success");
    }

    static Map<String, Object> fail(String code, String description) {
        return status(code, "FAILURE", description);
    }

    /** {name, value} pairs, the characteristics lists of the services. */
    static List<Object> characteristics(Object... namesAndValues) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            if (namesAndValues[i + 1] != null) list.add(obj("name", namesAndValues[i], "value", String.valueOf(namesAndValues[i + 1])));
        }
        return list;
    }

    /** The first string value under this key anywhere in the tree (depth first), or null. */
    static String find(JsonElement element, String key) {
        List<String> all = findAll(element, key);
        return all.isEmpty() ? null : all.get(0);
    }

    /** Every string value under this key anywhere in the tree, in document order. */
    static List<String> findAll(JsonElement element, String key) {
        List<String> out = new ArrayList<>();
        collect(element, key, out);
        return out;
    }

    private static void collect(JsonElement element, String key, List<String> out) {
        if (element == null || element.isJsonNull()) return;
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : ((JsonObject) element).entrySet()) {
                if (e.getKey().equals(key) && e.getValue().isJsonPrimitive()) out.add(e.getValue().getAsString());
                collect(e.getValue(), key, out);
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : (JsonArray) element) collect(item, key, out);
        }
    }

    /** The value of the first {name, value} pair with this name anywhere in the tree, or null. */
    static String named(JsonElement element, String name) {
        if (element == null || element.isJsonNull()) return null;
        if (element.isJsonObject()) {
            JsonObject o = element.getAsJsonObject();
            if (o.has("name") && o.get("name").isJsonPrimitive() && name.equals(o.get("name").getAsString())
                    && o.has("value") && o.get("value").isJsonPrimitive()) {
                return o.get("value").getAsString();
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                String v = named(e.getValue(), name);
                if (v != null) return v;
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                String v = named(item, name);
                if (v != null) return v;
            }
        }
        return null;
    }
}
