// Seed keys read by UserMethods/MemberMethods too: events[i].ClubEventID and messages[i].MessageID (JSONDataKey.EVENT_ID, MESSAGE_ID).
package clubserver;

/*
 * Stand-in for the club's web service: the club-content methods (events, bulletin, documents,
 * facilities, affiliated clubs, EC, founders, contacts, staff), answered from seed.json.
 * Seed keys: events (DayOffset from today; Date, Day and Month are made from it on each call),
 * messages (DayOffset; Date yyyy-MM-dd), documents, facilities, mainContacts (an object),
 * contacts, affiliatedClubs (each with its "facilities"), staff, ecTerms (each with its
 * ec_member_list of MemberID and Position), founders (MemberID). Names and photos of EC members
 * and founders come from "members".
 */

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;

public class ClubMethods {

	static final String DAY_OFFSET = "DayOffset";
	static final String CLUB_FACILITIES = "facilities";
	static final String NO_DATA = "No Data Found";

	static void register(final ClubServer server) {

		// Events dated in FromDate..ToDate (yyyy-MM-dd), with their sponsorInfo and posterInfo.
		server.register(WebServiceMethods.GET_EVENT_DETAIL, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray result = new JSONArray();
				JSONArray events = server.list("events");
				for (int i = 0; i < events.length(); i++) {
					JSONObject event = events.getJSONObject(i);
					Date date = fromToday(event.optInt(DAY_OFFSET));
					if (inRange(date, p)) {
						JSONObject row = copy(event);
						row.remove(DAY_OFFSET);
						row.put(JSONDataKey.EVENT_DATE, format("dd-MM-yyyy", date));
						row.put(JSONDataKey.EVENT_DAY, format("EEEE", date));
						row.put(JSONDataKey.EVENT_MONTH, format("MMMM", date));
						result.put(row);
					}
				}
				return result;
			}
		});

		// Bulletin messages dated in FromDate..ToDate (yyyy-MM-dd).
		server.register(WebServiceMethods.GET_BULLETIN, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray result = new JSONArray();
				JSONArray messages = server.list("messages");
				for (int i = 0; i < messages.length(); i++) {
					JSONObject message = messages.getJSONObject(i);
					Date date = fromToday(message.optInt(DAY_OFFSET));
					if (inRange(date, p)) {
						JSONObject row = copy(message);
						row.remove(DAY_OFFSET);
						row.put(JSONDataKey.DATE, format("yyyy-MM-dd", date));
						result.put(row);
					}
				}
				return result;
			}
		});

		server.register(WebServiceMethods.GET_CLUB_DOCUMENTS, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				return server.list("documents");
			}
		});

		server.register(WebServiceMethods.GET_ALL_FACILITIES, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray result = new JSONArray();
				JSONArray facilities = server.list("facilities");
				for (int i = 0; i < facilities.length(); i++) {
					JSONObject facility = facilities.getJSONObject(i);
					JSONObject row = new JSONObject();
					row.put(JSONDataKey.FACILITY_ID, facility.getInt(JSONDataKey.FACILITY_ID));
					row.put(JSONDataKey.FACILITY_NAME, facility.optString(JSONDataKey.FACILITY_NAME));
					result.put(row);
				}
				return result;
			}
		});

		// {facility_detail: [the facility], main_contact_value: the club's main contacts}.
		server.register(WebServiceMethods.GET_FACILITY_DETAIL, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONObject facility = find(server.list("facilities"), JSONDataKey.FACILITY_ID,
						p.get(WebServiceParameters.FACILITY_ID));
				if (facility == null) throw new ClubServer.Refused(NO_DATA);
				JSONObject result = new JSONObject();
				result.put(JSONDataKey.FACILITY_DETAIL, new JSONArray().put(facility));
				result.put(JSONDataKey.FACILITY_MAIN_CONTACTS, mainContacts(server).optJSONArray(JSONDataKey.MAIN_CONTACT_VALUE));
				return result;
			}
		});

		server.register(WebServiceMethods.GET_AFFILIATED_CLUBS, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray result = new JSONArray();
				JSONArray clubs = server.list("affiliatedClubs");
				for (int i = 0; i < clubs.length(); i++) {
					JSONObject row = copy(clubs.getJSONObject(i));
					row.remove(CLUB_FACILITIES);
					result.put(row);
				}
				return result;
			}
		});

		// Echoed ACTION is the constant's value "GetAffilatedClubFacility".
		server.register(WebServiceMethods.GET_AFFILIATED_CLUB_FACILITY, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONObject club = find(server.list("affiliatedClubs"), JSONDataKey.AFFILIATED_CLUB_ID,
						p.get(WebServiceParameters.AFFILIATED_CLUB_ID));
				if (club == null) throw new ClubServer.Refused(NO_DATA);
				JSONArray facilities = club.optJSONArray(CLUB_FACILITIES);
				return facilities == null ? new JSONArray() : facilities;
			}
		});

		// One term: Sequence "0" is the current term, any other the term with that Sequence
		// (1 the oldest); the screen swipes to Sequence - 1 and + 1 of the term it shows.
		server.register(WebServiceMethods.GET_EXECUTIVE_COMMITTEE, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				String sequence = p.get(WebServiceParameters.SEQUENCE);
				JSONArray terms = server.list("ecTerms");
				for (int i = 0; i < terms.length(); i++) {
					JSONObject term = terms.getJSONObject(i);
					boolean wanted = "0".equals(sequence) ? term.optBoolean(JSONDataKey.IS_CURRENT)
							: String.valueOf(term.optInt(JSONDataKey.SEQUENCE)).equals(sequence);
					if (wanted) {
						JSONObject row = copy(term);
						JSONArray members = new JSONArray();
						JSONArray ecMembers = term.optJSONArray(JSONDataKey.EC_MEMBER_LIST);
						for (int j = 0; ecMembers != null && j < ecMembers.length(); j++) {
							JSONObject ecMember = copy(ecMembers.getJSONObject(j));
							JSONObject member = server.member(ecMember.optInt(JSONDataKey.MEMBER_ID));
							ecMember.put(JSONDataKey.MEMBER_FULL_NAME, member == null ? "" : member.optString(JSONDataKey.MEMBER_FULL_NAME));
							ecMember.put(JSONDataKey.MEMBER_PHOTO_LOCATION, member == null ? "" : member.optString(JSONDataKey.MEMBER_PHOTO_LOCATION));
							members.put(ecMember);
						}
						row.put(JSONDataKey.EC_MEMBER_LIST, members);
						return new JSONArray().put(row);
					}
				}
				throw new ClubServer.Refused(NO_DATA);
			}
		});

		server.register(WebServiceMethods.GET_CLUB_FOUNDERS, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONArray result = new JSONArray();
				JSONArray founders = server.list("founders");
				for (int i = 0; i < founders.length(); i++) {
					JSONObject row = copy(founders.getJSONObject(i));
					JSONObject member = server.member(row.optInt(JSONDataKey.MEMBER_ID));
					row.put(JSONDataKey.FOUNDER_FULL_NAME, member == null ? "" : member.optString(JSONDataKey.MEMBER_FULL_NAME));
					row.put(JSONDataKey.FOUNDER_PHOTO_LOCATION, member == null ? "" : member.optString(JSONDataKey.MEMBER_PHOTO_LOCATION));
					result.put(row);
				}
				return result;
			}
		});

		// {main_contact_list: {Description, main_contact_value}, contact_list: departments}.
		server.register(WebServiceMethods.GET_CONTACTS, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				JSONObject result = new JSONObject();
				result.put(JSONDataKey.MAIN_CONTACT_LIST, mainContacts(server));
				result.put(JSONDataKey.CONTACT_LIST, server.list("contacts"));
				return result;
			}
		});

		server.register(WebServiceMethods.GET_STAFF, new ClubServer.Handler() {
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				return server.list("staff");
			}
		});
	}

	static JSONObject mainContacts(ClubServer server) {
		JSONObject main = server.getSeed().optJSONObject("mainContacts");
		return main == null ? new JSONObject() : main;
	}

	/** The object of the array whose int key, as text, is the value sent; null when none. */
	static JSONObject find(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			if (String.valueOf(o.optInt(key)).equals(value)) return o;
		}
		return null;
	}

	static JSONObject copy(JSONObject o) throws Exception {
		return new JSONObject(o.toString());
	}

	static Date fromToday(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		return cal.getTime();
	}

	static String format(String pattern, Date date) {
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/** FromDate <= date <= ToDate, all yyyy-MM-dd, so text order is date order. */
	static boolean inRange(Date date, Map<String, String> p) {
		String day = format("yyyy-MM-dd", date);
		String from = p.get(WebServiceParameters.FROM_DATE);
		String to = p.get(WebServiceParameters.TO_DATE);
		return from != null && to != null && day.compareTo(from) >= 0 && day.compareTo(to) <= 0;
	}
}
