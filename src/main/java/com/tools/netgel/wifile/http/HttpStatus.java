/*
 * The statuses an attachment can carry, each named as in NanoHTTPD.
 */
package com.tools.netgel.wifile.http;

public enum HttpStatus {
    OK
}
