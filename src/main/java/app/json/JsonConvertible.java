/*
 * A Serializable type that can render itself as a JSONObject through toJson.
 */
package app.json;

import java.io.Serializable;

import org.json.JSONObject;

public interface JsonConvertible extends Serializable {
    JSONObject toJson();
}
