// Part of the stand-in server: certificates, e-books, coupons, memories and accommodation.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;

class Documents {

    /** The kinds of certificate; each has its own generator endpoint, certificate/<kind>_certificate.php. */
    private static final String[] KINDS = {"participation", "speaker"};

    static void register(StubServer s) {
        Store db = s.store;

        // {UserIDP, EventIDP}: the certificates the user has earned at the event, each with the address that makes it
        s.on("event_certificates.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONArray list = new JSONArray();
            for (JSONObject c : db.where("certificates", "EventIDP", r.str("EventIDP"))) {
                if (earned(db, c, u.optString("UserIDP"))) {
                    list.put(new JSONObject().put("CertificateIDP", c.optString("CertificateIDP"))
                            .put("CertificateDisplayName", c.optString("CertificateDisplayName")).put("CertificateURL", certificateURL(r, c)));
                }
            }
            return StubServer.Reply.ok(list);
        });

        for (String kind : KINDS) {
            // {UserIDP, EventIDP}: makes the user's certificate PDF of this kind, served under URL_user_certificate
            s.on("certificate/" + kind + "_certificate.php", r -> {
                JSONObject u = db.user(r);
                if (u == null) return StubServer.Reply.error("Please log in again");
                JSONObject e = db.find("events", "EventIDP", r.str("EventIDP"));
                JSONObject certificate = null;
                for (JSONObject c : db.where("certificates", "EventIDP", r.str("EventIDP"))) {
                    if (c.optString("Kind").equals(kind)) certificate = c;
                }
                if (e == null || certificate == null || !earned(db, certificate, u.optString("UserIDP"))) {
                    return StubServer.Reply.error("You have not earned this certificate");
                }
                String fileName = "certificate_" + certificate.optString("CertificateIDP") + "_" + u.optString("UserIDP") + ".pdf";
                db.putFile("assets/admin/document/certificate/" + fileName, Media.pdf(certificate.optString("CertificateDisplayName"),
                        "", "This certifies that", u.optString("Salutation") + " " + u.optString("FirstName") + " " + u.optString("LastName"),
                        kind.equals("speaker") ? "spoke at" : "took part in", e.optString("EventName"),
                        Events.display(e.optString("EventStartDate")) + " to " + Events.display(e.optString("EventEndDate"))));
                return StubServer.Reply.ok(new JSONArray().put(new JSONObject().put("FileName", fileName)));
            });
        }

