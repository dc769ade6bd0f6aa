/*
 * The request methods the server names, matched by name to NanoHTTPD's.
 */
package com.tools.netgel.wifile.http;

public enum HttpMethod {
    GET, PUT, POST
}
