package common.net;

import org.json.JSONObject;

/**
 * A request whose JSON body is posted to a base URL by RequestClient.
 */
public abstract class Request {

    protected String name;
    /**
     * Package-private so RequestClient reads it directly; if it is left null, execute logs the
     * failure and returns null.
     */
    String baseUrl;

    public Request(String name) {
        this.name = name;
    }

    public abstract JSONObject getJson();

    public abstract String getName();

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
