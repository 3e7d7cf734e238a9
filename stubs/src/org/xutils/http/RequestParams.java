// Replacement written for this project: the URL, body and headers of one xUtils request.
package org.xutils.http;

import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams {

    private final String uri;
    private String bodyContent;
    private final Map<String, String> headers = new LinkedHashMap<>();

    public RequestParams(String uri) {
        this.uri = uri;
    }

    public String getUri() {
        return uri;
    }

    public void setBodyContent(String content) {
        this.bodyContent = content;
    }

    public String getBodyContent() {
        return bodyContent;
    }

    public void addHeader(String name, String value) {
        // A repeated name overwrites here; xUtils' addHeader keeps both.
        headers.put(name, value);
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}
