// Part of the stand-in server: stalls, stall visits, company profiles and the scanner's desk modes.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Comparator;
import java.util.List;

class Stalls {

    /** Visit times as the attendee's stall screens parse them (by their first 10 characters). */
    static final String VISIT_TIME = "yyyy/MM/dd HH:mm:ss";

    static void register(StubServer s) {
        Store db = s.store;

        // {UserIDP, EventIDP}: every stall visit of the user at the event, oldest first; allvisited "1" once the user has
        // visited every stall of the event (the prize condition)
        s.on("stall/user_stall_attendance.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            String eventIDP = r.str("EventIDP"), userIDP = u.optString("UserIDP");
            List<JSONObject> visits = visits(db, eventIDP, userIDP);
            visits.sort(Comparator.comparing((JSONObject v) -> v.optString("TimeStamp")));
            String allVisited = !visits.isEmpty() && visits.size() == db.where("stalls", "EventIDP", eventIDP).size() ? "1" : "0";
            JSONArray list = new JSONArray();
            for (JSONObject v : visits) {
                JSONObject st = db.find("stalls", "StallIDP", v.optString("StallIDP"));
                if (st == null) continue;
                list.put(stall(db, st, "StallIDP", "StallName").put("TimeStamp", v.optString("TimeStamp")).put("allvisited", allVisited));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP, EventIDP}: the event's stalls open today that the user has not visited yet
        s.on("stall/user_remaining_stalls.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONArray list = new JSONArray();
            for (JSONObject st : db.where("stalls", "EventIDP", r.str("EventIDP"))) {
                if (open(db, st, Store.date(0, "yyyy-MM-dd")) && visit(db, st, u.optString("UserIDP")) == null) {
                    list.put(stall(db, st, "StallIDP", "StallName"));
                }
            }
            return StubServer.Reply.ok(list);
        });

        // {EventIDP}: all stalls of the event, each with the event's stall chart (an image under URL_stall_chart) if it has one
        s.on("stall/all_stalls.php", r -> {
            if (db.account(r) == null) return StubServer.Reply.error("Please log in again");
            if (db.find("events", "EventIDP", r.str("EventIDP")) == null) return StubServer.Reply.error("Event not found");
            JSONObject chart = db.find("stall_charts", "EventIDP", r.str("EventIDP"));
            JSONArray list = new JSONArray();
            for (JSONObject st : db.where("stalls", "EventIDP", r.str("EventIDP"))) {
                list.put(stall(db, st, "StallIDP", "StallName", "StallDimention").put("ChartStatus", chart == null ? "false" : "true")
                        .put("ChartFileName", chart == null ? "" : chart.optString("ChartFileName")));
            }
            return StubServer.Reply.ok(list);
        });

        // {CompanyIDP}: the company's profile; Logo under COMPANY_LOGO, Brochure ("" or an image) under URL_compny_broucher
        s.on("company/company_detail.php", r -> {
            if (db.account(r) == null) return StubServer.Reply.error("Please log in again");
            JSONObject c = db.find("companies", "CompanyIDP", r.str("CompanyIDP"));
            if (c == null) return StubServer.Reply.error("Company not found");
            JSONObject row = new JSONObject();
            for (String key : new String[]{"CompanyIDP", "CompanyName", "CompanyDetails", "Logo", "Segment", "ContactPerson",
                    "ContactPersonNumber", "Contact1", "Contact2", "Email1", "Email2"}) {
                row.put(key, c.optString(key));
            }
            JSONObject brochure = db.find("company_brochures", "CompanyIDP", c.optString("CompanyIDP"));
            row.put("Brochure", brochure == null ? "" : brochure.optString("Brochure"));
            return StubServer.Reply.ok(new JSONArray().put(row));
        });

        // {CompanyIDP, EventIDP, Date: yyyy-MM-dd}: the logged-in company's stalls at the event that are open on that day
        s.on("company/company_stalls.php", r -> {
            JSONObject c = login(db, r, "company");
            if (c == null || !c.optString("CompanyIDP").equals(r.str("CompanyIDP"))) return StubServer.Reply.error("Please log in again");
            JSONArray list = new JSONArray();
            for (JSONObject st : db.where("stalls", "EventIDP", r.str("EventIDP"))) {
                if (st.optString("CompanyIDP").equals(c.optString("CompanyIDP")) && open(db, st, r.str("Date"))) {
                    list.put(stall(db, st, "StallIDP", "StallName", "StallDetails", "StallDimention", "StallLocation"));
                }
            }
            return StubServer.Reply.ok(list);
        });

        // {EventIDP, StallIDP, UserIDP (from the visitor's QR)}: records the visit at the logged-in company's stall;
        // EXIST when the user has visited this stall before
        s.on("stall/stall_attendance.php", r -> {
            JSONObject c = login(db, r, "company");
            if (c == null) return StubServer.Reply.error("Please log in again");
            JSONObject st = db.find("stalls", "StallIDP", r.str("StallIDP"));
            if (st == null || !st.optString("EventIDP").equals(r.str("EventIDP")) || !st.optString("CompanyIDP").equals(c.optString("CompanyIDP"))) {
                return StubServer.Reply.error("This stall is not yours at this event");
            }
            if (!open(db, st, Store.date(0, "yyyy-MM-dd"))) return StubServer.Reply.error(st.optString("StallName") + " is not open today");
            JSONObject u = db.find("users", "UserIDP", r.str("UserIDP"));
            if (u == null) return StubServer.Reply.error("Wrong QR code: no such attendee");
            if (!Events.registered(db, r.str("EventIDP"), u.optString("UserIDP"))) {
                return StubServer.Reply.error(name(u) + " is not registered for this event");
            }
            if (visit(db, st, u.optString("UserIDP")) != null) return StubServer.Reply.status("EXIST", "Attendee visit already submitted.");
            db.insert("stall_visits", "StallVisitIDP", new JSONObject().put("EventIDP", st.optString("EventIDP"))
                    .put("StallIDP", st.optString("StallIDP")).put("UserIDP", u.optString("UserIDP"))
                    .put("TimeStamp", Store.date(0, VISIT_TIME)));
            return StubServer.Reply.ok("Visit of " + name(u) + " recorded at " + st.optString("StallName"));
        });

        // {EventIDP, StallIDP, attendeddate: yyyy-MM-dd, StallName}: who visited the logged-in company's stall that day
        s.on("company/stall_visitors.php", r -> {
            JSONObject c = login(db, r, "company");
            if (c == null) return StubServer.Reply.error("Please log in again");
            JSONObject st = db.find("stalls", "StallIDP", r.str("StallIDP"));
            if (st == null || !st.optString("EventIDP").equals(r.str("EventIDP")) || !st.optString("CompanyIDP").equals(c.optString("CompanyIDP"))) {
                return StubServer.Reply.error("This stall is not yours at this event");
            }
            String day = r.str("attendeddate").replace('-', '/');
            JSONArray list = new JSONArray();
            for (JSONObject v : db.where("stall_visits", "StallIDP", st.optString("StallIDP"))) {
                JSONObject u = db.find("users", "UserIDP", v.optString("UserIDP"));
                if (u == null || day.isEmpty() || !v.optString("TimeStamp").startsWith(day)) continue;
                JSONObject row = new JSONObject();
                for (String key : new String[]{"UserIDP", "FirstName", "LastName", "Contact1", "Email1", "Designation", "Photo", "Profile"}) {
                    row.put(key, u.optString(key));
                }
                list.put(row);
            }
            return StubServer.Reply.ok(list);
        });

        // headers u, p, type "general": the desk's row (its event's EventIDP) with the event's name
        s.on("desk/general_login.php", r -> {
            JSONObject desk = login(db, r, "general");
            if (desk == null) return StubServer.Reply.error("Invalid user name or password");
            JSONObject e = db.find("events", "EventIDP", desk.optString("EventIDP"));
            return StubServer.Reply.ok(new JSONArray().put(Store.visible(desk).put("EventName", e == null ? "" : e.optString("EventName"))));
        });

        // desk {EventIDP}: the event's coupon types (EventCouponIDP, CouponType)
        s.on("desk/coupon_type.php", r -> deskList(db, r, "event_coupons", "EventCouponIDP", "CouponType"));

        // desk {EventIDP}: the event's gifts (FreeGiftIDP, GiftName)
        s.on("desk/gift_coupon_type.php", r -> deskList(db, r, "free_gifts", "FreeGiftIDP", "GiftName"));

        // desk {EventIDP}: the people registered for the event
        s.on("desk/event_all_users.php", r -> {
            JSONObject desk = login(db, r, "general");
            if (desk == null || !r.str("EventIDP").equals(desk.optString("EventIDP"))) return StubServer.Reply.error("Please log in at the desk again");
            JSONArray list = new JSONArray();
            for (JSONObject u : db.rows("users")) {
                if (Events.registered(db, desk.optString("EventIDP"), u.optString("UserIDP"))) {
                    list.put(new JSONObject().put("UserIDP", u.optString("UserIDP")).put("FirstName", u.optString("FirstName"))
                            .put("LastName", u.optString("LastName")));
                }
            }
            return StubServer.Reply.ok(list);
        });

        // desk ("general" login) {EventIDP, EventCouponIDP, CouponName, CouponType: "user" | "company" | "coupon", sequence,
        // UserIDP (the QR's id)}: uses today's coupon of that kind of the attendee, the coupon shared outside, or records the
        // company's coupon by its sequence number
        s.on("desk/add_coupon.php", r -> {
            JSONObject desk = login(db, r, "general");
            if (desk == null) return StubServer.Reply.error("Please log in at the desk again");
            String eventIDP = desk.optString("EventIDP");
            if (!r.str("EventIDP").equals(eventIDP)) return StubServer.Reply.error("This desk is not at this event");
            JSONObject kind = db.find("event_coupons", "EventCouponIDP", r.str("EventCouponIDP"));
            if (kind == null || !kind.optString("EventIDP").equals(eventIDP)) return StubServer.Reply.error("Coupon not found");
            String type = kind.optString("CouponType"), today = Store.date(0, "dd-MM-yyyy");
            if (r.str("CouponType").equals("company")) {
                JSONObject c = db.find("companies", "CompanyIDP", r.str("UserIDP"));
                if (c == null || !exhibits(db, eventIDP, c.optString("CompanyIDP"))) return StubServer.Reply.error("Wrong QR code: no such company here");
                for (JSONObject used : db.where("company_coupon_usages", "CompanyIDP", c.optString("CompanyIDP"))) {
                    if (used.optString("EventCouponIDF").equals(kind.optString("EventCouponIDP")) && used.optString("UsedDate").equals(today)
                            && used.optString("sequence").equals(r.str("sequence"))) {
                        return StubServer.Reply.error(type + " coupon " + r.str("sequence") + " of " + c.optString("CompanyName") + " is already used today");
                    }
                }
                db.insert("company_coupon_usages", "CompanyCouponUsageIDP", new JSONObject().put("EventIDP", eventIDP)
                        .put("EventCouponIDF", kind.optString("EventCouponIDP")).put("CompanyIDP", c.optString("CompanyIDP"))
                        .put("sequence", r.str("sequence")).put("UsedDate", today));
                return StubServer.Reply.ok(type + " coupon " + r.str("sequence") + " given to " + c.optString("CompanyName"));
            }
            JSONObject coupon = null;
            if (r.str("CouponType").equals("coupon")) {
                coupon = db.find("coupon_usages", "CouponUsageIDP", r.str("UserIDP"));
                if (coupon == null || !coupon.optString("EventIDP").equals(eventIDP)
                        || !coupon.optString("SharedCouponUsedOutsideStatus").equals("1")) return StubServer.Reply.error("Wrong QR code: no such coupon");
                if (!coupon.optString("EventCouponIDF").equals(kind.optString("EventCouponIDP"))) return StubServer.Reply.error("This is not a " + type + " coupon");
                if (coupon.optString("Usage").equals("true")) return StubServer.Reply.error("This coupon is already used");
            } else if (r.str("CouponType").equals("user")) {
                JSONObject u = db.find("users", "UserIDP", r.str("UserIDP"));
                if (u == null) return StubServer.Reply.error("Wrong QR code: no such attendee");
                boolean usedToday = false;
                for (JSONObject c : db.where("coupon_usages", "UserIDP", u.optString("UserIDP"))) {
                    if (!c.optString("EventIDP").equals(eventIDP) || !c.optString("EventCouponIDF").equals(kind.optString("EventCouponIDP"))
                            || !c.optString("UsedDate").equals(today) || !c.optString("SharedCouponUsedOutsideStatus").equals("0")) continue;
                    if (c.optString("Usage").equals("true")) usedToday = true;
                    else if (coupon == null) coupon = c;
                }
                if (coupon == null) {
                    return StubServer.Reply.error(usedToday ? name(u) + " has already used today's " + type + " coupon"
                            : name(u) + " has no " + type + " coupon for today");
                }
            } else {
                return StubServer.Reply.error("Wrong QR code");
            }
            coupon.put("Usage", "true");
            JSONObject holder = db.find("users", "UserIDP", coupon.optString("UserIDP"));
            return StubServer.Reply.ok(type + " coupon" + (holder == null ? "" : " of " + name(holder)) + " used");
        });

        // desk {EventIDP, FreeGiftIDP, UserIDP, UserType: "direct" | "other", CollectionUserIDP}: the attendee UserIDP gets the
        // gift, collected by themselves ("direct", from their QR) or by the scanned CollectionUserIDP on their behalf ("other")
        s.on("desk/add_gift.php", r -> {
            JSONObject desk = login(db, r, "general");
            if (desk == null) return StubServer.Reply.error("Please log in at the desk again");
            String eventIDP = desk.optString("EventIDP");
            if (!r.str("EventIDP").equals(eventIDP)) return StubServer.Reply.error("This desk is not at this event");
            JSONObject gift = db.find("free_gifts", "FreeGiftIDP", r.str("FreeGiftIDP"));
            if (gift == null || !gift.optString("EventIDP").equals(eventIDP)) return StubServer.Reply.error("Gift not found");
            JSONObject u = db.find("users", "UserIDP", r.str("UserIDP"));
            boolean other = r.str("UserType").equals("other");
            JSONObject collector = other ? db.find("users", "UserIDP", r.str("CollectionUserIDP")) : u;
            if (u == null || collector == null) return StubServer.Reply.error("Wrong QR code: no such attendee");
            if (!Events.registered(db, eventIDP, u.optString("UserIDP"))) return StubServer.Reply.error(name(u) + " is not registered for this event");
            for (JSONObject g : db.where("gift_collections", "UserIDP", u.optString("UserIDP"))) {
                if (g.optString("FreeGiftIDF").equals(gift.optString("FreeGiftIDP"))) {
                    return StubServer.Reply.error(name(u) + " has already collected the " + gift.optString("GiftName"));
                }
            }
            db.insert("gift_collections", "GiftCollectionIDP", new JSONObject().put("EventIDP", eventIDP)
                    .put("FreeGiftIDF", gift.optString("FreeGiftIDP")).put("UserIDP", u.optString("UserIDP"))
                    .put("UserType", other ? "other" : "direct").put("CollectionUserIDP", other ? collector.optString("UserIDP") : "")
                    .put("TimeStamp", Store.date(0, "yyyy-MM-dd HH:mm:ss")));
            return StubServer.Reply.ok(gift.optString("GiftName") + " given to " + name(collector) + (other ? " for " + name(u) : ""));
        });

        // desk {UserIDP (from the attendee's QR)}: records the attendee's badge at the desk's event, once a day (EXIST on a repeat)
        s.on("desk/scan_badge.php", r -> {
            JSONObject desk = login(db, r, "general");
            if (desk == null) return StubServer.Reply.error("Please log in at the desk again");
            String eventIDP = desk.optString("EventIDP"), today = Store.date(0, "yyyy-MM-dd");
            JSONObject u = db.find("users", "UserIDP", r.str("UserIDP"));
            if (u == null) return StubServer.Reply.error("Wrong QR code: no such attendee");
            if (!Events.registered(db, eventIDP, u.optString("UserIDP"))) return StubServer.Reply.error(name(u) + " is not registered for this event");
            for (JSONObject b : db.where("badge_scans", "UserIDP", u.optString("UserIDP"))) {
                if (b.optString("EventIDP").equals(eventIDP) && b.optString("TimeStamp").startsWith(today)) {
                    return StubServer.Reply.status("EXIST", name(u) + " was already scanned today");
                }
            }
            db.insert("badge_scans", "BadgeScanIDP", new JSONObject().put("EventIDP", eventIDP).put("UserIDP", u.optString("UserIDP"))
                    .put("Username", desk.optString("Username")).put("TimeStamp", Store.date(0, "yyyy-MM-dd HH:mm:ss")));
            return StubServer.Reply.ok("Welcome, " + name(u));
        });
    }

