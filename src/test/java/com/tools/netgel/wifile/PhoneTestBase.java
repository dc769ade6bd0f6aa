/*
 * Base for the app's end-to-end tests. Before each test it makes two temporary folders, one for
 * internal storage and one for the SD card, picks a free port and stores it in the app's settings.
 * It then starts MainActivity on those folders through Phone.start, and after each test it tears
 * the activity down unless that is already done. Tests talk to the server with get and upload,
 * which both end in read. read collects status, Location, Content-Disposition and body, then idles
 * the main looper so the screen has handled what the server sent. names, write and read(File) help
 * with listing pages and files.
 */
package com.tools.netgel.wifile;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Starts the app on the device stand-in, with two fresh folders, and talks to its server over HTTP.
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Storage.class)
public abstract class PhoneTestBase {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    File internal;
    File sdCard;
    int port;
    ActivityController<MainActivity> controller;
    MainActivity activity;

    static class Response {
        int status;
        String location;
        String disposition;
        byte[] body;

        String text() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    @Before
    public void startPhone() throws IOException {
        internal = folder.newFolder("internal");
        sdCard = folder.newFolder("sdcard");
        port = freePort();
        // Written before Phone.start, so that the server started with the activity listens on the
        // port that get and upload connect to; commit, unlike apply, finishes the write before
        // returning.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().putInt("port", port).commit();
        controller = Phone.start(internal, sdCard);
        activity = controller.get();
    }

    @After
    public void stopPhone() {
        // Skipped when a test has already destroyed the activity; otherwise the controller takes
        // it through pause, stop and destroy in that order.
        if (!activity.isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Port 0 lets the system pick a free port; the socket is closed on return, so only the number
     * is kept.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    // A GET, redirects not followed; then the broadcasts that it sent reach the screen.
    Response get(String pathAndQuery) throws IOException {
        // Only spaces are escaped, as %20, since java.net.URL sends other characters as given;
        // redirects are not followed, so tests can check the Location of a login or root redirect.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + pathAndQuery.replace(" ", "%20")).openConnection();
        connection.setInstanceFollowRedirects(false);
        connection.setReadTimeout(30000);
        return read(connection);
    }

    // The files page's upload: uploadFile is a file part, or a plain field when content is null (a dropped folder).
    Response upload(String query, String path, String name, byte[] content) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/upload/?" + query).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = connection.getOutputStream()) {
            // For a file, the part gets a filename and an octet-stream type and then the raw
            // bytes; for null content it is a plain field whose value is the text [object
            // DirectoryEntry].
            String file = content == null ? "\r\n\r\n[object DirectoryEntry]" : "; filename=\"" + name + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"uploadFile\"" + file).getBytes(StandardCharsets.UTF_8));
            if (content != null) {
                out.write(content);
            }
            // uploadFilename carries the name, even for a folder, and uploadFilepath the target
            // folder; the boundary must match XyZ in the Content-Type header, and --XyZ-- closes
            // the body.
            out.write(("\r\n--XyZ\r\nContent-Disposition: form-data; name=\"uploadFilename\"\r\n\r\n" + name +
                    "\r\n--XyZ\r\nContent-Disposition: form-data; name=\"uploadFilepath\"\r\n\r\n" + path + "\r\n--XyZ--\r\n").getBytes(StandardCharsets.UTF_8));
        }
        return read(connection);
    }

    private Response read(HttpURLConnection connection) throws IOException {
        Response response = new Response();
        // For upload, this call completes the request whose body was written above.
        response.status = connection.getResponseCode();
        response.location = connection.getHeaderField("Location");
        response.disposition = connection.getHeaderField("Content-Disposition");
        // For 400 and above, HttpURLConnection throws from getInputStream, so the error stream is
        // read instead; the whole body is read before the looper is idled.
        try (InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            response.body = bytes.toByteArray();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return response;
    }

    // The names in a files page's listing, in their order.
    static List<String> names(String page) {
        List<String> names = new ArrayList<>();
        // Each name is the link text of a 20%-wide cell; text holding a '<' would not match, and
        // the order is the page's.
        Matcher matcher = Pattern.compile("<td width=\"20%\"><a[^>]*>([^<]*)</a>").matcher(page);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        return names;
    }

    static File write(File file, String text) throws IOException {
        // Creates missing parent folders, so a nested path such as dir/sub/a.txt takes one call;
        // an existing file is overwritten.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
