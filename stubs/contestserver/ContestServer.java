// Stand-in for the game platform's contest server (the real one can't be had).
// Used by the README start and by the tests: a small in-memory JSON API seeded from seed.json,
// where every reply is computed from the current state and the request.
package contestserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ContestServer {

    public static class User {
        public int PersonID;
        public String FullName, PubgName, MobileNo, EMail = "", Password, PushToken = "";
        public double Balance;
    }

    public static class Result {
        public String PubgName;
        public int Kills, Rank, WinningAmount;
    }

    public static class Tournament {
        public int TournamentID, TournamentNo, TournamentStatus, TeamTypeID, MapID;
        public int TotalParticipants, EntryFee, PerKIll, ChikenDinnerPrize, RoomID;
        public String Description, Mode = "TPP", RoomName = "", RoomPassword = "", Image = "";
        /** Seed only: start time in minutes relative to server start; turned into TournamentTime at load. */
        public int StartsInMinutes;
        /** Start time, UTC epoch ms. */
        public long TournamentTime;
        public List<Result> Results = new ArrayList<>();
    }

    public static class Team {
        public int TournamentID, PersonID;
        public List<String> Players = new ArrayList<>();
    }

    public static class Transaction {
        public int TransactionID, PersonID, TransactionStatus;
        public double Amount;
        public boolean IsCreditOrDebit;
        public String OrderNo = "", TransactionTypeText, CreatedDate;
        /** Seed only: CreatedDate in minutes before server start. */
        public int MinutesAgo;
    }

    public static class Order {
        public int WalletDetailsID, PersonID, TransactionID, Status = 2;
        public String OrderNo;
        public double Amount;
    }

    private static class Seed {
        JsonObject Settings;
        List<User> Users;
        List<Tournament> Tournaments;
        List<Team> Teams;
        List<Transaction> Transactions;
    }

    /** A refused request: answered with ResponseCode 0. */
    @SuppressWarnings("serial")
    private static class Fail extends RuntimeException {
        final JsonElement data;
        Fail(String message) { this(message, JsonNull.INSTANCE); }
        Fail(String message, JsonElement data) { super(message); this.data = data; }
    }

    private static final String[] TEAM_TYPES = {"", "Solo", "Duo", "Squad"};
    private static final String[] MAPS = {"", "Erangel", "Miramar", "Sanhok", "Vikendi"};
    private static final String[] GATEWAYS = {"", "Paytm", "PhonePe", "GPay"};
    private static final String[] STATUS_TEXTS = {"Failed", "Success", "Pending", "Rejected", "Cancelled"};
    private static final DateTimeFormatter CREATED = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final String OFFERS_HTML = "<!doctype html><html><body><h1>Offers</h1>"
            + "<p>Add &#8377;100 or more to your wallet this week and get a free entry to a solo match.</p></body></html>";

    public final List<User> users;
    public final List<Tournament> tournaments;
    public final List<Team> teams;
    public final List<Transaction> transactions;
    public final List<Order> orders = new ArrayList<>();
    /** The access log: method and address of each request, as a web server logs them. */
    public final List<String> requests = new ArrayList<>();
    /** MinDepositAmt, MinWithdrawalAmt, MaxDepositAmt, AppShareUrl, TopBannerImageUrl, TopBannerClickUrl, ic_live_version_code, error. */
    public final JsonObject settings;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final byte[] bannerPng = makeBanner();

    /**
     * All state lives in these in-memory lists for the life of the process: each start reloads
     * seed.json afresh, nothing is written back, and stop discards every join, order, transaction
     * and password change made since.
     */
    private ContestServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        Seed seed;
        InputStream in = ContestServer.class.getResourceAsStream("/contestserver/seed.json");
        try (Reader r = new InputStreamReader(Objects.requireNonNull(in, "/contestserver/seed.json not on classpath"), UTF_8)) {
            seed = gson.fromJson(r, Seed.class);
        }
        users = seed.Users;
        tournaments = seed.Tournaments;
        teams = seed.Teams;
        transactions = seed.Transactions;
        settings = seed.Settings;
        long now = System.currentTimeMillis();
        // Seed times are relative, so every run sees the same mix of matches around the current
        // clock: a StartsInMinutes of 30 becomes now plus 1,800,000 ms. TournamentStatus comes
        // from the seed and is never advanced by the clock, so a match past its time keeps the
        // status it was seeded with.
        for (Tournament t : tournaments) t.TournamentTime = now + t.StartsInMinutes * 60_000L;
        LocalDateTime localNow = LocalDateTime.now();
        // Seeded transaction dates are written in the server's local zone without an offset, in
        // the ISO local form the app reads; a MinutesAgo of 90 gives a date 90 minutes before
        // start.
        for (Transaction x : transactions)
            if (x.CreatedDate == null) x.CreatedDate = localNow.minusMinutes(x.MinutesAgo).format(CREATED);
        for (String key : settings.keySet()) {
            JsonElement v = settings.get(key);
            if (v.isJsonPrimitive() && v.getAsJsonPrimitive().isString() && v.getAsString().startsWith("/"))
                settings.addProperty(key, baseUrl() + v.getAsString().substring(1));
        }
        server.createContext("/", this::handle);
        server.setExecutor(null);
    }

    public static ContestServer start(int port) {
        try {
            ContestServer s = new ContestServer(port);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        ContestServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("Contest server API at " + s.apiUrl());
    }

    public int port() { return server.getAddress().getPort(); }
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }
    public String apiUrl() { return baseUrl() + "api/"; }
    public String updateUrl() { return baseUrl() + "dc/video/app_update.php"; }
    public void stop() { server.stop(0); }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), query = ex.getRequestURI().getRawQuery();
            requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
            if (ex.getRequestMethod().equals("POST")) {   // a form body: its fields join the query's
                String form = new String(ex.getRequestBody().readAllBytes(), UTF_8);
                query = query == null || query.isEmpty() ? form : query + "&" + form;
            }
            if (path.equals("/banner.png")) {
                send(ex, 200, "image/png", bannerPng);
            } else if (path.equals("/offers")) {
                send(ex, 200, "text/html; charset=utf-8", OFFERS_HTML.getBytes(UTF_8));
            } else if (path.equals("/dc/video/app_update.php")) {
                JsonObject o = new JsonObject();
                o.add("ic_live_version_code", settings.get("ic_live_version_code"));
                o.add("error", settings.get("error"));
                // The update answer always names this server's own API address, so an app that
                // adopts ic_base_url keeps talking to the stub; the version code and error come
                // straight from the seed settings.
                o.addProperty("ic_base_url", apiUrl());
                sendJson(ex, o);
            } else {
                JsonObject reply = path.startsWith("/api/")
                        ? api(path.substring(5), new Params(query)) : null;
                if (reply == null) send(ex, 404, "text/plain; charset=utf-8", "Not found".getBytes(UTF_8));
                else sendJson(ex, reply);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(UTF_8));
        } finally {
            ex.close();
        }
    }

    private void sendJson(HttpExchange ex, JsonObject body) throws IOException {
        send(ex, 200, "application/json; charset=utf-8", gson.toJson(body).getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    private static class Params {
        final Map<String, String> map = new HashMap<>();

        Params(String rawQuery) {
            if (rawQuery == null) return;
            for (String part : rawQuery.split("&")) {
                if (part.isEmpty()) continue;
                int i = part.indexOf('=');
                String key = i < 0 ? part : part.substring(0, i), value = i < 0 ? "" : part.substring(i + 1);
                map.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
            }
        }

        String str(String key) {
            String v = map.get(key);
            if (v == null) throw new Fail("Missing parameter: " + key);
            return v;
        }

        String opt(String key) { return map.getOrDefault(key, ""); }

        boolean flag(String key) { return opt(key).trim().equalsIgnoreCase("true"); }

        int integer(String key) {
            try { return Integer.parseInt(str(key).trim()); } catch (NumberFormatException e) { throw new Fail("Invalid parameter: " + key); }
        }

        double amount(String key) {
            try { return Double.parseDouble(str(key).trim()); } catch (NumberFormatException e) { throw new Fail("Invalid parameter: " + key); }
        }
    }

    /** Returns the reply envelope, or null for an unknown endpoint. */
    private JsonObject api(String name, Params p) {
        try {
            return switch (name) {
                case "AppGlobalSettings" -> appGlobalSettings();
                case "Login" -> login(p);
                case "GetAllTournamentsLimit" -> allTournaments(p);
                case "GetTournamentDetails" -> tournamentDetails(p);
                case "GetTournamentResult" -> tournamentResult(p);
                case "IsEveryoneHaveAppWithRegistration" -> everyoneRegistered(p);
                case "SearchPlayers" -> searchPlayers(p);
                case "JoinTournament" -> joinTournament(p);
                case "GetWalletClosingBalance" -> closingBalance(p);
                case "GetWalletHistoryByPersonID" -> walletHistory(p);
                case "AddMoney" -> addMoney(p);
                case "SetPaymentStatus" -> setPaymentStatus(p);
                case "AddWithdrawalRequest" -> addWithdrawal(p);
                case "ChangePassword" -> changePassword(p);
                case "ChangeProfile" -> changeProfile(p);
                case "GetTopTenPlayers" -> topTenPlayers();
                default -> null;
            };
        } catch (Fail f) {
            return reply(0, f.getMessage(), f.data);
        }
    }

    private static JsonObject reply(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("ResponseCode", code);
        o.addProperty("Message", message);
        o.add("Data", data);
        return o;
    }

    private static JsonObject ok(String message, JsonElement data) { return reply(1, message, data); }

    private static JsonObject ok(String message, String data) { return reply(1, message, new JsonPrimitive(data)); }

    // ---- endpoints ----

    private JsonObject appGlobalSettings() {
        JsonObject d = new JsonObject();
        for (String key : List.of("MinDepositAmt", "MinWithdrawalAmt", "MaxDepositAmt"))
            d.addProperty(key, settings.get(key).getAsInt());
        for (String key : List.of("AppShareUrl", "TopBannerImageUrl", "TopBannerClickUrl"))
            d.addProperty(key, settings.get(key).getAsString());
        return ok("Settings", d);
    }

    private JsonObject login(Params p) {
        String mobile = normaliseMobile(p.str("MobileNo"));
        String password = p.str("Password");
        User u = users.stream().filter(x -> x.MobileNo.equals(mobile) && x.Password.equals(password)).findFirst()
                .orElseThrow(() -> new Fail("Invalid mobile number or password"));
        u.PushToken = p.opt("PushToken");
        return ok("Login successful", userJson(u));
    }

    private JsonObject allTournaments(Params p) {
        User u = findUser(p.integer("PersonID"));
        boolean joinedOnly = p.flag("IsForJoinList"), showAll = p.flag("IsShowAll");
        List<Tournament> list = tournaments.stream().filter(t -> !joinedOnly || teamOf(t, u) != null).toList();
        Comparator<Tournament> byTime = Comparator.comparingLong(t -> t.TournamentTime);
        JsonObject d = new JsonObject();
        d.add("TournamentUpComing", tournamentArray(list, 1, byTime, Integer.MAX_VALUE, u));
        d.add("TournamentLive", tournamentArray(list, 2, byTime, Integer.MAX_VALUE, u));
        d.add("TournamentCompleted", tournamentArray(list, 3, byTime.reversed(), showAll ? Integer.MAX_VALUE : 5, u));
        return ok("Tournaments", d);
    }

    private JsonArray tournamentArray(List<Tournament> list, int status, Comparator<Tournament> order, int limit, User u) {
        JsonArray a = new JsonArray();
        list.stream().filter(t -> t.TournamentStatus == status).sorted(order).limit(limit)
                .forEach(t -> a.add(tournamentJson(t, u)));
        return a;
    }

    private JsonObject tournamentDetails(Params p) {
        User u = findUser(p.integer("PersonID"));
        Tournament t = tournament(p.integer("TournamentID"));
        Team team = teamOf(t, u);
        JsonObject o = tournamentJson(t, u);
        o.add("PlayerList", playerList(t, team == null ? List.of() : List.of(team)));
        return ok("Tournament details", o);
    }

    private JsonObject tournamentResult(Params p) {
        Tournament t = tournament(p.integer("TournamentID"));
        JsonObject o = tournamentJson(t, null);
        o.add("PlayerList", playerList(t, teamsOf(t)));
        return ok("Tournament result", o);
    }

    private JsonObject everyoneRegistered(Params p) {
        List<String> missing = playerNames(p.str("PlayerDetails")).stream().filter(n -> userByName(n) == null).toList();
        if (missing.isEmpty()) return ok("All players are registered", "");
        String names = String.join(", ", missing);
        throw new Fail("These players are not registered: " + names + ". Ask them to install the app and sign up.",
                new JsonPrimitive(names));
    }

    private JsonObject searchPlayers(Params p) {
        String text = p.str("PubgName").trim().toLowerCase();
        JsonArray a = new JsonArray();
        for (User u : users) {
            if (!u.PubgName.toLowerCase().contains(text)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("PubgName", u.PubgName);
            a.add(o);
        }
        return ok(a.isEmpty() ? "No players found" : "Players found", a);
    }

    private JsonObject joinTournament(Params p) {
        User u = user(p.integer("PersonID"));
        Tournament t = tournament(p.integer("TournamentID"));
        List<String> players = playerNames(p.str("PlayerDetails"));
        if (players.isEmpty()) throw new Fail("Add at least one player");
        if (t.TournamentStatus != 1) throw new Fail("This tournament is no longer open for joining");
        if (teamOf(t, u) != null) throw new Fail("You have already joined this tournament");
        if (totalJoined(t) + players.size() > t.TotalParticipants) throw new Fail("Not enough free slots in this tournament");
        double fee = (double) t.EntryFee * players.size();
        if (u.Balance < fee) throw new Fail("Insufficient balance: you need ₹" + money(fee) + " to join");
        u.Balance -= fee;
        Team team = new Team();
        team.TournamentID = t.TournamentID;
        team.PersonID = u.PersonID;
        team.Players = new ArrayList<>(players);
        teams.add(team);
        addTransaction(u, fee, false, 1, "Joined tournament #" + t.TournamentNo);
        return ok("Joined", "You have joined " + t.Description + ". ₹" + money(fee) + " was deducted from your wallet.");
    }

    private JsonObject closingBalance(Params p) {
        JsonObject d = new JsonObject();
        d.add("ClosingBalance", number(user(p.integer("PersonID")).Balance));
        return ok("Closing balance", d);
    }

    private JsonObject walletHistory(Params p) {
        int personId = user(p.integer("PersonID")).PersonID;
        JsonArray a = new JsonArray();
        for (Transaction x : transactions) {
            if (x.PersonID != personId) continue;
            JsonObject o = new JsonObject();
            o.addProperty("TransactionID", x.TransactionID);
            o.addProperty("PersonID", x.PersonID);
            o.add("Amount", number(x.Amount));
            o.addProperty("OrderNo", x.OrderNo);
            o.addProperty("IsCreditOrDebit", x.IsCreditOrDebit);
            o.addProperty("TransactionStatus", x.TransactionStatus);
            o.addProperty("TransactionStatusText", nameOf(STATUS_TEXTS, x.TransactionStatus));
            o.addProperty("TransactionTypeText", x.TransactionTypeText);
            o.addProperty("CreatedDate", x.CreatedDate);
            a.add(o);
        }
        return ok("Wallet history", a);
    }

    private JsonObject addMoney(Params p) {
        User u = user(p.integer("PersonID"));
        double amount = p.amount("Amount");
        int min = settings.get("MinDepositAmt").getAsInt(), max = settings.get("MaxDepositAmt").getAsInt();
        if (amount < min) throw new Fail("Minimum amount to add is ₹" + min);
        if (amount > max) throw new Fail("Maximum amount to add is ₹" + max);
        Order o = new Order();
        o.WalletDetailsID = orders.stream().mapToInt(x -> x.WalletDetailsID).max().orElse(0) + 1;
        o.PersonID = u.PersonID;
        o.Amount = amount;
        // The deposit is recorded at once as a pending credit (status 2), and the balance rises
        // only when SetPaymentStatus later reports 1 for this order; no payment gateway is
        // contacted, so that later call alone decides the outcome.
        Transaction x = addTransaction(u, amount, true, 2, "Added to wallet");
        o.TransactionID = x.TransactionID;
        o.OrderNo = x.OrderNo;
        orders.add(o);
        JsonObject d = new JsonObject();
        d.addProperty("WalletDetailsID", String.valueOf(o.WalletDetailsID));
        d.addProperty("OrderNo", o.OrderNo);
        return ok("Order created", d);
    }

    private JsonObject setPaymentStatus(Params p) {
        String walletId = p.str("WalletDetailsID").trim(), orderNo = p.str("OrderNo").trim();
        boolean paid = p.str("PaymentStatus").trim().equals("1");
        Order o = orders.stream()
                .filter(x -> String.valueOf(x.WalletDetailsID).equals(walletId) && x.OrderNo.equals(orderNo))
                .findFirst().orElseThrow(() -> new Fail("Order not found"));
        if (o.Status != 2) throw new Fail("Order already settled");
        o.Status = paid ? 1 : 0;
        transactions.stream().filter(x -> x.TransactionID == o.TransactionID).forEach(x -> x.TransactionStatus = o.Status);
        if (paid) user(o.PersonID).Balance += o.Amount;
        JsonObject d = new JsonObject();
        d.addProperty("TransactionStatus", o.Status);
        return ok(paid ? "Payment successful" : "Payment failed", d);
    }

    private JsonObject addWithdrawal(Params p) {
        User u = user(p.integer("PersonID"));
        double amount = p.amount("Amount");
        String gateway = nameOf(GATEWAYS, p.integer("WithdrawalGatewayID"));
        int min = settings.get("MinWithdrawalAmt").getAsInt();
        if (amount < min) throw new Fail("Minimum withdrawal amount is ₹" + min);
        if (amount > u.Balance) throw new Fail("You cannot withdraw more than your balance of ₹" + money(u.Balance));
        u.Balance -= amount;
        // The balance drops now and the withdrawal is stored as a pending debit; nothing in this
        // stub pays it out or moves it past pending, so the 24-hour wording in the reply is only
        // text.
        addTransaction(u, amount, false, 2, "Withdrawal");
        String to = (gateway + " " + p.opt("WithdrawalDetails").trim()).trim();
        return ok("Withdrawal request received", "Your withdrawal request of ₹" + money(amount)
                + " is received. It will be paid to " + to + " within 24 hours.");
    }

    private JsonObject changePassword(Params p) {
        String mobile = normaliseMobile(p.str("MobileNo"));
        String password = p.str("Password");
        boolean forgot = p.flag("IsForForgotPassword");
        User u = users.stream().filter(x -> x.MobileNo.equals(mobile)).findFirst().orElse(null);
        if (u == null || (!forgot && !u.Password.equals(p.str("OldPassword")))) throw new Fail("Old password is incorrect");
        u.Password = password;
        return ok("Password changed", "Password changed successfully");
    }

    private JsonObject changeProfile(Params p) {
        User u = user(p.integer("PersonID"));
        String name = p.str("PubgName").trim(), fullName = p.str("FullName").trim();
        User owner = userByName(name);
        if (owner != null && owner != u) {
            String message = "This PUBG name is already taken";
            throw new Fail(message, new JsonPrimitive(message));
        }
        String old = u.PubgName;
        for (Team team : teams) team.Players.replaceAll(n -> n.equalsIgnoreCase(old) ? name : n);
        for (Tournament t : tournaments) for (Result r : t.Results) if (r.PubgName.equalsIgnoreCase(old)) r.PubgName = name;
        u.PubgName = name;
        u.FullName = fullName;
        u.EMail = p.opt("EMail").trim();
        return ok("Profile updated", "Profile updated successfully");
    }

    private JsonObject topTenPlayers() {
        Map<User, Integer> totals = new HashMap<>();
        for (User u : users) {
            int sum = tournaments.stream().mapToInt(t -> winnings(t, u)).sum();
            if (sum > 0) totals.put(u, sum);
        }
        JsonArray a = new JsonArray();
        totals.entrySet().stream().sorted(Map.Entry.<User, Integer>comparingByValue().reversed()).limit(10).forEach(e -> {
            JsonObject o = new JsonObject();
            o.addProperty("PubgName", e.getKey().PubgName);
            o.addProperty("FullName", e.getKey().FullName);
            o.addProperty("WinningAmount", e.getValue());
            a.add(o);
        });
        return ok("Top players", a);
    }

    // ---- JSON views ----

    private JsonObject userJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("PersonID", u.PersonID);
        o.addProperty("EMail", u.EMail);
        o.addProperty("ClosingBalance", money(u.Balance));
        JsonArray attributes = new JsonArray();
        String[][] pairs = {{"FullName", u.FullName}, {"PubgName", u.PubgName}, {"MobileNo", u.MobileNo}};
        for (int i = 0; i < pairs.length; i++) {
            JsonObject a = new JsonObject();
            // PersonAttributeID is computed from PersonID times 10 plus position, e.g. person 7's
            // mobile attribute gets 73.
            a.addProperty("PersonAttributeID", u.PersonID * 10 + i + 1);
            a.addProperty("PersonID", u.PersonID);
            a.addProperty("Key", pairs[i][0]);
            a.addProperty("Value", pairs[i][1]);
            attributes.add(a);
        }
        o.add("PersonAttributes", attributes);
        return o;
    }

    /** The tournament as seen by {@code asker} (null = nobody in particular). */
    private JsonObject tournamentJson(Tournament t, User asker) {
        boolean joined = teamOf(t, asker) != null;
        JsonObject o = new JsonObject();
        o.addProperty("TournamentID", t.TournamentID);
        o.addProperty("TournamentNo", t.TournamentNo);
        o.addProperty("Description", t.Description);
        o.addProperty("RoomID", joined ? t.RoomID : 0);
        o.addProperty("RoomName", t.RoomName);
        o.addProperty("RoomPassword", joined ? t.RoomPassword : "");
        o.addProperty("ModeID", "FPP".equalsIgnoreCase(t.Mode) ? "2" : "1");
        o.addProperty("Mode", t.Mode);
        o.addProperty("TeamTypeID", t.TeamTypeID);
        o.addProperty("TeamType", nameOf(TEAM_TYPES, t.TeamTypeID));
        o.addProperty("MapID", t.MapID);
        o.addProperty("Map", nameOf(MAPS, t.MapID));
        o.addProperty("TournamentTime", netDate(t.TournamentTime));
        o.addProperty("TotalParticipants", t.TotalParticipants);
        o.addProperty("EntryFee", t.EntryFee);
        o.addProperty("PerKIll", t.PerKIll);
        o.addProperty("ChikenDinnerPrize", t.ChikenDinnerPrize);
        // These bookkeeping fields are synthesized: PrizesID and OrderBy copy the ID, IsActive,
        // IsDeleted and the Created/ModifiedBy values are fixed, and the dates are two days and
        // one day before TournamentTime, so none of them carries stored audit data.
        o.addProperty("PrizesID", t.TournamentID);
        o.addProperty("OrderBy", t.TournamentID);
        o.addProperty("IsActive", true);
        o.addProperty("IsDeleted", false);
        o.addProperty("CreatedDate", netDate(t.TournamentTime - 2 * DAY_MS));
        o.addProperty("CreatedBy", 1);
        o.addProperty("ModifiedDate", netDate(t.TournamentTime - DAY_MS));
        o.addProperty("ModifiedBy", 1);
        o.addProperty("TournamentStatus", t.TournamentStatus);
        o.addProperty("PersonID", joined ? asker.PersonID : 0);
        o.addProperty("TotalJoined", totalJoined(t));
        o.addProperty("Image", t.Image);
        o.addProperty("WinningAmount", winnings(t, asker));
        return o;
    }

    private record Row(String name, boolean leader, Result result) {}

    private JsonArray playerList(Tournament t, List<Team> fromTeams) {
        boolean completed = t.TournamentStatus == 3;
        List<Row> rows = new ArrayList<>();
        for (Team team : fromTeams) {
            User leader = findUser(team.PersonID);
            String leaderName = leader != null && containsName(team.Players, leader.PubgName) ? leader.PubgName
                    : team.Players.isEmpty() ? "" : team.Players.get(0);
            for (String n : team.Players) rows.add(new Row(n, n.equalsIgnoreCase(leaderName), resultOf(t, n)));
        }
        if (completed) rows.sort(Comparator.comparingInt(r -> r.result.Rank == 0 ? Integer.MAX_VALUE : r.result.Rank));
        JsonArray a = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            Row r = rows.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("SlotID", i + 1);
            o.addProperty("IsLeader", r.leader);
            o.addProperty("PubgName", r.name);
            if (completed) {
                o.addProperty("Kills", r.result.Kills);
                o.addProperty("Rank", r.result.Rank);
                o.addProperty("WinningAmount", r.result.WinningAmount);
            }
            a.add(o);
        }
        return a;
    }

    // ---- state helpers ----

    private User findUser(int personId) {
        return users.stream().filter(u -> u.PersonID == personId).findFirst().orElse(null);
    }

    private User user(int personId) {
        User u = findUser(personId);
        if (u == null) throw new Fail("User not found");
        return u;
    }

    private User userByName(String pubgName) {
        return users.stream().filter(u -> u.PubgName.equalsIgnoreCase(pubgName)).findFirst().orElse(null);
    }

    private Tournament tournament(int id) {
        return tournaments.stream().filter(t -> t.TournamentID == id).findFirst()
                .orElseThrow(() -> new Fail("Tournament not found"));
    }

    private List<Team> teamsOf(Tournament t) {
        return teams.stream().filter(team -> team.TournamentID == t.TournamentID).toList();
    }

    /** The team through which {@code u} joined {@code t} (as leader or as a listed player), or null. */
    private Team teamOf(Tournament t, User u) {
        if (u == null) return null;
        return teamsOf(t).stream().filter(team -> team.PersonID == u.PersonID || containsName(team.Players, u.PubgName))
                .findFirst().orElse(null);
    }

    private int totalJoined(Tournament t) {
        return teamsOf(t).stream().mapToInt(team -> team.Players.size()).sum();
    }

    private int winnings(Tournament t, User u) {
        if (u == null) return 0;
        return t.Results.stream().filter(r -> r.PubgName.equalsIgnoreCase(u.PubgName)).mapToInt(r -> r.WinningAmount).sum();
    }

    private static Result resultOf(Tournament t, String name) {
        return t.Results.stream().filter(r -> r.PubgName.equalsIgnoreCase(name)).findFirst().orElseGet(Result::new);
    }

    private Transaction addTransaction(User u, double amount, boolean credit, int status, String type) {
        Transaction x = new Transaction();
        x.TransactionID = transactions.stream().mapToInt(t -> t.TransactionID).max().orElse(0) + 1;
        x.PersonID = u.PersonID;
        x.Amount = amount;
        x.OrderNo = String.valueOf(1000 + x.TransactionID);
        x.IsCreditOrDebit = credit;
        x.TransactionStatus = status;
        x.TransactionTypeText = type;
        x.CreatedDate = LocalDateTime.now().format(CREATED);
        transactions.add(x);
        return x;
    }

    private static boolean containsName(List<String> names, String name) {
        return names.stream().anyMatch(n -> n.equalsIgnoreCase(name));
    }

    /** Names from {"lstPlayerDetails":[{"PubgName":"..."},...]}. */
    private static List<String> playerNames(String json) {
        try {
            JsonArray list = JsonParser.parseString(json).getAsJsonObject().getAsJsonArray("lstPlayerDetails");
            List<String> names = new ArrayList<>();
            for (JsonElement e : list) {
                String n = e.getAsJsonObject().get("PubgName").getAsString().trim();
                if (!n.isEmpty()) names.add(n);
            }
            return names;
        } catch (RuntimeException e) {
            throw new Fail("Invalid PlayerDetails");
        }
    }

    private static String normaliseMobile(String mobile) {
        String digits = mobile.replaceAll("[^0-9]", "");
        if (digits.length() == 12 && digits.startsWith("91")) digits = digits.substring(2);
        return "+91" + digits;
    }

    private static String nameOf(String[] names, int index) {
        return index >= 0 && index < names.length ? names[index] : "";
    }

    private static String netDate(long epochMs) {
        return "/Date(" + epochMs + ")/";
    }

    /** Rupees as text: whole numbers without a fraction, otherwise up to two decimals. */
    private static String money(double amount) {
        return BigDecimal.valueOf(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    private static JsonPrimitive number(double amount) {
        BigDecimal d = new BigDecimal(money(amount));
        return d.scale() <= 0 ? new JsonPrimitive(d.longValueExact()) : new JsonPrimitive(d);
    }

    /**
     * The banner is a plain 320 by 80 orange PNG drawn once per server start rather than a stored
     * image, just as /offers serves the fixed OFFERS_HTML page.
     */
    private static byte[] makeBanner() {
        BufferedImage image = new BufferedImage(320, 80, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2, 0x8C, 0x1C));
        g.fillRect(0, 0, 320, 80);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
