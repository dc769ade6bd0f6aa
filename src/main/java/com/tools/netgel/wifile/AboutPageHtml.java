/*
 * Builds the about page as one HTML string: the shared stylesheet and menu, then the app name, its
 * version and its maker. Every label is read from the context's resources, so the page follows
 * whatever language was set on that context.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

// The about page: the app's name and version, and who made it.
class AboutPageHtml {

    String render(Context context) {
        Resources resources = context.getResources();
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        String html = "<html><head><style>" + NavigationMenu.getStylesheet() +
                "body {\n    font-family: \"Open Sans\", sans-serif;\n}\n.main p {\n    padding: 6px 20px;\n}\n</style></head><body>";
        // Only the last flag is true, and the about test checks that the clickAbout menu entry
        // comes out checked.
        html += NavigationMenu.buildMenuHtml(context, false, false, false, false, true);
        html += "<div class=\"main\">";
        html += "<p><b>" + resources.getString(R.string.app_name) + "</b></p>";
        html += "<p>" + resources.getString(R.string.version) + " " + version + "</p>";
        html += "<p>" + resources.getString(R.string.developed_by) + " " + resources.getString(R.string.developer) + "</p>";
        html += "</div></body></html>";
        return html;
    }
}
