/*
 * The getters always read whichever object was last made current, so a caller sets an object or
 * picks an array element first and then reads its keys.
 */
package bd.com.cslsoft.aaa1bd.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Reads web service replies. It holds one current JSON object, which the getters read, and one
 * current JSON array. Text that does not parse leaves an empty object or array current, and a
 * missing key reads as "", false, 0 or 0.0.
 */
public class JSONParser {

	private JSONObject jsonObject = new JSONObject();
	/**
	 * Both fields start empty, so getters called before any set return the defaults instead of
	 * failing.
	 */
	private JSONArray jsonArray = new JSONArray();

	public void setJSONObject(String json){
		try {
			jsonObject = new JSONObject(json);
		} catch (Exception e) {
			// Any failure, including null text or a top-level array, falls back to an empty
			// object.
			jsonObject = new JSONObject();
		}
	}

	public void setJSONArray(String json){
		try {
			jsonArray = new JSONArray(json);
		} catch (Exception e) {
			jsonArray = new JSONArray();
		}
	}

	public JSONArray getJSONArray(){
		return jsonArray;
	}

	public int getArrayLength(){
		return jsonArray.length();
	}

	/** Makes element index of the current array the current object; the array stays current. */
	public void setJSONObjectFromJSONArrayPosition(int index){
		// optJSONObject gives null for an out-of-range index or a non-object element; with 3
		// elements, index 5 leaves an empty object current.
		jsonObject = jsonArray.optJSONObject(index);
		if(jsonObject == null) jsonObject = new JSONObject();
	}

	/** Never null: a missing key or JSON null gives "", a nested array or object its JSON text. */
	public String getStringValueFromJsonObj(String key){
		Object value = jsonObject.opt(key);
		if(value == null || value == JSONObject.NULL) return "";
		return value.toString();
	}

	public boolean getBooleanValueFromJsonObj(String key){
		return jsonObject.optBoolean(key, false);
	}

	public int getIntValueFromJsonObj(String key){
		// A number or numeric text is coerced, so 12.7 or "12.7" both read as 12; anything else
		// gives 0.
		return jsonObject.optInt(key, 0);
	}

	public double getDoubleValueFromJsonObj(String key){
		return jsonObject.optDouble(key, 0.0);
	}

	/** true only for the text of a JSON object or array. */
	public boolean isValidData(String data){
		if(data == null) return false;
		try {
			// Whitespace before the value is skipped; a bare string or number is not a container,
			// so it gives false.
			Object value = new JSONTokener(data).nextValue();
			return value instanceof JSONObject || value instanceof JSONArray;
		} catch (JSONException e) {
			return false;
		}
	}
}
