// Stand-in for the app's server (stubs/backend): the calls of start-up and of Home's panels.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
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
                if (a.get("cityKey").getAsInt() == r.intArg(0) && (holds(a, "name", text) || holds(zone, "name", text))) {
                    found.add(area(a, zone));
                }
            }
            return BackendServer.json(BackendServer.array(page(found, r.intArg(2), r.intArg(3))));
        });
        // SearchAreRestaurantCuisines/<city>/<text>: the city's restaurants, areas and cuisines
        // whose name holds the text, as one element.
        s.route("SearchAreRestaurantCuisines", r -> {
            String text = r.arg(1).trim().toLowerCase();
            JsonArray areas = new JsonArray();
            JsonArray cuisines = new JsonArray();
            JsonArray restaurants = new JsonArray();
            for (JsonObject a : s.list("areas")) {
                if (a.get("cityKey").getAsInt() == r.intArg(0) && holds(a, "name", text)) {
                    areas.add(area(a, null));
                }
            }
            for (JsonObject c : s.list("cuisines")) {
                if (c.get("cityKey").getAsInt() == r.intArg(0) && holds(c, "name", text)) {
                    JsonObject o = new JsonObject();
                    o.add("Cuisine", c.get("name"));
                    cuisines.add(o);
                }
            }
            for (JsonObject x : s.list("restaurants")) {
                if (x.get("cityKey").getAsInt() == r.intArg(0) && holds(x, "name", text)) {
                    JsonObject o = new JsonObject();
                    o.add("RestaurantKey", x.get("key"));
                    o.add("RestaurantName", x.get("name"));
                    o.add("ZoneKey", x.getAsJsonArray("zoneKeys").get(0));
                    restaurants.add(o);
                }
            }
            JsonObject found = new JsonObject();
            found.add("AreaList", areas);
            found.add("CuisineList", cuisines);
            found.add("RestList", restaurants);
            JsonArray reply = new JsonArray();
            reply.add(found);
            return BackendServer.json(reply);
        });
        // getBrandsAndSubTypeForType/<city>/<treat type>, and .../ForTypeAndSubType/<city>/<type>/<category>.
        s.route("getBrandsAndSubTypeForType", r -> BackendServer.json(treats(s, r.intArg(0), r.arg(1), null)));
        s.route("getBrandsAndSubTypeForTypeAndSubType", r -> BackendServer.json(treats(s, r.intArg(0), r.arg(1), r.arg(2))));
        // getRestaurantListForBrand/<brand>/<city>/<order type>/<sort>/<limit>/<offset>?search=&cuisine=&IsPureVeg=:
        // the brand's outlets in the city whose name or address holds the search text, of the
        // cuisine, pure veg when asked; a page of them and their count.
        s.route("getRestaurantListForBrand", r -> {
            String text = r.query("search").trim().toLowerCase();
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject x : s.list("restaurants")) {
                if (!x.get("brandKey").isJsonNull() && x.get("brandKey").getAsInt() == r.intArg(0)
                        && x.get("cityKey").getAsInt() == r.intArg(1)
                        && (holds(x, "name", text) || holds(x, "address", text))
                        && (r.query("cuisine").isEmpty() || x.getAsJsonArray("cuisines").contains(new JsonPrimitive(r.query("cuisine"))))
                        && (!r.query("IsPureVeg").equals("1") || x.get("pureVeg").getAsBoolean())) {
                    found.add(outlet(x));
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("TotalRestaurantCount", found.size());
            reply.add("restaurantlist", BackendServer.array(page(found, r.intArg(4), r.intArg(5))));
            return BackendServer.json(reply);
        });
        // Logos and photos: images/brand_<key>.png, restaurant_<key>.png and category_<name>.png
        // (name in lower case, other characters as "_"); 404 when there is none.
        s.route("GetBrandLogo", r -> s.image("brand_" + r.intArg(0) + ".png"));
        s.route("RestaurantPhotoURL", r -> s.image("restaurant_" + r.intArg(0) + ".png"));
        s.route("GetCategoryLogoImage", r -> s.image("category_" + r.arg(0).trim().toLowerCase().replaceAll("[^a-z0-9]+", "_") + ".png"));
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

    /** Whether the field's text holds the (lower case) text. */
    static boolean holds(JsonObject o, String field, String text) {
        return o.get(field).getAsString().toLowerCase().contains(text);
    }

    /**
     * The city's sellers of a treat type (of one category when given): each brand once, as a brand,
     * and each restaurant without a brand, with the categories they sell.
     */
    static JsonObject treats(BackendServer s, int city, String type, String category) {
        JsonArray brands = new JsonArray();
        JsonArray subTypes = new JsonArray();
        List<String> seen = new ArrayList<String>();
        for (JsonObject x : s.list("restaurants")) {
            JsonArray categories = x.getAsJsonArray("treatCategories");
            if (x.get("cityKey").getAsInt() != city || x.get("treatType").isJsonNull()
                    || !x.get("treatType").getAsString().equals(type)
                    || category != null && !categories.contains(new JsonPrimitive(category))) {
                continue;
            }
            boolean isBrand = !x.get("brandKey").isJsonNull();
            JsonObject seller = isBrand ? s.find("brands", "key", x.get("brandKey").getAsInt()) : x;
            if (!seen.contains(isBrand + " " + seller.get("key"))) {
                seen.add(isBrand + " " + seller.get("key"));
                JsonObject o = new JsonObject();
                o.add("BrandKey", seller.get("key"));
                o.add("name", seller.get("name"));
                o.addProperty("IsBrand", isBrand);
                brands.add(o);
            }
            for (JsonElement c : categories) {
                if (!seen.contains("category " + c.getAsString())) {
                    seen.add("category " + c.getAsString());
                    JsonObject o = new JsonObject();
                    o.add("MSubType", c);
                    subTypes.add(o);
                }
            }
        }
        JsonObject reply = new JsonObject();
        reply.add("Brands", brands);
        reply.add("SubType", subTypes);
        return reply;
    }

    /** A brand's outlet as the outlet list reads it. */
    static JsonObject outlet(JsonObject x) {
        List<String> cuisines = new ArrayList<String>();
        for (JsonElement c : x.getAsJsonArray("cuisines")) {
            cuisines.add(c.getAsString());
        }
        JsonObject o = new JsonObject();
        o.add("RestaurantKey", x.get("key"));
        o.add("RestaurantName", x.get("name"));
        o.add("Address", x.get("address"));
        o.addProperty("CuisineList", String.join(", ", cuisines));
        o.add("EstimatedTime", x.get("estimatedTime"));
        o.add("Currency", x.get("currency"));
        o.add("IsOpen", x.get("isOpen"));
        o.addProperty("isBrand", true);
        o.add("MinimumOrderAmount", x.get("minOrder"));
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
