package com.dornemex.retrofit.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns the web service's SOAP reply into the JSON text it carries, and indents JSON for the log.
 */
public class JsonFormatter {

    /**
     * The first element whose name ends with "Result" (any namespace prefix), e.g.
     * {@code <ZHWS_UserLoginResult>...</ZHWS_UserLoginResult>}, and its text.
     */
    private static final Pattern RESULT = Pattern.compile("<(?:[\\w.-]+:)?(\\w*Result)(?:\\s[^>]*?)?(?:/>|>(.*?)</(?:[\\w.-]+:)?\\1\\s*>)", Pattern.DOTALL);
    private static final Pattern ENTITY = Pattern.compile("&(lt|gt|quot|apos|amp|#\\d+|#x[0-9a-fA-F]+);");

    /**
     * Returns the unescaped text of the reply's &lt;Op&gt;Result element. A reply without one
     * (already plain JSON) is returned as it is; an empty element gives "".
     */
    public static String clean(String reply) {
        Matcher matcher = RESULT.matcher(reply);
        if (!matcher.find()) {
            return reply;
        }
        return matcher.group(2) == null ? "" : unescape(matcher.group(2)).trim();
    }

    /**
     * Indents JSON text; any other text is returned as it is.
     */
    public static String format(String text) {
        String trimmed = text.trim();
        if (!trimmed.startsWith("{") && !trimmed.startsWith("[")) {
            return text;
        }
        try {
            return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(trimmed));
        } catch (RuntimeException e) {
            return text;
        }
    }

    private static String unescape(String text) {
        Matcher matcher = ENTITY.matcher(text);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String name = matcher.group(1);
            String value;
            if (name.startsWith("#x")) {
                value = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
            } else if (name.startsWith("#")) {
                value = new String(Character.toChars(Integer.parseInt(name.substring(1))));
            } else if ("lt".equals(name)) {
                value = "<";
            } else if ("gt".equals(name)) {
                value = ">";
            } else if ("quot".equals(name)) {
                value = "\"";
            } else if ("apos".equals(name)) {
                value = "'";
            } else {
                value = "&";
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(value));
        }
        matcher.appendTail(result);
        return result.toString();
    }
}
