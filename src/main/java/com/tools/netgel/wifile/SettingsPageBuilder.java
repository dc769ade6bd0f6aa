/*
 * Renders the settings page as three GET forms, for language, theme and port. Each form's single
 * field becomes a query such as /settings?language=it. Current values come from the static
 * AppSettings fields, and the labels come from the context's resources.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.content.res.Resources;

// The settings page: each form sends its one value to /settings as the query that the server reads.
class SettingsPageBuilder {

    String render(Context context) {
        Resources resources = context.getResources();
        String html = "<html><head><style>" + NavigationMenu.getStylesheet() +
                "body {\n    font-family: \"Open Sans\", sans-serif;\n}\n.main form {\n    padding: 6px 20px;\n}\n</style></head><body>";
        html += NavigationMenu.buildMenuHtml(context, false, false, false, true, false);
        html += "<div class=\"main\">";
        // A select submits as soon as its value changes, so it needs no button, while the port
        // form has one.
        html += "<form action=\"/settings\">" + resources.getString(R.string.language) + " <select name=\"language\" onchange=\"this.form.submit()\">" +
                option("en", "English", "en".equals(AppSettings.language)) +
                option("it", "Italiano", "it".equals(AppSettings.language)) + "</select></form>\n";
        html += "<form action=\"/settings\">" + resources.getString(R.string.theme) + " <select name=\"theme\" onchange=\"this.form.submit()\">";
        String[] themes = resources.getStringArray(R.array.themes);
        for (int i = 0; i < themes.length; i++) {
            // Option values are array indexes, the same numbers applyTheme uses: with themes
            // Yellow and Blue, choosing Blue sends theme=1.
            html += option(String.valueOf(i), themes[i], i == AppSettings.theme);
        }
        html += "</select></form>\n";
        html += "<form action=\"/settings\">" + resources.getString(R.string.port) +
                " <input type=\"number\" name=\"port\" min=\"1024\" max=\"65535\" value=\"" + AppSettings.port + "\">" +
                " <input type=\"submit\" value=\"" + resources.getString(R.string.ok) + "\"></form>\n";
        html += "</div></body></html>";
        return html;
    }

    private String option(String value, String name, boolean selected) {
        return "<option value=\"" + value + "\"" + (selected ? " selected" : "") + ">" + name + "</option>";
    }
}
