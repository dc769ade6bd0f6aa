/*
 * Builds the NanoHTTPD responses the server sends, behind factory methods, and hands each back to
 * HttpServerBase through the package-private field. Pages are fixed-length HTML, while scripts and
 * attachments stream in chunks because their length is not known beforehand.
 */
package com.tools.netgel.wifile.http;

import java.io.InputStream;

import fi.iki.elonen.NanoHTTPD;

public class HttpResponse {

    final NanoHTTPD.Response response;

    private HttpResponse(NanoHTTPD.Response response) {
        this.response = response;
    }

    public static HttpResponse ok(String page) {
        return new HttpResponse(NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, NanoHTTPD.MIME_HTML, page));
    }

    public static HttpResponse redirect(String uri) {
        // Sends an empty body with a 303, such as the one / returns toward the internal root.
        return redirectWithPage("", uri);
    }

    // Answers the page and sends the browser on to uri, so that a reload does not send the request again.
    public static HttpResponse redirectWithPage(String page, String uri) {
        // 303 See Other makes the browser fetch uri with GET; for example, /settings?language=it
        // sends the browser back to /settings.
        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.REDIRECT_SEE_OTHER, NanoHTTPD.MIME_HTML, page);
        response.addHeader("Location", uri);
        return new HttpResponse(response);
    }

    public static HttpResponse script(InputStream stream) {
        return new HttpResponse(NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, "application/javascript", stream));
    }

    public static HttpResponse attachment(HttpStatus status, String mimeType, InputStream stream, String fileName) {
        // Matched by name, so every HttpStatus constant needs a NanoHTTPD status with the same
        // name.
        NanoHTTPD.Response response = NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.valueOf(status.name()), mimeType, stream);
        // The name goes between quotes: report.txt gives attachment; filename="report.txt".
        response.addHeader("Content-Disposition", "attachment; filename=\"" + fileName + "\"");
        return new HttpResponse(response);
    }
}
