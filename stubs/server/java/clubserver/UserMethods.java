/*
 * register installs one handler per web-service method on the given ClubServer, and the handlers
 * read and edit the server's "users" and "members" lists in place. Activation is a chain whose
 * order the code enforces. SENDING_CELL_NO stores a code from 100000 to 999999 in
 * server.activationCodes when the cell number belongs to the member. VALIDATE_ACTIVATION_CODE
 * removes that code and adds the membership number to the activated set kept inside register.
 * GENERATE_USERID_PASSWORD requires that mark and clears it after setting the master login. When
 * an existing login gets new credentials through generation or reset, or a sub-user is deleted,
 * dropTokens discards the tokens issued under the old ID. Listing, creating and deleting sub-users
 * go through master, which refuses a session whose user is not a master or whose MEMBER_ID
 * parameter differs from the token's member, while checkFree refuses an empty login ID or one held
 * by another user.
 */
package clubserver;

/*
 * Stand-in for the club's web service: login, token check, activation by SMS code (the code is
 * printed on the console instead of being sent), credentials, and a master user's sub-users.
 */

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;

class UserMethods {

	/** Key of a seed user's password. */
	static final String PASSWORD = WebServiceParameters.PASSWORD;

	static void register(final ClubServer server) {
		final Set<String> activated = new HashSet<String>(); // MemberShipNo with a validated code
		final Random random = new Random();

		server.register(WebServiceMethods.LOGIN, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				JSONObject user = server.user(p.get(WebServiceParameters.USER_ID));
				if (user == null || !user.optString(PASSWORD).equals(p.get(WebServiceParameters.PASSWORD))) {
					throw new ClubServer.Refused("Invalid User ID or Password");
				}
				user.put(WebServiceParameters.DEVICE_ID, p.get(WebServiceParameters.DEVICE_ID)); // the GCM push target
				JSONObject club = server.getSeed().optJSONObject("club");
				JSONObject login = new JSONObject();
				login.put(JSONDataKey.TOKEN, server.issueToken(user.getString(JSONDataKey.USER_ID)));
				login.put(JSONDataKey.MEMBER_ID, user.getInt(JSONDataKey.MEMBER_ID));
				login.put(JSONDataKey.USER_NAME, user.optString(JSONDataKey.USER_NAME));
				login.put(JSONDataKey.IS_MASTER_USER, user.optBoolean(JSONDataKey.IS_MASTER_USER));
				login.put(JSONDataKey.IS_RESET, user.optBoolean(JSONDataKey.IS_RESET));
				login.put(JSONDataKey.CENTRAL_LAT, club.opt(JSONDataKey.CENTRAL_LAT));
				login.put(JSONDataKey.CENTRAL_LON, club.opt(JSONDataKey.CENTRAL_LON));
				login.put(JSONDataKey.CENTRAL_RADIUS, club.optInt(JSONDataKey.CENTRAL_RADIUS));
				return new JSONArray().put(login);
			}
		});

		server.register(WebServiceMethods.CHECK_TOKEN, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				ClubServer.session(s);
				return "Valid Token";
			}
		});

		server.register(WebServiceMethods.GET_MEMBER_MOBILE_NO, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				JSONArray numbers = new JSONArray();
				for (String cell : cellNumbers(memberByNo(server, p.get(WebServiceParameters.MEMBERSHIP_NO)))) {
					numbers.put(new JSONObject().put(JSONDataKey.MEMBER_CONTACT_VALUE, cell));
				}
				return numbers;
			}
		});

		server.register(WebServiceMethods.SENDING_CELL_NO, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				String membershipNo = p.get(WebServiceParameters.MEMBERSHIP_NO);
				String cell = p.get(WebServiceParameters.CELL_NO);
				if (!cellNumbers(memberByNo(server, membershipNo)).contains(cell)) {
					throw new ClubServer.Refused("The cell number is not the member's");
				}
				String code = String.valueOf(100000 + random.nextInt(900000));
				server.activationCodes.put(membershipNo, code);
				System.out.println("SMS to " + cell + ": your activation code is " + code);
				return "Activation code sent to " + cell;
			}
		});

		server.register(WebServiceMethods.VALIDATE_ACTIVATION_CODE, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				String membershipNo = p.get(WebServiceParameters.MEMBERSHIP_NO);
				String code = server.activationCodes.get(membershipNo);
				if (code == null || !code.equals(p.get(WebServiceParameters.ACTIVATION_CODE))) {
					throw new ClubServer.Refused("Invalid Activation Code");
				}
				server.activationCodes.remove(membershipNo);
				activated.add(membershipNo);
				return "Activation code accepted";
			}
		});

		// Gives the member's master login the new credentials (made when the member has none).
		server.register(WebServiceMethods.GENERATE_USERID_PASSWORD, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				String membershipNo = p.get(WebServiceParameters.MEMBERSHIP_NO);
				JSONObject member = memberByNo(server, membershipNo);
				if (!activated.contains(membershipNo)) {
					throw new ClubServer.Refused("Please validate your activation code first");
				}
				int memberId = member.getInt(JSONDataKey.MEMBER_ID);
				JSONObject master = null;
				JSONArray users = server.list("users");
				for (int i = 0; i < users.length(); i++) {
					JSONObject u = users.getJSONObject(i);
					if (u.optInt(JSONDataKey.MEMBER_ID) == memberId && u.optBoolean(JSONDataKey.IS_MASTER_USER)) master = u;
				}
				String newId = p.get(WebServiceParameters.NEW_USER_ID);
				checkFree(server, newId, master);
				if (master == null) {
					master = new JSONObject();
					master.put(JSONDataKey.MEMBER_ID, memberId);
					master.put(JSONDataKey.USER_NAME, member.optString(JSONDataKey.MEMBER_FULL_NAME));
					master.put(JSONDataKey.IS_MASTER_USER, true);
					users.put(master);
				} else {
					server.dropTokens(master.getString(JSONDataKey.USER_ID));
				}
				master.put(JSONDataKey.USER_ID, newId);
				master.put(PASSWORD, p.get(WebServiceParameters.NEW_PASSWORD));
				master.put(JSONDataKey.IS_RESET, false);
				activated.remove(membershipNo);
				return "User ID and Password generated successfully";
			}
		});

		server.register(WebServiceMethods.RESET_USER_CREDENTIAL, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				JSONObject user = ClubServer.session(s).user;
				if (!user.getString(JSONDataKey.USER_ID).equals(p.get(WebServiceParameters.OLD_USER_ID))
						|| !user.optString(PASSWORD).equals(p.get(WebServiceParameters.OLD_PASSWORD))) {
					throw new ClubServer.Refused("Old User ID or Password does not match");
				}
				String newId = p.get(WebServiceParameters.NEW_USER_ID);
				checkFree(server, newId, user);
				server.dropTokens(user.getString(JSONDataKey.USER_ID));
				user.put(JSONDataKey.USER_ID, newId);
				user.put(PASSWORD, p.get(WebServiceParameters.NEW_PASSWORD));
				user.put(JSONDataKey.IS_RESET, false);
				return "User ID and Password changed successfully";
			}
		});

		server.register(WebServiceMethods.GET_CREATED_USER, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				JSONArray created = new JSONArray();
				for (JSONObject u : subUsers(server, master(s, p))) {
					created.put(new JSONObject().put(JSONDataKey.USER_ID, u.getString(JSONDataKey.USER_ID))
							.put(JSONDataKey.USER_NAME, u.optString(JSONDataKey.USER_NAME)));
				}
				return created;
			}
		});

		server.register(WebServiceMethods.CREATE_USER, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				int memberId = master(s, p);
				String loginId = p.get(WebServiceParameters.USER_ID);
				checkFree(server, loginId, null);
				JSONObject user = new JSONObject();
				user.put(JSONDataKey.USER_ID, loginId);
				user.put(PASSWORD, p.get(WebServiceParameters.PASSWORD));
				user.put(JSONDataKey.USER_NAME, p.get(WebServiceParameters.USER_NAME));
				user.put(JSONDataKey.MEMBER_ID, memberId);
				user.put(JSONDataKey.IS_MASTER_USER, false);
				user.put(JSONDataKey.IS_RESET, false);
				server.list("users").put(user);
				return "User created successfully";
			}
		});

		server.register(WebServiceMethods.DELETE_CREATED_USER, new ClubServer.Handler() {
			@Override
			public Object handle(Map<String, String> p, ClubServer.Session s) throws Exception {
				int memberId = master(s, p);
				String loginId = p.get(WebServiceParameters.USER_ID);
				JSONArray users = server.list("users");
				for (int i = 0; i < users.length(); i++) {
					JSONObject u = users.getJSONObject(i);
					if (u.getString(JSONDataKey.USER_ID).equals(loginId) && u.optInt(JSONDataKey.MEMBER_ID) == memberId
							&& !u.optBoolean(JSONDataKey.IS_MASTER_USER)) {
						users.remove(i);
						server.dropTokens(loginId);
						return "User deleted successfully";
					}
				}
				throw new ClubServer.Refused("No such user");
			}
		});
	}

	/** The member id of a master user's own request (MEMBER_ID must be the token's member). */
	private static int master(ClubServer.Session s, Map<String, String> p) throws ClubServer.Refused {
		ClubServer.session(s);
		if (!s.user.optBoolean(JSONDataKey.IS_MASTER_USER)
				|| !String.valueOf(s.memberId).equals(p.get(WebServiceParameters.MEMBER_ID))) {
			throw new ClubServer.Refused("Only the master user can manage users");
		}
		return s.memberId;
	}

	private static List<JSONObject> subUsers(ClubServer server, int memberId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		JSONArray users = server.list("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.optJSONObject(i);
			if (u.optInt(JSONDataKey.MEMBER_ID) == memberId && !u.optBoolean(JSONDataKey.IS_MASTER_USER)) found.add(u);
		}
		return found;
	}

	private static void checkFree(ClubServer server, String loginId, JSONObject self) throws ClubServer.Refused {
		if (loginId == null || loginId.isEmpty()) throw new ClubServer.Refused("User ID is empty");
		JSONObject other = server.user(loginId);
		if (other != null && other != self) throw new ClubServer.Refused("User ID already exists");
	}

	static JSONObject memberByNo(ClubServer server, String membershipNo) throws ClubServer.Refused {
		JSONArray members = server.list("members");
		for (int i = 0; i < members.length(); i++) {
			JSONObject m = members.optJSONObject(i);
			if (m.optString(JSONDataKey.MEMBER_SHIPNO).equalsIgnoreCase(membershipNo == null ? "" : membershipNo.trim())) return m;
		}
		throw new ClubServer.Refused("Invalid Membership No.");
	}

	/** The member's cell numbers, from member_contact. */
	static List<String> cellNumbers(JSONObject member) {
		List<String> cells = new ArrayList<String>();
		JSONArray contacts = member.optJSONArray(JSONDataKey.MEMBER_CONTACT_LIST);
		for (int i = 0; contacts != null && i < contacts.length(); i++) {
			JSONObject c = contacts.optJSONObject(i);
			if (StaticValue.CELL.equals(c.optString(JSONDataKey.MEMBER_CONTACT_DESCRIPTION))) {
				cells.add(c.optString(JSONDataKey.MEMBER_CONTACT_VALUE));
			}
		}
		return cells;
	}
}
