/*
 * Stand-in for the gym's backend (stubs/server), for tests and local runs only: not the real server.
 * It keeps its state in memory, loads it from stubs/server/seed.json at start and on reset(), changes it by what
 * the app posts, and computes every answer from that state and the request. It answers the way the app parses:
 * actions are form POSTs to config_url_api_link + action, the form field
 * "token" names the account, lists are bare flat JSON arrays, writes are flat JSON objects, and brackets inside
 * strings are escaped so the app's substring slicing still finds the right ones.
 * It listens on 127.0.0.1 only. Start it alone with the README's command: mvn -B test-compile exec:java
 * Tests and the app's start command call StubServer.start(apiLink) in their own process.
 * Bad token: a list action answers 200 with [] (an error status would reach the app's null-listener calls as a
 * toast with no text), a write action answers 200 with {"Status":"Error","ErrorMessage":...}.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.Period;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeFormatterBuilder;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StubServer {

    static final String SEED = "stubs/server/seed.json";
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    static final DateTimeFormatter BIRTHDATE = DateTimeFormatter.ofPattern("MM/dd/uuuu").withResolverStyle(ResolverStyle.STRICT);
    static final DateTimeFormatter MONTH = new DateTimeFormatterBuilder().parseCaseInsensitive()
            .appendPattern("MMM/yyyy").toFormatter(Locale.ENGLISH);
    static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("h:mm a", Locale.ENGLISH);

    private static HttpServer server;
    private static String apiLink;
    private static String apiPath;
    static String base;                       // scheme://host:port/ of apiLink, for absolute image URLs
    private static State state;
    private static final Map<String, byte[]> drawn = new HashMap<>();

    private StubServer() { }

    /** Starts the server once, on 127.0.0.1 at the port and path of link, e.g. "http://127.0.0.1:8642/api/". */
    public static synchronized String start(String link) {
        if (server != null) return apiLink;
        URI uri = URI.create(link);
        apiLink = link;
        apiPath = uri.getPath();
        base = uri.getScheme() + "://" + uri.getHost() + ":" + uri.getPort() + "/";
        state = State.load();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", uri.getPort()), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + uri.getPort(), e);
        }
        server.createContext("/", StubServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        // The dispatcher thread takes its daemon flag from the thread that starts it: started from a daemon thread,
        // the server never keeps a test or app JVM alive (main() waits on its own).
        Thread starter = new Thread(server::start);
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return apiLink;
    }

    /** Drops every change, token and upload, and loads the seed again. */
    public static synchronized void reset() {
        state = State.load();
    }

    public static void main(String[] args) throws Exception {
        String link = args.length > 0 ? args[0] : configuredLink();
        start(link);
        System.out.println("Stand-in gym server at " + link + " (login jane@example.com / Password1, gym 1001). Ctrl+C stops it.");
        Thread.currentThread().join();
    }

    /** config_url_api_link from src/main/res/values/*.xml. */
    static String configuredLink() throws IOException {
        Pattern p = Pattern.compile("<string\\s+name=\"config_url_api_link\"[^>]*>\\s*([^<\\s]+)\\s*</string>");
        File[] files = new File("src/main/res/values").listFiles((d, n) -> n.endsWith(".xml"));
        if (files != null) {
            for (File f : files) {
                Matcher m = p.matcher(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                if (m.find()) return m.group(1);
            }
        }
        throw new IllegalStateException("config_url_api_link not found in src/main/res/values; pass the API link as the first argument");
    }

    // ---------------------------------------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> form = form(ex);
            if (path.startsWith(apiPath) && path.length() > apiPath.length()) {
                String body;
                synchronized (StubServer.class) {
                    body = state.action(path.substring(apiPath.length()), form);
                }
                if (body == null) send(ex, 404, "text/plain; charset=utf-8", "Unknown action".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/")) {
                String name = path.substring("/images/".length());
                byte[] png;
                synchronized (StubServer.class) {
                    png = state.uploads.get(name);
                    if (png == null && name.endsWith(".png") && !name.startsWith("upload-")) png = draw(name);
                }
                if (png == null) send(ex, 404, "text/plain; charset=utf-8", "No such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, png[0] == (byte) 0x89 ? "image/png" : "image/jpeg", png);
            } else if (path.equals("/Payment")) {
                String page;
                synchronized (StubServer.class) {
                    page = state.paymentPage(form.get("token"));
                }
                send(ex, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** The query string and the form body (UTF-8, '+' for space, trailing '&' allowed), the body winning. */
    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> map = new HashMap<>();
        parsePairs(ex.getRequestURI().getRawQuery(), map);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        parsePairs(new String(buf.toByteArray(), StandardCharsets.UTF_8), map);
        return map;
    }

    private static void parsePairs(String s, Map<String, String> map) throws IOException {
        if (s == null) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** A PNG for /images/<name>.png: a disc in a colour taken from the name. */
    private static byte[] draw(String name) {
        byte[] png = drawn.get(name);
        if (png != null) return png;
        if (System.getProperty("java.awt.headless") == null) System.setProperty("java.awt.headless", "true");
        float hue = (name.hashCode() & 0xffff) / 65536f;
        BufferedImage img = new BufferedImage(128, 128, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(Color.getHSBColor(hue, 0.15f, 1f));
        g.fillRect(0, 0, 128, 128);
        g.setColor(Color.getHSBColor(hue, 0.7f, 0.8f));
        g.fillOval(16, 16, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        png = out.toByteArray();
        drawn.put(name, png);
        return png;
    }

    // ---------------------------------------------------------------------------------------------- JSON out

    /** Writes maps, lists, strings, numbers, booleans and null; '[', ']', '{', '}' in strings become \\u escapes. */
    static String json(Object o) {
        StringBuilder sb = new StringBuilder();
        write(sb, o);
        return sb.toString();
    }

    private static void write(StringBuilder sb, Object o) {
        if (o == null) {
            sb.append("null");
        } else if (o instanceof Map) {
            sb.append('{');
            boolean first = true;
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!first) sb.append(',');
                first = false;
                write(sb, String.valueOf(e.getKey()));
                sb.append(':');
                write(sb, e.getValue());
            }
            sb.append('}');
        } else if (o instanceof List) {
            sb.append('[');
            boolean first = true;
            for (Object item : (List<?>) o) {
                if (!first) sb.append(',');
                first = false;
                write(sb, item);
            }
            sb.append(']');
        } else if (o instanceof Number || o instanceof Boolean) {
            sb.append(o);
        } else {
            String s = o.toString();
            sb.append('"');
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (c == '"' || c == '\\') sb.append('\\').append(c);
                else if (c < 0x20 || c == '[' || c == ']' || c == '{' || c == '}') sb.append(String.format("\\u%04x", (int) c));
                else sb.append(c);
            }
            sb.append('"');
        }
    }

    /** An insertion-ordered map from alternating keys and values. */
    static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static String ok(String text, Object... more) {
        Map<String, Object> m = row("Success", text);
        m.putAll(row(more));
        return json(m);
    }

    static String error(String text) {
        return json(row("Status", "Error", "ErrorMessage", text));
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static double money(double d) {
        return Math.round(d * 100) / 100.0;
    }

    static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------------------------------------- state

    /** Everything the server knows; seed.json has the same shape (see its _about). */
    static final class State {
        Gym gym;
        List<Staff> staff = new ArrayList<>();
        List<Account> accounts = new ArrayList<>();
        List<Person> people = new ArrayList<>();
        List<Event> events = new ArrayList<>();
        List<Registration> registrations = new ArrayList<>();
        List<Team> teams = new ArrayList<>();
        List<Entry> ledger = new ArrayList<>();
        List<PrivateRequest> privateRequests = new ArrayList<>();
        List<MsgThread> threads = new ArrayList<>();
        transient Map<String, Session> tokens = new HashMap<>();
        transient Map<String, byte[]> uploads = new HashMap<>();
        transient int nextId = 10000;

        static State load() {
            State s;
            try (Reader r = new InputStreamReader(Files.newInputStream(new File(SEED).toPath()), StandardCharsets.UTF_8)) {
                s = new Gson().fromJson(r, State.class);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + SEED, e);
            }
            s.tokens = new HashMap<>();
            s.uploads = new HashMap<>();
            s.nextId = 10000;
            LocalDate today = LocalDate.now();
            s.gym.regseason = String.valueOf(today.getYear() - s.gym.SeasonYearsAgo);
            for (Person p : s.people) {
                if (p.AgeYears != null) p.Birthdate = today.minusYears(p.AgeYears).minusDays(40).format(BIRTHDATE);
            }
            for (Event e : s.events) e.plan(today);
            for (Team t : s.teams) t.plan(today);
            for (Entry l : s.ledger) {
                l.When = LocalDateTime.of(YearMonth.from(today).minusMonths(l.MonthsAgo).atDay(l.Day), LocalTime.parse(l.Time));
            }
            for (MsgThread t : s.threads) {
                for (Msg m : t.Messages) {
                    m.When = LocalDateTime.of(today.minusDays(m.DaysAgo), LocalTime.parse(m.Time));
                    m.SentFrom = m.FromStaff != null ? s.staffById(m.FromStaff).label() : s.person(m.FromPerson).label();
                    m.SentTo = m.ToStaff != null ? s.staffById(m.ToStaff).label() : s.person(m.ToPerson).label();
                }
            }
            return s;
        }

        // --------------------------------------------------------------------------------------- dispatch

        /** The answer to one action, or null for an unknown action. */
        String action(String name, Map<String, String> f) {
            switch (name) {
                case "Login": return login(f);
                case "AddAccount": return addAccount(f);
                case "GETGymDetailsByGymId": {
                    Integer id = intOrNull(f.get("GymId"));
                    return json(id != null && id == gym.GymID ? Collections.singletonList(gymRow()) : new ArrayList<>());
                }
                default: break;
            }
            Session who = tokens.get(f.get("token"));
            boolean write = name.equals("PutParticipant") || name.equals("DeleteParticipant") || name.equals("PutMessage")
                    || name.equals("RegisterEvent") || name.equals("UnRegisterEvent") || name.equals("RegisterEventCheckCriteria");
            if (who == null) {
                if (!LISTS.contains(name) && !write) return null;
                // Refused: a list answers [] and a write an error object, both with status 200 (see the top of the file).
                if (!write) return "[]";
                String msg = "Not signed in: unknown token.";
                Map<String, Object> m = row("Status", "Error", "ErrorMessage", msg);
                if (name.equals("RegisterEventCheckCriteria")) m.putAll(row("IsValid", "False", "Message", msg));
                return json(m);
            }
            Account acc = account(who.accountId);
            switch (name) {
                case "GETGymDetails": return json(Collections.singletonList(gymRow()));
                case "GetAccount_FamilyCount": return json(Collections.singletonList(counts(acc)));
                case "GetLoginUserInfo": return loginUserInfo(who);
                case "GetUpcomingEventsByFilter": return upcoming(f);
                case "GetRegisteredEventsByFilter": return registered(acc, f);
                case "GetParticipantsByFilter": return participants(acc, f);
                case "GetParticipantInfo": return participantInfo(acc, f);
                case "GetRegisteredTeamsByFilter": return teams(acc, f);
                case "GetSchedule": return schedule(acc, null, null, null);
                case "GetScheduleOfEvent": return schedule(acc, intOrNull(f.get("EventId")), null, null);
                case "GetScheduleOfParticipant": return schedule(acc, null, intOrNull(f.get("ParticipantId")), null);
                case "GetScheduleOfTeam": return schedule(acc, null, null, intOrNull(f.get("TeamId")));
                case "GETPrivateLessonsStaff": return privateStaff();
                case "GETPrivateLessonsRequestStatus": return privateStatus(acc);
                case "GETAccountStatementMonYr": return statement(acc, f.get("StatementMonYr"));
                case "GETEmailList": return threadList(acc);
                case "GETEmailThread": return thread(acc, f.get("ThreadID"));
                case "GetEmailIDs": return emailIds();
                case "PutMessage": return putMessage(who, acc, f.get("MessageDetails"));
                case "GetQuestionnaire": return questionnaire(acc, f);
                case "GetDocument": return documents(acc, f);
                case "RegisterEventCheckCriteria": return checkCriteria(acc, f);
                case "RegisterEvent": return register(acc, f.get("RegDetails"));
                case "UnRegisterEvent": return unregister(acc, f);
                case "PutParticipant": return putParticipant(acc, f.get("PartDetails"));
                case "DeleteParticipant": return deleteParticipant(acc, f);
                default: return null;
            }
        }

        static final List<String> LISTS = Arrays.asList("GETGymDetails", "GetAccount_FamilyCount",
                "GetLoginUserInfo", "GetUpcomingEventsByFilter", "GetRegisteredEventsByFilter", "GetParticipantsByFilter",
                "GetParticipantInfo", "GetRegisteredTeamsByFilter", "GetSchedule", "GetScheduleOfEvent",
                "GetScheduleOfParticipant", "GetScheduleOfTeam", "GETPrivateLessonsStaff", "GETPrivateLessonsRequestStatus",
                "GETAccountStatementMonYr", "GETEmailList", "GETEmailThread", "GetEmailIDs", "GetQuestionnaire", "GetDocument");

        // --------------------------------------------------------------------------------------- login and accounts

        String login(Map<String, String> f) {
            Integer gymId = intOrNull(f.get("GymId"));
            Person p = loginOf(f.get("Email"));
            if (p == null || !p.Password.equals(f.get("Password"))) return error("Invalid e-mail or password.");
            if (gymId == null || gymId != account(p.AccountId).GymId) return error("This login does not belong to gym " + f.get("GymId") + ".");
            byte[] raw = new byte[18];
            new SecureRandom().nextBytes(raw);
            String token = Base64.getUrlEncoder().withoutPadding().encodeToString(raw);
            tokens.put(token, new Session(p.AccountId, p.Id));
            return ok("Signed in as " + p.name() + ".", "Token", token);
        }

        /** The person who can log in with this e-mail (a non-blank password), or null. */
        Person loginOf(String email) {
            if (blank(email)) return null;
            for (Person p : people) {
                if (!blank(p.Password) && p.Email.equalsIgnoreCase(email.trim())) return p;
            }
            return null;
        }

        String addAccount(Map<String, String> f) {
            JsonObject d = firstObject(f.get("AccountDetails"));
            if (d == null) return error("AccountDetails is missing or not JSON.");
            String email = str(d, "Email").trim();
            if (blank(str(d, "FirstName")) || blank(str(d, "LastName")) || blank(email) || blank(str(d, "Pswrd"))) {
                return error("First name, last name, e-mail and password are required.");
            }
            Integer gymId = blank(str(d, "GroupId")) ? Integer.valueOf(gym.GymID) : intOrNull(str(d, "GroupId"));
            if (gymId == null || gymId != gym.GymID) return error("Unknown gym " + str(d, "GroupId") + ".");
            if (loginOf(email) != null) return error("An account with the e-mail " + email + " already exists.");
            Account a = new Account();
            a.Id = nextId++;
            a.GymId = gymId;
            a.Name = blank(str(d, "Name")) ? str(d, "LastName").trim() + " Family" : str(d, "Name").trim();
            a.Street = str(d, "Street");
            a.City = str(d, "City");
            a.State = str(d, "State");
            a.Country = str(d, "Country");
            a.Zip = str(d, "Zip");
            a.Phone = str(d, "Phone");
            Person p = new Person();
            p.Id = nextId++;
            p.AccountId = a.Id;
            p.FirstName = str(d, "FirstName").trim();
            p.LastName = str(d, "LastName").trim();
            p.Kind = "Parent";
            p.Email = email;
            p.Password = str(d, "Pswrd");
            p.Phone = a.Phone;
            p.Gender = "";
            p.Birthdate = "01/01/1900";
            a.HolderId = p.Id;
            accounts.add(a);
            people.add(p);
            return ok("Account created for " + email + ".", "AccountId", String.valueOf(a.Id));
        }

        Map<String, Object> counts(Account acc) {
            int regs = 0;
            for (Registration r : registrations) if (r.AccountId == acc.Id) regs++;
            int teamCount = 0;
            for (Team t : teams) if (!namesIn(acc, t.MemberIds).isEmpty()) teamCount++;
            int unread = 0;
            for (MsgThread t : threads) if (t.AccountId == acc.Id) unread += t.unread();
            return row("countRegistrations", regs, "countTeam", teamCount, "countParticipants", peopleOf(acc).size(),
                    "balancedue", String.format(Locale.US, "%.2f", balance(acc)), "NotificationCount", unread);
        }

        String loginUserInfo(Session who) {
            Person p = person(who.personId);
            if (p == null) return "[]";
            return json(Collections.singletonList(row("FirstName", p.FirstName, "LastName", p.LastName, "Email", p.Email,
                    "ParticipantId", String.valueOf(p.Id), "CellPhone", p.Phone, "ProfileImg", p.imageUrl())));
        }

        Map<String, Object> gymRow() {
            Gym g = gym;
            return row("GymID", String.valueOf(g.GymID), "GymName", g.GymName, "GymAbbr", g.GymAbbr, "Firstname", g.Firstname,
                    "LastName", g.LastName, "Logo", base + "images/gym-" + g.GymID + ".png", "WebSite", g.WebSite,
                    "ThemeColor", g.ThemeColor, "CellPhone", g.CellPhone, "Email", g.Email, "Facebook", g.Facebook, "Fax", g.Fax,
                    "Instagram", g.Instagram, "Phone", g.Phone, "State", g.State, "Street", g.Street, "Twitter", g.Twitter,
                    "Zip", g.Zip, "City", g.City, "Country", g.Country, "effDate", g.effDate, "regseason", g.regseason,
                    "paytypeId", g.paytypeId, "PolicyURL", g.PolicyURL, "EnablePrivates", g.EnablePrivates);
        }

        // --------------------------------------------------------------------------------------- events

        String upcoming(Map<String, String> f) {
            List<Object> rows = new ArrayList<>();
            LocalDateTime now = LocalDateTime.now();
            for (Event e : events) {
                if (!e.open(now) || !matches(e.Name, f.get("EventName"))) continue;
                rows.add(row("EventLogo", e.logo(), "EventName", e.Name, "NumberOfClasses", e.sessions.size(),
                        "EventId", String.valueOf(e.Id), "AgeGradeText", e.AgeGradeText, "Location", e.Location,
                        "EventStatusText", e.Status, "StartTime", e.StartTime, "StaffNames", staffNames(e.StaffIds),
                        "StaffNamesWithIds", staffWithIds(e.StaffIds), "StartDate", e.first().format(STAMP),
                        "EventType", e.EventType, "Fees", e.Fees, "FeeCalc", e.FeeCalc));
            }
            return json(rows);
        }

        /** FilterDateSet "true": only classes not yet finished; "false" or "": all. */
        String registered(Account acc, Map<String, String> f) {
            List<Object> rows = new ArrayList<>();
            LocalDateTime now = LocalDateTime.now();
            boolean ongoing = "true".equalsIgnoreCase(f.get("FilterDateSet"));
            for (Event e : events) {
                List<Integer> ids = participantsIn(acc, e.Id);
                if (ids.isEmpty() || !matches(e.Name, f.get("EventName")) || (ongoing && e.finished(now))) continue;
                rows.add(row("Logo", e.logo(), "EventName", e.Name, "NumberOfClasses", e.sessions.size(),
                        "EventId", String.valueOf(e.Id), "AgeGradeText", e.AgeGradeText, "Location", e.Location,
                        "StartTime", e.StartTime, "StaffNames", staffNames(e.StaffIds), "ParticipantNames", namesIn(acc, ids),
                        "StaffNamesWithIds", staffWithIds(e.StaffIds), "StartDate", e.first().format(STAMP),
                        "EventType", e.EventType, "Fees", e.Fees, "FeeCalc", e.FeeCalc));
            }
            return json(rows);
        }

        String checkCriteria(Account acc, Map<String, String> f) {
            Person p = personOf(acc, f.get("ParticipantId"));
            Event e = event(f.get("EventId"));
            String refusal = criteria(acc, p, e);
            if (refusal != null) return json(row("IsValid", "False", "Message", refusal));
            if (registration(p.Id, e.Id) != null) {
                return json(row("IsRegistered", "True", "Message", p.name() + " is already registered for " + e.Name + "."));
            }
            return json(row("IsValid", "True", "Message", p.name() + " can register for " + e.Name + "."));
        }

        /** Why p may not register for e, or null. An existing registration passes (it can be updated). */
        String criteria(Account acc, Person p, Event e) {
            if (p == null) return "This participant is not on your account.";
            if (e == null) return "This class does not exist.";
            if (!e.open(LocalDateTime.now())) return "Registration for " + e.Name + " is closed.";
            if (registration(p.Id, e.Id) != null) return null;
            LocalDate born = birthdate(p.Birthdate);
            if (born == null) return "Please add " + p.name() + "'s birthdate first.";
            int age = Period.between(born, e.first().toLocalDate()).getYears();
            if ((e.MinAge != null && age < e.MinAge) || (e.MaxAge != null && age > e.MaxAge)) {
                return p.name() + " (age " + age + ") does not meet the age requirement of " + e.Name + " (" + e.AgeGradeText + ").";
            }
            return null;
        }

        String questionnaire(Account acc, Map<String, String> f) {
            Event e = event(f.get("EventID"));
            if (e == null) return "[]";
            Person p = personOf(acc, f.get("ParticipantID"));
            Registration r = p == null ? null : registration(p.Id, e.Id);
            List<Object> rows = new ArrayList<>();
            for (Question q : e.Questions) {
                String value = r == null ? null : r.Answers.get(String.valueOf(q.Id));
                rows.add(row("EventDetailId", q.Id, "EstTxt", q.Text, "OptionType", q.OptionType, "OptionText", q.OptionText,
                        "DetailValue", value == null ? "" : value));
            }
            return json(rows);
        }

        String documents(Account acc, Map<String, String> f) {
            Event e = event(f.get("EventID"));
            if (e == null) return "[]";
            Person p = personOf(acc, f.get("DocParticipantId"));
            Registration r = p == null ? null : registration(p.Id, e.Id);
            List<Object> rows = new ArrayList<>();
            for (Doc d : e.Documents) {
                Map<String, String> v = r == null ? null : r.Docs.get(String.valueOf(d.Id));
                if (v == null) v = new HashMap<>();
                rows.add(row("DocId", d.Id, "DocName", d.Name, "Dochtml", d.Html, "EnableSignature", d.EnableSignature,
                        "EnableEmContact", d.EnableEmContact, "EnableIns", d.EnableIns, "EnablePhysician", d.EnablePhysician,
                        "InsuranceCompany", val(v, "Cmpny"), "InsurancePolicy", val(v, "Policy"),
                        "PhysicianName", val(v, "PhyName"), "PhysicianPhone", val(v, "PhyPhone"),
                        "Emergency_Contact", val(v, "EName"), "Emergency_Phone", val(v, "EPhone")));
            }
            return json(rows);
        }

        String register(Account acc, String regDetails) {
            JsonObject d = firstObject(regDetails);
            if (d == null) return error("RegDetails is missing or not JSON.");
            Person p = personOf(acc, str(d, "ParticipantId"));
            Event e = event(str(d, "EventId"));
            String refusal = criteria(acc, p, e);
            if (refusal != null) return error(refusal);
            Map<String, String> answers = new HashMap<>();
            JsonArray ques = d.has("EventQues") && d.get("EventQues").isJsonArray() ? d.getAsJsonArray("EventQues") : new JsonArray();
            for (JsonElement q : ques) {
                if (q.isJsonObject()) answers.put(str(q.getAsJsonObject(), "EventDetailID"), str(q.getAsJsonObject(), "EventText"));
            }
            Map<String, String> stored = new HashMap<>();
            for (Question q : e.Questions) {
                String a = answers.get(String.valueOf(q.Id));
                if (a == null || a.equals("--Select--")) a = "";
                List<String> picked = new ArrayList<>();
                for (String part : (q.OptionType == 3 ? a.split(",") : new String[] {a})) {
                    if (!part.trim().isEmpty()) picked.add(part.trim());
                }
                if (q.Required && picked.isEmpty()) return error("Please answer: " + q.Text);
                if (q.OptionType == 1 || q.OptionType == 2 || q.OptionType == 3) {
                    List<String> options = Arrays.asList(q.OptionText.split("[|]+"));
                    for (String part : picked) {
                        if (!options.contains(part)) return error("\"" + part + "\" is not an option of: " + q.Text);
                    }
                }
                stored.put(String.valueOf(q.Id), a);
            }
            Map<String, JsonObject> docs = new HashMap<>();
            JsonArray docArray = d.has("EventDoc") && d.get("EventDoc").isJsonArray() ? d.getAsJsonArray("EventDoc") : new JsonArray();
            for (JsonElement x : docArray) {
                if (x.isJsonObject()) docs.put(str(x.getAsJsonObject(), "DocId"), x.getAsJsonObject());
            }
            Map<String, Map<String, String>> storedDocs = new HashMap<>();
            for (Doc doc : e.Documents) {
                JsonObject x = docs.get(String.valueOf(doc.Id));
                if (x == null || blank(str(x, "Signature"))) return error("Please sign the document: " + doc.Name);
                if (doc.EnableIns && (blank(str(x, "Cmpny")) || blank(str(x, "Policy")))) {
                    return error("Insurance company and policy number are required for " + doc.Name + ".");
                }
                if (doc.EnablePhysician && (blank(str(x, "PhyName")) || blank(str(x, "PhyPhone")))) {
                    return error("Physician name and phone are required for " + doc.Name + ".");
                }
                if (doc.EnableEmContact && (blank(str(x, "EName")) || blank(str(x, "EPhone")))) {
                    return error("Emergency contact name and phone are required for " + doc.Name + ".");
                }
                Map<String, String> v = new HashMap<>();
                for (String k : new String[] {"Signature", "Cmpny", "Policy", "PhyName", "PhyPhone", "EName", "EPhone"}) v.put(k, str(x, k));
                storedDocs.put(String.valueOf(doc.Id), v);
            }
            Registration r = registration(p.Id, e.Id);
            if (r != null) {
                r.Answers = stored;
                r.Docs = storedDocs;
                return ok("The registration of " + p.name() + " for " + e.Name + " is updated.");
            }
            r = new Registration();
            r.Id = nextId++;
            r.AccountId = acc.Id;
            r.EventId = e.Id;
            r.ParticipantId = p.Id;
            r.Answers = stored;
            r.Docs = storedDocs;
            r.Charged = money("Full".equalsIgnoreCase(e.FeeCalc) ? e.Fees : e.Fees * e.sessions.size());
            registrations.add(r);
            if (r.Charged > 0) ledger.add(new Entry(acc.Id, "Registration: " + e.Name + " - " + p.name(), "Account", "Charged", r.Charged));
            return ok(p.name() + " is registered for " + e.Name + ".");
        }

        /** Removes every registration of the account for the event and credits what they were charged. */
        String unregister(Account acc, Map<String, String> f) {
            Event e = event(f.get("EventId"));
            List<Integer> ids = e == null ? new ArrayList<Integer>() : participantsIn(acc, e.Id);
            if (ids.isEmpty()) return error("There is no registration for this class on your account.");
            if (!LocalDateTime.now().isBefore(e.first())) return error(e.Name + " has already started and can no longer be un-registered.");
            String names = namesIn(acc, ids);
            double credit = 0;
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration r = registrations.get(i);
                if (r.AccountId == acc.Id && r.EventId == e.Id) {
                    credit += r.Charged;
                    registrations.remove(i);
                }
            }
            if (credit > 0) ledger.add(new Entry(acc.Id, "Un-registered: " + e.Name + " - " + names, "Account", "Credited", -money(credit)));
            return ok(names + " un-registered from " + e.Name + ".");
        }

        /** Sessions of the account's classes and teams, or of one class, participant or team. */
        String schedule(Account acc, Integer eventId, Integer participantId, Integer teamId) {
            List<Object> rows = new ArrayList<>();
            boolean all = eventId == null && participantId == null && teamId == null;
            if (participantId != null && personOf(acc, String.valueOf(participantId)) == null) return "[]";
            for (Event e : events) {
                boolean take = eventId != null ? e.Id == eventId
                        : participantId != null ? registration(participantId, e.Id) != null
                        : all && !participantsIn(acc, e.Id).isEmpty();
                if (take) addSessions(rows, e.Id, e.Name, "Event", e.sessions);
            }
            for (Team t : teams) {
                boolean take = teamId != null ? t.Id == teamId
                        : participantId != null ? t.MemberIds.contains(participantId)
                        : all && !namesIn(acc, t.MemberIds).isEmpty();
                if (take) addSessions(rows, t.Id, t.SquadName, "Team", t.sessions);
            }
            return json(rows);
        }

        void addSessions(List<Object> rows, int id, String title, String type, List<LocalDateTime[]> sessions) {
            for (LocalDateTime[] s : sessions) {
                rows.add(row("ClassId", id, "EndTime", s[1].format(CLOCK), "StartDate", s[0].format(STAMP),
                        "StartTime", s[0].format(CLOCK), "Title", title, "Type", type));
            }
        }

        // --------------------------------------------------------------------------------------- people and teams

        String participants(Account acc, Map<String, String> f) {
            List<Object> rows = new ArrayList<>();
            for (Person p : peopleOf(acc)) {
                if (!matches(p.FirstName, f.get("FirstName")) || !matches(p.LastName, f.get("LastName"))) continue;
                rows.add(row("ProfileImg", p.imageUrl(), "FirstName", p.FirstName, "LastName", p.LastName,
                        "Delete", deleteRefusal(acc, p) == null, "Type", p.Kind.equals("Child") ? "Participant" : "Parent",
                        "Email", p.Email, "ParticipantId", String.valueOf(p.Id), "CellPhone", p.Phone));
            }
            return json(rows);
        }

        String participantInfo(Account acc, Map<String, String> f) {
            Person p = personOf(acc, f.get("ParticipantId"));
            if (p == null) return "[]";
            return json(Collections.singletonList(row("FirstName", p.FirstName, "LastName", p.LastName, "Email", p.Email,
                    "ParticipantId", String.valueOf(p.Id), "StudentType", p.Kind.equals("Child") ? 10 : 1, "Type", p.Kind,
                    "Birthdate", p.Birthdate, "Phone", p.Phone, "Password", "", "ChkHide", false,
                    "ProfileImg", p.imageUrl(), "Gender", p.Gender)));
        }

        String putParticipant(Account acc, String details) {
            JsonObject d;
            try {
                JsonElement el = JsonParser.parseString(details == null ? "" : details);
                d = el.isJsonObject() ? el.getAsJsonObject() : null;
            } catch (RuntimeException e) {
                d = null;
            }
            if (d == null) return error("PartDetails is missing or not JSON.");
            String id = str(d, "ParticipantId").trim();
            boolean adding = id.isEmpty() || id.equals("0");
            Person p = adding ? null : personOf(acc, id);
            if (!adding && p == null) return error("This participant is not on your account.");
            String kind = str(d, "Type");
            if (p != null) kind = p.Kind;
            if (!kind.equals("Child") && !kind.equals("Parent")) return error("Type must be Child or Parent.");
            String first = str(d, "FName").trim();
            String last = str(d, "LName").trim();
            String email = str(d, "Email").trim();
            String password = kind.equals("Parent") ? str(d, "Password") : "";
            if (first.isEmpty() || last.isEmpty()) return error("First name and last name are required.");
            if (kind.equals("Parent") && email.isEmpty()) return error("A parent needs an e-mail.");
            String born = str(d, "Birthdate").trim();
            if (born.isEmpty()) born = "01/01/1900";
            LocalDate date = birthdate(born);
            if (date == null || date.isAfter(LocalDate.now())) return error("The birthdate " + born + " is not a valid date (MM/dd/yyyy).");
            Person login = loginOf(email);
            if (login != null && login != p && (!blank(password) || (p != null && !blank(p.Password)))) {
                return error("The e-mail " + email + " is already used by another login.");
            }
            byte[] picture = null;
            String img = str(d, "ProfileImg");
            if (!img.trim().isEmpty()) {
                try {
                    picture = Base64.getMimeDecoder().decode(img);
                } catch (IllegalArgumentException e) {
                    picture = new byte[0];
                }
                if (picture.length < 4) return error("The picture could not be read.");
            }
            if (adding) {
                for (Person q : peopleOf(acc)) {
                    if (q.FirstName.equalsIgnoreCase(first) && q.LastName.equalsIgnoreCase(last) && q.Birthdate.equals(date.format(BIRTHDATE))) {
                        return error("Participant already added to the Account.");
                    }
                }
                p = new Person();
                p.Id = nextId++;
                p.AccountId = acc.Id;
                p.Kind = kind;
                p.Password = "";
                people.add(p);
            }
            p.FirstName = first;
            p.LastName = last;
            p.Email = email;
            p.Phone = str(d, "Phone").trim();
            p.Gender = str(d, "Gender");
            p.Birthdate = date.format(BIRTHDATE);
            if (!blank(password)) p.Password = password;
            if (picture != null) {
                p.Image = "upload-" + p.Id + "-" + (nextId++) + (picture[0] == (byte) 0x89 ? ".png" : ".jpg");
                uploads.put(p.Image, picture);
            }
            return ok(p.name() + " saved.", "ParticipantId", String.valueOf(p.Id));
        }

        String deleteParticipant(Account acc, Map<String, String> f) {
            Person p = personOf(acc, f.get("PartID"));
            if (p == null) return error("This participant is not on your account.");
            String refusal = deleteRefusal(acc, p);
            if (refusal != null) return error(refusal);
            people.remove(p);
            if (p.Image != null) uploads.remove(p.Image);
            tokens.values().removeIf(s -> s.personId == p.Id);
            return ok(p.name() + " deleted.");
        }

        String deleteRefusal(Account acc, Person p) {
            if (p.Id == acc.HolderId) return "The account holder cannot be deleted.";
            for (Registration r : registrations) {
                if (r.ParticipantId == p.Id) return p.name() + " has registrations and cannot be deleted.";
            }
            return null;
        }

        /** FilterDateCheck "false": only teams not yet finished; "true" or "": all. */
        String teams(Account acc, Map<String, String> f) {
            List<Object> rows = new ArrayList<>();
            boolean current = "false".equalsIgnoreCase(f.get("FilterDateCheck"));
            LocalDateTime now = LocalDateTime.now();
            for (Team t : teams) {
                String names = namesIn(acc, t.MemberIds);
                if (names.isEmpty() || !matches(t.SquadName, f.get("SquadName"))) continue;
                if (current && now.isAfter(t.sessions.get(t.sessions.size() - 1)[1])) continue;
                int members = t.OtherMembers;
                for (Integer id : t.MemberIds) if (person(id) != null) members++;
                rows.add(row("DivName", t.DivName, "TeamId", String.valueOf(t.Id), "TotalMembersInTeam", members + ".0",
                        "SquadName", t.SquadName, "ParticipantNames", names, "StaffNames", staffNames(t.StaffIds),
                        "StaffNamesWithIds", staffWithIds(t.StaffIds), "StartDate", t.sessions.get(0)[0].format(STAMP),
                        "StartTime", t.StartTime));
            }
            return json(rows);
        }

        // --------------------------------------------------------------------------------------- private lessons

        String privateStaff() {
            List<Object> rows = new ArrayList<>();
            for (Staff s : staff) {
                if (!s.Privates) continue;
                int requests = 0;
                for (PrivateRequest r : privateRequests) if (r.StaffId == s.Id) requests++;
                rows.add(row("EventStatusText", "Taking requests", "EventLogo", s.logo(), "EventName", "Private Lessons",
                        "StaffID", String.valueOf(s.Id), "Name", s.Name, "ReqCount", String.valueOf(requests),
                        "Summary", s.Summary, "Email", s.Email, "PhoneNo", s.Phone));
            }
            return json(rows);
        }

        String privateStatus(Account acc) {
            List<Object> rows = new ArrayList<>();
            LocalDate today = LocalDate.now();
            for (PrivateRequest r : privateRequests) {
                if (r.AccountId != acc.Id) continue;
                List<Integer> staffIds = Collections.singletonList(r.StaffId);
                rows.add(row("StaffNames", staffNames(staffIds), "StaffNamesWithIds", staffWithIds(staffIds), "name", r.Name,
                        "ConfirmDate", r.ConfirmDate == null ? "" : r.ConfirmDate, "acctEventID", String.valueOf(r.Id),
                        "partNames", namesIn(acc, r.ParticipantIds),
                        "pref1", LocalDateTime.of(today.plusDays(r.PrefDay), LocalTime.parse(r.PrefTime)).format(STAMP)));
            }
            return json(rows);
        }

        // --------------------------------------------------------------------------------------- statement

        double balance(Account acc) {
            double sum = 0;
            for (Entry l : ledger) if (l.AccountId == acc.Id) sum += l.Amount;
            return money(sum);
        }

        /** The month's entries, newest first, each with the balance due right after it. */
        String statement(Account acc, String monYr) {
            YearMonth month;
            try {
                month = YearMonth.parse(monYr == null ? "" : monYr.trim(), MONTH);
            } catch (RuntimeException e) {
                return "[]";
            }
            List<Entry> mine = new ArrayList<>();
            for (Entry l : ledger) if (l.AccountId == acc.Id) mine.add(l);
            mine.sort(Comparator.comparing((Entry l) -> l.When));
            List<Object> rows = new ArrayList<>();
            double running = 0;
            for (Entry l : mine) {
                running = money(running + l.Amount);
                if (!YearMonth.from(l.When).equals(month)) continue;
                rows.add(0, row("CreatedDate", l.When.format(STAMP), "Purpose", l.Purpose, "Method", l.Method,
                        "Status", l.Status, "Amount", l.Amount, "TotalBalanceDue", running));
            }
            return json(rows);
        }

        String paymentPage(String token) {
            Session who = token == null ? null : tokens.get(token);
            StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width\"><title>Payment</title></head><body>");
            h.append("<h2>").append(esc(gym.GymName)).append(" - Billing</h2>");
            if (who == null) {
                h.append("<p>You are not signed in. Sign in to the app to see your balance.</p>");
            } else {
                Account acc = account(who.accountId);
                h.append("<p>Account: ").append(esc(acc.Name)).append(" (#").append(acc.Id).append(")</p>");
                h.append("<p id=\"balance\">Balance due: $").append(String.format(Locale.US, "%.2f", balance(acc))).append("</p>");
            }
            h.append("<p><em>This is a stand-in billing page for testing: it takes no payment and changes nothing.</em></p>");
            return h.append("</body></html>").toString();
        }

        // --------------------------------------------------------------------------------------- messages

        String threadList(Account acc) {
            List<Object> rows = new ArrayList<>();
            for (MsgThread t : threads) {
                if (t.AccountId != acc.Id) continue;
                rows.add(row("RefID", t.Id, "Name", t.Subject, "CountMsgs", t.Messages.size(), "UnreadMsgs", t.unread()));
            }
            return json(rows);
        }

        /** The thread's messages, oldest first; reading it marks them read. */
        String thread(Account acc, String threadId) {
            MsgThread t = threadOf(acc, threadId);
            if (t == null) return "[]";
            List<Object> rows = new ArrayList<>();
            for (Msg m : t.Messages) {
                m.Read = true;
                rows.add(row("Body", m.Body, "SentFrom", m.SentFrom, "SentTo", m.SentTo, "SentMode", m.SentMode,
                        "CreatedDate", m.When.format(STAMP)));
            }
            return json(rows);
        }

        String emailIds() {
            List<Object> rows = new ArrayList<>();
            for (Staff s : staff) rows.add(row("NameEmailNType", s.Name + " (" + s.Title + ")", "StaffIdNType", s.Id + "|Staff"));
            return json(rows);
        }

        /** ThreadId "0" starts a thread named by Subject; any other id appends to that thread. */
        String putMessage(Session who, Account acc, String details) {
            JsonObject d = firstObject(details);
            if (d == null) return error("MessageDetails is missing or not JSON.");
            String body = str(d, "Body");
            String threadId = str(d, "ThreadId").trim();
            String mode = str(d, "SelectedType").replaceAll("^,+|,+$", "");
            if (blank(body)) return error("Message body is required.");
            if (!mode.matches("(Email|Blog)(,(Email|Blog))*")) return error("Choose Email or Blog.");
            String[] to = str(d, "SendToIdAndType").split("\\|");
            Staff recipient = to.length == 2 && to[1].equals("Staff") ? staffById(intOrNull(to[0])) : null;
            if (recipient == null) return error("Choose who to send the message to.");
            MsgThread t;
            if (threadId.isEmpty() || threadId.equals("0")) {
                if (blank(str(d, "Subject"))) return error("Message subject is required.");
                t = new MsgThread();
                t.Id = nextId++;
                t.AccountId = acc.Id;
                t.Subject = str(d, "Subject").trim();
                t.Messages = new ArrayList<>();
                threads.add(t);
            } else {
                t = threadOf(acc, threadId);
                if (t == null) return error("There is no such message thread on your account.");
            }
            Msg m = new Msg();
            m.Body = body;
            m.SentFrom = person(who.personId).label();
            m.SentTo = recipient.label();
            m.SentMode = mode;
            m.When = LocalDateTime.now().withNano(0);
            m.Read = true;
            t.Messages.add(m);
            return ok("Message posted.", "ThreadId", String.valueOf(t.Id));
        }

        // --------------------------------------------------------------------------------------- look-ups

        Account account(int id) {
            for (Account a : accounts) if (a.Id == id) return a;
            return null;
        }

        Person person(Integer id) {
            if (id == null) return null;
            for (Person p : people) if (p.Id == id) return p;
            return null;
        }

        /** The person with this id text if they are on the account. */
        Person personOf(Account acc, String id) {
            Person p = person(intOrNull(id));
            return p != null && p.AccountId == acc.Id ? p : null;
        }

        List<Person> peopleOf(Account acc) {
            List<Person> list = new ArrayList<>();
            for (Person p : people) if (p.AccountId == acc.Id) list.add(p);
            return list;
        }

        Event event(String id) {
            Integer n = intOrNull(id);
            for (Event e : events) if (n != null && e.Id == n) return e;
            return null;
        }

        Staff staffById(Integer id) {
            for (Staff s : staff) if (id != null && s.Id == id) return s;
            return null;
        }

        Registration registration(int personId, int eventId) {
            for (Registration r : registrations) if (r.ParticipantId == personId && r.EventId == eventId) return r;
            return null;
        }

        MsgThread threadOf(Account acc, String id) {
            Integer n = intOrNull(id);
            for (MsgThread t : threads) if (n != null && t.Id == n && t.AccountId == acc.Id) return t;
            return null;
        }

        List<Integer> participantsIn(Account acc, int eventId) {
            List<Integer> ids = new ArrayList<>();
            for (Registration r : registrations) if (r.AccountId == acc.Id && r.EventId == eventId) ids.add(r.ParticipantId);
            return ids;
        }

        /** "First Last, ..." of those ids that are people on the account. */
        String namesIn(Account acc, List<Integer> ids) {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) {
                Person p = person(id);
                if (p == null || p.AccountId != acc.Id) continue;
                if (sb.length() > 0) sb.append(", ");
                sb.append(p.name());
            }
            return sb.toString();
        }

        String staffNames(List<Integer> ids) {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) {
                if (sb.length() > 0) sb.append(", ");
                sb.append(staffById(id).Name);
            }
            return sb.toString();
        }

        /** "id.name|phone|email" entries joined by commas, as Common.setStaffTextViewWithEmailAndPhone splits them. */
        String staffWithIds(List<Integer> ids) {
            StringBuilder sb = new StringBuilder();
            for (Integer id : ids) {
                Staff s = staffById(id);
                if (sb.length() > 0) sb.append(",");
                sb.append(s.Id).append('.').append(s.Name).append('|').append(s.Phone).append('|').append(s.Email);
            }
            return sb.toString();
        }
    }

    // ---------------------------------------------------------------------------------------------- helpers

    /** Case-insensitive substring filter; a blank filter matches all. */
    static boolean matches(String value, String filter) {
        return blank(filter) || value.toLowerCase(Locale.ROOT).contains(filter.trim().toLowerCase(Locale.ROOT));
    }

    static Integer intOrNull(String s) {
        try {
            return s == null ? null : Integer.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static LocalDate birthdate(String s) {
        try {
            return LocalDate.parse(s.trim(), BIRTHDATE);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A JSON object, or the first object of a JSON array, or null. */
    static JsonObject firstObject(String text) {
        try {
            JsonElement el = JsonParser.parseString(text == null ? "" : text);
            if (el.isJsonArray() && el.getAsJsonArray().size() > 0) el = el.getAsJsonArray().get(0);
            return el.isJsonObject() ? el.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A member as text ("" when missing or null). */
    static String str(JsonObject o, String key) {
        JsonElement el = o.get(key);
        return el == null || el.isJsonNull() ? "" : el.isJsonPrimitive() ? el.getAsString() : el.toString();
    }

    static String val(Map<String, String> m, String key) {
        String v = m.get(key);
        return v == null ? "" : v;
    }

    // ---------------------------------------------------------------------------------------------- model

    static final class Session {
        final int accountId;
        final int personId;

        Session(int accountId, int personId) {
            this.accountId = accountId;
            this.personId = personId;
        }
    }

    static final class Gym {
        int GymID;
        int SeasonYearsAgo;
        String GymName, GymAbbr, Firstname, LastName, WebSite, ThemeColor, CellPhone, Phone, Fax, Email, Facebook,
                Instagram, Twitter, Street, City, State, Zip, Country, effDate, paytypeId, PolicyURL, EnablePrivates;
        transient String regseason;
    }

    static final class Staff {
        int Id;
        String Name, Title, Phone, Email, Summary;
        boolean Privates;

        String logo() {
            return base + "images/staff-" + Id + ".png";
        }

        String label() {
            return Name + " (" + Email + ")";
        }
    }

    static final class Account {
        int Id, GymId, HolderId;
        String Name, Street, City, State, Country, Zip, Phone;
    }

    static final class Person {
        int Id, AccountId;
        Integer AgeYears;
        /** Kind is "Child" or "Parent"; Image is the name of an uploaded picture under /images/, or null. */
        String FirstName, LastName, Kind, Email = "", Password = "", Phone = "", Gender = "", Birthdate = "01/01/1900", Image;

        String name() {
            return FirstName + " " + LastName;
        }

        String label() {
            return name() + " (" + Email + ")";
        }

        /** The uploaded picture, else a drawn avatar. */
        String imageUrl() {
            return base + "images/" + (Image != null ? Image : "avatar-" + Id + ".png");
        }
    }

    static final class Event {
        int Id, FirstDay, Classes, EveryDays;
        Integer MinAge, MaxAge;
        String Name, AgeGradeText, Location, Status, EventType, FeeCalc, StartTime, EndTime;
        double Fees;
        List<Integer> StaffIds = new ArrayList<>();
        List<Question> Questions = new ArrayList<>();
        List<Doc> Documents = new ArrayList<>();
        transient List<LocalDateTime[]> sessions;

        void plan(LocalDate today) {
            sessions = plan(today, FirstDay, Classes, EveryDays, StartTime, EndTime);
        }

        static List<LocalDateTime[]> plan(LocalDate today, int firstDay, int count, int every, String start, String end) {
            List<LocalDateTime[]> list = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                LocalDate day = today.plusDays(firstDay + (long) i * every);
                list.add(new LocalDateTime[] {LocalDateTime.of(day, LocalTime.parse(start)), LocalDateTime.of(day, LocalTime.parse(end))});
            }
            return list;
        }

        LocalDateTime first() {
            return sessions.get(0)[0];
        }

        boolean finished(LocalDateTime now) {
            return now.isAfter(sessions.get(sessions.size() - 1)[1]);
        }

        boolean open(LocalDateTime now) {
            return "Open".equals(Status) && !finished(now);
        }

        String logo() {
            return base + "images/event-" + Id + ".png";
        }
    }

    static final class Question {
        int Id, OptionType;
        String Text, OptionText = "";
        boolean Required;
    }

    static final class Doc {
        int Id;
        String Name, Html;
        boolean EnableSignature, EnableEmContact, EnableIns, EnablePhysician;
    }

    /** Answers: EventDetailId -> answer; Docs: DocId -> Signature, Cmpny, Policy, PhyName, PhyPhone, EName, EPhone. */
    static final class Registration {
        int Id, AccountId, EventId, ParticipantId;
        double Charged;
        Map<String, String> Answers = new HashMap<>();
        Map<String, Map<String, String>> Docs = new HashMap<>();
    }

    static final class Team {
        int Id, OtherMembers, FirstDay, Classes, EveryDays;
        String DivName, SquadName, StartTime, EndTime;
        List<Integer> MemberIds = new ArrayList<>();
        List<Integer> StaffIds = new ArrayList<>();
        transient List<LocalDateTime[]> sessions;

        void plan(LocalDate today) {
            sessions = Event.plan(today, FirstDay, Classes, EveryDays, StartTime, EndTime);
        }
    }

    /** A statement entry: charges positive, payments and credits negative. */
    static final class Entry {
        int AccountId, MonthsAgo, Day;
        String Time, Purpose, Method, Status;
        double Amount;
        transient LocalDateTime When;

        Entry() { }

        Entry(int accountId, String purpose, String method, String status, double amount) {
            AccountId = accountId;
            Purpose = purpose;
            Method = method;
            Status = status;
            Amount = amount;
            When = LocalDateTime.now().withNano(0);
        }
    }

    static final class PrivateRequest {
        int Id, AccountId, StaffId, PrefDay;
        String Name, PrefTime, ConfirmDate;
        List<Integer> ParticipantIds = new ArrayList<>();
    }

    static final class MsgThread {
        int Id, AccountId;
        String Subject;
        List<Msg> Messages = new ArrayList<>();

        int unread() {
            int n = 0;
            for (Msg m : Messages) if (!m.Read) n++;
            return n;
        }
    }

    static final class Msg {
        Integer FromStaff, FromPerson, ToStaff, ToPerson;
        int DaysAgo;
        String Time, Body, SentMode;
        boolean Read;
        transient String SentFrom, SentTo;
        transient LocalDateTime When;
    }
}
