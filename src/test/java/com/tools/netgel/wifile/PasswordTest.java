/*
 * Checks the app's password protection end to end. The screen's controls store the setting, and
 * the HTTP server shows a login page until the right password arrives as a query; a wrong password
 * gets the text PasswordWrong. Logout brings the login page back, and an upload made before login
 * writes nothing. Each test first turns protection on through the screen with protect, which
 * stores it in AppSettings.preferences, as the first test asserts.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;

import java.io.File;

public class PasswordTest extends PhoneTestBase {

    /**
     * Text found on the login page, so a response containing it means the server showed the login
     * form instead of what was asked for.
     */
    private static final String LOGIN_PAGE = "class=\"loginButton\"";

    // As a user does on the phone's screen.
    private void protect(String password) {
        Phone.input(activity, "tap password_protection");
        Phone.input(activity, "type password " + password);
    }

    @Test
    public void phoneControlsSaveAndShowTheSetting() throws Exception {
        protect("secret");
        assertEquals(1, AppSettings.preferences.getPasswordProtection());
        assertEquals("secret", AppSettings.preferences.getPassword());

        // This checks the reverse path: the preferences are changed directly, then any request is
        // made, which idles the main looper in read, and the screen must show the stored values.
        AppSettings.preferences.setPasswordProtection(0);
        AppSettings.preferences.setPassword("other");
        get("/about");
        assertFalse(((CheckBox) activity.findViewById(R.id.password_protection)).isChecked());
        assertEquals("other", ((EditText) activity.findViewById(R.id.password)).getText().toString());
    }

    @Test
    public void loginRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        protect("secret");
        String listing = internal.getPath() + "/?internal=true";
        String login = get(listing).text();
        assertTrue(login.contains(LOGIN_PAGE) && login.contains("<script src=\"/jquery-1.9.1.js\">"));
        assertTrue(get("/jquery-1.9.1.js").text().contains("jQuery JavaScript Library v1.9.1"));
        assertEquals("PasswordWrong", get("/?password=wrong").text());
        assertTrue(get(listing).text().contains(LOGIN_PAGE));

        // The right password answers with a redirect to the listing; get does not follow it, so
        // Location is compared directly, and the next get of the listing shows the files page with
        // a logout link.
        assertEquals(internal.getPath() + "/?internal=true", get("/?password=secret").location);
        String page = get(listing).text();
        assertTrue(page.contains("class=\"foldersAndFiles\""));
        assertTrue(page.contains("href=\"/logout\""));
    }

    @Test
    public void logoutShowsTheLoginPageAgain() throws Exception {
        protect("secret");
        get("/?password=secret");
        get("/?password=secret");
        assertTrue(get("/logout").text().contains(LOGIN_PAGE));
        assertTrue(get("/about").text().contains(LOGIN_PAGE));
    }

    @Test
    public void uploadIsRefusedBeforeLogin() throws Exception {
        protect("secret");
        assertTrue(upload("internal=true", internal.getPath() + "/", "up.txt", "x".getBytes()).text().contains(LOGIN_PAGE));
        // The response is the login page and the file is absent, so the upload's body was dropped
        // rather than stored.
        assertFalse(new File(internal, "up.txt").exists());
    }
}
