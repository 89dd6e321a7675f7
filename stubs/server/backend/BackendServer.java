/*
 * A stand-in for the maker's customer-care services, for runs and tests: the loyalty SOAP
 * service (Getdata.asmx), the service-centre JSON API (gcare/admin/centers/...), the work-order
 * and IMEI service (Service.svc), warn.php, the profile update (services/updateProfile),
 * push-id registration and map routes. It listens on
 * 127.0.0.1:80; the app's JVM maps every host name the app calls to 127.0.0.1 with
 * -Djdk.net.hosts.file=stubs/hosts. Its data is seeded from seed.json beside this file and kept
 * in memory, and each call does the real work on it. Answers are shaped for the app's parsers
 * (see shared/backend.md).
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class BackendServer {

    /** Devices: imei, maker (true for the maker's own), brand, model, activationDate (yyyy-MM-dd or ""). */
    public final List<JSONObject> devices = Collections.synchronizedList(new ArrayList<>());
    /**
     * Customers: customerId, email, password, name, address, city, state, zipCode, phone (the
     * mobile), otherPhone (a landline, kept but not served), imei (the registered device).
     */
    public final List<JSONObject> customers = Collections.synchronizedList(new ArrayList<>());
    /** States: id, name, cities (array of names). */
    public final List<JSONObject> states = Collections.synchronizedList(new ArrayList<>());
    /** Service centres: id (entity code), name, contact_person, ..., latitude, longitude, rating (average). */
    public final List<JSONObject> centers = Collections.synchronizedList(new ArrayList<>());
    /** Work orders: jobSheetNo, imei, status, etd, deliveryDate, creationDate, entityCode. */
    public final List<JSONObject> workOrders = Collections.synchronizedList(new ArrayList<>());
    /** Customer queries as sent, plus queryNo and date. */
    public final List<JSONObject> queries = Collections.synchronizedList(new ArrayList<>());
    /** Ratings: email, entity_code, rating, comment, imei, name, phone. */
    public final List<JSONObject> ratings = Collections.synchronizedList(new ArrayList<>());
    /** Mails sent: to, name, customerId, subject, body, date. */
    public final List<JSONObject> mails = Collections.synchronizedList(new ArrayList<>());
    /** Push registrations by IMEI (by device_id when no IMEI came): device_id, imei, email, date. */
    public final Map<String, JSONObject> pushRegistrations = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The terms and conditions, as HTML. */
    public volatile String terms = "";
    /** Test toggle: ValidateIMEI answers without its Email field. */
    public volatile boolean validateImeiWithoutEmail;
    /** Tests: while set, each connection is closed unanswered, as by a host that drops it. */
    public volatile boolean dropConnections;

    private static final String NOT_ACTIVATED = "1900-01-01T00:00:00+05:30";
    /** The centre id RatingActivity sends for a rating of the app itself. */
    private static final String APP_RATING_ID = "1100";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String XML = "text/xml; charset=utf-8";

    private static BackendServer instance;
    private static boolean verbose;

    private final HttpServer http;
    private int querySeq;

    private BackendServer(int port) throws IOException {
        reset();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        // Threads take their daemon flag from the thread that makes them: starting from a daemon
        // thread makes the dispatcher one too, so a test JVM can end while the server runs.
        Thread starter = new Thread(http::start, "backend-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Starts the stand-in on 127.0.0.1:80 on the first call; later calls return the same one. */
    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                instance = new BackendServer(Integer.getInteger("backend.port", 80));
            } catch (IOException e) {
                throw new UncheckedIOException("backend stand-in: cannot listen on 127.0.0.1:"
                        + Integer.getInteger("backend.port", 80), e);
            }
        }
        return instance;
    }

    public static void main(String[] args) throws InterruptedException {
        verbose = true;
        start();
        System.out.println("backend stand-in listening on 127.0.0.1:" + Integer.getInteger("backend.port", 80));
        Thread.currentThread().join();
    }

    /** Puts the data back as the seed has it. */
    public synchronized void reset() {
        JSONObject seed;
        try {
            seed = new JSONObject(readSeed());
            devices.clear();
            customers.clear();
            states.clear();
            centers.clear();
            workOrders.clear();
            queries.clear();
            ratings.clear();
            mails.clear();
            pushRegistrations.clear();
            addAll(devices, seed.getJSONArray("devices"));
            addAll(customers, seed.getJSONArray("customers"));
            addAll(states, seed.getJSONArray("states"));
            addAll(centers, seed.getJSONArray("centers"));
            addAll(workOrders, seed.getJSONArray("workOrders"));
            addAll(ratings, seed.getJSONArray("ratings"));
            terms = seed.getString("terms");
            validateImeiWithoutEmail = false;
            dropConnections = false;
            querySeq = 1000;
            for (JSONObject c : centers) {
                updateAverage(c);
            }
        } catch (JSONException e) {
            throw new IllegalStateException("backend stand-in: bad seed.json", e);
        }
    }

    private static void addAll(List<JSONObject> list, JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            list.add(array.getJSONObject(i));
        }
    }

    /**
     * The seed: -Dbackend.seed=FILE, else seed.json on the class path beside this class, else
     * stubs/server/backend/seed.json under the working folder or one of its parents.
     */
    private static String readSeed() {
        try {
            String named = System.getProperty("backend.seed");
            if (named != null) {
                return Files.readString(new File(named).toPath(), StandardCharsets.UTF_8);
            }
            try (InputStream in = BackendServer.class.getResourceAsStream("seed.json")) {
                if (in != null) {
                    return new String(in.readAllBytes(), StandardCharsets.UTF_8);
                }
            }
            for (File dir = new File("").getAbsoluteFile(); dir != null; dir = dir.getParentFile()) {
                File f = new File(dir, "stubs/server/backend/seed.json");
                if (f.isFile()) {
                    return Files.readString(f.toPath(), StandardCharsets.UTF_8);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        throw new IllegalStateException("backend stand-in: seed.json not found (give -Dbackend.seed=FILE"
                + " or run from the repository, where stubs/server/backend/seed.json is)");
    }

    // ------------------------------------------------------------------ HTTP plumbing

    /** One request as the handlers see it. */
    static final class Request {
        String method;
        String path;
        String soapAction;
        String body;
        final Map<String, String> params = new LinkedHashMap<>();

        String get(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }
    }

    /** One answer. */
    static final class Answer {
        final int status;
        final String type;
        final String body;

        Answer(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    private void exchange(HttpExchange ex) throws IOException {
        if (dropConnections) {
            ex.close();
            return;
        }
        Answer answer;
        try {
            Request r = read(ex);
            synchronized (this) {
                answer = route(r);
            }
            if (verbose) {
                System.out.println(r.method + " " + ex.getRequestURI() + " -> " + answer.status);
            }
        } catch (Exception e) {
            e.printStackTrace();
            answer = new Answer(500, "text/plain; charset=utf-8", "stand-in error: " + e);
        }
        byte[] bytes = answer.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", answer.type);
        ex.sendResponseHeaders(answer.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Request read(HttpExchange ex) throws IOException {
        Request r = new Request();
        r.method = ex.getRequestMethod();
        r.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
        if (r.path.length() > 1 && r.path.endsWith("/")) {
            r.path = r.path.substring(0, r.path.length() - 1);
        }
        r.soapAction = ex.getRequestHeaders().getFirst("SOAPAction");
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        String charset = Wire.charsetOf(contentType);
        byte[] bytes;
        try (InputStream in = ex.getRequestBody()) {
            bytes = in.readAllBytes();
        }
        r.params.putAll(Wire.parseForm(ex.getRequestURI().getRawQuery(), null));
        String type = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (type.startsWith("multipart/form-data")) {
            r.body = "";
            r.params.putAll(Wire.parseMultipart(bytes, contentType));
            return r;
        }
        r.body = Wire.decode(bytes, charset);
        if (type.contains("x-www-form-urlencoded")) {
            r.params.putAll(Wire.parseForm(r.body, charset));
        } else if (type.contains("json") || r.body.trim().startsWith("{")) {
            r.params.putAll(Wire.jsonParams(r.body));
        }
        return r;
    }

    private Answer route(Request r) throws Exception {
        String p = r.path;
        String centersApi = "/gcare/admin/centers/";
        if (p.equals("/getdata.asmx")) {
            return soap(r);
        }
        if (p.startsWith(centersApi)) {
            switch (p.substring(centersApi.length())) {
                case "liststaticstates": return json(stateList());
                case "liststate": return liststate();
                case "listcity": return listcity(r);
                case "searchcitystate": return searchCityState(r);
                case "searchlatlang": return searchLatLang(r);
                case "customerquery": return customerQuery(r);
                case "toc": return json(new JSONObject().put("status", "success")
                        .put("result", new JSONArray().put(new JSONObject().put("description", terms))));
                case "sendregistrationmail": return sendRegistrationMail(r);
                case "getservicecenter": return getServiceCenter(r);
                case "checkuserrating": return checkUserRating(r);
                case "rating": return rating(r);
                case "registerdevice": return registerDevice(r);
                default: return notFound();
            }
        }
        switch (p) {
            case "/app/api/state": return json(stateList());
            case "/services/updateprofile": return updateProfile(r);
            case "/service.svc/getwostatus": return woStatus(r, "GetWOStatus");
            case "/service.svc/getwostatuswithentitycode": return woStatus(r, "GetWOStatusWithEntityCode");
            case "/service.svc/getimeiinfo": return imeiInfo(r);
            case "/warn.php": return warn(r);
            case "/maps/api/directions/json": return directions(r);
            case "/app/webroot/files/table.html":
                return new Answer(200, "text/html; charset=utf-8", "<html><body>" + terms + "</body></html>");
            default:
                break;
        }
        if (p.startsWith("/app/api/city/")) {
            return cityList(p.substring("/app/api/city/".length()));
        }
        return notFound();
    }

    private static Answer json(JSONObject o) {
        return new Answer(200, JSON, o.toString());
    }

    private static Answer notFound() {
        return new Answer(404, "text/plain; charset=utf-8", "not found");
    }

    private static JSONObject result(String status, Object result) throws JSONException {
        return new JSONObject().put("status", status).put("result", result);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).format(DateTimeFormatter.ISO_LOCAL_DATE_TIME);
    }

    // ------------------------------------------------------------------ look-ups

    /** The first entry whose key holds the value, ignoring case and spaces around the value. */
    private static JSONObject find(List<JSONObject> list, String key, String value) {
        for (JSONObject o : list) {
            if (!value.trim().isEmpty() && o.optString(key).equalsIgnoreCase(value.trim())) {
                return o;
            }
        }
        return null;
    }

    private JSONObject device(String imei) {
        return find(devices, "imei", imei);
    }

    private boolean isMakers(JSONObject device) {
        return device != null && device.optBoolean("maker");
    }

    private JSONObject customerByEmail(String email) {
        return find(customers, "email", email);
    }

    private JSONObject customerByImei(String imei) {
        return find(customers, "imei", imei);
    }

    private JSONObject center(String entityCode) {
        return find(centers, "id", entityCode);
    }

    private JSONObject state(String nameOrId) {
        JSONObject s = find(states, "name", nameOrId);
        return s != null ? s : find(states, "id", nameOrId);
    }

    // ------------------------------------------------------------------ SOAP: Getdata.asmx

    private Answer soap(Request r) throws Exception {
        Wire.SoapCall call;
        try {
            call = Wire.parseSoap(r.body, r.soapAction);
        } catch (Exception e) {
            return soapFault("Bad request: " + e.getMessage());
        }
        Map<String, String> p = call.params;
        String resultText;
        switch (call.method) {
            case "ValidateIMEI": resultText = validateImei(get(p, "IMEI")); break;
            case "GetCustomerDetails": resultText = customerDetails(get(p, "Email")); break;
            case "MobileRegistration": resultText = mobileRegistration(p); break;
            case "CustomerDetails": resultText = updateCustomer(p); break;
            default: return soapFault("Unknown SOAP action: " + r.soapAction);
        }
        String m = call.method;
        return new Answer(200, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\""
                + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
                + " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>"
                + "<" + m + "Response xmlns=\"InflLCCIntl\"><" + m + "Result>" + Wire.xml(resultText)
                + "</" + m + "Result></" + m + "Response></soap:Body></soap:Envelope>");
    }

    private static Answer soapFault(String message) {
        return new Answer(500, XML, "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
                + "<faultcode>soap:Client</faultcode><faultstring>" + Wire.xml(message)
                + "</faultstring></soap:Fault></soap:Body></soap:Envelope>");
    }

    private static String get(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    /** 0: the maker's device, not registered; 1: registered (with the owner's e-mail); 2: not the maker's. */
    private String validateImei(String imei) throws JSONException {
        JSONObject d = device(imei);
        JSONObject owner = customerByImei(imei);
        String code;
        String status;
        String email = "";
        if (!isMakers(d)) {
            code = "2";
            status = "Invalid IMEI Number";
        } else if (owner != null) {
            code = "1";
            status = "IMEI Number is already registered";
            email = owner.optString("email");
        } else {
            code = "0";
            status = "IMEI Number is valid";
        }
        return new JSONObject().put("ValidateIMEI", new JSONObject()
                .put("StatusCode", code).put("Status", status)
                .put("Email", validateImeiWithoutEmail ? null : email)).toString();
    }

    /**
     * GetCustomerDetails/QueryData as XML text. Each tag holds what its name says (Email the
     * e-mail, Password the password: the app's Contact swaps them and its form swaps them back).
     * OtherPhone holds the customer's mobile phone: the app has one phone field, which it sends
     * as Phone when registering, as OtherPhone when updating the profile, and fills from
     * OtherPhone. The customer's landline (otherPhone) is kept but no tag carries it.
     */
    private String customerDetails(String email) {
        JSONObject c = customerByEmail(email);
        StringBuilder x = new StringBuilder("<GetCustomerDetails><QueryData>");
        if (c == null) {
            tag(x, "StatusCode", "1");
            tag(x, "Status", "No Record Found");
        } else {
            tag(x, "StatusCode", "0");
            tag(x, "Status", "Record Found");
            tag(x, "Email", c.optString("email"));
            tag(x, "Name", c.optString("name"));
            tag(x, "Address", c.optString("address"));
            tag(x, "Password", c.optString("password"));
            tag(x, "City", c.optString("city"));
            tag(x, "State", c.optString("state"));
            tag(x, "ZipCode", c.optString("zipCode"));
            tag(x, "OtherPhone", c.optString("phone"));
            if (c.has("customerId")) { // a record without an ID gets no tag, as a null column gets none
                tag(x, "CustomerID", c.optString("customerId"));
            }
        }
        return x.append("</QueryData></GetCustomerDetails>").toString();
    }

    private static void tag(StringBuilder x, String name, String value) {
        x.append('<').append(name).append('>').append(Wire.xml(value)).append("</").append(name).append('>');
    }

    /**
     * Registers the device to the customer with that e-mail, adding the customer if new.
     * 0 done; 1 the device is registered already; 2 no e-mail given, or the IMEI is not one of
     * the maker's devices (nothing to register it against).
     */
    private String mobileRegistration(Map<String, String> p) throws JSONException {
        String imei = get(p, "IMEI");
        String email = get(p, "Email");
        String code;
        String status;
        String id = "";
        JSONObject owner = customerByImei(imei);
        if (email.isEmpty()) {
            code = "2";
            status = "No record found with the mail id";
        } else if (!isMakers(device(imei))) {
            code = "2";
            status = "No record found for the IMEI";
        } else if (owner != null) {
            code = "1";
            status = "Device is already registered";
            id = owner.optString("customerId");
        } else {
            JSONObject c = customerByEmail(email);
            if (c == null) {
                c = new JSONObject().put("customerId", newCustomerId()).put("email", email)
                        .put("password", "").put("name", "").put("address", "").put("city", "")
                        .put("state", "").put("zipCode", "").put("phone", "").put("otherPhone", "");
                customers.add(c);
                status = "Registration successful";
            } else {
                status = "Device registered to the existing customer";
            }
            copy(p, "Password", c, "password");
            copy(p, "Name", c, "name");
            copy(p, "Address", c, "address");
            copy(p, "City", c, "city");
            copy(p, "State", c, "state");
            copy(p, "ZipCode", c, "zipCode");
            copy(p, "Phone", c, "phone");
            c.put("imei", imei);
            code = "0";
            id = c.optString("customerId");
        }
        return new JSONObject().put("MobileRegistration", new JSONObject()
                .put("StatusCode", code).put("Status", status).put("LoyaltyID", id)).toString();
    }

    /**
     * Profile update of the customer with that e-mail: 0 done, 2 no such customer. Fields that
     * come empty are left as they are; OtherPhone is the app's mobile field, so it sets phone.
     */
    private String updateCustomer(Map<String, String> p) throws JSONException {
        JSONObject c = customerByEmail(get(p, "Email"));
        String code = "2";
        String status = "No record found with the mail id";
        String id = "";
        if (c != null) {
            copy(p, "Password", c, "password");
            copy(p, "Name", c, "name");
            copy(p, "Address", c, "address");
            copy(p, "City", c, "city");
            copy(p, "State", c, "state");
            copy(p, "ZipCode", c, "zipCode");
            copy(p, "OtherPhone", c, "phone");
            code = "0";
            status = "Profile updated successfully";
            id = c.optString("customerId");
        }
        return new JSONObject().put("CustomerDetails", new JSONObject()
                .put("StatusCode", code).put("Status", status).put("LoyaltyID", id)).toString();
    }

    /** Copies a SOAP field that came with a value. */
    private static void copy(Map<String, String> p, String from, JSONObject to, String field) throws JSONException {
        String v = get(p, from);
        if (!v.isEmpty()) {
            to.put(field, v);
        }
    }

    private String newCustomerId() {
        long max = 1000000;
        for (JSONObject c : customers) {
            try {
                max = Math.max(max, Long.parseLong(c.optString("customerId").replaceAll("\\D", "")));
            } catch (NumberFormatException e) {
                // ids without digits do not count
            }
        }
        return "GN" + (max + 1);
    }

    /**
     * POST /services/updateProfile (JsonRequestTask from UpdateProfileFragment), multipart name,
     * email, imei, state, city, address, phone ("+91" and 10 digits), pincode, token: updates
     * the customer with that e-mail. Answers status SUCCESS, or FAILURE with a message.
     */
    private Answer updateProfile(Request r) throws JSONException {
        JSONObject c = customerByEmail(r.get("email"));
        JSONObject answer = new JSONObject().put("requestKey", "updateProfile");
        if (c == null) {
            return json(answer.put("status", "FAILURE").put("message", "No record found with the mail id"));
        }
        String phone = r.get("phone");
        if (phone.startsWith("+91")) {
            phone = phone.substring(3);
        }
        String[][] fields = {{"name", r.get("name")}, {"address", r.get("address")}, {"city", r.get("city")},
                {"state", r.get("state")}, {"zipCode", r.get("pincode")}, {"phone", phone}};
        for (String[] f : fields) {
            if (!f[1].isEmpty()) {
                c.put(f[0], f[1]);
            }
        }
        return json(answer.put("status", "SUCCESS").put("message", "Profile updated successfully"));
    }

    // ------------------------------------------------------------------ states and cities

    private JSONObject stateList() throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject s : states) {
            list.put(new JSONObject().put("state_id", s.optString("id")).put("state_name", s.optString("name")));
        }
        return new JSONObject().put("status", "success").put("state", list);
    }

    private Answer cityList(String stateId) throws JSONException {
        JSONObject s = state(Wire.urlDecode(stateId, null));
        JSONArray list = new JSONArray();
        if (s != null) {
            JSONArray cities = s.getJSONArray("cities");
            for (int i = 0; i < cities.length(); i++) {
                list.put(new JSONObject().put("city_id", s.optString("id") + String.format(Locale.ROOT, "%02d", i + 1))
                        .put("city_name", cities.getString(i)));
            }
        }
        return json(new JSONObject().put("status", s == null ? "failure" : "success").put("city", list));
    }

    private Answer liststate() throws JSONException {
        List<String> names = new ArrayList<>();
        for (JSONObject s : states) {
            names.add(s.optString("name"));
        }
        Collections.sort(names);
        return json(result("success", new JSONArray(names)));
    }

    private Answer listcity(Request r) throws JSONException {
        JSONObject s = state(r.get("state"));
        if (s == null) {
            return json(result("failure", new JSONArray()));
        }
        List<String> names = new ArrayList<>();
        JSONArray cities = s.getJSONArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            names.add(cities.getString(i));
        }
        Collections.sort(names);
        return json(result("success", new JSONArray(names)));
    }

    // ------------------------------------------------------------------ service centres

    /** A centre as the search results and getserviceCenter give it; distance only when given. */
    private JSONObject centerJson(JSONObject c, Double distance) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : new String[] {"id", "name", "contact_person", "contact_number", "mobile_number",
                "email", "address", "city", "state"}) {
            o.put(k, c.optString(k));
        }
        o.put("latitude", Wire.plain(c.optDouble("latitude")));
        o.put("longitude", Wire.plain(c.optDouble("longitude")));
        String average = Wire.plain(c.optDouble("rating", 0));
        o.put("ratings", average);
        o.put("rating", average);
        if (distance != null) {
            o.put("distance", distance.doubleValue());
        }
        return o;
    }

    private Answer searchCityState(Request r) throws JSONException {
        String city = r.get("city");
        String st = r.get("state");
        if (city.isEmpty() || st.isEmpty()) {
            return json(result("failure", "City and state are required"));
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : centers) {
            if (c.optString("city").equalsIgnoreCase(city) && c.optString("state").equalsIgnoreCase(st)) {
                found.add(c);
            }
        }
        if (found.isEmpty()) {
            return json(result("success", "No service centre found in " + city + ", " + st));
        }
        found.sort(Comparator.comparing(c -> c.optString("name")));
        JSONArray list = new JSONArray();
        for (JSONObject c : found) {
            list.put(centerJson(c, null));
        }
        return json(result("success", list));
    }

    private Answer searchLatLang(Request r) throws JSONException {
        Double lat = Wire.number(r.get("lat"));
        Double lng = Wire.number(r.get("lang"));
        Double radius = r.get("distance").isEmpty() ? Double.valueOf(30) : Wire.number(r.get("distance"));
        if (lat == null || lng == null || radius == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return json(result("failure", "Invalid location"));
        }
        List<Object[]> found = new ArrayList<>();
        for (JSONObject c : centers) {
            double d = Wire.distanceKm(lat, lng, c.optDouble("latitude"), c.optDouble("longitude"));
            if (d <= radius) {
                found.add(new Object[] {d, c});
            }
        }
        if (found.isEmpty()) {
            return json(result("success", "No service centre found within " + Wire.plain(radius) + " km"));
        }
        found.sort(Comparator.comparingDouble(a -> (Double) a[0]));
        JSONArray list = new JSONArray();
        for (Object[] f : found) {
            list.put(centerJson((JSONObject) f[1], Wire.round((Double) f[0], 2)));
        }
        return json(result("success", list));
    }

    private Answer getServiceCenter(Request r) throws JSONException {
        JSONObject c = center(r.get("entity_code"));
        if (c == null) {
            return json(result("failure", "No service center found"));
        }
        return json(new JSONObject().put("status", "success").put("service_center", centerJson(c, null)));
    }

    private Answer checkUserRating(Request r) throws JSONException {
        String email = r.get("user_email");
        String code = r.get("entity_code");
        if (email.isEmpty() || code.isEmpty()) {
            return json(new JSONObject().put("status", "failure").put("data", "false"));
        }
        return json(new JSONObject().put("status", "success").put("data", String.valueOf(findRating(email, code) != null)));
    }

    private JSONObject findRating(String email, String entityCode) {
        for (JSONObject x : ratings) {
            if (x.optString("email").equalsIgnoreCase(email) && x.optString("entity_code").equalsIgnoreCase(entityCode)) {
                return x;
            }
        }
        return null;
    }

    /**
     * Stores the user's rating of the centre (a new one replaces theirs) and updates the average.
     * Centre id APP_RATING_ID is the app's own rating (RatingActivity's default panel), which
     * users without an e-mail may give too.
     */
    private Answer rating(Request r) throws JSONException {
        String email = r.get("emailid");
        JSONObject c = center(r.get("servicecenterid"));
        boolean app = c == null && r.get("servicecenterid").trim().equals(APP_RATING_ID);
        Double value = Wire.number(r.get("ratings"));
        if (c == null && !app) {
            return json(result("failure", "Invalid service center"));
        }
        if (email.isEmpty() && !app) {
            return json(result("failure", "emailid missing"));
        }
        if (value == null || value < 1 || value > 5) {
            return json(result("failure", "Invalid rating"));
        }
        String code = app ? APP_RATING_ID : c.optString("id");
        JSONObject x = email.isEmpty() ? null : findRating(email, code);
        if (x == null) {
            x = new JSONObject();
            ratings.add(x);
        }
        x.put("email", email).put("entity_code", code).put("rating", value.doubleValue())
                .put("comment", r.get("comment")).put("imei", r.get("imei")).put("name", r.get("name"))
                .put("phone", r.get("phone")).put("date", now());
        if (app) {
            return json(result("success", "Thank you for rating the app"));
        }
        updateAverage(c);
        return json(result("success", "Thank you for rating " + c.optString("name")));
    }

    private void updateAverage(JSONObject center) throws JSONException {
        double sum = 0;
        int n = 0;
        for (JSONObject x : ratings) {
            if (x.optString("entity_code").equalsIgnoreCase(center.optString("id"))) {
                sum += x.optDouble("rating");
                n++;
            }
        }
        center.put("rating", n == 0 ? 0.0 : Wire.round(sum / n, 2));
        center.put("ratingCount", n);
    }

    // ------------------------------------------------------------------ queries, terms, mail, push

    private Answer customerQuery(Request r) throws JSONException {
        if (r.get("email").isEmpty() || r.get("msg").isEmpty()) {
            return json(result("failure", "Please give your e-mail and your message"));
        }
        String number = "GQ" + (++querySeq);
        JSONObject q = new JSONObject();
        for (String k : new String[] {"name", "email", "contact", "subject", "msg", "imei", "type"}) {
            q.put(k, r.get(k));
        }
        queries.add(q.put("queryNo", number).put("date", now()));
        return json(result("success", "Thank you for writing to us. Your query number is " + number
                + "; we will get back to you soon."));
    }

    private Answer sendRegistrationMail(Request r) throws JSONException {
        String to = r.get("email");
        if (to.isEmpty()) {
            return json(result("failure", "email missing"));
        }
        String name = r.get("name");
        String id = r.get("gionee_id");
        mails.add(new JSONObject().put("to", to).put("name", name).put("customerId", id)
                .put("subject", "Welcome to Velsarel Care")
                .put("body", "Dear " + name + ", your device is registered. Your customer id is " + id + ".")
                .put("date", now()));
        return json(result("success", "Mail sent to " + to));
    }

    private Answer registerDevice(Request r) throws JSONException {
        String deviceId = r.get("device_id");
        if (deviceId.isEmpty()) {
            return json(result("failure", "device_id missing"));
        }
        String imei = r.get("imei");
        pushRegistrations.put(imei.isEmpty() ? deviceId : imei, new JSONObject().put("device_id", deviceId)
                .put("imei", imei).put("email", r.get("email")).put("date", now()));
        return json(result("success", "Device registered"));
    }

    // ------------------------------------------------------------------ Service.svc

    /**
     * Work orders by number (strWorkorderNo), else by IMEI (strSerialNo), else by the owner's
     * phone (strMobileNo), newest first, as .NET DataSet XML escaped inside the Result element,
     * CRs as &#xD;.
     * Dates are written yyyy-MM-dd'T'HH:mm:ss+0530: the app's WoDateFetcher parses them with
     * the pattern ...ssZ, which does not take "+05:30".
     */
    private Answer woStatus(Request r, String method) {
        String number = r.get("strWorkorderNo");
        String serial = r.get("strSerialNo");
        String mobile = r.get("strMobileNo");
        List<String> imeis = new ArrayList<>();
        if (number.isEmpty() && serial.isEmpty() && !mobile.isEmpty()) {
            String last10 = mobile.replaceAll("\\D", "");
            last10 = last10.length() > 10 ? last10.substring(last10.length() - 10) : last10;
            for (JSONObject c : customers) {
                if (!last10.isEmpty() && (c.optString("phone").endsWith(last10) || c.optString("otherPhone").endsWith(last10))) {
                    imeis.add(c.optString("imei"));
                }
            }
        }
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject w : workOrders) {
            if (!number.isEmpty() ? w.optString("jobSheetNo").equalsIgnoreCase(number)
                    : !serial.isEmpty() ? w.optString("imei").equals(serial)
                    : imeis.contains(w.optString("imei"))) {
                found.add(w);
            }
        }
        // Newest first: the app takes the status from the first JobData and the date from the newest.
        found.sort(Comparator.comparing((JSONObject w) -> w.optString("creationDate")).reversed());
        StringBuilder x = new StringBuilder("<NewDataSet>\r\n  <Table>\r\n    <STATUS>")
                .append(found.isEmpty() ? "No Record Found" : "Record Found").append("</STATUS>\r\n  </Table>\r\n");
        for (JSONObject w : found) {
            x.append("  <JobData>\r\n");
            line(x, "JobSheetNo", w.optString("jobSheetNo"));
            line(x, "IMEINo", w.optString("imei"));
            line(x, "WOStatus", w.optString("status"));
            line(x, "ETD", w.optString("etd"));
            line(x, "DeliveryDate", w.optString("deliveryDate"));
            line(x, "WOCreationDate", w.optString("creationDate"));
            line(x, "SCEntityCode", w.optString("entityCode"));
            x.append("  </JobData>\r\n");
        }
        x.append("</NewDataSet>");
        return svcAnswer(method, x.toString());
    }

    private static void line(StringBuilder x, String name, String value) {
        x.append("    <").append(name).append('>').append(Wire.xml(value)).append("</").append(name).append(">\r\n");
    }

    /**
     * The activation date of one of the maker's devices (1900-01-01T00:00:00+05:30 when it was
     * never activated, which the app shows as "not activated"), else STATUS No Record Found.
     */
    private Answer imeiInfo(Request r) {
        String imei = r.get("strIMEINo");
        JSONObject d = device(imei);
        StringBuilder x = new StringBuilder("<NewDataSet>\r\n  <Table>\r\n");
        if (isMakers(d)) {
            String date = d.optString("activationDate");
            line(x, "STATUS", "Record Found");
            line(x, "IMEINo", imei);
            line(x, "ActivationDate", date.isEmpty() ? NOT_ACTIVATED : date + "T00:00:00+05:30");
        } else {
            line(x, "STATUS", "No Record Found");
        }
        x.append("  </Table>\r\n</NewDataSet>");
        return svcAnswer("GetIMEIInfo", x.toString());
    }

    private static Answer svcAnswer(String method, String innerXml) {
        return new Answer(200, XML, "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
                + Wire.xmlText(innerXml) + "</" + method + "Result></" + method + "Response>");
    }

    // ------------------------------------------------------------------ warn.php, routes

    /** "1" for a 15-digit IMEI that the server knows or that passes the Luhn check, else "3". */
    private Answer warn(Request r) {
        String imei = r.get("IMEINo");
        boolean valid = imei.matches("\\d{15}") && (device(imei) != null || Wire.luhnValid(imei));
        return new Answer(200, "text/plain; charset=utf-8", valid ? "1" : "3");
    }

    /** A straight route: origin, 8 evenly spaced points, destination; distance by haversine. */
    private Answer directions(Request r) throws JSONException {
        double[] from = latLng(r.get("origin"));
        double[] to = latLng(r.get("destination"));
        if (from == null || to == null) {
            return json(new JSONObject().put("status", "INVALID_REQUEST").put("routes", new JSONArray()));
        }
        double km = Wire.distanceKm(from[0], from[1], to[0], to[1]);
        JSONArray points = new JSONArray();
        for (int i = 0; i <= 9; i++) {
            double f = i / 9.0;
            points.put(new JSONObject()
                    .put("lat", Wire.round(from[0] + (to[0] - from[0]) * f, 6))
                    .put("lng", Wire.round(from[1] + (to[1] - from[1]) * f, 6)));
        }
        // Unlike the public Directions web service, which follows roads and reports distance per
        // leg with the path as an encoded overview polyline, this answer puts distance and a plain
        // list of lat/lng points directly on its one route.
        JSONObject distance = new JSONObject().put("value", Math.round(km * 1000))
                .put("text", String.format(Locale.ROOT, "%.1f km", km));
        return json(new JSONObject().put("status", "OK").put("routes",
                new JSONArray().put(new JSONObject().put("distance", distance).put("points", points))));
    }

    private static double[] latLng(String s) {
        String[] parts = s.split(",");
        if (parts.length != 2) {
            return null;
        }
        Double lat = Wire.number(parts[0]);
        Double lng = Wire.number(parts[1]);
        if (lat == null || lng == null || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
            return null;
        }
        return new double[] {lat, lng};
    }
}
