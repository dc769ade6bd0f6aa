/*
 * Keeps each setting in two places: saved in a SharedPreferences file through Preferences, and
 * copied into static fields that the screen and the pages read directly. MainActivity fills the
 * statics at start, so preferences must be set before loadLanguageStrings, which reads its
 * context. Language and theme take effect by changing a context's locale and the static accent
 * colour. Neither change survives a restart by itself, so both are reapplied from the preferences
 * each time.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

// The settings of the app: kept in the preferences, read by the server and the pages.
class AppSettings {

    /**
     * Set once in MainActivity.onCreate; every method that reads preferences.context needs it to
     * be non-null.
     */
    static Preferences preferences;
    static int port;
    static String language;
    /**
     * Read by the screen, while the pages read the context that applyLanguage changed.
     */
    static Resources languageStrings;
    static int theme;
    static Integer passwordProtection = 0;
    static String password;

    // The app's strings in the given language.
    static Resources loadLanguageStrings(String language) {
        // The configuration is copied, so the context keeps its own locale and only the new
        // configuration context gets the language. For example, "it" returns resources whose
        // getString answers in Italian wherever the app has those strings.
        Configuration configuration = new Configuration(preferences.context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return preferences.context.createConfigurationContext(configuration).getResources();
    }

    // Sets the language on the context, whose resources the pages read.
    static void applyLanguage(String language, Context context) {
        Resources resources = context.getResources();
        // Unlike loadLanguageStrings, this changes the live configuration in place. Every later
        // getResources() read on this context, such as a page rendered for the server, uses the
        // new locale until it is changed again.
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(new Locale(language));
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    static void applyTheme(int theme, Context context) {
        // The theme number indexes the theme_colors array, so in the tests theme 1 gives 2196F3. A
        // number past the end of the array throws ArrayIndexOutOfBoundsException.
        ExplorerIcons.accentColor = context.getResources().getStringArray(R.array.theme_colors)[theme];
    }

    // Backed by the app's SharedPreferences.
    static class Preferences {
        private final Context context;
        private final SharedPreferences sharedPreferences;

        Preferences(Context context) {
            // The application context is kept because it lives as long as the process, and
            // loadLanguageStrings builds on it.
            this.context = context.getApplicationContext();
            // Every instance opens the same private file, named settings, so values written before
            // a restart are read back after it.
            this.sharedPreferences = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        }

        int getPort() {
            return sharedPreferences.getInt("port", 8080);
        }

        void setPort(int port) {
            // apply() writes to disk in the background but updates the in-memory values at once,
            // so a getter called right after sees the new value. The other setters behave the same
            // way.
            sharedPreferences.edit().putInt("port", port).apply();
        }

        String getLanguage() {
            return sharedPreferences.getString("language", "en");
        }

        void setLanguage(String language) {
            sharedPreferences.edit().putString("language", language).apply();
        }

        int getTheme() {
            return sharedPreferences.getInt("theme", 0);
        }

        void setTheme(int theme) {
            sharedPreferences.edit().putInt("theme", theme).apply();
        }

        int getPasswordProtection() {
            // 1 means on and 0 means off, the values that MainActivity's check box writes.
            return sharedPreferences.getInt("passwordProtection", 0);
        }

        void setPasswordProtection(int passwordProtection) {
            sharedPreferences.edit().putInt("passwordProtection", passwordProtection).apply();
        }

        String getPassword() {
            return sharedPreferences.getString("password", "");
        }

        void setPassword(String password) {
            sharedPreferences.edit().putString("password", password).apply();
        }
    }

    // The theme's accent colour (bare hex digits) and the images of the pages, as data: URIs.
    static class ExplorerIcons {
        /**
         * Bare hex without the leading #, so a page writes it after a #. applyTheme replaces it,
         * and it is never saved on its own.
         */
        static String accentColor = "FFC107";
        static String folderIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHElEQVR42mNgGB7gwQqG/+TgUQNGDRhkBgwoAAByX4VG461thwAAAABJRU5ErkJggg==";
        static String internalStorageIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHUlEQVR42mNgoDaYN2/ef3x41IBRA0YNoJcBpAIAwdE/ABXId5wAAAAASUVORK5CYII=";
        static String sdCardIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHUlEQVR42mNgoCZQnPb5PzF41IBRA0YNoLUB5AAA3CN0fOQtZXUAAAAASUVORK5CYII=";
        static String sdPermissionStep1 = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAK0lEQVR42mNgGJTgqaXpf2yYbI1EG0SRAcRqxmnIqAFUMGDg0wFVkvKAAACCHB/IDS3uJQAAAABJRU5ErkJggg==";
        static String sdPermissionStep2 = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAK0lEQVR42mNgGJTgdw/Df2yYbI1EG0SRAcRqxmnIqAFUMGDg0wFVkvKAAADfhTj4yCukdgAAAABJRU5ErkJggg==";
        static String sdPermissionStep3 = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAK0lEQVR42mNgGJTAZ33Af2yYbI1EG0SRAcRqxmnIqAFUMGDg0wFVkvKAAABJhBvoyrjNIQAAAABJRU5ErkJggg==";
        static String expandedFolderIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHElEQVR42mNgGAVg8P+q/39y8KgBowagGDC0AQACHIrMkHiEegAAAABJRU5ErkJggg==";
        static String expandedFolderChildIcon = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAG0lEQVR42mNgGAXUBf/fbP5PDB41YFAbMEIBAM9D/O+lVvTlAAAAAElFTkSuQmCC";
        static String folderChecked = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHUlEQVR42mNgoAbwWR/wnxw8asCoAaMGUNsASgAA5W7AuFcXQ3MAAAAASUVORK5CYII=";
        static String folderUnchecked = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAHUlEQVR42mNgoAaYN2/ef3LwqAGjBowaQG0DKAEAkC0uQzqhge8AAAAASUVORK5CYII=";
        static String yellowArrowOpen = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAALklEQVR42mNgGF7g/0H2/8Riigyh2BUUeYXisKAoQCmOEYqileJ0QVHiYhjeAADCvqZpz5I/5wAAAABJRU5ErkJggg==";
        static String yellowArrowClosed = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAAM0lEQVR42mNgGF7g/0H2/xQbAMMUG0CWQdgMIMkgfAYQZRAxBuA1hKYuoH8sDExKHBAAAL6gpmnqdfhfAAAAAElFTkSuQmCC";
    }
}
