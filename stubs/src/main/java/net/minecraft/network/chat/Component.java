// Stand-in for Minecraft (stubs/): not the real class.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public interface Component {
    String getString();

    Style getStyle();

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent m_237113_(String text) { return literal(text); }

    /** Writes a component as the game's JSON text. */
    class Serializer {
        private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

        public static String toJson(Component component) {
            return GSON.toJson(tree((MutableComponent) component));
        }

        public static String m_130703_(Component component) { return toJson(component); }

        /**
         * Writes only text, color, bold, clickEvent and extra; the game's serializer also writes
         * italic, underlined, hoverEvent and the other style fields.
         */
        private static JsonObject tree(MutableComponent component) {
            JsonObject json = new JsonObject();
            Style style = component.getStyle();
            json.addProperty("text", component.text);
            if (style.color != null) json.addProperty("color", style.color);
            if (style.bold != null) json.addProperty("bold", style.bold);
            if (style.clickEvent != null) {
                JsonObject click = new JsonObject();
                click.addProperty("action", style.clickEvent.getAction().getName());
                click.addProperty("value", style.clickEvent.getValue());
                json.add("clickEvent", click);
            }
            if (!component.siblings.isEmpty()) {
                JsonArray extra = new JsonArray();
                component.siblings.forEach(sibling -> extra.add(tree((MutableComponent) sibling)));
                json.add("extra", extra);
            }
            return json;
        }
    }
}
