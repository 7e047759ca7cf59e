// Stand-in for the app's server (stubs/backend): a menu item's details with its options, and its
// photo, from the items of "menus" and their details in "menuItems".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

class MenuRoutes {

    /** How the server writes an item's session times (the app reads them as "dd/mm/yyyy hh:mm:ss aa"). */
    private static final DateTimeFormatter SESSION = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm:ss a", Locale.ENGLISH);

    static void register(final BackendServer s) {
        // menuitem01/<restaurant>/<menuKey>: the item of the restaurant's menu with its details and options.
        s.route("menuitem01", r -> {
            JsonObject item = item(s, r.intArg(0), r.intArg(1));
            if (item == null) {
                return BackendServer.text(404, "No item " + r.arg(1) + " on the menu of " + r.arg(0));
            }
            JsonObject d = details(s, r.intArg(0), r.intArg(1));
            JsonObject o = RestaurantRoutes.copy(item, "MenuKey", "key", "Name", "name", "Price", "price",
                    "IsAvailable", "available", "IsOnlinePaymentRequired", "onlinePaymentRequired");
            RestaurantRoutes.copy(d, "LongDescription", "longDescription", "AvailableDate", "availableDate", "Tax", "tax",
                    "TaxCodeKey", "taxKey", "TaxCodeName", "taxName").entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
            JsonArray sessions = new JsonArray();
            if (!d.get("availableTime").isJsonNull()) {
                JsonObject session = new JsonObject();
                session.addProperty("SessionStart", session(d.getAsJsonArray("availableTime").get(0)));
                session.addProperty("SessionEnd", session(d.getAsJsonArray("availableTime").get(1)));
                sessions.add(session);
            }
            o.add("AvailableTime", sessions);
            JsonArray parameters = new JsonArray();
            for (JsonElement e : d.getAsJsonArray("parameters")) {
                JsonObject p = e.getAsJsonObject();
                JsonObject q = RestaurantRoutes.copy(p, "Parameterkey", "key", "flag", "flag", "label", "name", "name", "name",
                        "type", "type", "max_allowed_values", "maxAllowed");
                q.addProperty("isHidden", false);
                q.addProperty("sortOrder", String.valueOf(parameters.size() + 1));
                JsonArray values = new JsonArray();
                for (JsonElement v : p.getAsJsonArray("values")) {
                    JsonObject value = RestaurantRoutes.copy(v.getAsJsonObject(), "Parametervaluekey", "key", "value", "name",
                            "cost", "price");
                    value.addProperty("description", "");
                    value.addProperty("isDefault", false);
                    values.add(value);
                }
                q.add("paramValues", values);
                parameters.add(q);
            }
            o.add("parameter", parameters);
            return BackendServer.json(o);
        });
        // MenuPhotoURL/<menuKey>: the item's photo, or 404 when it has none.
        s.route("MenuPhotoURL", r -> {
            JsonObject d = s.find("menuItems", "key", r.intArg(0));
            return d == null || d.get("photo").isJsonNull() ? BackendServer.text(404, "No photo of " + r.arg(0))
                    : s.image(d.get("photo").getAsString());
        });
    }

    /** The item of that key on the restaurant's menu, or null. */
    static JsonObject item(BackendServer s, int restaurant, int key) {
        for (JsonObject course : RestaurantRoutes.courses(s, restaurant, "")) {
            for (JsonElement i : course.getAsJsonArray("items")) {
                if (i.getAsJsonObject().get("key").getAsInt() == key) {
                    return i.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /** The item's details; an item with none has no description, session, photo or options, and the restaurant's tax. */
    private static JsonObject details(BackendServer s, int restaurant, int key) {
        JsonObject d = s.find("menuItems", "key", key);
        if (d == null) {
            d = new JsonObject();
            for (String none : new String[] {"longDescription", "availableDate", "availableTime", "photo"}) {
                d.add(none, JsonNull.INSTANCE);
            }
            d.add("tax", s.find("restaurants", "key", restaurant).get("taxPercent"));
            d.addProperty("taxKey", 0);
            d.addProperty("taxName", "Tax");
            d.add("parameters", new JsonArray());
        }
        return d;
    }

    /** A time of the data ("19:00:00") as a session of today. */
    private static String session(JsonElement time) {
        return LocalDate.now().atTime(LocalTime.parse(time.getAsString())).format(SESSION);
    }
}
