// Stand-in for the app's server (stubs/backend): checkout's calls, i.e. the cart check, guest
// registration, the delivery check for a zone, reward cash, coupons, placing an order and the card
// payment page, from the restaurants, menus, users, coupons and zoneDeliveryCharges of data.json.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

class OrderRoutes {

    static void register(final BackendServer s) {
        // ConfirmOrder, posted the cart: Status "true" when the restaurant can take it, else
        // "false" with the reason as Message.
        s.route("ConfirmOrder", r -> {
            String problem = problem(s, JsonParser.parseString(r.body).getAsJsonObject());
            JsonObject reply = new JsonObject();
            reply.addProperty("Status", String.valueOf(problem == null));
            reply.addProperty("Message", problem == null ? "" : problem);
            return BackendServer.json(reply);
        });
        // register, posted {Email, FirstName, CityKey, Mobile, ZoneKey}: the key of the user with
        // that e-mail, a new one for an e-mail not yet known.
        s.route("register", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            String email = body.get("Email").getAsString().trim().toLowerCase();
            JsonObject user = s.find("users", "email", email);
            if (user == null) {
                user = new JsonObject();
                user.addProperty("key", nextKey(s, "users", 1));
                user.addProperty("email", email);
                user.add("password", null);
                user.add("name", body.get("FirstName"));
                user.add("phone", body.get("Mobile"));
                user.addProperty("rewardCash", 0);
                s.data.getAsJsonArray("users").add(user);
            }
            return BackendServer.text(200, user.get("key").getAsString());
        });
        // getDeliveryInfo/<restaurant>/<subtotal>/<zone>: whether the restaurant delivers to the
        // zone, and the zone's extra charge below its free-from amount.
        s.route("getDeliveryInfo", r -> {
            JsonObject rest = s.find("restaurants", "key", r.intArg(0));
            double subTotal = Double.parseDouble(r.arg(1));
            boolean deliver = rest != null && rest.get("homeDelivery").getAsBoolean()
                    && rest.getAsJsonArray("zoneKeys").contains(new JsonPrimitive(r.intArg(2)));
            double charge = 0;
            for (JsonObject z : s.list("zoneDeliveryCharges")) {
                if (deliver && z.get("restaurantKey").getAsInt() == r.intArg(0) && z.get("zoneKey").getAsInt() == r.intArg(2)
                        && subTotal < z.get("freeFrom").getAsDouble()) {
                    charge = z.get("charge").getAsDouble();
                }
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("Charge", charge);
            reply.addProperty("IsDeliver", deliver);
            reply.addProperty("Msg", "");
            return BackendServer.json(reply);
        });
        // GetUserRewardPoints/<user>: the user's reward cash, "null" for no such user.
        s.route("GetUserRewardPoints", r -> {
            JsonObject user = s.find("users", "key", r.intArg(0));
            return BackendServer.text(200, user == null ? "null" : user.get("rewardCash").getAsString());
        });
        // ApplyCoupon_v1/<restaurant>/<code>/<subtotal>/<grand total>/<user>/<app>: the coupon's
        // discount and the total after it, or why it does not apply.
        s.route("ApplyCoupon_v1", r -> {
            JsonObject coupon = coupon(s, r.arg(1));
            double subTotal = Double.parseDouble(r.arg(2));
            String reason = reason(coupon, r.intArg(0), subTotal);
            double discount = reason == null ? discount(coupon, subTotal) : 0;
            JsonObject reply = new JsonObject();
            reply.addProperty("BenefitAmount", money(discount));
            reply.addProperty("CouponCode", r.arg(1));
            reply.addProperty("CouponStatus", reason == null ? "1" : "0");
            reply.addProperty("DiscountLabel", "Coupon " + r.arg(1) + ": Rs." + money(discount) + " off");
            reply.addProperty("DiscountTitle", coupon == null ? "" : coupon.get("code").getAsString());
            reply.addProperty("TotalAmountAfterDiscount", money(Double.parseDouble(r.arg(3)) - discount));
            reply.addProperty("SchemeDesciption", coupon == null ? "" : coupon.get("description").getAsString());
            reply.addProperty("ValidationMessage", reason == null ? "" : reason);
            return BackendServer.json(reply);
        });
        // Placeorder, posted the order: its key once kept in "orders", with the total
        // less the coupon and the reward cash redeemed; OrderKey "0" and the reason when refused.
        s.route("Placeorder", r -> {
            JsonObject body = JsonParser.parseString(r.body).getAsJsonObject();
            String problem = problem(s, body);
            int restKey = body.get("Restaurantkey").getAsInt();
            double subTotal = 0;
            for (JsonElement e : body.getAsJsonArray("ordereditems")) {
                subTotal += e.getAsJsonObject().get("Item_total").getAsDouble();
            }
            double total = body.get("OrderTotal").getAsDouble();
            String code = body.has("CouponCode") ? body.get("CouponCode").getAsString() : "";
            if (problem == null && !code.isEmpty()) {
                JsonObject coupon = coupon(s, code);
                problem = reason(coupon, restKey, subTotal);
                total -= problem == null ? discount(coupon, subTotal) : 0;
            }
            JsonObject reply = new JsonObject();
            if (problem != null) {
                reply.addProperty("Msg", problem);
                reply.addProperty("OrderKey", "0");
                return BackendServer.json(reply);
            }
            JsonObject user = body.has("UserKey") ? s.find("users", "key", body.get("UserKey").getAsInt()) : null;
            if (user != null && body.get("SelreriaDiscount").getAsInt() == 1) {
                double cash = Math.min(user.get("rewardCash").getAsDouble(), total);
                total -= cash;
                user.addProperty("rewardCash", (int) (user.get("rewardCash").getAsDouble() - cash));
            }
            JsonObject rest = s.find("restaurants", "key", restKey);
            boolean gift = body.has("giftTo");
            String prefix = gift ? "giftAddress" : "delivery_address_";
            JsonArray address = new JsonArray();
            for (int i = 1; i <= 3; i++) {
                address.add(body.has(prefix + i) ? body.get(prefix + i).getAsString() : "");
            }
            JsonObject o = new JsonObject();
            int key = nextKey(s, "orders", 9001);
            LocalDateTime now = LocalDateTime.now();
            o.addProperty("key", key);
            o.addProperty("number", "SEL-" + key);
            o.addProperty("userKey", user == null ? 0 : user.get("key").getAsInt());
            o.add("cityKey", rest.get("cityKey"));
            o.addProperty("restaurantKey", restKey);
            o.add("restaurantName", rest.get("name"));
            o.add("zoneKey", body.get("ZoneKey"));
            o.add("address", address);
            o.addProperty("date", now.format(DateTimeFormatter.ISO_LOCAL_DATE));
            o.addProperty("time", now.format(DateTimeFormatter.ofPattern("HH:mm")));
            o.add("orderType", body.get("deliverymode"));
            o.addProperty("status", 1);
            o.addProperty("reorderable", true);
            o.addProperty("grandTotal", total);
            o.add("lines", lines(s, body));
            o.add("paymentMode", body.get("PaymentMode"));
            o.addProperty("paid", false);
            if (gift) {
                o.add("giftTo", body.get("giftTo"));
                o.add("giftPhone", body.get("giftPhone"));
            }
            s.data.getAsJsonArray("orders").add(o);
            reply.addProperty("Msg", "Your order " + o.get("number").getAsString() + " has been placed.");
            reply.addProperty("OrderKey", String.valueOf(key));
            return BackendServer.json(reply);
        });
        // RedirectOnlinePayment.aspx?orderkey=<order>: the billing page, titled "SUCCESS" once the
        // order is marked paid, "Failure" until then.
        s.route("RedirectOnlinePayment.aspx", r -> {
            JsonObject o = s.find("orders", "key", r.query("orderkey"));
            boolean paid = o != null && o.get("paid").getAsBoolean();
            String page = "<html><head><title>" + (paid ? "SUCCESS" : "Failure") + "</title></head><body>"
                    + (o == null ? "No such order" : "Order " + o.get("number").getAsString() + ", Rs." + money(o.get("grandTotal").getAsDouble())
                    + (paid ? " paid" : " not paid")) + "</body></html>";
            return new BackendServer.Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Why the restaurant cannot take the posted cart, or null when it can. */
    private static String problem(BackendServer s, JsonObject body) {
        JsonObject rest = s.find("restaurants", "key", body.get("Restaurantkey").getAsInt());
        if (rest == null) {
            return "No such restaurant";
        }
        String name = rest.get("name").getAsString();
        if (!rest.get("isOpen").getAsBoolean()) {
            return name + " is closed now";
        }
        if (body.get("deliverymode").getAsInt() == 0 && !rest.get("homeDelivery").getAsBoolean()) {
            return name + " does not deliver";
        }
        for (JsonElement e : body.getAsJsonArray("ordereditems")) {
            JsonObject item = MenuRoutes.item(s, rest.get("key").getAsInt(), e.getAsJsonObject().get("menukey").getAsInt());
            if (item == null) {
                return "Item " + e.getAsJsonObject().get("menukey").getAsString() + " is not on " + name + "'s menu";
            }
            if (!item.get("available").getAsBoolean()) {
                return item.get("name").getAsString() + " is out of stock";
            }
        }
        return null;
    }

    /**
     * The posted lines as "orders" keeps them: menuKey, name, quantity, price without options,
     * tax, taxName, taxKey, options [{key, name, type single or multiple, choices [{key, name, price}]}].
     */
    private static JsonArray lines(BackendServer s, JsonObject body) {
        JsonArray lines = new JsonArray();
        for (JsonElement e : body.getAsJsonArray("ordereditems")) {
            JsonObject posted = e.getAsJsonObject();
            JsonObject item = MenuRoutes.item(s, body.get("Restaurantkey").getAsInt(), posted.get("menukey").getAsInt());
            JsonObject l = new JsonObject();
            l.add("menuKey", posted.get("menukey"));
            l.add("name", item.get("name"));
            l.add("quantity", posted.get("Quantity"));
            l.add("price", item.get("price"));
            l.addProperty("tax", posted.get("Tax").getAsDouble());
            l.add("taxName", posted.get("TaxCodeName"));
            l.addProperty("taxKey", posted.get("TaxCodeKey").getAsInt());
            l.add("options", options(s.find("menuItems", "key", posted.get("menukey").getAsInt()),
                    posted.has("Modifiers_ForReorder") ? posted.get("Modifiers_ForReorder").getAsString() : ""));
            lines.add(l);
        }
        return lines;
    }

    /**
     * The options chosen, from the posted "valueKey:name:price" entries joined by "$", grouped by
     * the item's options they belong to (a special request is no choice and is left out).
     */
    private static JsonArray options(JsonObject details, String chosen) {
        JsonArray options = new JsonArray();
        for (JsonElement e : details == null ? new JsonArray() : details.getAsJsonArray("parameters")) {
            JsonObject p = e.getAsJsonObject();
            JsonArray choices = new JsonArray();
            for (JsonElement v : p.getAsJsonArray("values")) {
                for (String entry : chosen.split("\\$")) {
                    if (p.get("type").getAsInt() > 1 && entry.startsWith(v.getAsJsonObject().get("key").getAsString() + ":")) {
                        choices.add(RestaurantRoutes.copy(v.getAsJsonObject(), "key", "key", "name", "name", "price", "price"));
                    }
                }
            }
            if (choices.size() > 0) {
                JsonObject o = RestaurantRoutes.copy(p, "key", "key", "name", "name");
                o.addProperty("type", p.get("type").getAsInt() == 2 ? "single" : "multiple");
                o.add("choices", choices);
                options.add(o);
            }
        }
        return options;
    }

    /** The coupon of that code, case ignored, or null. */
    private static JsonObject coupon(BackendServer s, String code) {
        for (JsonObject c : s.list("coupons")) {
            if (c.get("code").getAsString().equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    /** Why the coupon does not apply to the restaurant's subtotal, or null when it does. */
    private static String reason(JsonObject coupon, int restaurant, double subTotal) {
        if (coupon == null) {
            return "No such coupon";
        }
        if (!coupon.get("restaurantKey").isJsonNull() && coupon.get("restaurantKey").getAsInt() != restaurant) {
            return "Not valid at this restaurant";
        }
        if (subTotal < coupon.get("minAmount").getAsDouble()) {
            return "Valid on orders of Rs." + coupon.get("minAmount").getAsString() + " or more";
        }
        return null;
    }

    private static double discount(JsonObject coupon, double subTotal) {
        double d = coupon.get("discount").getAsDouble();
        return coupon.get("isPercent").getAsBoolean() ? subTotal * d / 100 : d;
    }

    private static int nextKey(BackendServer s, String section, int first) {
        int key = first;
        for (JsonObject o : s.list(section)) {
            key = Math.max(key, o.get("key").getAsInt() + 1);
        }
        return key;
    }

    private static String money(double amount) {
        return String.format(java.util.Locale.ROOT, "%.2f", amount);
    }
}
