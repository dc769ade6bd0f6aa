/*
 * Adapts NanoHTTPD to the app's own request and response types. An anonymous NanoHTTPD subclass
 * wraps each session in HttpRequest, calls the subclass's serve and unwraps the answer. start and
 * stop pass straight through to it.
 */
package com.tools.netgel.wifile.http;

import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

// A web server on the given port: NanoHTTPD takes the requests and hands each one to serve.
public abstract class HttpServerBase {

    private final NanoHTTPD server;

    public HttpServerBase(int port) {
        server = new NanoHTTPD(port) {
            @Override
            public Response serve(IHTTPSession session) {
                HttpResponse response = HttpServerBase.this.serve(new HttpRequest(session));
                if (response == null) {
                    return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not Found");
                }
                return response.response;
            }
        };
    }

    public void start() throws IOException {
        // Binds the port and starts a listening thread that is not a daemon; a failure to bind
        // comes out as IOException.
        server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, false);
    }

    public void stop() {
        // Afterwards, connections to the port are refused, as the tests check.
        server.stop();
    }

    // The answer to one request; null answers 404 Not Found.
    public abstract HttpResponse serve(HttpRequest request);
}