        // {UserIDP, EventIDP}: the event's e-books for a registered user; each PDF is served under materialBaseURLDocument
        s.on("event/material_list.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONArray list = new JSONArray();
            if (!Events.registered(db, r.str("EventIDP"), u.optString("UserIDP"))) return StubServer.Reply.ok(list);
            for (JSONObject m : db.where("materials", "EventIDP", r.str("EventIDP"))) {
                String path = "assets/admin/material/" + m.optString("FileName");
                byte[] pdf = db.file(path);
                if (pdf == null) {
                    JSONArray lines = m.optJSONArray("Lines");
                    String[] text = new String[lines == null ? 0 : lines.length()];
                    for (int i = 0; i < text.length; i++) text[i] = lines.optString(i);
                    pdf = Media.pdf(text);
                    db.putFile(path, pdf);
                }
                list.put(new JSONObject().put("MaterialIDP", m.optString("MaterialIDP")).put("Title", m.optString("Title"))
                        .put("FileName", m.optString("FileName")).put("Password", m.optString("Password"))
                        .put("Status", m.optString("Status")).put("FileSizeBytes", String.valueOf(pdf.length)).put("FilePages", "1"));
            }
            return StubServer.Reply.ok(list);
        });

        // {UserIDP, EventIDP}: the user's coupons at the event with their use state
        s.on("coupon/my_coupons.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONArray list = new JSONArray();
            for (JSONObject c : db.where("coupon_usages", "UserIDP", u.optString("UserIDP"))) {
                if (!c.optString("EventIDP").equals(r.str("EventIDP"))) continue;
                JSONObject type = db.find("event_coupons", "EventCouponIDP", c.optString("EventCouponIDF"));
                list.put(new JSONObject().put("CouponType", type == null ? "" : type.optString("CouponType"))
                        .put("Usage", c.optString("Usage")).put("UsedDate", c.optString("UsedDate"))
                        .put("CouponUsageIDP", c.optString("CouponUsageIDP")).put("EventCouponIDF", c.optString("EventCouponIDF"))
                        .put("SharedCouponUsedOutsideStatus", c.optString("SharedCouponUsedOutsideStatus")));
            }
            return StubServer.Reply.ok(list);
        });

        // {EventIDP, UserIDP, CouponUsageIDP, EventCouponIDF, UsedDate, UserIDFTo}: gives an unused coupon to another
        // registered delegate of the event
        s.on("my_coupon_shared_todelegate.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject c = db.find("coupon_usages", "CouponUsageIDP", r.str("CouponUsageIDP"));
            String problem = shareable(c, u, r.str("EventIDP"));
            if (problem != null) return StubServer.Reply.error(problem);
            JSONObject to = db.find("users", "UserIDP", r.str("UserIDFTo"));
            if (to == null || to == u || !Events.registered(db, c.optString("EventIDP"), to.optString("UserIDP"))) {
                return StubServer.Reply.error("Choose another delegate of this event");
            }
            c.put("UserIDP", to.optString("UserIDP")).put("SharedFromUserIDP", u.optString("UserIDP"));
            return StubServer.Reply.ok("Coupon shared with " + to.optString("FirstName") + " " + to.optString("LastName"));
        });

        // {UserIDP, CouponUsageIDP}: makes the coupon's QR image (content Base64 of "coupon-<CouponUsageIDP>") at
        // assets/admin/images/sharedQR/<CouponUsageIDP>.png and takes the coupon out of the user's list
        s.on("my_coupon_shared_toother.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONObject c = db.find("coupon_usages", "CouponUsageIDP", r.str("CouponUsageIDP"));
            String path = "assets/admin/images/sharedQR/" + r.str("CouponUsageIDP") + ".png";
            if (c != null && owned(c, u) && c.optString("SharedCouponUsedOutsideStatus").equals("1") && db.file(path) != null) {
                return StubServer.Reply.ok("Coupon QR code generated");
            }
            String problem = shareable(c, u, c == null ? "" : c.optString("EventIDP"));
            if (problem != null) return StubServer.Reply.error(problem);
            String id = c.optString("CouponUsageIDP");
            db.putFile(path, Media.qr(Base64.getEncoder().encodeToString(("coupon-" + id).getBytes(StandardCharsets.UTF_8))));
            c.put("SharedCouponUsedOutsideStatus", "1");
            return StubServer.Reply.ok("Coupon QR code generated");
        });

        // multipart: headers eventidp, imagecount, useridp, u, p, type; files image1..imageN: stores the photos under
        // media/memories/ and records them for the event gallery
        s.on("event/capture_memories.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            if (db.find("events", "EventIDP", r.header("eventidp")) == null) return StubServer.Reply.error("Event not found");
            int count = 0;
            for (int i = 1; r.files.containsKey("image" + i); i++) {
                StubServer.Upload f = r.files.get("image" + i);
                if (f.data.length == 0) continue;
                JSONObject m = db.insert("memories", "MemoriesIDP", new JSONObject().put("EventIDP", r.header("eventidp"))
                        .put("UserIDP", u.optString("UserIDP")).put("TimeStamp", Store.date(0, "yyyy-MM-dd HH:mm:ss")));
                m.put("FileName", "memory_" + m.optString("MemoriesIDP") + ".jpg");
                db.putFile("media/memories/" + m.optString("FileName"), f.data);
                count++;
            }
            if (count == 0) return StubServer.Reply.error("Select at least one image");
            return StubServer.Reply.ok(count + " photo(s) uploaded to the event memories");
        });

        // {EventIDP, UserIDP, viewtype: "all" | "individual"}: the event's uploaded photos (or only the user's), newest first
        s.on("event_photos.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            List<JSONObject> photos = db.where("memories", "EventIDP", r.str("EventIDP"));
            photos.sort(Comparator.comparing((JSONObject m) -> m.optInt("MemoriesIDP")).reversed());
            JSONArray list = new JSONArray();
            for (JSONObject m : photos) {
                if (r.str("viewtype").equals("individual") && !m.optString("UserIDP").equals(u.optString("UserIDP"))) continue;
                list.put(new JSONObject().put("FileName", m.optString("FileName")).put("MemoriesIDP", m.optString("MemoriesIDP")));
            }
            return StubServer.Reply.ok(list);
        });

        // {EventIDP, UserIDP}: the hotels booked for the user at the event; images are served under ws/hotelimage/
        s.on("my_accomodation_list.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            JSONArray list = new JSONArray();
            for (JSONObject a : db.where("accommodations", "UserIDP", u.optString("UserIDP"))) {
                JSONObject h = db.find("hotels", "HotelIDP", a.optString("HotelIDP"));
                if (h == null || !a.optString("EventIDP").equals(r.str("EventIDP"))) continue;
                list.put(new JSONObject().put("HotelIDP", h.optString("HotelIDP")).put("HotelName", h.optString("HotelName"))
                        .put("HotelImage", h.optString("HotelImage")).put("CheckInDate", a.optString("CheckInDate"))
                        .put("CheckOutDate", a.optString("CheckOutDate")));
            }
            return StubServer.Reply.ok(list);
        });

        // {EventIDP, UserIDP, HotelIDP}: that booking with the hotel's details
        s.on("my_accomodation_list_hotelWise.php", r -> {
            JSONObject u = db.user(r);
            if (u == null) return StubServer.Reply.error("Please log in again");
            for (JSONObject a : db.where("accommodations", "UserIDP", u.optString("UserIDP"))) {
                JSONObject h = db.find("hotels", "HotelIDP", a.optString("HotelIDP"));
                if (h == null || !a.optString("EventIDP").equals(r.str("EventIDP")) || !a.optString("HotelIDP").equals(r.str("HotelIDP"))) continue;
                JSONObject row = new JSONObject(h.toString());
                for (String key : new String[]{"CheckInTime", "CheckOutTime", "AccomodationContactPersonName", "AccomodationContactPersonNo"}) {
                    row.put(key, a.optString(key));
                }
                return StubServer.Reply.ok(new JSONArray().put(row));
            }
            return StubServer.Reply.error("No booking found at this hotel");
        });
    }

    /** The absolute address of a certificate's generator endpoint. */
    static String certificateURL(StubServer.Req r, JSONObject certificate) {
        return Events.server(r) + StubServer.API + "certificate/" + certificate.optString("Kind") + "_certificate.php";
    }

    /** Participation: registered at an event that has begun; speaker: speaks at one of the event's sessions. */
    private static boolean earned(Store db, JSONObject certificate, String userIDP) {
        String eventIDP = certificate.optString("EventIDP");
        if (certificate.optString("Kind").equals("speaker")) {
            for (JSONObject t : Events.sessions(db, eventIDP)) {
                if (Events.speaks(t, userIDP)) return true;
            }
            return false;
        }
        JSONObject e = db.find("events", "EventIDP", eventIDP);
        return e != null && Events.registered(db, eventIDP, userIDP) && e.optString("EventStartDate").compareTo(Store.date(0, "yyyy-MM-dd")) <= 0;
    }

    private static boolean owned(JSONObject coupon, JSONObject user) {
        return coupon.optString("UserIDP").equals(user.optString("UserIDP"));
    }

    /** Why the user may not give the coupon away, or null when they may. */
    private static String shareable(JSONObject coupon, JSONObject user, String eventIDP) {
        if (coupon == null || !owned(coupon, user) || !coupon.optString("EventIDP").equals(eventIDP)) return "Coupon not found";
        if (coupon.optString("Usage").equals("true")) return "This coupon is already used";
        if (!coupon.optString("SharedCouponUsedOutsideStatus").equals("0")) return "This coupon is already shared";
        return null;
    }
}
