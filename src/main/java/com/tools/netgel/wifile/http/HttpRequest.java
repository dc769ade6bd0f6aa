/*
 * Wraps a NanoHTTPD session so that the server reads method, URI, query, headers and body through
 * this type. Each call passes straight to the session.
 */
package com.tools.netgel.wifile.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

// One request, as NanoHTTPD parsed it.
public class HttpRequest {

    private final NanoHTTPD.IHTTPSession session;

    HttpRequest(NanoHTTPD.IHTTPSession session) {
        this.session = session;
    }

    public HttpMethod getMethod() {
        // Matched by name, so a method outside HttpMethod, such as DELETE, throws
        // IllegalArgumentException.
        return HttpMethod.valueOf(session.getMethod().name());
    }

    public String getUri() {
        return session.getUri();
    }

    public Map<String, List<String>> getParameters() {
        // Each name keeps all its values in order: itemstodelete=dir&itemstodelete=b.txt gives a
        // list holding both names.
        return session.getParameters();
    }

    // Holds "remote-addr", the client's address.
    public Map<String, String> getHeaders() {
        return session.getHeaders();
    }

    // Reads the body: each uploaded file's field name maps to the temporary file that holds it.
    public void parseBody(Map<String, String> files) throws IOException, NanoHTTPD.ResponseException {
        session.parseBody(files);
    }

    // The form's fields, once parseBody has read them.
    @SuppressWarnings("deprecation")
    public Map<String, String> getFormParameters() {
        return session.getParms();
    }
}
