// Stand-in for the app's server (stubs/backend): the signed-in user's calls, i.e. login, password,
// profile, saved addresses and past orders, from the users, addresses and orders of data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

class AccountRoutes {

    static void register(final BackendServer s) {
        // authenticateuser/<email>/<password>: the user with their saved addresses, or UserKey -1.
        s.route("authenticateuser", r -> {
            JsonObject user = s.find("users", "email", r.arg(0).trim().toLowerCase());
            boolean ok = user != null && user.get("password").getAsString().equals(r.arg(1));
            JsonObject reply = new JsonObject();
            reply.addProperty("Phone", ok ? user.get("phone").getAsString() : "");
            reply.addProperty("UserKey", ok ? user.get("key").getAsInt() : -1);
            reply.addProperty("UserName", ok ? user.get("name").getAsString() : "");
            reply.addProperty("SelreriaCash", ok ? user.get("rewardCash").getAsInt() : 0);
            reply.add("useraddresslist", ok ? addresses(s, user.get("key").getAsInt()) : new JsonArray());
            return BackendServer.json(reply);
        });
        // forgotpassword?EmailID=<email>: says whether a reset mail went out.
        s.route("forgotpassword", r -> {
            String email = r.query("EmailID").trim();
            return BackendServer.text(200, s.find("users", "email", email.toLowerCase()) != null
                    ? "A link to reset your password has been sent to " + email + "."
                    : "No account is registered with " + email + ".");
        });
        // updateuserdetail, posted {First_name, Phone, UserKey}: "1" once changed, "0" for no such user.
        s.route("updateuserdetail", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            JsonObject user = s.find("users", "key", body.get("UserKey").getAsInt());
            if (user == null) {
                return BackendServer.text(200, "0");
            }
            user.add("name", body.get("First_name"));
            user.add("phone", body.get("Phone"));
            return BackendServer.text(200, "1");
        });
        // changepassword/<old>/<new>/<userKey>: "1" once changed, "-1" when the old one is wrong.
        s.route("changepassword", r -> {
            JsonObject user = s.find("users", "key", r.arg(2));
            if (user == null || !user.get("password").getAsString().equals(r.arg(0))) {
                return BackendServer.text(200, "-1");
            }
            user.addProperty("password", r.arg(1));
            return BackendServer.text(200, "1");
        });
        s.route("userdeliveryaddress", r -> BackendServer.json(addresses(s, r.intArg(0))));
        // addaddress, posted {Address1..4, IsDefaultAddress, Status, UserKey, ZoneKey, ZoneName,
        // CityKey, CityName}: the new address's key. No area is posted, so it has none.
        s.route("addaddress", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            JsonObject a = new JsonObject();
            int key = 700;
            for (JsonObject o : s.list("addresses")) {
                key = Math.max(key, o.get("key").getAsInt() + 1);
            }
            a.addProperty("key", key);
            a.addProperty("userKey", body.get("UserKey").getAsInt());
            a.add("areaKey", null);
            s.data.getAsJsonArray("addresses").add(a);
            return BackendServer.text(200, String.valueOf(update(a, body)));
        });
        // updateaddress, posted the same with UserDeliveryKey (and Status false to delete): "1", or
        // "0" when the user has no such address.
        s.route("updateaddress", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            JsonObject a = s.find("addresses", "key", body.get("UserDeliveryKey").getAsInt());
            if (a == null || a.get("userKey").getAsInt() != body.get("UserKey").getAsInt()) {
                return BackendServer.text(200, "0");
            }
            update(a, body);
            return BackendServer.text(200, "1");
        });
        // cityorderhistory/<city>/<user>/<count>: the user's orders in the city, newest first.
        s.route("cityorderhistory", r -> {
            List<JsonObject> found = new ArrayList<JsonObject>();
            for (JsonObject o : s.list("orders")) {
                if (o.get("cityKey").getAsInt() == r.intArg(0) && o.get("userKey").getAsInt() == r.intArg(1)) {
                    found.add(o);
                }
            }
            found.sort(Comparator.comparing((JsonObject o) -> o.get("date").getAsString() + o.get("time").getAsString()).reversed());
            JsonArray reply = new JsonArray();
            for (JsonObject o : HomeRoutes.page(found, r.intArg(2), 0)) {
                JsonObject restaurant = s.find("restaurants", "key", o.get("restaurantKey").getAsInt());
                JsonObject p = new JsonObject();
                p.addProperty("Grandtotal", o.get("grandTotal").getAsString());
                p.addProperty("IsRestaurantOpen", restaurant != null && restaurant.get("isOpen").getAsBoolean());
                p.add("IsReorderEnable", o.get("reorderable"));
                p.add("OrderKey", o.get("key"));
                p.add("OrderNumber", o.get("number"));
                p.add("OrderStatus", o.get("status"));
                p.addProperty("Orderdate", shownDate(o));
                p.addProperty("RestaurantCurrency", restaurant == null ? "Rs." : restaurant.get("currency").getAsString());
                p.add("RestaurantName", o.get("restaurantName"));
                p.add("ZoneKey", o.get("zoneKey"));
                p.add("citykey", o.get("cityKey"));
                p.add("deliverymode", o.get("orderType"));
                reply.add(p);
            }
            return BackendServer.json(reply);
        });
        // orderhistorydetail/<order>: the order with its lines, for re-ordering.
        s.route("orderhistorydetail", r -> {
            JsonObject o = s.find("orders", "key", r.intArg(0));
            if (o == null) {
                return BackendServer.text(404, "No order " + r.arg(0));
            }
            JsonObject restaurant = s.find("restaurants", "key", o.get("restaurantKey").getAsInt());
            JsonObject d = new JsonObject();
            for (int i = 0; i < 3; i++) {
                d.add("Address" + (i + 1), o.getAsJsonArray("address").get(i));
            }
            d.add("CityKey", o.get("cityKey"));
            d.add("CityName", s.find("cities", "key", o.get("cityKey").getAsInt()).get("name"));
            d.add("DeliveryDate", o.get("date"));
            d.add("DeliveryTime", o.get("time"));
            d.add("Grandtotal", o.get("grandTotal"));
            d.add("OrderStatus", o.get("status"));
            d.add("OrderKey", o.get("key"));
            d.add("OrderNumber", o.get("number"));
            d.add("RestaurantName", o.get("restaurantName"));
            d.add("RestaurantKey", o.get("restaurantKey"));
            d.addProperty("RestaurantCurrency", restaurant == null ? "Rs." : restaurant.get("currency").getAsString());
            d.addProperty("RestaurantContactNumber", restaurant == null ? "" : restaurant.get("phone").getAsString());
            d.add("ZoneKey", o.get("zoneKey"));
            d.add("ZoneName", s.find("zones", "key", o.get("zoneKey").getAsInt()).get("name"));
            d.addProperty("deliverymode", o.get("orderType").getAsString());
            JsonArray items = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("lines")) {
                items.add(line(e.getAsJsonObject(), o));
            }
            d.add("ordereditems", items);
            return BackendServer.json(d);
        });
    }

    /** The user's addresses that are not deleted, as the app reads them. */
    private static JsonArray addresses(BackendServer s, int userKey) {
        JsonArray list = new JsonArray();
        for (JsonObject a : s.list("addresses")) {
            if (a.get("userKey").getAsInt() != userKey || !a.get("active").getAsBoolean()) {
                continue;
            }
            JsonObject area = a.get("areaKey").isJsonNull() ? null : s.find("areas", "key", a.get("areaKey").getAsInt());
            JsonObject o = new JsonObject();
            o.add("UserDeliveryKey", a.get("key"));
            for (int i = 0; i < 4; i++) {
                o.add("Address" + (i + 1), a.getAsJsonArray("lines").get(i));
            }
            o.add("AreaKey", area == null ? JsonNull.INSTANCE : area.get("key"));
            o.addProperty("AreaName", area == null ? "" : area.get("name").getAsString());
            o.add("CityKey", a.get("cityKey"));
            o.add("CityName", s.find("cities", "key", a.get("cityKey").getAsInt()).get("name"));
            o.add("ZoneKey", a.get("zoneKey"));
            o.add("ZoneName", s.find("zones", "key", a.get("zoneKey").getAsInt()).get("name"));
            o.add("IsDefaultAddress", a.get("isDefault"));
            o.addProperty("IsSuccess", "true");
            o.add("Status", a.get("active"));
            list.add(o);
        }
        return list;
    }

    /** Copies what an add or update posted onto an address; a new zone drops the area. */
    private static int update(JsonObject a, JsonObject body) {
        JsonArray lines = new JsonArray();
        for (int i = 1; i <= 4; i++) {
            lines.add(body.get("Address" + i));
        }
        a.add("lines", lines);
        if (body.has("ZoneKey")) {
            if (a.has("zoneKey") && a.get("zoneKey").getAsInt() != body.get("ZoneKey").getAsInt()) {
                a.add("areaKey", null);
            }
            a.add("zoneKey", body.get("ZoneKey"));
            a.add("cityKey", body.get("CityKey"));
        }
        a.addProperty("isDefault", body.get("IsDefaultAddress").getAsBoolean());
        a.addProperty("active", body.get("Status").getAsBoolean());
        return a.get("key").getAsInt();
    }

    /** An order line as the re-order code reads it, with its total and options. */
    private static JsonObject line(JsonObject l, JsonObject order) {
        float unit = l.get("price").getAsFloat();
        JsonArray parameters = new JsonArray();
        for (JsonElement e : l.getAsJsonArray("options")) {
            JsonObject option = e.getAsJsonObject();
            JsonArray modifiers = new JsonArray();
            for (JsonElement c : option.getAsJsonArray("choices")) {
                JsonObject choice = c.getAsJsonObject();
                unit += choice.get("price").getAsFloat();
                JsonObject m = new JsonObject();
                m.addProperty("ModifierID", choice.get("key").getAsString());
                m.add("ModifierName", choice.get("name"));
                m.addProperty("Price", choice.get("price").getAsString());
                modifiers.add(m);
            }
            JsonObject p = new JsonObject();
            p.addProperty("Parameterkey", option.get("key").getAsString());
            p.add("name", option.get("name"));
            p.add("Type", option.get("type"));
            p.add("modifier", modifiers);
            parameters.add(p);
        }
        JsonObject item = new JsonObject();
        item.add("MenuKey", l.get("menuKey"));
        item.add("MenuName", l.get("name"));
        item.addProperty("tax", l.get("tax").getAsString());
        item.add("taxcodename", l.get("taxName"));
        item.add("taxcodekey", l.get("taxKey"));
        item.add("OrderKey", order.get("key"));
        item.addProperty("ItemTotal", String.valueOf(unit * l.get("quantity").getAsInt()));
        item.addProperty("Price", l.get("price").getAsString());
        item.add("Quantity", l.get("quantity"));
        item.add("parameter", parameters);
        return item;
    }

    /** The order's date and time as the app lists them, e.g. "Feb 10,2026 08:15 PM". */
    private static String shownDate(JsonObject o) {
        return java.time.LocalDateTime.parse(o.get("date").getAsString() + "T" + o.get("time").getAsString())
                .format(java.time.format.DateTimeFormatter.ofPattern("MMM dd,yyyy hh:mm a", java.util.Locale.ENGLISH));
    }
}
