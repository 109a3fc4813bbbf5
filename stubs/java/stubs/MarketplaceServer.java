package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the marketplace REST server behind https://www.marketplace.example and
 * https://www.shop.example, which can't be had here. It listens on 127.0.0.1 and answers the
 * services/rest endpoints the app calls from the data in stubs/marketplace-data.json (regions,
 * cities, categories, each top category's filter values, users with tokens and bookmarks, items),
 * computing each answer from the request; /images/NAME.png serves stubs/images. Saved profiles
 * live in memory until the server stops. The app reaches it when the system property
 * dorvador.api.base names it (see AppController).
 */
public class MarketplaceServer {

    static final String IMAGE_BASE = "https://www.marketplace.example/images/";
    static final String[] FILTER_LISTS = {"conditions", "developers", "brands", "fuel_types", "mileages",
            "transmissions", "business_types", "sell_reasons", "service_years", "roi_periods"};

    private final File dir;
    private final JSONObject data;
    private final HttpServer server;

    public MarketplaceServer(int port, File dir) throws IOException, JSONException {
        this.dir = dir;
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "marketplace-data.json").toPath()),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Runs the stand-in on its own: args are the port (default 8089) and the stubs folder. */
    public static void main(String[] args) throws Exception {
        MarketplaceServer server = new MarketplaceServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089,
                new File(args.length > 1 ? args[1] : "stubs"));
        System.out.println("Marketplace stand-in on http://127.0.0.1:" + server.getPort());
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if (path.startsWith("/images/")) {
                File image = new File(new File(dir, "images"), path.substring(8).replaceAll("[^a-z0-9_.-]", ""));
                send(exchange, image.isFile() ? 200 : 404, "image/png", image.isFile() ? Files.readAllBytes(image.toPath()) : new byte[0]);
                return;
            }
            if (exchange.getRequestHeaders().getFirst("Security-Mobile-Auth-Key") == null) {
                sendJson(exchange, 401, new JSONObject().put("success", false).put("message", "Missing Security-Mobile-Auth-Key"));
                return;
            }
            Map<String, String> params = parse(exchange.getRequestURI().getRawQuery());
            params.putAll(parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
            JSONObject answer;
            synchronized (data) {
                answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
            }
            sendJson(exchange, answer == null ? 404 : 200, answer == null ? new JSONObject().put("message", "Not found") : answer);
        } catch (JSONException | RuntimeException e) {
            send(exchange, 400, "application/json; charset=utf-8", ("{\"success\": false, \"message\": "
                    + JSONObject.quote(String.valueOf(e.getMessage())) + "}").getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String endpoint, Map<String, String> params) throws JSONException {
        JSONArray list = new JSONArray();
        switch (endpoint) {
            case "getregions.php":
                return new JSONObject().put("data", data.getJSONArray("regions"));
            case "getcities.php":
                for (JSONObject city : all("cities")) {
                    if (city.getString("region_id").equals(params.get("region_id"))) {
                        list.put(new JSONObject().put("city_id", city.getString("city_id")).put("name", city.getString("name")));
                    }
                }
                return new JSONObject().put("data", list);
            case "getcategories.php":
            case "getsubcategories.php":
                String parent = endpoint.equals("getcategories.php") ? "" : params.get("category_id");
                for (JSONObject category : all("categories")) {
                    if (category.optString("parent_id").equals(parent)) {
                        JSONObject row = new JSONObject().put("category_id", category.getString("category_id")).put("name", category.getString("name"));
                        list.put(parent.isEmpty() ? row.put("image_url", IMAGE_BASE + category.getString("image") + ".png") : row);
                    }
                }
                return new JSONObject().put("data", list);
            case "getcombinedcategoriesvalues.php":
                JSONObject values = data.getJSONObject("filters").optJSONObject(params.get("category_ids"));
                JSONObject lists = new JSONObject();
                for (String name : FILTER_LISTS) {
                    lists.put(name, values == null || !values.has(name) ? new JSONArray() : values.getJSONArray(name));
                }
                return new JSONObject().put("data", lists);
            case "searchitems.php":
            case "getuseritems.php":
                return items(params);
            case "saveprofile.php":
                return saveProfile(params);
            default:
                return null;
        }
    }

    /** searchitems.php filters by every parameter given; getuseritems.php by user_id or bookmark. */
    private JSONObject items(Map<String, String> params) throws JSONException {
        JSONObject viewer = find("users", "token", params.get("user_token"));
        JSONObject owner = find("users", "user_id", params.get("user_id"));
        JSONArray matches = new JSONArray();
        for (JSONObject item : all("items")) {
            boolean match = true;
            for (Map.Entry<String, String> param : params.entrySet()) {
                String name = param.getKey();
                String value = param.getValue();
                if (value.isEmpty() || value.equals("null")) {
                    continue;
                }
                if (name.equals("user_id")) {
                    match &= owner != null && (given(params.get("bookmark"))
                            ? contains(owner.getJSONArray("bookmarks"), item.getString("item_id"))
                            : item.getString("user_id").equals(value));
                } else if (name.equals("searchText")) {
                    String text = value.toLowerCase(Locale.ROOT);
                    match &= (item.getString("title") + "\n" + item.getString("description")).toLowerCase(Locale.ROOT).contains(text);
                } else if (name.equals("category_id")) {
                    match &= item.getString("category_id").equals(value) || value.equals(parentOf(item.getString("category_id")));
                } else if (name.endsWith("_id") && !name.equals("user_id")) {
                    match &= item.optString(name).equals(value);
                } else if (name.endsWith("_from") || name.endsWith("_to")) {
                    boolean from = name.endsWith("_from");
                    double field = item.optDouble(name.substring(0, name.lastIndexOf('_')));
                    double limit = Double.parseDouble(value);
                    match &= !Double.isNaN(field) && (from ? field >= limit : field <= limit);
                }
            }
            if (match) {
                matches.put(itemJson(item, viewer));
            }
        }
        int count = given(params.get("count")) ? Integer.parseInt(params.get("count")) : 16;
        int page = given(params.get("page")) ? Integer.parseInt(params.get("page")) : 0;
        JSONArray pageItems = new JSONArray();
        for (int i = page * count; i < Math.min(matches.length(), (page + 1) * count); i++) {
            pageItems.put(matches.get(i));
        }
        return new JSONObject().put("data", pageItems);
    }

    private JSONObject itemJson(JSONObject item, JSONObject viewer) throws JSONException {
        String categoryId = item.getString("category_id");
        JSONArray categories = new JSONArray();
        if (parentOf(categoryId) != null) {
            categories.put(new JSONObject().put("name", find("categories", "category_id", parentOf(categoryId)).getString("name")));
        }
        categories.put(new JSONObject().put("name", find("categories", "category_id", categoryId).getString("name")));
        String topCategory = parentOf(categoryId) == null ? categoryId : parentOf(categoryId);
        JSONObject filters = data.getJSONObject("filters").optJSONObject(topCategory);
        JSONObject condition = null;
        if (filters != null && filters.has("conditions")) {
            for (int i = 0; i < filters.getJSONArray("conditions").length(); i++) {
                JSONObject c = filters.getJSONArray("conditions").getJSONObject(i);
                condition = c.getString("condition_id").equals(item.optString("condition_id")) ? c : condition;
            }
        }
        JSONObject user = find("users", "user_id", item.getString("user_id"));
        String picture = IMAGE_BASE + user.getString("image") + ".png";
        return new JSONObject()
                .put("item_id", item.getString("item_id"))
                .put("title", item.getString("title"))
                .put("description", item.getString("description"))
                .put("currency_abbr", item.getString("currency"))
                .put("prices", new JSONObject().put("actual", new JSONObject()
                        .put("formatted", String.format(Locale.US, "%,.2f", item.getDouble("price")))))
                .put("location", new JSONObject().put("city_name", find("cities", "city_id", item.getString("city_id")).getString("name")))
                .put("created_date", new JSONObject().put("formatted", item.getString("created")))
                .put("condition_name", condition == null ? "" : condition.getString("name"))
                .put("view_count", item.getInt("view_count"))
                .put("has_favorited", viewer != null && contains(viewer.getJSONArray("bookmarks"), item.getString("item_id")) ? "1" : "0")
                .put("images", new JSONArray().put(new JSONObject().put("md_url", IMAGE_BASE + item.getString("image") + ".png").put("is_primary", "1")))
                .put("categories", categories)
                .put("user", new JSONObject()
                        .put("user_id", user.getString("user_id"))
                        .put("first_name", user.getString("first_name"))
                        .put("last_name", user.getString("last_name"))
                        .put("mobile", user.getString("mobile"))
                        .put("sm_url", picture)
                        .put("md_url", picture)
                        .put("created_date", new JSONObject().put("formatted", user.getString("created"))));
    }

    private JSONObject saveProfile(Map<String, String> params) throws JSONException {
        JSONObject user = given(params.get("user_token")) ? find("users", "token", params.get("user_token")) : null;
        String message = user == null ? "Unknown user token."
                : !given(params.get("first_name")) || !given(params.get("last_name")) ? "First name and last name are required."
                : null;
        if (message != null) {
            return new JSONObject().put("success", false).put("message", message);
        }
        for (String field : new String[]{"first_name", "last_name", "about", "date_of_birth", "gender", "mobile", "phone",
                "unit", "street", "area_village", "city_id", "region_id", "zip_code"}) {
            if (params.containsKey(field)) {
                user.put(field, params.get(field));
            }
        }
        return new JSONObject().put("success", true).put("message", "Profile saved.");
    }

    private String parentOf(String categoryId) throws JSONException {
        JSONObject category = find("categories", "category_id", categoryId);
        return category == null || !category.has("parent_id") ? null : category.getString("parent_id");
    }

    private JSONObject[] all(String name) throws JSONException {
        JSONArray array = data.getJSONArray(name);
        JSONObject[] objects = new JSONObject[array.length()];
        for (int i = 0; i < objects.length; i++) {
            objects[i] = array.getJSONObject(i);
        }
        return objects;
    }

    private JSONObject find(String name, String key, String value) throws JSONException {
        for (JSONObject object : all(name)) {
            if (object.optString(key).equals(value)) {
                return object;
            }
        }
        return null;
    }

    private static boolean contains(JSONArray array, String value) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            if (array.getString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean given(String value) {
        return value != null && !value.isEmpty() && !value.equals("null");
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> params = new HashMap<>();
        if (query != null && !query.isEmpty()) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static void sendJson(HttpExchange exchange, int status, JSONObject body) throws IOException {
        send(exchange, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
