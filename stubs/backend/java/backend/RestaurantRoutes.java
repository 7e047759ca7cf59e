// Stand-in for the app's server (stubs/backend): the restaurant list and the restaurant screen's
// calls (details with courses, a course's items, menu search, information with tags).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class RestaurantRoutes {

    /** Tag keys and texts, in the order restaurantInfo lists them. */
    private static final String[] TAGS = {"", "Pure Vegetarian", "Serves Non Veg", "Online Payment Accepted",
            "Online Payment Not Accepted", "Cash On Delivery", "Cash On Delivery Not Accepted", "Home Delivery",
            "Home Delivery Not Provided", "Open Late Night"};

    static void register(final BackendServer s) {
        // restaurants_list/<city>/<zone>/<orderType>/<sort>/<limit>/<offset>?<filters>: the city's
        // restaurants that deliver to the zone.
        s.route("restaurants_list", r -> list(s, r, r.intArg(1), 2));
        // restaurantsArea_new/<city>/<area or 0>/<orderType>/<sort>/<limit>/<offset>?<filters>: those
        // that deliver to the area's zone, or the whole city for area 0.
        s.route("restaurantsArea_new", r -> {
            JsonObject area = s.find("areas", "key", r.intArg(1));
            return list(s, r, r.intArg(1) == 0 ? -1 : area == null ? -2 : area.get("zoneKey").getAsInt(), 2);
        });
        // restaurantsCuisine_new/<city>/<orderType>/<sort>/<limit>/<offset>?<filters>: the whole city.
        s.route("restaurantsCuisine_new", r -> list(s, r, -1, 1));
        // restaurant_details_v1/<restaurant>/<zone>/<category or "null">/<user>/<app>: the restaurant's
        // details, charges, hours and courses, those named as the category first; a restaurant with an
        // "autoCoupon" has that coupon applied at payment.
        s.route("restaurant_details_v1", r -> {
            JsonObject rest = s.find("restaurants", "key", r.intArg(0));
            if (rest == null) {
                return BackendServer.text(404, "No restaurant " + r.arg(0));
            }
            JsonObject o = copy(rest, "RestaurantKey", "key", "RestaurantName", "name", "Address", "address",
                    "IsOpen", "isOpen", "IsOnlinePaymentAccepted", "onlinePayment", "IsCashOnDeliveryAccepted",
                    "cashOnDelivery", "isHomeDeliveryAccepted", "homeDelivery", "IsGiftingEnabled", "gifting",
                    "MinOrderAmount", "minOrder", "TakeawayEstimate", "takeawayEstimate", "TaxPercent", "taxPercent");
            if (rest.has("autoCoupon")) {
                o.addProperty("isAutoApplyCoupon", true);
                o.add("autoCouponCode", rest.get("autoCoupon"));
            }
            JsonArray charges = new JsonArray();
            for (JsonObject c : s.list("deliveryCharges")) {
                if (c.get("restaurantKey").equals(rest.get("key"))) {
                    charges.add(copy(c, "ChargeName", "name", "Amount", "amount", "IsPercent", "isPercent",
                            "SlabFrom", "slabFrom", "SlabTo", "slabTo", "ChargeType", "chargeType"));
                }
            }
            o.add("RestaurantDeliveryCharges", charges);
            JsonArray hours = new JsonArray();
            for (JsonElement h : rest.getAsJsonArray("openHours")) {
                JsonObject slot = new JsonObject();
                slot.add("StartTime", h.getAsJsonArray().get(0));
                slot.add("EndTime", h.getAsJsonArray().get(1));
                hours.add(slot);
            }
            o.add("openhours", hours);
            JsonArray searched = new JsonArray();
            JsonArray others = new JsonArray();
            for (JsonObject c : courses(s, rest.get("key").getAsInt(), "")) {
                JsonObject course = copy(c, "Course", "course", "Description", "description");
                (c.get("course").getAsString().equalsIgnoreCase(r.arg(2)) ? searched : others).add(course);
            }
            o.add("SearchedMenuCourseNames", searched);
            o.add("MenuCourseName", others);
            return BackendServer.json(o);
        });
        // getmenus01/<restaurant>?search=&coursename=&userkey=: the course's items whose names hold
        // the search text.
        s.route("getmenus01", r -> {
            JsonArray reply = new JsonArray();
            for (JsonObject c : courses(s, r.intArg(0), r.query("coursename"))) {
                JsonObject group = new JsonObject();
                group.add("MenuItems", items(c, r.query("search")));
                reply.add(group);
            }
            return BackendServer.json(reply);
        });
        // SearchRestaurantMenu/<restaurant>/<text>: the items whose names hold the text, by course.
        s.route("SearchRestaurantMenu", r -> {
            JsonArray reply = new JsonArray();
            for (JsonObject c : courses(s, r.intArg(0), "")) {
                JsonArray found = items(c, r.arg(1));
                if (found.size() > 0) {
                    JsonObject course = new JsonObject();
                    course.add("CourseName", c.get("course"));
                    boolean available = false;
                    for (JsonElement i : found) {
                        available |= i.getAsJsonObject().get("IsAvailable").getAsBoolean();
                    }
                    course.addProperty("IsAvailable", available);
                    course.add("MenuItemsList", found);
                    reply.add(course);
                }
            }
            return BackendServer.json(reply);
        });
        // restaurantInfo/<restaurant>/<zone>: location, phone, cuisines and the tags its flags and
        // hours give.
        s.route("restaurantInfo", r -> {
            JsonObject rest = s.find("restaurants", "key", r.intArg(0));
            if (rest == null) {
                return BackendServer.text(404, "No restaurant " + r.arg(0));
            }
            JsonObject o = copy(rest, "Description", "address", "EstimatedTime", "estimatedTime",
                    "Latitude", "latitude", "Longitude", "longitude", "Phone", "phone");
            o.addProperty("CuisineList", cuisines(rest));
            JsonArray hours = rest.getAsJsonArray("openHours");
            String closes = hours.get(hours.size() - 1).getAsJsonArray().get(1).getAsString();
            boolean[] has = {flag(rest, "pureVeg"), !flag(rest, "pureVeg"), flag(rest, "onlinePayment"),
                    !flag(rest, "onlinePayment"), flag(rest, "cashOnDelivery"), !flag(rest, "cashOnDelivery"),
                    flag(rest, "homeDelivery"), !flag(rest, "homeDelivery"), closes.compareTo("23:00:00") >= 0};
            JsonArray tags = new JsonArray();
            for (int k = 1; k < TAGS.length; k++) {
                if (has[k - 1]) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("RestaurantTagKey", k);
                    tag.addProperty("TagDescription", TAGS[k]);
                    tags.add(tag);
                }
            }
            o.add("restauranttags", tags);
            return BackendServer.json(o);
        });
    }

    /**
     * A page of the city's restaurants that deliver to the zone (-1: any zone) and pass the query's
     * filters, sorted by the code; path segment o holds the order type, then sort, limit and offset.
     */
    private static BackendServer.Reply list(BackendServer s, BackendServer.Request r, int zone, int o) {
        String search = r.query("search").trim().toLowerCase();
        List<String> cuisines = new ArrayList<String>();
        for (String c : r.query("cuisine").split(",")) {
            if (!c.trim().isEmpty()) {
                cuisines.add(c.trim().toLowerCase());
            }
        }
        double below = r.query("DeliveryMin").isEmpty() ? 0 : Double.parseDouble(r.query("DeliveryMin"));
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject rest : s.list("restaurants")) {
            boolean cuisine = cuisines.isEmpty();
            for (JsonElement c : rest.getAsJsonArray("cuisines")) {
                cuisine |= cuisines.contains(c.getAsString().toLowerCase());
            }
            if (rest.get("cityKey").getAsInt() == r.intArg(0) && cuisine
                    && (zone == -1 || rest.getAsJsonArray("zoneKeys").contains(new JsonPrimitive(zone)))
                    && (r.intArg(o) != 0 || flag(rest, "homeDelivery"))
                    && rest.get("name").getAsString().toLowerCase().contains(search)
                    && (!r.query("IsPureVeg").equals("1") || flag(rest, "pureVeg"))
                    && (!r.query("isOnlinePayment").equals("1") || flag(rest, "onlinePayment"))
                    && (below == 0 || rest.get("minOrder").isJsonNull() || rest.get("minOrder").getAsDouble() < below)) {
                found.add(rest);
            }
        }
        int sort = r.intArg(o + 1);
        if (sort == 0) {
            found.sort(Comparator.comparing(rest -> rest.get("name").getAsString()));
        } else if (sort == 5 || sort == 6) {
            String key = sort == 5 ? "minOrder" : "estimatedTime";
            found.sort(Comparator.comparingDouble(rest -> rest.get(key).isJsonNull() ? 0 : rest.get(key).getAsDouble()));
        }
        JsonArray rows = new JsonArray();
        for (JsonObject rest : HomeRoutes.page(found, r.intArg(o + 2), r.intArg(o + 3))) {
            JsonObject row = copy(rest, "RestaurantKey", "key", "RestaurantName", "name", "Address", "address",
                    "EstimatedTime", "estimatedTime", "Currency", "currency", "StartsAt", "startsAt", "IsOpen", "isOpen",
                    "MinimumOrderAmount", "minOrder");
            row.addProperty("CuisineList", cuisines(rest));
            rows.add(row);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("TotalRestaurantCount", found.size());
        reply.add("restaurantlist", rows);
        return BackendServer.json(reply);
    }

    /** The fields of the data under the names the app reads them by: pairs of app name, data name. */
    static JsonObject copy(JsonObject from, String... names) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < names.length; i += 2) {
            o.add(names[i], from.get(names[i + 1]));
        }
        return o;
    }

    private static boolean flag(JsonObject o, String name) {
        return o.get(name).getAsBoolean();
    }

    static String cuisines(JsonObject rest) {
        List<String> names = new ArrayList<String>();
        for (JsonElement c : rest.getAsJsonArray("cuisines")) {
            names.add(c.getAsString());
        }
        return String.join(", ", names);
    }

    /** The restaurant's courses, or the one of that name when a name is given. */
    static List<JsonObject> courses(BackendServer s, int restaurant, String name) {
        List<JsonObject> found = new ArrayList<JsonObject>();
        for (JsonObject c : s.list("menus")) {
            if (c.get("restaurantKey").getAsInt() == restaurant
                    && (name.isEmpty() || c.get("course").getAsString().equalsIgnoreCase(name.trim()))) {
                found.add(c);
            }
        }
        return found;
    }

    /** The course's items whose names hold the text, as the app reads them. */
    private static JsonArray items(JsonObject course, String text) {
        JsonArray found = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            if (i.get("name").getAsString().toLowerCase().contains(text.trim().toLowerCase())) {
                found.add(copy(i, "MenuKey", "key", "Name", "name", "Price", "price", "IsAvailable", "available",
                        "IsOnlinePaymentRequired", "onlinePaymentRequired", "ShortDescription", "shortDescription"));
            }
        }
        return found;
    }
}
