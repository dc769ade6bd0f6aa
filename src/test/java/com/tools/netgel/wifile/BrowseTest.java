/*
 * Checks the server from a browser's side: the address on the screen, the redirect from / to the
 * internal root, and how a folder listing orders and describes its items. Each request goes
 * through get, whose answer carries a status, a location and a text.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.net.ConnectException;
import java.util.Arrays;

public class BrowseTest extends PhoneTestBase {

    @Test
    public void startShowsTheAddressRedirectsToTheInternalRootAndStopsWithTheScreen() throws Exception {
        // Under the tests, the Wi-Fi address formats as 127.0.0.1.
        assertEquals("http://127.0.0.1:" + port, ((TextView) activity.findViewById(R.id.address)).getText().toString());
        Response response = get("/");
        assertEquals(303, response.status);
        assertEquals(internal.getPath() + "/?internal=true", response.location);

        // Destroying the activity stops the server, so the next request is refused.
        controller.pause().stop().destroy();
        assertThrows(ConnectException.class, () -> get("/"));
    }

    @Test
    public void listingPutsFoldersFirstInNameOrderWithItemsSizesAndLinks() throws Exception {
        write(new File(internal, "music/song.mp3"), "la");
        new File(internal, "Docs").mkdirs();
        write(new File(internal, "b.txt"), "x".repeat(2048));
        write(new File(internal, "A.txt"), "x".repeat(1536));

        String page = get(internal.getPath() + "/?internal=true").text();

        // Folders come before files, each group in name order with case ignored: Android, Docs,
        // music, then A.txt and b.txt. Android is listed even though this test does not create it.
        assertEquals(Arrays.asList("Android", "Docs", "music", "A.txt", "b.txt"), names(page));
        assertTrue(page.contains("<a href=\"" + internal.getPath() + "/music/?internal=true\">music</a>"));
        // A folder shows how many items it holds, and a file shows its size: 2048 bytes give 2 Kb
        // and 1536 bytes give 1.50 Kb.
        assertTrue(page.contains("<a>1 item(s)</a>"));
        assertTrue(page.contains("<a>2 Kb</a>"));
        assertTrue(page.contains("<a>1.50 Kb</a>"));
        assertTrue(page.contains("id=\"clickInternal\" checked=\"true\""));
    }

    @Test
    public void listingSortsByNameOrDateDescendingWithinFoldersAndFiles() throws Exception {
        long now = System.currentTimeMillis();
        new File(internal, "Android").mkdirs();
        new File(internal, "Android").setLastModified(now - 1000);
        new File(internal, "b").mkdirs();
        new File(internal, "b").setLastModified(now - 300000);
        new File(internal, "a").mkdirs();
        new File(internal, "a").setLastModified(now - 200000);
        write(new File(internal, "y.txt"), "y").setLastModified(now - 500000);
        write(new File(internal, "z.txt"), "z").setLastModified(now - 400000);

        // namedesc reverses the case-free name order within each group: b, Android, a.
        assertEquals(Arrays.asList("b", "Android", "a", "z.txt", "y.txt"),
                names(get(internal.getPath() + "/?internal=true&itemssorted=namedesc").text()));
        // datedesc puts the newest first: Android (1 s old) before a (200 s) and b (300 s), then
        // z.txt (400 s) before y.txt (500 s). Folders still lead.
        assertEquals(Arrays.asList("Android", "a", "b", "z.txt", "y.txt"),
                names(get(internal.getPath() + "/?internal=true&itemssorted=datedesc").text()));
    }
}
