/*
 * Exercises the HTTP client the screens use and the JSON helper. post builds a request the way a
 * screen does: the app key first, then the caller's pairs. It runs the manager asynchronously,
 * waits for the callback and parses the reply, checking that the server echoed the requested
 * action. The token test chains a login into a token check. The transfer test serves one UTF-8
 * body from a local JDK HttpServer both with and without a length. The last test pins down how
 * JSONParser treats nested values, absent keys and invalid text.
 */
package bd.com.cslsoft.aaa1bd;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import bd.com.cslsoft.aaa1bd.parser.JSONParser;
import bd.com.cslsoft.aaa1bd.utility.StaticValue;
import bd.com.cslsoft.aaa1bd.webservice.AdBannerDataTask;
import bd.com.cslsoft.aaa1bd.webservice.JSONDataKey;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceCallBack;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceDefaultValue;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceManager;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceMethods;
import bd.com.cslsoft.aaa1bd.webservice.WebServiceParameters;
import bd.com.cslsoft.aaa1bd.webservice.WevServiceConnectionString;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The web layer as the screens use it, against the in-process stub server; then JSONParser's rules. */
public class WebServiceTest extends AppTestBase {

    /** Posts as a screen does and returns the parsed reply. */
    private JSONParser post(String method, String... fields) throws Exception {
        // A one-element array lets the anonymous callback store the reply text.
        final String[] reply = new String[1];
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair(WebServiceParameters.APP_KEY, WebServiceDefaultValue.KEY));
        // Fields alternate key and value: ("a","1","b","2") adds a=1 and b=2. An odd count throws
        // on the missing value.
        for (int i = 0; i < fields.length; i += 2) params.add(new BasicNameValuePair(fields[i], fields[i + 1]));
        WebServiceManager manager = new WebServiceManager();
        manager.setOnResponceTakenListener(new WebServiceCallBack() {
            public void onTakenWebServiceResponce(String responce) {
                reply[0] = responce;
            }
        });
        // The method name is appended to the configured base address, so each method has its own
        // path.
        manager.setURL(WevServiceConnectionString.getURL(app) + method);
        manager.setParamList(params);
        // execute returns at once; the reply only arrives through the callback, so waitFor polls
        // until it is set.
        manager.execute();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return reply[0] != null;
            }
        });
        JSONParser parser = new JSONParser();
        parser.setJSONObject(reply[0]);
        // The stub echoes the action in every reply, which ties each parsed reply to the request
        // that produced it.
        assertEquals(method, parser.getStringValueFromJsonObj(WebServiceParameters.ACTION));
        return parser;
    }

    @Test
    public void loginGivesTokenThatCheckTokenKnows() throws Exception {
        JSONParser login = post(WebServiceMethods.LOGIN, WebServiceParameters.USER_ID, "rahim",
                WebServiceParameters.PASSWORD, "rahim123", WebServiceParameters.DEVICE_TYPE, WebServiceDefaultValue.ANDROID,
                WebServiceParameters.DEVICE_ID, "device");
        assertTrue(login.getBooleanValueFromJsonObj(WebServiceParameters.STATUS));
        JSONParser message = new JSONParser();
        // MESSAGE holds the text of a JSON array, which a second parser reads; its first object
        // carries the token.
        message.setJSONArray(login.getStringValueFromJsonObj(WebServiceParameters.MESSAGE));
        message.setJSONObjectFromJSONArrayPosition(0);
        String token = message.getStringValueFromJsonObj(JSONDataKey.TOKEN);
        assertFalse(token.isEmpty());

        assertTrue(post(WebServiceMethods.CHECK_TOKEN, WebServiceParameters.STR_TOKEN, token)
                .getBooleanValueFromJsonObj(WebServiceParameters.STATUS));
        // A token with one extra character must be rejected, with StaticValue.TOKEN_MISMATCH as
        // the message.
        JSONParser other = post(WebServiceMethods.CHECK_TOKEN, WebServiceParameters.STR_TOKEN, token + "x");
        assertFalse(other.getBooleanValueFromJsonObj(WebServiceParameters.STATUS));
        assertEquals(StaticValue.TOKEN_MISMATCH, other.getStringValueFromJsonObj(WebServiceParameters.MESSAGE));
    }

    @Test
    public void wrongPasswordGetsStatusFalseAndTheServersMessage() throws Exception {
        // The device fields are left out here, and the server must still answer with a status.
        JSONParser login = post(WebServiceMethods.LOGIN, WebServiceParameters.USER_ID, "rahim",
                WebServiceParameters.PASSWORD, "wrong");
        assertFalse(login.getBooleanValueFromJsonObj(WebServiceParameters.STATUS));
        assertFalse(login.getStringValueFromJsonObj(WebServiceParameters.MESSAGE).isEmpty());
    }

    @Test
    public void replyArrivesWholeWithOrWithoutLengthAndKeepsUtf8() throws Exception {
        StringBuilder text = new StringBuilder("{\"a\":\"");
        for (int i = 0; i < 400; i++) text.append("\u20ac"); // 3 bytes each: some cross a 512-byte boundary
        final String body = text.append("\"}").toString();
        // Port 0 lets the system choose a free port, which is read back from getAddress below.
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                byte[] data = body.getBytes("UTF-8");
                // length 0: the JDK server sends the body chunked, with no Content-Length
                exchange.sendResponseHeaders(200, exchange.getRequestURI().getPath().equals("/chunked") ? 0 : data.length);
                exchange.getResponseBody().write(data);
                exchange.close();
            }
        });
        http.start();
        try {
            String base = "http://127.0.0.1:" + http.getAddress().getPort();
            // The same text must arrive in full both with a Content-Length and with chunked
            // transfer; the body is 1208 bytes, 400 × 3 plus 8 ASCII.
            assertEquals(body, AdBannerDataTask.getAdBannerInfo(base + "/length", new ArrayList<NameValuePair>()));
            assertEquals(body, AdBannerDataTask.getAdBannerInfo(base + "/chunked", new ArrayList<NameValuePair>()));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            http.stop(0);
        }
    }

    @Test
    public void jsonParserRules() {
        JSONParser parser = new JSONParser();
        // One array, one object and one null value cover each nested case checked below.
        parser.setJSONObject("{\"list\":[{\"a\":1}],\"obj\":{\"b\":true},\"n\":null}");
        // nested arrays and objects come back as JSON text that parses again
        JSONParser nested = new JSONParser();
        // The nested array comes back as JSON text, which a second parser accepts again.
        nested.setJSONArray(parser.getStringValueFromJsonObj("list"));
        assertEquals(1, nested.getArrayLength());
        nested.setJSONObjectFromJSONArrayPosition(0);
        assertEquals(1, nested.getIntValueFromJsonObj("a"));
        // setJSONObject replaces the parser's current object, so one parser can be reused for the
        // nested object.
        nested.setJSONObject(parser.getStringValueFromJsonObj("obj"));
        assertTrue(nested.getBooleanValueFromJsonObj("b"));
        // a missing key or a null value is "", never null
        assertEquals("", parser.getStringValueFromJsonObj("missing"));
        assertEquals("", parser.getStringValueFromJsonObj("n"));
        // A missing key reads as 0 for an int, in the same way it reads as "" for a string.
        assertEquals(0, parser.getIntValueFromJsonObj("missing"));
        // isValidData guards every parse
        assertFalse(parser.isValidData(null));
        assertFalse(parser.isValidData(""));
        // The literal text "null" counts as invalid, while an empty array or object counts as
        // valid.
        assertFalse(parser.isValidData("null"));
        assertFalse(parser.isValidData("not json"));
        assertTrue(parser.isValidData("[]"));
        assertTrue(parser.isValidData("{\"a\":1}"));
    }
}