    /** The account of the headers if they log in with that type ("company", "general"), else null. */
    private static JSONObject login(Store db, StubServer.Req r, String type) {
        return r.header("type").equals(type) ? db.account(r) : null;
    }

    /** The logged-in desk's event's rows of the table (its EventIDP the request's), with the given keys. */
    private static StubServer.Reply deskList(Store db, StubServer.Req r, String table, String... keys) throws Exception {
        JSONObject desk = login(db, r, "general");
        if (desk == null || !r.str("EventIDP").equals(desk.optString("EventIDP"))) return StubServer.Reply.error("Please log in at the desk again");
        JSONArray list = new JSONArray();
        for (JSONObject row : db.where(table, "EventIDP", desk.optString("EventIDP"))) {
            JSONObject item = new JSONObject();
            for (String key : keys) item.put(key, row.optString(key));
            list.put(item);
        }
        return StubServer.Reply.ok(list);
    }

    /** The stall's given keys with its company's CompanyIDP, CompanyName and Logo. */
    private static JSONObject stall(Store db, JSONObject st, String... keys) throws Exception {
        JSONObject c = db.find("companies", "CompanyIDP", st.optString("CompanyIDP"));
        JSONObject row = new JSONObject();
        for (String key : keys) row.put(key, st.optString(key));
        return row.put("CompanyIDP", st.optString("CompanyIDP")).put("CompanyName", c == null ? "" : c.optString("CompanyName"))
                .put("Logo", c == null ? "" : c.optString("Logo"));
    }

