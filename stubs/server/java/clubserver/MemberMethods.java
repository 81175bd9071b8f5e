/*
 * Registers member-facing handlers on a ClubServer, each answering from the server's live seed
 * data. Every handler first calls ClubServer.session, so a call sent without a token is refused
 * with TOKEN_MISMATCH. Check-in and check-out both go through checkOut, which stamps CheckOutTime
 * on the member's open records in "checkIns". The checked-in list reads those records back from
 * newest to oldest and keeps the unstamped ones. The row helper builds the list rows. The birthday
 * and anniversary filters turn "dd-MM" into "MM-dd" so that text order matches calendar order.
 */
package clubserver;

/*
 * Stand-in for the club's web service: banners, event and message id lists, member search and
 * details, check-in and check-out, the current month's bill, birthdays and anniversaries.
 */

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;

class MemberMethods {

	static void register(final ClubServer server) {

		// Banners changed after BR_UPDATE_TIME ("0" or "yyyy-MM-dd HH:mm:ss"), image paths made absolute.
		server.register(WebServiceMethods.GET_BANNER_LIST, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				String since = p.get(WebServiceParameters.BR_UPDATE_TIME);
				JSONArray changed = new JSONArray();
				JSONArray banners = server.list("banners");
				for (int i = 0; i < banners.length(); i++) {
					JSONObject banner = new JSONObject(banners.getJSONObject(i).toString());
					if (since != null && banner.optString("UpdateTime").compareTo(since) <= 0) continue;
					JSONArray images = banner.optJSONArray(JSONDataKey.IMAGE_DETAILS);
					for (int j = 0; images != null && j < images.length(); j++) {
						JSONObject image = images.getJSONObject(j);
						image.put(JSONDataKey.BR_IMAGE_LOCATION, server.getFileUrl(image.optString(JSONDataKey.BR_IMAGE_LOCATION)));
					}
					changed.put(banner);
				}
				return changed;
			}
		});

		server.register(WebServiceMethods.GET_CLUB_EVENT_IDLIST, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				return ids(server.list("events"), JSONDataKey.EVENT_ID, WebServiceParameters.CLUB_EVENT_ID);
			}
		});

		server.register(WebServiceMethods.GET_ALL_MESSAGEID, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				return ids(server.list("messages"), JSONDataKey.MESSAGE_ID, WebServiceParameters.MESSAGEID);
			}
		});

		// Name or membership number containing the key (any case); "" lists every member.
		server.register(WebServiceMethods.MEMBER_SEARCH, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				String key = p.get(WebServiceParameters.SEARCH_KEY);
				key = key == null ? "" : key.trim().toLowerCase();
				JSONArray found = new JSONArray();
				JSONArray members = server.list("members");
				for (int i = 0; i < members.length(); i++) {
					JSONObject m = members.getJSONObject(i);
					if (!m.optString(JSONDataKey.MEMBER_FULL_NAME).toLowerCase().contains(key)
							&& !m.optString(JSONDataKey.MEMBER_SHIPNO).toLowerCase().contains(key)) continue;
					found.put(row(m, JSONDataKey.MEMBER_FULL_NAME).put(JSONDataKey.MEMBER_TYPE, m.optString(JSONDataKey.MEMBER_TYPE)));
				}
				return found;
			}
		});

		server.register(WebServiceMethods.GET_MEMBER_DETAIL, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONObject m = null;
				try {
					m = server.member(Integer.parseInt(p.get(WebServiceParameters.MEMBER_ID).trim()));
				} catch (RuntimeException e) {
				}
				if (m == null) throw new ClubServer.Refused("No member found");
				JSONObject detail = new JSONObject(m.toString());
				detail.remove(EC_FACILITIES);
				JSONArray ecDetails = ecDetails(server, m);
				// Left out when empty: the profile shows its EC section whenever the list exists.
				if (ecDetails.length() > 0) detail.put(JSONDataKey.EC_DETAILLIST, ecDetails);
				return new JSONArray().put(detail);
			}
		});

		// Records member, time, message and place; a new check-in ends the member's open one.
		server.register(WebServiceMethods.CHECK_IN, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				checkOut(server, s.memberId, now);
				JSONObject checkIn = new JSONObject();
				checkIn.put(JSONDataKey.MEMBER_ID, s.memberId);
				checkIn.put(JSONDataKey.USER_ID, s.user.optString(JSONDataKey.USER_ID));
				checkIn.put(JSONDataKey.CHECK_IN_TIME, now);
				checkIn.put(JSONDataKey.MESSAGE, p.containsKey(WebServiceParameters.MESSAGE) ? p.get(WebServiceParameters.MESSAGE) : "");
				checkIn.put(WebServiceParameters.LATITUDE, p.get(WebServiceParameters.LATITUDE));
				checkIn.put(WebServiceParameters.LONGITUTE, p.get(WebServiceParameters.LONGITUTE));
				server.list("checkIns").put(checkIn);
				return "Checked in at " + now;
			}
		});

		server.register(WebServiceMethods.CHECK_OUT, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
				checkOut(server, s.memberId, now);
				return "Checked out at " + now;
			}
		});

		// Members checked in and not yet out, latest first.
		server.register(WebServiceMethods.GET_CHECK_IN_MEMBERS, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray in = new JSONArray();
				JSONArray checkIns = server.list("checkIns");
				for (int i = checkIns.length() - 1; i >= 0; i--) {
					JSONObject c = checkIns.getJSONObject(i);
					JSONObject m = server.member(c.optInt(JSONDataKey.MEMBER_ID));
					if (c.has(CHECK_OUT_TIME) || m == null) continue;
					in.put(row(m, JSONDataKey.NAME).put(JSONDataKey.CHECK_IN_TIME, c.optString(JSONDataKey.CHECK_IN_TIME))
							.put(JSONDataKey.MESSAGE, c.optString(JSONDataKey.MESSAGE)));
				}
				return in;
			}
		});

		// The bill of the token's member for this month: the club's subscription and the charges
		// ("bills": MemberID, Date yyyy-MM-dd, Description, Amount) dated this month.
		server.register(WebServiceMethods.GET_MEMBER_CURRENTMONTH_BILL, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				Date today = new Date();
				String month = new SimpleDateFormat("yyyy-MM").format(today);
				double subscription = server.getSeed().optJSONObject("club").optDouble("MonthlySubscription", 0);
				double total = subscription;
				StringBuilder bill = new StringBuilder("Bill for " + new SimpleDateFormat("MMMM yyyy", Locale.US).format(today) + "\n");
				bill.append(String.format(Locale.US, "Monthly subscription: Tk %.2f\n", subscription));
				JSONArray bills = server.list("bills");
				for (int i = 0; i < bills.length(); i++) {
					JSONObject b = bills.getJSONObject(i);
					if (b.optInt(JSONDataKey.MEMBER_ID) != s.memberId || !b.optString("Date").startsWith(month)) continue;
					bill.append(String.format(Locale.US, "%s (%s): Tk %.2f\n", b.optString("Description"), b.optString("Date"), b.optDouble("Amount", 0)));
					total += b.optDouble("Amount", 0);
				}
				return bill.append(String.format(Locale.US, "Total: Tk %.2f", total)).toString();
			}
		});

		server.register(WebServiceMethods.GET_BIRTHDAY, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray found = new JSONArray();
				for (JSONObject m : inRange(server, JSONDataKey.MEMBER_DOB, p)) {
					found.put(row(m, JSONDataKey.MEMBER_NAME).put(JSONDataKey.MEMBER_DOB, m.optString(JSONDataKey.MEMBER_DOB)));
				}
				return found;
			}
		});

		server.register(WebServiceMethods.GET_ANNIVERSARY, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray found = new JSONArray();
				for (JSONObject m : inRange(server, JSONDataKey.MEMBER_ANNIVERSARY, p)) {
					found.put(row(m, JSONDataKey.MEMBER_NAME).put(JSONDataKey.MEMBER_ANNIVERSARY, m.optString(JSONDataKey.MEMBER_ANNIVERSARY))
							.put(JSONDataKey.SPOUSE_NAME, m.optString(JSONDataKey.SPOUSE_NAME))
							.put(JSONDataKey.SPOUSE_PHOTO_LOCATION, m.optString(JSONDataKey.SPOUSE_PHOTO_LOCATION)));
				}
				return found;
			}
		});
	}

	private static final String CHECK_OUT_TIME = "CheckOutTime";
	/** Member seed key: the facilities (ECMemberID, FacilityID) the member looked after in EC. */
	private static final String EC_FACILITIES = "ECFacilities";

	/** The member's EC seats, from "ecTerms" (helper data of GetExecutiveCommittee). */
	private static JSONArray ecDetails(ClubServer server, JSONObject m) throws Exception {
		JSONArray details = new JSONArray();
		JSONArray terms = server.list("ecTerms");
		JSONArray duties = m.optJSONArray(EC_FACILITIES);
		JSONArray facilities = server.list("facilities");
		for (int i = 0; i < terms.length(); i++) {
			JSONObject term = terms.getJSONObject(i);
			JSONArray seats = term.optJSONArray(JSONDataKey.EC_MEMBER_LIST);
			for (int j = 0; seats != null && j < seats.length(); j++) {
				JSONObject seat = seats.getJSONObject(j);
				if (seat.optInt(JSONDataKey.MEMBER_ID) != m.optInt(JSONDataKey.MEMBER_ID)) continue;
				JSONArray looked = new JSONArray();
				for (int k = 0; duties != null && k < duties.length(); k++) {
					JSONObject duty = duties.getJSONObject(k);
					if (duty.optInt(JSONDataKey.EC_MEMBER_ID) != seat.optInt(JSONDataKey.EC_MEMBER_ID)) continue;
					for (int f = 0; f < facilities.length(); f++) {
						JSONObject facility = facilities.getJSONObject(f);
						if (facility.optInt(JSONDataKey.FACILITY_ID) != duty.optInt(JSONDataKey.FACILITY_ID)) continue;
						looked.put(new JSONObject().put(JSONDataKey.FACILITY_ID, facility.optInt(JSONDataKey.FACILITY_ID))
								.put(JSONDataKey.FACILITY_NAME, facility.optString(JSONDataKey.FACILITY_NAME)));
					}
				}
				JSONObject detail = new JSONObject().put(JSONDataKey.EC_ID, term.optInt(JSONDataKey.EC_ID))
						.put(JSONDataKey.EC_MEMBER_ID, seat.optInt(JSONDataKey.EC_MEMBER_ID))
						.put(JSONDataKey.EC_MEMBER_POSITION, seat.optString(JSONDataKey.EC_MEMBER_POSITION))
						.put(JSONDataKey.YEAR, term.optString(JSONDataKey.TERM));
				if (looked.length() > 0) detail.put(JSONDataKey.EC_FACILITIES, looked);
				details.put(detail);
			}
		}
		return details;
	}

	private static void checkOut(ClubServer server, int memberId, String time) throws Exception {
		JSONArray checkIns = server.list("checkIns");
		for (int i = 0; i < checkIns.length(); i++) {
			JSONObject c = checkIns.getJSONObject(i);
			if (c.optInt(JSONDataKey.MEMBER_ID) == memberId && !c.has(CHECK_OUT_TIME)) c.put(CHECK_OUT_TIME, time);
		}
	}

	/** A member list row: id, name under nameKey, first cell number, photo path. */
	private static JSONObject row(JSONObject m, String nameKey) throws Exception {
		List<String> cells = UserMethods.cellNumbers(m);
		return new JSONObject().put(JSONDataKey.MEMBER_ID, m.optInt(JSONDataKey.MEMBER_ID))
				.put(nameKey, m.optString(JSONDataKey.MEMBER_FULL_NAME))
				.put(JSONDataKey.CELL_NO, cells.isEmpty() ? "" : cells.get(0))
				.put(JSONDataKey.MEMBER_PHOTO_LOCATION, m.optString(JSONDataKey.MEMBER_PHOTO_LOCATION));
	}

	private static JSONArray ids(JSONArray items, String key, String replyKey) throws Exception {
		JSONArray ids = new JSONArray();
		for (int i = 0; i < items.length(); i++) {
			JSONObject item = items.optJSONObject(i);
			if (item != null && item.has(key)) ids.put(new JSONObject().put(replyKey, item.optInt(key)));
		}
		return ids;
	}

	/**
	 * Members whose "dd-MM" date under key falls from FROM_DATE to TO_DATE ("MM-dd", both
	 * included); a range whose end is before its start wraps over the year end.
	 */
	private static List<JSONObject> inRange(ClubServer server, String key, Map<String, String> p) {
		String from = p.get(WebServiceParameters.FROM_DATE);
		String to = p.get(WebServiceParameters.TO_DATE);
		List<JSONObject> found = new java.util.ArrayList<JSONObject>();
		if (from == null || to == null) return found;
		JSONArray members = server.list("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.optJSONObject(i);
			String date = m.optString(key);
			if (date.length() != 5) continue;
			String monthDay = date.substring(3) + "-" + date.substring(0, 2);
			boolean in = from.compareTo(to) <= 0
					? monthDay.compareTo(from) >= 0 && monthDay.compareTo(to) <= 0
					: monthDay.compareTo(from) >= 0 || monthDay.compareTo(to) <= 0;
			if (in) found.add(m);
		}
		return found;
	}
}
