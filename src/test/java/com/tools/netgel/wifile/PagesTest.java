/*
 * Checks the device, settings and about pages. It also checks that a change of language, theme or
 * port takes effect at once on both the pages and the screen, and that the change is still there
 * after restart.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.net.ConnectException;

public class PagesTest extends PhoneTestBase {

    // The app as it starts again, with what the preferences kept.
    private void restart() {
        controller.pause().stop().destroy();
        // setup brings the new activity to its resumed state, so its onCreate starts a new server.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
    }

    @Test
    public void devicePageShowsThePhoneAndItsStorage() throws Exception {
        String page = get("/device").text();
        assertTrue(page.contains("<td>Manufacturer</td><td>" + Build.MANUFACTURER + "</td>"));
        assertTrue(page.contains("<td>Android version</td><td>" + Build.VERSION.RELEASE + "</td>"));
        assertTrue(page.contains("<td>Internal memory - Free space</td>"));
        // The SD card rows appear, so the test device reports a second external files directory.
        assertTrue(page.contains("<td>SD card - Total space</td>"));
        assertTrue(page.contains("id=\"clickDevice\" checked=\"true\""));
    }

    @Test
    public void settingsPageOffersEachSettingAsTheServersQuery() throws Exception {
        String page = get("/settings").text();
        assertTrue(page.contains("<select name=\"language\" onchange=\"this.form.submit()\"><option value=\"en\" selected>English</option><option value=\"it\">Italiano</option>"));
        // Theme option values are indexes: 0 is Yellow, the default, and 1 is Blue.
        assertTrue(page.contains("<option value=\"0\" selected>Yellow</option><option value=\"1\">Blue</option>"));
        assertTrue(page.contains("name=\"port\" min=\"1024\" max=\"65535\" value=\"" + port + "\""));
        assertTrue(page.contains("id=\"clickSettings\" checked=\"true\""));
    }

    @Test
    public void aboutPageShowsTheAppItsVersionAndItsMaker() throws Exception {
        String page = get("/about").text();
        assertTrue(page.contains("<b>WiFile</b>"));
        assertTrue(page.contains("Version 1.0"));
        assertTrue(page.contains("Developed by netgel"));
        // Each page marks its own menu entry as checked.
        assertTrue(page.contains("id=\"clickAbout\" checked=\"true\""));
    }

    @Test
    public void languageChangesThePagesAndTheScreenAndIsKept() throws Exception {
        Response change = get("/settings?language=it");
        // The change answers with a 303 back to /settings, so a reload does not send it again.
        assertEquals(303, change.status);
        assertEquals("/settings", change.location);
        assertTrue(get("/settings").text().contains("Lingua"));
        assertTrue(get(internal.getPath() + "/?internal=true").text().contains("Memoria interna"));
        // The screen's label changes as well as the pages.
        assertEquals("Apri questo indirizzo in un browser:", ((TextView) activity.findViewById(R.id.address_label)).getText().toString());

        // The context's locale is reset before restart, which shows that the language comes back
        // from the preferences and not from the context.
        AppSettings.applyLanguage("en", activity.getApplicationContext());
        restart();
        assertTrue(get("/about").text().contains("Sviluppato da"));

        get("/settings?language=en");
        // Switching back to English takes effect on the very next page.
        assertTrue(get("/about").text().contains("Developed by"));
    }

    @Test
    public void themeChangesTheAccentColourOfEveryPageAndIsKept() throws Exception {
        get("/settings?theme=1");
        // The theme request just before takes effect on the next listing: #2196F3 in place of the
        // default.
        String files = get(internal.getPath() + "/?internal=true").text();
        assertTrue(files.contains("color: #2196F3;"));
        // The default accent must be gone from the page, not only the new one present.
        assertFalse(files.contains("#FFC107"));
        assertTrue(get("/about").text().contains("border-right: 3px solid #2196F3;"));
        // With password protection on, the answer to / still carries the accent.
        AppSettings.preferences.setPasswordProtection(1);
        assertTrue(get("/").text().contains("color: #2196F3;"));

        // The static colour is reset before restart, which shows that onCreate restores the theme
        // from the preferences.
        AppSettings.ExplorerIcons.accentColor = "FFC107";
        restart();
        assertTrue(get("/").text().contains("color: #2196F3;"));
    }

    @Test
    public void portChangeRestartsTheServerOnTheNewPort() throws Exception {
        int oldPort = port;
        int newPort = freePort();
        assertEquals(303, get("/settings?port=" + newPort).status);

        // get targets the port field, so the field is switched to reach the new server.
        port = newPort;
        assertEquals(200, get("/about").status);
        assertEquals("http://127.0.0.1:" + newPort, ((TextView) activity.findViewById(R.id.address)).getText().toString());
        port = oldPort;
        // The old server was stopped, so its port now refuses connections.
        assertThrows(ConnectException.class, () -> get("/about"));
    }
}