    /** Whether the stall is open on the day (yyyy-MM-dd), by its rows in stall_days. */
    private static boolean open(Store db, JSONObject st, String day) {
        for (JSONObject d : db.where("stall_days", "StallIDP", st.optString("StallIDP"))) {
            if (d.optString("Date").equals(day)) return true;
        }
        return false;
    }

    /** The user's visits at the event's stalls. */
    private static List<JSONObject> visits(Store db, String eventIDP, String userIDP) {
        List<JSONObject> found = db.where("stall_visits", "UserIDP", userIDP);
        found.removeIf(v -> !v.optString("EventIDP").equals(eventIDP));
        return found;
    }

    /** The user's visit at the stall, or null. */
    private static JSONObject visit(Store db, JSONObject st, String userIDP) {
        for (JSONObject v : db.where("stall_visits", "StallIDP", st.optString("StallIDP"))) {
            if (v.optString("UserIDP").equals(userIDP)) return v;
        }
        return null;
    }

    /** Whether the company has a stall at the event. */
    private static boolean exhibits(Store db, String eventIDP, String companyIDP) {
        for (JSONObject st : db.where("stalls", "EventIDP", eventIDP)) {
            if (st.optString("CompanyIDP").equals(companyIDP)) return true;
        }
        return false;
    }

    private static String name(JSONObject user) {
        return user.optString("FirstName") + " " + user.optString("LastName");
    }
}
