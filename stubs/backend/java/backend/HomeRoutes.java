// Stand-in for the app's server (stubs/backend): the calls of start-up and of Home's panels.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class HomeRoutes {

    static void register(final BackendServer s) {
        // GetgeoCitylist/<name>: the city of that name, else the first city, with all cities.
        s.route("GetgeoCitylist", r -> {
            JsonObject city = null;
            for (JsonObject c : s.list("cities")) {
                if (c.get("name").getAsString().equalsIgnoreCase(r.arg(0).trim())) {
                    city = c;
                }
            }
            if (city == null) {
                city = s.list("cities").get(0);
            }
            JsonArray cities = new JsonArray();
            for (JsonObject c : s.list("cities")) {
                JsonObject o = new JsonObject();
                o.add("CityKey", c.get("key"));
                o.add("CityName", c.get("name"));
                cities.add(o);
            }
            JsonObject reply = new JsonObject();
            reply.add("CityKey", city.get("key"));
            reply.add("SelreriaNumber", city.get("phone"));
            reply.add("CityList", cities);
            return BackendServer.json(reply);
        });
        // CheckAppVersion/<os>/<version with "_" for ".">: true when not below the os's minimum.
        s.route("CheckAppVersion", r -> {
            String min = s.data.getAsJsonObject("minAppVersion").get(r.arg(0)).getAsString();
            return BackendServer.json(new JsonPrimitive(compareVersions(r.arg(1).split("_"), min.split("\\.")) >= 0));
        });
        s.route("GetCuisinesbyCityKey", r -> {
            JsonArray reply = new JsonArray();
            for (JsonObject c : s.list("cuisines")) {
                if (c.get("cityKey").getAsInt() == r.intArg(0)) {
                    JsonObject o = new JsonObject();
                    o.add("Cuisine", c.get("name"));
                    reply.add(o);
                }
            }
            return BackendServer.json(reply);
        });
        s.route("getallareasbycity", r -> {
            JsonArray reply = new JsonArray();
            for (JsonObject a : s.list("areas")) {
                if (a.get("cityKey").getAsInt() == r.intArg(0)) {
                    reply.add(area(a, null));
                }
            }
            return BackendServer.json(reply);
        });
        s.route("GetMobileAppBanners", r -> {
            JsonArray reply = new JsonArray();
            for (int i = 0; i < s.data.getAsJsonArray("banners").size(); i++) {
                JsonObject o = new JsonObject();
                o.add("ImageName", s.data.getAsJsonArray("banners").get(i));
                reply.add(o);
            }
            return BackendServer.json(reply);
        });
        s.route("GetMobileAppBannerImage", r -> s.image(r.arg(0)));
        // SearchAreaZone/<city>/<text>/<limit>/<offset>: the city's areas whose name or zone's name
        // holds the text, a page of them.
        s.route("SearchAreaZone", r -> {
            String text = r.arg(1).trim().toLowerCase();
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject a : s.list("areas")) {
                JsonObject zone = s.find("zones", "key", a.get("zoneKey").getAsInt());
                if (a.get("cityKey").getAsInt() == r.intArg(0)
                        && (a.get("name").getAsString().toLowerCase().contains(text)
                        || zone.get("name").getAsString().toLowerCase().contains(text))) {
                    found.add(area(a, zone));
                }
            }
            return BackendServer.json(BackendServer.array(page(found, r.intArg(2), r.intArg(3))));
        });
    }

    /** An area as the app reads it, with its zone's key and name when a zone is given. */
    static JsonObject area(JsonObject a, JsonObject zone) {
        JsonObject o = new JsonObject();
        o.add("AreaKey", a.get("key"));
        o.add("AreaName", a.get("name"));
        if (zone != null) {
            o.add("ZoneKey", zone.get("key"));
            o.add("ZoneName", zone.get("name"));
        }
        return o;
    }

    /** The rows from offset on, at most limit of them. */
    static <T> List<T> page(List<T> rows, int limit, int offset) {
        return rows.subList(Math.min(offset, rows.size()), Math.min(offset + limit, rows.size()));
    }

    private static int compareVersions(String[] a, String[] b) {
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i]) : 0;
            int y = i < b.length ? Integer.parseInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }
}
