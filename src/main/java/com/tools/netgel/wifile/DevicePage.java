/*
 * Renders the device page as an HTML table: manufacturer, model and Android release, then total
 * and free space for primary storage. When a second external files directory exists, the same two
 * rows follow for the SD card. Each volume's rows come from storageRows, which formats the byte
 * counts for the context's locale.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;

import java.io.File;

// The device page: the phone, its Android version and the space of its storage.
class DevicePage {

    String render(Context context) {
        Resources resources = context.getResources();
        File[] paths = context.getExternalFilesDirs(null);
        String html = "<html><head><style>" + NavigationMenu.getStylesheet() +
                "body {\n    font-family: \"Open Sans\", sans-serif;\n}\n.main td {\n    padding: 6px 20px;\n}\n</style></head><body>";
        html += NavigationMenu.buildMenuHtml(context, false, false, true, false, false);
        html += "<div class=\"main\"><table>";
        html += row(resources.getString(R.string.manufacturer), Build.MANUFACTURER);
        html += row(resources.getString(R.string.model), Build.MODEL);
        html += row(resources.getString(R.string.android_version), Build.VERSION.RELEASE);
        html += storageRows(context, resources.getString(R.string.internal_memory), Environment.getExternalStorageDirectory());
        // getExternalFilesDirs lists the primary volume first, and entry 1 is the first secondary
        // one. That entry can be null when the volume is not mounted, so both the length and the
        // entry are checked.
        if (paths != null && paths.length > 1 && paths[1] != null) {
            html += storageRows(context, resources.getString(R.string.sd_card), paths[1]);
        }
        html += "</table></div></body></html>";
        return html;
    }

    private String storageRows(Context context, String volume, File path) {
        Resources resources = context.getResources();
        // Space is read from the volume each time the page is rendered.
        return row(volume + " - " + resources.getString(R.string.total_space), Formatter.formatFileSize(context, path.getTotalSpace())) +
                row(volume + " - " + resources.getString(R.string.free_space), Formatter.formatFileSize(context, path.getFreeSpace()));
    }

    private String row(String name, String value) {
        return "<tr><td>" + name + "</td><td>" + value + "</td></tr>\n";
    }
}
