package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Backend stand-in: writes maps, lists, strings, numbers and booleans as JSON, and reads JSON
 * request bodies back into them.
 */
final class Json {

    private Json() {
    }

    static String write(Object value) {
        StringBuilder out = new StringBuilder();
        write(value, out);
        return out.toString();
    }

    private static void write(Object value, StringBuilder out) {
        if (value == null) {
            out.append("null");
        } else if (value instanceof Map) {
            out.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                if (!first) out.append(',');
                first = false;
                write(String.valueOf(entry.getKey()), out);
                out.append(':');
                write(entry.getValue(), out);
            }
            out.append('}');
        } else if (value instanceof List) {
            out.append('[');
            for (int i = 0; i < ((List<?>) value).size(); i++) {
                if (i > 0) out.append(',');
                write(((List<?>) value).get(i), out);
            }
            out.append(']');
        } else if (value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') out.append('\\').append(c);
                else if (c < 0x20) out.append(String.format("\\u%04x", (int) c));
                else out.append(c);
            }
            out.append('"');
        }
    }

    static Object read(String text) {
        Reader reader = new Reader(text);
        Object value = reader.value();
        reader.skipSpace();
        if (reader.pos != text.length()) throw new IllegalArgumentException("trailing text");
        return value;
    }

    private static final class Reader {
        final String text;
        int pos;

        Reader(String text) {
            this.text = text;
        }

        void skipSpace() {
            while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
        }

        /**
         * Looser than standard JSON: the character after each object member or array element is
         * consumed without checking that it is a comma, so any character but the closing brace or
         * bracket separates items, and an unknown escape such as \q gives the bare letter instead
         * of an error.
         */
        Object value() {
            skipSpace();
            char c = text.charAt(pos);
            if (c == '{') {
                Map<String, Object> map = new LinkedHashMap<>();
                pos++;
                skipSpace();
                if (text.charAt(pos) == '}') { pos++; return map; }
                while (true) {
                    skipSpace();
                    String key = (String) value();
                    skipSpace();
                    expect(':');
                    map.put(key, value());
                    skipSpace();
                    if (text.charAt(pos++) == '}') return map;
                }
            }
            if (c == '[') {
                List<Object> list = new ArrayList<>();
                pos++;
                skipSpace();
                if (text.charAt(pos) == ']') { pos++; return list; }
                while (true) {
                    list.add(value());
                    skipSpace();
                    if (text.charAt(pos++) == ']') return list;
                }
            }
            if (c == '"') {
                StringBuilder s = new StringBuilder();
                pos++;
                while (text.charAt(pos) != '"') {
                    char ch = text.charAt(pos++);
                    if (ch == '\\') {
                        char esc = text.charAt(pos++);
                        if (esc == 'u') { s.append((char) Integer.parseInt(text.substring(pos, pos + 4), 16)); pos += 4; }
                        else s.append(esc == 'n' ? '\n' : esc == 't' ? '\t' : esc == 'r' ? '\r' : esc == 'b' ? '\b' : esc == 'f' ? '\f' : esc);
                    } else {
                        s.append(ch);
                    }
                }
                pos++;
                return s.toString();
            }
            int start = pos;
            while (pos < text.length() && ",}] \t\r\n".indexOf(text.charAt(pos)) < 0) pos++;
            String word = text.substring(start, pos);
            switch (word) {
                case "true": return true;
                case "false": return false;
                case "null": return null;
                // Other bare words go to Double.parseDouble, which also takes NaN, Infinity and a
                // trailing d or f, none of which standard JSON allows.
                default: return word.matches("-?\\d+") ? (Object) Long.parseLong(word) : (Object) Double.parseDouble(word);
            }
        }

        void expect(char c) {
            if (text.charAt(pos++) != c) throw new IllegalArgumentException("expected " + c);
        }
    }
}
