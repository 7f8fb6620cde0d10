/* Stand-in for a library-internal type with no public name (see README): only the members the app calls. */
package a7;

import android.util.JsonReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import z6.c0_2;

/** JSON readers: a value parser per item, objects and arrays. */
public final class a_2 {
    public interface a_3 {
        Object b(JsonReader reader) throws IOException;
    }

    /** Reads an object of string values. */
    public static Object a(JsonReader reader) throws IOException {
        Map<String, String> values = new LinkedHashMap<>();
        reader.beginObject();
        while (reader.hasNext()) {
            values.put(reader.nextName(), reader.nextString());
        }
        reader.endObject();
        return values;
    }

    /** Reads any value: objects become maps, arrays lists, numbers and strings text. */
    public static Object b(JsonReader reader) throws IOException {
        switch (reader.peek()) {
            case BEGIN_OBJECT: {
                Map<String, Object> values = new LinkedHashMap<>();
                reader.beginObject();
                while (reader.hasNext()) {
                    values.put(reader.nextName(), b(reader));
                }
                reader.endObject();
                return values;
            }
            case BEGIN_ARRAY:
                return d(reader, a_2::b);
            case BOOLEAN:
                return reader.nextBoolean();
            case NULL:
                reader.nextNull();
                return null;
            default:
                return reader.nextString();
        }
    }

    /** Reads an array, each item with the given parser. */
    public static c0_2 d(JsonReader reader, a_3 itemParser) throws IOException {
        List<Object> items = new ArrayList<>();
        reader.beginArray();
        while (reader.hasNext()) {
            items.add(itemParser.b(reader));
        }
        reader.endArray();
        return new c0_2(items);
    }
}
