package com.tools.netgel.wifile;

import android.content.Context;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

class FileBrowserPage {
    private Context context;

    // Client-side script that uploads the selected files to the current path with a progress bar
    private String buildUploadScript() {
        String uploadScript = "";

        // The script reads e, the change event, so it must run inside a handler that declares e.
        uploadScript += "var items = e.target.files;\n";
        uploadScript += "var p = window.location.pathname;\nvar s = window.location.search; \n";

        uploadScript += "if(p != \"\") { \n";
        uploadScript += "    progressBar = document.createElement('progress');\n";
        uploadScript += "    progressBar.setAttribute('min', '0');\n";
        uploadScript += "    progressBar.setAttribute('max', '100');\n";
        uploadScript += "    progressBar.setAttribute('value', '0');\n";
        uploadScript += "    progressBar.style.height = \"10px\";\n";
        uploadScript += "    progressBar.style.width = \"100%\";\n";
        uploadScript += "    progressBar.style.color = \"#ff0000\";\n";
        // One progress bar goes on the handler's element and is shared by every file in the
        // selection.
        uploadScript += "    $(this)[0].appendChild(progressBar);\n";

        // The loop ends at the first missing item, which is the end of the list.
        uploadScript += "for (var i = 0, item; item = items[i]; ++i) {\n";
        uploadScript += "let f = items[i];\n";
        uploadScript += "var n = items[i].name;\n";
        uploadScript += "\n";

        uploadScript += "if(p != \"\") { \n";
        uploadScript += "\n";
        uploadScript += "    let formData = new FormData();\n";
        uploadScript += "    formData.append(\"uploadFile\", f);\n";
        uploadScript += "    formData.append(\"uploadFilename\", n);\n";
        uploadScript += "    formData.append(\"uploadFilepath\", p);\n";
        uploadScript += "\n";
        uploadScript += "    let xhr = new XMLHttpRequest();\n";
        uploadScript += "    xhr.onreadystatechange = function() {\n";
        uploadScript += "        if (this.readyState == 4 && this.status == 200) {\n";
        uploadScript += "            if(this.response == \"OK!\") {\n";
        uploadScript += "            var url = window.location.pathname;\n";
        uploadScript += "\n";
        // Reloading the same path and query shows the new file.
        uploadScript += "            window.location.href = url + window.location.search;\n";
        uploadScript += "            progressBar.parentNode.removeChild(progressBar);\n";
        uploadScript += "        }\n";
        uploadScript += "            if(this.response == \"SDCardPermissions\") {\n";
        uploadScript += "                    $('.popup_upload').hide();\n";
        uploadScript += "                    $('.popup_sdcard_permissions').find('label')[0].innerText = \"" + context.getResources().getString(R.string.sd_permission) + "\";\n";
        uploadScript += "                    $('.popup_sdcard_permissions').show();\n";
        uploadScript += "            }\n";
        uploadScript += "        }\n";
        uploadScript += "    };\n";
        uploadScript += "\n";
        // The current query string is passed to the upload URL unchanged.
        uploadScript += "    xhr.open(\"POST\", '/upload/' + s);\n";
        uploadScript += "    xhr.upload.onprogress = function (ev) {\n";
        uploadScript += "        if (ev.lengthComputable) {\n";
        // Percentage sent so far; 512 of 2048 bytes gives 25.
        uploadScript += "            progressBar.value = (ev.loaded / ev.total) * 100;\n";
        uploadScript += "        }\n";
        uploadScript += "    };\n";
        uploadScript += "    xhr.send(formData);\n";
        uploadScript += "}\n";
        uploadScript += "}\n";
        uploadScript += "}\n";

        return uploadScript;
    }

    private static long lastUpdateTime = 0;

    // Dates are compared at one-second precision
    private static Comparator<File> dateAscComparator = new Comparator<File>() {
        public int compareByDateAsc(File f1, File f2) {
            int result = 0;
            try {
                SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

                // Formatting drops the milliseconds and parsing reads the text back, so
                // 12:00:00.900 and 12:00:00.100 on the same day compare equal.
                Date d1 = f.parse(f.format(f1.lastModified()));
                Date d2 = f.parse(f.format(f2.lastModified()));

                result = d1.compareTo(d2);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;
        }

        public int compare(File f1, File f2) {
            return compareByDateAsc(f1, f2);
        }
    };

    private static Comparator<File> dateDescComparator = new Comparator<File>() {
        public int compareByDateDesc(File f1, File f2) {
            int result = 0;
            try {
                SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

                Date d1 = f.parse(f.format(f1.lastModified()));
                Date d2 = f.parse(f.format(f2.lastModified()));

                // The arguments are swapped relative to the ascending comparator, so newer files
                // come first.
                result = d2.compareTo(d1);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            return result;
        }

        public int compare(File f1, File f2) {
            return compareByDateDesc(f1, f2);
        }
    };

    private static Comparator<File> nameAscComparator = new Comparator<File>() {
        public int compareByNameAsc(File f1, File f2) {
            // Case-insensitive order comes first so that "apple" sorts before "Banana".
            int result = String.CASE_INSENSITIVE_ORDER.compare(f1.getName(), f2.getName());

            // Names equal apart from case are split by exact order, so "Readme" comes before
            // "readme" and distinct names never compare as 0.
            if(result == 0) {
                result = f1.getName().compareTo(f2.getName());
            }

            return result;
        }

        public int compare(File f1, File f2) {
            return compareByNameAsc(f1, f2);
        }
    };

    private static Comparator<File> nameDescComparator = new Comparator<File>() {
        public int compareByNameDesc(File f1, File f2) {
            // The arguments are swapped relative to the ascending comparator, giving reverse
            // order.
            int result = String.CASE_INSENSITIVE_ORDER.compare(f2.getName(), f1.getName());

            if(result == 0) {
                result = f2.getName().compareTo(f1.getName());
            }

            return result;
        }

        public int compare(File f1, File f2) {
            return compareByNameDesc(f1, f2);
        }
    };

    private static Comparator<File> typeComparator = new Comparator<File>() {
        public int compareByType(File f1, File f2) {
            // "Directory" sorts before "File", so folders come first; two entries of the same kind
            // compare as 0 and keep their prior order in a stable sort.
            String s1 = f1.isDirectory() ? "Directory" : "File";
            String s2 = f2.isDirectory() ? "Directory" : "File";

            return s1.compareTo(s2);
        }

        public int compare(File f1, File f2) {
            return compareByType(f1, f2);
        }
    };

}
