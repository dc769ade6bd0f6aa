/*
 * Generates the web page for one folder of the device's storage as a single HTML string, together
 * with the CSS and the client script that drive it. buildPage stores the Android Context, then
 * joins a head (jQuery, buildStyleSheet, getScript) to a body from generateFilesBody. That body
 * adds a toolbar, a breadcrumb bar from buildPathBar, a sortable table from buildDirectoryListing
 * and buildListingHtml, and hidden popup blocks. Most builders read localized text through the
 * stored context, so buildPage must run before any of them. The script talks back to the server by
 * appending query parameters to the current URL, posting uploads to /upload/, and fetching folder
 * trees with &json=, while static comparators order the listings and two static counters are
 * shared by every instance.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * Package-private page builder. The comparators hold no state, but the counters treeNodeId and
 * nodeCounter are static, so they keep counting across every instance and every page built in the
 * process. context belongs to the instance and is replaced on each buildPage call.
 */
class FileBrowserPage {

    // Client-side script that uploads the selected files to the current path with a progress bar
    private String getFileInputChangeScript() {
        // Returns JavaScript source rather than a whole function. It is pasted into the body of
        // the #htmlbtnfile change handler in getScript, where e is the change event and this is
        // the input. For every selected file it posts a FormData to '/upload/' plus the current
        // query, carrying the file, its name and the current pathname. A "SDCardPermissions"
        // answer swaps the upload popup for the permission popup.
        String uploadScript = "";

        // e.target.files is the input's FileList. p and s capture the browser's current pathname
        // and query string, where s includes its leading '?' when a query exists. Uploads
        // therefore land in the folder being viewed and keep the page's internal flag.
        uploadScript += "var items = e.target.files;\n";
        uploadScript += "var p = window.location.pathname;\nvar s = window.location.search; \n";

        uploadScript += "if(p != \"\") { \n";
        // stored counts the successful answers across all requests of one selection. It is
        // declared with var inside the if block, and function scoping makes it visible to every
        // onreadystatechange closure created below.
        uploadScript += "    var stored = 0;\n";
        // progressBar has no var here, so it assigns the page-level variable declared in
        // getScript. The drop handlers write the same variable, and the request callbacks below
        // reach the bar through it when they remove it.
        uploadScript += "    progressBar = document.createElement('progress');\n";
        uploadScript += "    progressBar.setAttribute('min', '0');\n";
        uploadScript += "    progressBar.setAttribute('max', '100');\n";
        uploadScript += "    progressBar.setAttribute('value', '0');\n";
        uploadScript += "    progressBar.style.height = \"10px\";\n";
        uploadScript += "    progressBar.style.width = \"100%\";\n";
        uploadScript += "    progressBar.style.color = \"#ff0000\";\n";
        // The bar is appended to the element the change handler is bound to, which is the
        // #htmlbtnfile input inside the upload popup.
        uploadScript += "    $(this)[0].appendChild(progressBar);\n";

        // The loop condition assigns items[i] to item and stops when that is undefined, which
        // happens right after the last file of the selection.
        uploadScript += "for (var i = 0, item; item = items[i]; ++i) {\n";
        // f is the File object that carries the bytes, and n is its name, which goes into the
        // uploadFilename field.
        uploadScript += "let f = items[i];\n";
        uploadScript += "var n = items[i].name;\n";
        uploadScript += "\n";

        uploadScript += "if(p != \"\") { \n";
        uploadScript += "\n";
        // uploadFile, uploadFilename and uploadFilepath are the same field names that
        // buildFileUploadForDrop and traverseFileTree send. Renaming one means renaming it in all
        // three scripts.
        uploadScript += "    let formData = new FormData();\n";
        uploadScript += "    formData.append(\"uploadFile\", f);\n";
        uploadScript += "    formData.append(\"uploadFilename\", n);\n";
        uploadScript += "    formData.append(\"uploadFilepath\", p);\n";
        uploadScript += "\n";
        uploadScript += "    let xhr = new XMLHttpRequest();\n";
        uploadScript += "    xhr.onreadystatechange = function() {\n";
        // readyState 4 means the request has finished. Only HTTP 200 answers are examined; any
        // other status leaves stored and the page unchanged.
        uploadScript += "        if (this.readyState == 4 && this.status == 200) {\n";
        // The test waits until the count of "OK!" bodies reaches items.length. With three files,
        // the first two answers raise stored to 1 and 2 and nothing happens; the third makes it 3.
        // The pre-increment sits after the && test, so a non-OK answer is never counted.
        uploadScript += "            if(this.response == \"OK!\" && ++stored == items.length) {\n";
        uploadScript += "            var url = window.location.pathname;\n";
        uploadScript += "\n";
        // Once every file of the selection is stored, reloading the same path and query shows the new files.
        uploadScript += "            window.location.href = url + window.location.search;\n";
        uploadScript += "            progressBar.parentNode.removeChild(progressBar);\n";
        uploadScript += "        }\n";
        // This is checked separately from "OK!". A permission refusal on any one file therefore
        // brings up the dialog even while other files of the same selection succeed.
        uploadScript += "            if(this.response == \"SDCardPermissions\") {\n";
        uploadScript += "                    $('.popup_upload').hide();\n";
        // The localized sd_permission text is pasted between JavaScript double quotes, so it must
        // contain no double quote, backslash or line break. It overwrites the first label inside
        // the permission popup block that generateFilesBody writes.
        uploadScript += "                    $('.popup_sdcard_permissions').find('label')[0].innerText = \"" + context.getResources().getString(R.string.sd_permission) + "\";\n";
        uploadScript += "                    $('.popup_sdcard_permissions').show();\n";
        uploadScript += "            }\n";
        uploadScript += "        }\n";
        uploadScript += "    };\n";
        uploadScript += "\n";
        // Only the query goes into the URL; the target folder travels in the uploadFilepath field.
        // With the page at /storage/emulated/0/DCIM/?internal=true, the request goes to
        // /upload/?internal=true.
        uploadScript += "    xhr.open(\"POST\", '/upload/' + s);\n";
        uploadScript += "    xhr.upload.onprogress = function (ev) {\n";
        uploadScript += "        if (ev.lengthComputable) {\n";
        // The value is assigned, not added, so each file's progress overwrites the bar. Example:
        // 512 of 2048 bytes sent gives (512 / 2048) * 100 = 25. With several files, the bar shows
        // whichever upload reported last, and an event without a computable length leaves the bar
        // as it is.
        uploadScript += "            progressBar.value = (ev.loaded / ev.total) * 100;\n";
        uploadScript += "        }\n";
        uploadScript += "    };\n";
        uploadScript += "    xhr.send(formData);\n";
        uploadScript += "}\n";
        uploadScript += "}\n";
        uploadScript += "}\n";

        return uploadScript;
    }

    /**
     * Numeric suffix for the id, value and class of each tree node from buildDirectoryNode. It is
     * static and never reset here, so nodes from every tree fragment in the process get distinct
     * numbers. Each label's for="clickN" therefore matches only its own radio.
     */
    private static long treeNodeId = 0;

    // Dates are compared at one-second precision
    private static Comparator<File> dateAscComparator = new Comparator<File>() {
        // Orders two files by modification time, oldest first. Equal seconds or a parse failure
        // give 0, and Arrays.sort on objects is stable, so such files keep the relative order an
        // earlier sort produced.
        public int compareByDateAsc(File f1, File f2) {
            int result = 0;
            try {
                // A new formatter is created per comparison, so no SimpleDateFormat instance,
                // which is not thread-safe, is shared between calls. Locale.ENGLISH keeps the
                // digits ASCII, so the parse matches the format on any device locale. Both
                // directions use the default time zone, so the round trip stays consistent.
                SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

                // format receives the long as a Long, which DateFormat.format(Object) treats as
                // milliseconds since the epoch. Parsing the text back drops the milliseconds.
                // Example: 10:00:00.900 and 10:00:00.100 both become 10:00:00.
                Date d1 = f.parse(f.format(f1.lastModified()));
                Date d2 = f.parse(f.format(f2.lastModified()));

                result = d1.compareTo(d2);
            } catch (ParseException e) {
                // A ParseException leaves result at 0, so the two files are treated as equally
                // old.
                e.printStackTrace();
            }

            return result;
        }

        // The Comparator entry point that Arrays.sort calls; it only delegates.
        public int compare(File f1, File f2) {
            return compareByDateAsc(f1, f2);
        }
    };

    private static Comparator<File> dateDescComparator = new Comparator<File>() {
        // Applies the same one-second round trip as the ascending comparator, then compares the
        // dates the other way round.
        public int compareByDateDesc(File f1, File f2) {
            int result = 0;
            try {
                SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);

                Date d1 = f.parse(f.format(f1.lastModified()));
                Date d2 = f.parse(f.format(f2.lastModified()));

                // Comparing d2 with d1 reverses the order, so a file from 12:00:05 sorts ahead of
                // one from 12:00:01. Times within the same second still give 0.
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
            // Comparing case-insensitively first keeps "apple", "Banana", "cherry" in that order.
            // Plain compareTo would put "Banana" before every lowercase name, because uppercase
            // letters have lower code points.
            int result = String.CASE_INSENSITIVE_ORDER.compare(f1.getName(), f2.getName());

            if(result == 0) {
                // Names equal apart from case are separated by the case-sensitive compareTo, so
                // the result is deterministic: "Notes" (N is 78) sorts before "notes" (n is 110).
                // Only identical names give 0, and two entries of one folder cannot share a name.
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
            // The arguments are swapped, so both the case-insensitive order and the tie-break run
            // backwards: "cherry" sorts before "apple", and "notes" before "Notes".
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
            // Maps each entry to a key word. "Directory" is less than "File" because 'D' (68)
            // precedes 'F' (70), so directories sort first.
            String s1 = f1.isDirectory() ? "Directory" : "File";
            String s2 = f2.isDirectory() ? "Directory" : "File";

            // Two entries of the same kind compare as 0. Because Arrays.sort on objects is stable,
            // a second pass with this comparator keeps, inside each group, the order that an
            // earlier name or date sort produced.
            return s1.compareTo(s2);
        }

        public int compare(File f1, File f2) {
            return compareByType(f1, f2);
        }
    };


    /**
     * Writes the table for folder file: a header row with two sort links, then one row per child,
     * directories first. sortType picks the row order and also sets the link targets. sortType
     * must be non-null, since equals is called on it.
     */
    private String buildListingHtml(File file,String urlLocationPath,String sortType){
        File listFile[];
        StringBuilder html = new StringBuilder();
        // ascName and ascDate hold the key each header link will request; both start as the
        // ascending key. Only the link for the active ascending sort flips to descending. Example:
        // with "dateasc" the date link asks for datedesc, while the name link still asks for
        // nameasc.
        String ascName = "nameasc";
        String ascDate = "dateasc";
        if(sortType.equals("nameasc")){
            ascName = "namedesc";
        }else if(sortType.equals("dateasc")){
            ascDate = "datedesc";
        }
        // Each sort href joins the folder path, urlLocationPath and the sort parameter. For
        // /storage/emulated/0/DCIM and "/?internal=true", the name link is
        // /storage/emulated/0/DCIM/?internal=true&itemssorted=nameasc. Only the path part passes
        // through htmlEncode; resource strings go into titles and text unchanged.
        html.append("<table class=\"foldersAndFiles\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
                    "<tr class=\"column_header\">\n"+
                    "    <td width=\"50px\"></td>\n"+
                    "    <td width=\"20%\">"+context.getResources().getString(R.string.name)+
                             "<span style=\"float:right;\"><a href=\""+TextUtils.htmlEncode(file.getPath()+urlLocationPath)+"&itemssorted="+ascName+"\">"+
                                 "<img title=\""+context.getResources().getString(R.string.sort_by_name)+"\" src=\"data:image/png;base64," +
                                 "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADmwAAA5sBPN8HMQAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAALVSURBVGiB7ZrbT9swFId/NsH8AdM0CnsclyFtYs8TW3CIPP7iCpWkkcgrmkSlscvzGBObeIUmjfdAIjrTSy7HVNPyPfYS5+s5sX18CrS0/Ju4rrvquu6q7XG4zYu7rvvccZwTx3FOpJTrNsditi4spVznnEda6xf5S9+01vthGH63MZ4VEc/zngEIAewAOM9ffgngEwAZBMFP6jHJUytPoRMAO4yx09vb27dCiPcAznAnZiXNSEWklOuMsT6ADQBnaZp+iOP4utvtXgkhDgAMAGwwxvrUMmQipoQQ4iCKol/F+7mMhzEZ3/fXqMYnEZkk0e12r8zPmTJZlpHJNBbxfX+tjESBIbNJJdNo1vJ9fy3Lsj6ATQADIYQ3S2Kcw8PDp8PhMADwCsBXzvl+r9e7qHsvtUWaSBRQytRKLQoJYGKahXXTrHJEqCTGMSLzhXMuq0amUkRyiRCEEsCDyGxlWRYqpTpVrlFaRCnVySW2QChRYMqkadqvIlMqtZRSnTRN+7AkMY6ZZo7j7B8dHf2Y9725Io8pUVBHZqaIIbEwtNafl5eX5SyZqc+IUqqTJEnxTCwUxth2kiSVJ4CWlpZ7ps5aY6v4wh/2nJnT8NRZq9frXQgh9nC30i6agRBib9b0O3dBNCLzEYAfBMFvwpt8gOd5TwAcA9gts4YAJfZaRmTeaK1jm/O5UqqjtY4B7AIYrKysvCPZohSMbxvK/kpVabIdqlSP1N3QlcFI4cp7usqFFUURZNJUAqhZs1PKUEgADQ4fKGQoy+ZGx0FNTkGoa//Gp/F1ZPKTyaL2n3uoVwaStoIpo7WW0/ogZY9Xq0LWHzFkJjZ1bEkAxI2eWTI2JQALHatJMlmWsaWlpRCWJABLrTfXdVc5533G2Db+br2dj0YjGUXRJfWY1pqheWSOAbwGAMbY6c3NjR/H8bWN8ayJAPcyjLHEpsSj8Fh/GGhpaflP+APEUB4tIKq2XwAAAABJRU5ErkJggg==\" class=\"sort_items\" height=\"16\" width=\"16\"></a></span></td>\n" +
                    "    <td width=\"15%\">"+context.getResources().getString(R.string.items)+"</td>\n"+
                    "    <td width=\"15%\">"+context.getResources().getString(R.string.size)+"</td>\n"+
                    "    <td width=\"15%\">"+context.getResources().getString(R.string.last_change)+
                             "<span style=\"float:right;\"><a href=\""+TextUtils.htmlEncode(file.getPath()+urlLocationPath)+"&itemssorted="+ascDate+"\">"+
                                 "<img title=\""+context.getResources().getString(R.string.sort_by_lastchange)+"\""+
                                "src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABHNCSVQICAgIfAhkiAAAAAlwSFlzAAADmwAAA5sBPN8HMQAAABl0RVh0U29mdHdhcmUAd3d3Lmlua3NjYXBlLm9yZ5vuPBoAAALVSURBVGiB7ZrbT9swFId/NsH8AdM0CnsclyFtYs8TW3CIPP7iCpWkkcgrmkSlscvzGBObeIUmjfdAIjrTSy7HVNPyPfYS5+s5sX18CrS0/Ju4rrvquu6q7XG4zYu7rvvccZwTx3FOpJTrNsditi4spVznnEda6xf5S9+01vthGH63MZ4VEc/zngEIAewAOM9ffgngEwAZBMFP6jHJUytPoRMAO4yx09vb27dCiPcAznAnZiXNSEWklOuMsT6ADQBnaZp+iOP4utvtXgkhDgAMAGwwxvrUMmQipoQQ4iCKol/F+7mMhzEZ3/fXqMYnEZkk0e12r8zPmTJZlpHJNBbxfX+tjESBIbNJJdNo1vJ9fy3Lsj6ATQADIYQ3S2Kcw8PDp8PhMADwCsBXzvl+r9e7qHsvtUWaSBRQytRKLQoJYGKahXXTrHJEqCTGMSLzhXMuq0amUkRyiRCEEsCDyGxlWRYqpTpVrlFaRCnVySW2QChRYMqkadqvIlMqtZRSnTRN+7AkMY6ZZo7j7B8dHf2Y9725Io8pUVBHZqaIIbEwtNafl5eX5SyZqc+IUqqTJEnxTCwUxth2kiSVJ4CWlpZ7ps5aY6v4wh/2nJnT8NRZq9frXQgh9nC30i6agRBib9b0O3dBNCLzEYAfBMFvwpt8gOd5TwAcA9gts4YAJfZaRmTeaK1jm/O5UqqjtY4B7AIYrKysvCPZohSMbxvK/kpVabIdqlSP1N3QlcFI4cp7usqFFUURZNJUAqhZs1PKUEgADQ4fKGQoy+ZGx0FNTkGoa//Gp/F1ZPKTyaL2n3uoVwaStoIpo7WW0/ogZY9Xq0LWHzFkJjZ1bEkAxI2eWTI2JQALHatJMlmWsaWlpRCWJABLrTfXdVc5533G2Db+br2dj0YjGUXRJfWY1pqheWSOAbwGAMbY6c3NjR/H8bWN8ayJAPcyjLHEpsSj8Fh/GGhpaflP+APEUB4tIKq2XwAAAABJRU5ErkJggg==\" class=\"sort_items\" height=\"16\" width=\"16\"></a></span></td>\n"+
                    "    <td width=\"15%\">"+context.getResources().getString(R.string.type)+"</td>\n"+
                    "    <td></td>\n"+
                    "    <td></td>\n"+
                    "    <td  width=\"50px\"></td>\n"+
                    "    <td  width=\"50px\"></td>\n"+
                    "</tr>");//End HTML of table head

        // listFiles returns null when file is not a directory or cannot be read. The whole body is
        // then skipped, and the table keeps only its header row.
        listFile = file.listFiles();
        if(listFile != null){
            // Sort files according to the requested order
            if(sortType.equals("nameasc")){
                Arrays.sort(listFile,nameAscComparator);
            }else if(sortType.equals("namedesc")){
                Arrays.sort(listFile,nameDescComparator);
            }else if(sortType.equals("dateasc")){
                Arrays.sort(listFile,dateAscComparator);
            }else if(sortType.equals("datedesc")){
                Arrays.sort(listFile,dateDescComparator);
            }
            // Group by type so that directories come before files, keeping the order above within each group.
            Arrays.sort(listFile,typeComparator);
            // The code below builds the table body: items, files, size, time...
            if(file.isDirectory()){
                for (File dirFile : listFile) {
                    // The escaped name is the visible text and also the id of the row's checkbox,
                    // rename and download controls. The script reads those ids back and sends them
                    // as item names; the browser has already decoded the HTML entities by then.
                    String name = TextUtils.htmlEncode(dirFile.getName());
                    // The date is shown in the same MM/dd/yyyy HH:mm:ss pattern the date
                    // comparators round-trip through, so the displayed second is also the unit of
                    // sorting.
                    String time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(dirFile.lastModified());
                    // The link target is the entry's absolute path plus urlLocationPath, for
                    // example /storage/emulated/0/DCIM/Camera/?internal=true, so opening a folder
                    // keeps the section flag.
                    String href = TextUtils.htmlEncode(dirFile.getAbsolutePath() + urlLocationPath);

                    // The child count stays empty when listFiles returns null, which happens for
                    // plain files and unreadable folders. A folder with 12 entries shows "12"
                    // followed by the item_items text.
                    String items = "";
                    if(dirFile.listFiles() != null) {
                        items =String.valueOf(dirFile.listFiles().length);
                    }
                    // Hidden entries get id="hidden" on their icon, which the style sheet dims to
                    // 40% opacity. They also get the hidden label in the type column.
                    boolean isHidden = dirFile.isHidden();
                    if (dirFile.isDirectory()) {
                        html.append("<tr class=\"border_bottom\">");
                        if(isHidden){
                            // The .checkFolderItem rule hides the checkbox. Clicking the label
                            // toggles it through for=, and the folderCheck change handler in the
                            // script swaps the icon between the folderChecked and folderUnchecked
                            // images.
                            html.append("<td width=\"50px\"><input type=\"checkbox\" name=\"folderCheck\" class=\"checkFolderItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"" + AppSettings.ExplorerIcons.folderIcon + "\" id=\"hidden\" class=\"folderItemImage\" width=\"24\" height=\"24\" /></label></td>");
                        }else{
                            // Identical to the hidden branch except that the icon lacks the id
                            // that dims it.
                            html.append("<td width=\"50px\"><input type=\"checkbox\" name=\"folderCheck\" class=\"checkFolderItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"" + AppSettings.ExplorerIcons.folderIcon + "\" class=\"folderItemImage\" width=\"24\" height=\"24\" /></label></td>");
                        }
                        // The drop handlers read
                        // event.currentTarget.children[1].children[0].pathname as the upload
                        // target. That is this anchor, so the name cell must stay second in the
                        // row and the anchor must stay its first child.
                        html.append("<td width=\"20%\"><a href=\"" + href + "\">" + name + "</a></td>\n" +
                                    "<td width=\"15%\"><a>" + items + " " + context.getResources().getString(R.string.item_items) + "</a></td>\n" +
                                    "<td width=\"15%\"><a>" + "-" + "</a></td>\n" +
                                    "<td width=\"15%\"><a>" + time + "</a></td>\n"
                        );
                        // In the type column, hidden folders and hidden files both show the same
                        // hidden text; only the rename class and the checkbox name still tell them
                        // apart.
                        if(isHidden){
                            html.append("<td width=\"15%\"><a>" + context.getResources().getString(R.string.hidden) + "</a></td>");
                        }else{
                            html.append("<td width=\"15%\"><a>" + context.getResources().getString(R.string.folder) + "</a></td>");
                        }
                        // The remaining cells are the empty div.progress in the seventh cell, a
                        // spacer, and the rename and download icons whose ids carry the escaped
                        // name. The drop script reaches the progress div as
                        // children[6].children[0], so cells must not be inserted before it. The
                        // rename_folder_item class sends a rename here through the folder branch
                        // of the OK handler.
                        html.append("<td>" +
                                "<div class=\"progress\">" +
                                "</td>\n" +
                                "<td width=\"2\"></td>\n" +
                                "<td title=\"" + context.getResources().getString(R.string.rename) + "\"  width=\"50px\">" +
                                "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAKCSURBVGhD7Zo7aJNRGIZTBUUQES8IIojioh1EUIyLf+786qJIFgeR4qKDg+Jos7WjIFjQWRFxcRDBCwW1eFmKmyAoiCBYB5d6gRb1+dL3xBjSGrX/Sf56Xng4t++c8705+ZuUk0zQ/6Zqtbo4l8vtzufz/YVCYZ21NdSxoihaXi6XNxWLxV2VSmWVuv2KzU/DdwdmpuEx9XMkuEVhvwizSxg/CteInXBzDdqPFOZXbL4D7sBzeEsiXy0hMUX7YhzHKxRu8Yfpe90UY8lPwAsYo31Cod2Vvdq8zcipcIGkPivRccyspX4WvqnvCRwrlUrrNbV3haGNJG0nZYm/tBKmYIDhvpmolIikV2PinUwYJzWUPmHkjJmgfFOr1RapO33CxAGdxm11pVPOCCdyS13pVDDSKhbZ7Jvmzwfa7hkZdeOdwreDNVqmvpD70+cNXv3GVw3azsgfwzojWuanETpfeeS6tm8Yoe9TS8xcvJ/ViJre1WSk42eE+COaE4zMu9g7GAlGkhB7ByPBSBJi72AkGElC7B2MBCNJiL2DkYVtBEq+QDu1fcMIPHXjvwMDQ5SzGvEGCcz//+w07vmGJM5r+2YjH9rFzgVzTmmZ7ssZIbGOn5GeVDDSa1owRjBw0IzAqLrSKYyM6EQmu3b9/K+yi1FM2L2h+2y48Td38V1TNptdxgnYldsXM0D9MuVH1e/DNoX2juwKQb9+2E+Cx+EKNH4IQH2IsD7Gt1OvX4xSTlM+pByEQ4zthX673p5Z1bNIYp9LuA0PYI9C64qiaCVzhmGyJdZxV6F+xWlsZfNnJDYGN+ES7QES3qCQtorjeKk9P8hMXTUDlOMwqJCgoOSVyfwAktpRp41I6vAAAAAASUVORK5CYII=\" " +
                                "class=\"rename_folder_item\" id=\"" + name + "\"" +
                                "height=\"16\" width=\"16\"></td>\n" +
                                "<td title=\"" + context.getResources().getString(R.string.download) + "\"  width=\"50px\">" +
                                "<img src=\"data:image/png;base64," +
                                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=\" " +
                                "class=\"download_item\" id=\"" + name + "\"" +
                                "height=\"16\" width=\"16\"></td>\n"+
                                "</tr>");
                    } else {
                        // Size is computed only for files; folder rows show "-" instead.
                        String size = getFileSize(dirFile);
                        html.append("<tr class=\"border_bottom\">");
                        if(isHidden){
                            // File checkboxes are named fileCheck. The delete, copy, move and
                            // download handlers gather them in a second pass after the folderCheck
                            // boxes, appending both to the same item list.
                            html.append("<td width=\"50px\"></div><input type=\"checkbox\" name=\"fileCheck\" class=\"checkFileItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\" id=\"hidden\" class=\"fileItemImage\" width=\"22\" height=\"22\" /></label></td>");
                        }else{
                            html.append("<td width=\"50px\"><input type=\"checkbox\" name=\"fileCheck\" class=\"checkFileItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\" class=\"fileItemImage\" width=\"22\" height=\"22\" /></label></td>");
                        }
                        // The file name anchor has no href, so its pathname is the empty string.
                        // The row's dragover handler then sets dropEffect to none, and the drop
                        // script's p != "" test skips the upload, so only folder rows accept
                        // drops.
                        html.append("<td width=\"20%\"><a>" + name + "</a></td>\n" +
                                    "<td width=\"15%\"><a></a></td>\n" +
                                    "<td width=\"15%\"><a>" + size + "</a></td>\n" +
                                    "<td width=\"15%\"><a>" + time + "</a></td>\n"
                        );
                        if(isHidden){
                            html.append("<td width=\"15%\"><a>" + context.getResources().getString(R.string.hidden) + "</a></td>");
                        }else{
                            html.append("<td width=\"15%\"><a>" + context.getResources().getString(R.string.file) + "</a></td>");
                        }
                        // The trailing cells match the folder rows, so children[6] is again the
                        // progress cell. The rename_file_item class sends a rename here through
                        // the file branch of the OK handler.
                        html.append("<td>" +
                                "<div class=\"progress\">" +
                                "</td>\n" +
                                "<td width=\"2\"></td>\n" +
                                "<td title=\"" + context.getResources().getString(R.string.rename) + "\"  width=\"50px\">" +
                                "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAKCSURBVGhD7Zo7aJNRGIZTBUUQES8IIojioh1EUIyLf+786qJIFgeR4qKDg+Jos7WjIFjQWRFxcRDBCwW1eFmKmyAoiCBYB5d6gRb1+dL3xBjSGrX/Sf56Xng4t++c8705+ZuUk0zQ/6Zqtbo4l8vtzufz/YVCYZ21NdSxoihaXi6XNxWLxV2VSmWVuv2KzU/DdwdmpuEx9XMkuEVhvwizSxg/CteInXBzDdqPFOZXbL4D7sBzeEsiXy0hMUX7YhzHKxRu8Yfpe90UY8lPwAsYo31Cod2Vvdq8zcipcIGkPivRccyspX4WvqnvCRwrlUrrNbV3haGNJG0nZYm/tBKmYIDhvpmolIikV2PinUwYJzWUPmHkjJmgfFOr1RapO33CxAGdxm11pVPOCCdyS13pVDDSKhbZ7Jvmzwfa7hkZdeOdwreDNVqmvpD70+cNXv3GVw3azsgfwzojWuanETpfeeS6tm8Yoe9TS8xcvJ/ViJre1WSk42eE+COaE4zMu9g7GAlGkhB7ByPBSBJi72AkGElC7B2MBCNJiL2DkYVtBEq+QDu1fcMIPHXjvwMDQ5SzGvEGCcz//+w07vmGJM5r+2YjH9rFzgVzTmmZ7ssZIbGOn5GeVDDSa1owRjBw0IzAqLrSKYyM6EQmu3b9/K+yi1FM2L2h+2y48Td38V1TNptdxgnYldsXM0D9MuVH1e/DNoX2juwKQb9+2E+Cx+EKNH4IQH2IsD7Gt1OvX4xSTlM+pByEQ4zthX673p5Z1bNIYp9LuA0PYI9C64qiaCVzhmGyJdZxV6F+xWlsZfNnJDYGN+ES7QES3qCQtorjeKk9P8hMXTUDlOMwqJCgoOSVyfwAktpRp41I6vAAAAAASUVORK5CYII=\" " +
                                "class=\"rename_file_item\" id=\"" + name + "\"" +
                                "height=\"16\" width=\"16\"></td>\n" +
                                "<td title=\"" + context.getResources().getString(R.string.download) + "\"  width=\"50px\">" +
                                "<img src=\"data:image/png;base64," +
                                "iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=\" " +
                                "class=\"download_item\" id=\"" + name + "\"" +
                                "height=\"16\" width=\"16\"></td>\n"+
                                "</tr>");
                    }
                }
            }
        }// End of detail tab

        // The table is closed in every case, including when the folder could not be listed.
        html.append("</table>");
        return html.toString();
    }

	/**
	 * Returns a JavaScript snippet that sends a GET to sCurrentLocation, which is pasted raw as an
	 * expression, not quoted. Callers in getScript pass concatenations over currentUrl, such as
	 * currentUrl plus a newfoldername parameter. On "OK!" the page navigates to currentUrl, so the
	 * calling handler must declare that variable, as the OK and Yes handlers do.
	 */
	private String getRequestScript(String sCurrentLocation)
	{
		String s = "";

		// The sd_permission text sits between JavaScript double quotes here too, so it must not
		// contain double quotes, backslashes or line breaks.
		s += "var xhr = new XMLHttpRequest();\n" +
			"    xhr.onreadystatechange = function() {\n" +
			"        if (this.readyState == 4 && this.status == 200) {\n" +
			"            if(this.response == \"OK!\")\n" +
			"                window.location.href = currentUrl;\n" +
			"            if(this.response == \"SDCardPermissions\") {\n" +
			"                    $('.popup_sdcard_permissions').find('label')[0].innerText = \"" + context.getResources().getString(R.string.sd_permission) + "\";\n" +
			"                    $('.popup_sdcard_permissions').show();\n" +
			"            }\n" +
			"        }\n" +
			"    };\n" +
			"    xhr.open('GET', " + sCurrentLocation + ");\n" +
			"    xhr.send();\n";

		return s;
	}


	/**
	 * Builds one breadcrumb link per path segment. Splitting "/storage/emulated/0" gives "",
	 * "storage", "emulated", "0". String.split drops trailing empty strings, so a trailing slash
	 * adds no crumb.
	 */
	private String buildPathBar(String a_sPath, Boolean a_bFirstSection)
	{
		StringBuilder sHtml = new StringBuilder("<table border=\"0\" cellspacing=\"0\" cellpadding=\"0\">");
		sHtml.append("<tr>");

		// a_bFirstSection is a boxed Boolean, so a null value throws when it is unboxed in the
		// loop. It picks internal=true or internal=false, the flag every link on the page carries.
		String[] aPathSections = a_sPath.split("/");

		StringBuilder tempPath = new StringBuilder();
		int index = 0;
		for(String s: aPathSections)
		{
			tempPath.append(s);

			// Index 0 is whatever precedes the first slash, which is empty for an absolute path.
			// It is added to tempPath but gets no cell.
			if(0 != index)
			{
				sHtml.append("<td>");
				if(a_bFirstSection) {
					// tempPath has no trailing slash yet, so the href is the prefix up to this
					// segment plus "/?internal=true". The crumbs for the example are
					// /storage/?internal=true, /storage/emulated/?internal=true and
					// /storage/emulated/0/?internal=true. Both the href and the label text are
					// HTML-escaped.
					sHtml.append("<a class=\"parallelogram\" href=\"").append(TextUtils.htmlEncode(tempPath.toString())).append("/?internal=true").append("\"><label class=\"p\">").append(TextUtils.htmlEncode(s)).append("</label></a>");
				}
				else {
					sHtml.append("<a class=\"parallelogram\" href=\"").append(TextUtils.htmlEncode(tempPath.toString())).append("/?internal=false").append("\"><label class=\"p\">").append(TextUtils.htmlEncode(s)).append("</label></a>");
				}
				sHtml.append("</td>");
			}

			// The separator is added only after the link is written, so the next segment joins
			// onto a prefix that already ends in a slash.
			tempPath.append("/");

			++index;
		}

		sHtml.append("</tr>").append("</table>");

		return sHtml.toString();
	}

	/**
	 * Assembles the body in display order: toolbar, navigation menu, path bar, listing, then the
	 * popups, which the style sheet hides until the script shows them. a_bFirstSection selects the
	 * primary storage root with internal=true links; otherwise the secondary volume root with
	 * internal=false links.
	 */
	private String generateFilesBody(String a_sPath, Boolean a_bFirstSection, String a_sSort)
	{
		// Measure start
		long lStart = new java.util.Date().getTime();

		// Only the %20 escape is decoded, so "/My%20Files" becomes "/My Files" while other percent
		// escapes stay as they are. buildDirectoryListing repeats the same replacement, which has
		// no further effect on the decoded path.
		a_sPath = a_sPath.replace("%20", " ");

		// The body is built by plain String concatenation. Everything appended below lands between
		// this opening tag and the closing one added at the end.
		String sFolderBody = "<body>";
		// Each toolbar image carries the class a getScript click handler binds to: select_all,
		// up_folder, add_folder, copy_items, move_items, upload_items, download_items and
		// delete_items. The last, empty cell takes the remaining width.
		sFolderBody += "<div class=\"stripMenuDiv\">\n" +
			"<table class=\"stripMenu\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
			"<tr>\n" +
			"<td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.select_unselect_all) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\" class=\"select_all\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.up_to_parent_folder) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHESURBVGhD7Zk9SMNgEIbrDyoiiggigoOTIDg5WghN0xAkkxAHwU1wcHJ1yeQmzg5Obp0dBBFExcGhOAjiIC4uCg6iIoj15736ViiEmqm9yj1wNLn7PvI+TdsMzRgpiKKoy3Xdoud582y1HmEY9kJiL5/Pf+G1nMvlFjlqHRzH6UP4Q5GoFs4/UMtcoh98jAYQ/JQCz3x9Qn2yVrlULwg5hCqhJPw1KpRj3IkT1BKqzPM1btEHPk4jCHjBoJe4M6M4nqqKyBocL6DepYdar2zUhO/7Ywh2JQER+rxQKAxLH+c1IgIE53D+xv4mWm0/kyaD0OMIdCPBUGfZbHaQo0QRAb9gs+i/cs9WHMftHDUHBJpAkFsGOg6CoJ+jCugligjYi7b7wr07eOZ0cNRYGPKOQfblucHRL1yTKCLgbs5g9sg1RXmActQY8M5348L3DLCLL3oPRzX8JSLgzkxj/iDrUBtsNwYE78TFD3Dh7XrvYhoRgetKWLfCli7SiqjHRLRhItowEW2YiDZMRBsmog0T0YaJaMNEtGEi2jARbZiINkxEGyaiDRPRholo49+IQGBSRFBHbLUm8v85ZGKIeGwZ9clkvgF3bUM+y3rcngAAAABJRU5ErkJggg==\" class=\"up_folder\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.add_new_folder) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gkFEjUdcwNbGwAAAiZJREFUaN7tmb2LE0EYxp/nHIMIekeuEwQ5C7XTSpBwgZmUKa8R4f4BtTwQC7UR4SrBVgvrnH/CzpImzZFSxMAdKtpJ8EixkGTntdmImrBucufeBOZp9oP3XeY378fM7gJBQUF54uSk2WyeT5JkF8A9AGsFfL8557bjOLZegRhjXgF4ICKO5FGek4iskFwFMABwM4qiQ29AtNbfSVYBXI+iqPcvR631W5LbADrVanWz1WqlpwmifhGR6yJyZK3tFXGsVCoPR6PRJoA7/X7/Sa1We1nGgJ1z406nM8hLLclA1oo+tNFo1J1zEckzJQfgs4jsWGtbJwKSpdgWyRcA1ssgmNSniKQicjuO4+4fqbWorLV7APbKDIcx5jnJxwC2AHQBYGVJl4332XF1qtgnqtfr55RSl3wlGI/Hw9yulXWui0qpwUmk3H9rs0oBwCgXBABFZAjgi8dppUhezgUREZem6bV2u/3V5wIxxjwD8PT3e38X+8B3iExTi/aydi0EkGPks2itf4SIBJAAEkACSADxWQtv140xG/NMWFH7RT8tHee942AO2wtz2LNUEBEpNHMkNwA4EfnkZWpZa68W3WsBGBS1D10rgASQABJAAkgAOY2VvaiiKGKpERERB+DskgVAZkXkI8kbWutdAPu+EoiIAnA/u+xNgYjII5LvSO74HAqSk/F+SNP0zcy9vzHmlojcJXnF44gMSXaTJHk96+9uUFDQbP0EpiLQrH503UwAAAAASUVORK5CYII=\" class=\"add_folder\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.copy_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAH0SURBVGhD7Zq9SgNBFEaTwloECysVKwutUroQNn+NWPoGIlhYWvgKPoCgvoGFlY21nVqlslBs7AQRG0s9N5mFCBPdmb0ziTIHPrKzm/nuHpaECNa0aLfb6+RTI61W65TK+rA5MtyAmohkYjIMH4hwA31zyhn2bxYipiu+DIM1RR7Iu+mLK8NQNRE6Lrvd7gbH8WUYvKYpIutJydQZdqIpIpSWybJsTiONRmOGujoD94fN7thEhFIyclEjDLjpdDqzptYLeqwiwq8ycsHk1SeUvvFayNxWkaFjrIhAd8Z1u4yclJilM5QvFh1mgLcM+38UEcbKyAnJYOHBiMgzeZJjXxn2DkTIle1zWIT+Ld7zYWYNZczGyiIU9pvN5jLH3jLsK0Rcc6gqIusqMrw/J49lw4wXM+dYXUSo+mTKQv+emRFGRIghQ3d4ESHP8yWuBZOhN46IEFKGzngiQigZ+vRFyD1ZGReG5bzKrwE1GbqCiLjmwlR4Q4eeCN9OC+y/c4g8ORl+bSq8oUdPxBWeoPxWSiKjJBENkoiFJKJBErGQRDRIIhaSiAZJxEIS0SCJWJgqEf7CnOd42yf0nE2NSLGukqkQ6fV6q6zPq4SunT/9GflGEvEkifzGvxMhuzGCwBGvQUWiRl2EQvm3i+hB5sDcggK12hdv3h9zfYhKsAAAAABJRU5ErkJggg==\" class=\"copy_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.move_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAGVSURBVGhD7dYtSwVREMbxDSKYBBGLYPALGLxhg7Ds2422NVitgn4Pk9EsFot2o1FEq8FiM6nBYPDlGZiFFRXvOXtmdi6cPwy7rufO3V/SJDYtVVU1X5blp9QURXHeNM0sf51c0hAaFUwLwZc986MgYe+GKkYagr0PuD6JYxQgl7gfiWM0IPyzLEYLQoliNCGUGEYbQolghoBQXQzmrDdmKAgVFKMAucJ19a/BuS2cecN9P4w0xGMOeIVbgpARdt47zCO/xwmvcEsK4hreYTtCqAgJXIS0hYSMx+MF7DrOsmyRH02cKQj2nNIuzK0rBp+xA8GOZcydD8YUhPLFmINQPhiTEKqLwfXmP4wahP4rzfN83XE2ae8kGDUIzq3QuZ5zDcwMr/wWfqcDqet6CWcuPOaFER+43+N1P1KD+ISduwRgxD4//jWzEBcEZRLiiqDMQXwQlCmIL4IyB8G8uyIoUxAKfwTX+NYpcxDfIqQtQgIXIW0RErgIaetAXjHNgHMYBGJlvCFpms7hw0eGZodfLTYFJckXWJli0XVF61AAAAAASUVORK5CYII=\" class=\"move_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.upload_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAG8SURBVGhD7Zi7SsRAFIaDiJdGEcEHEMFGQdAiRSDkBnmBNG4p+AbWeQtBsNnC2s7tXRsrOystLEW8VIKF6H/gDExiLhuN7AycD34mO5MznG93k7Dr/DdBEGxmWTbHL+0kjuO9KIpewjAcpWk6z9N2wRKvyBfFSpmyhJUyugQav+HxAeOTNTKlT+IcF/ouNz9OkmQHx+bLlCXoToVxmxsf0znGy1RJ0DyOCyKELoNcGCNTJ0Hg9Q8RwjgZNLCEJp+5oYIEgblKEaL0NTvm6eng+/4CGrlGI8Oqp3eTCEEyWLvFOUc8ZSZtItYgIqZhhEie5zNoYn2S4KKf5bICWGsV8TxvRd+rLrgxrHFJN/B8WMYGdFttDRodcVkBrDWK4A3YwNqHvlddcN4Zl3VDiWCDT+S+LjjnDmPOZQWw1iiCtVWsXam9avLIe/xZ5I2nOtMmMgmo3xcRQkQ0RERDRBQioiEiGiKiEBENEdEwQgS/IbZoD+SSpzpjhAj9s4L6IfYZ8FRnjBDpAxFRiEjPiIhCRHpGRBQi0jMiohCRnhERhRJB3pHDKeYU6UXEiPxaxHXdRRSfGJQDbq0Cx/kGjK7tFLi51yMAAAAASUVORK5CYII=\" class=\"upload_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.download_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHUSURBVGhD7Zg7SsRQFIajaGElItgJIrZWaVIEAnl1bsBWUFtxAVnHgJ24BhcwKroHBRsLO7UQLXT8D5xI3pM7E29u8Hzwk8l5XPIN6shYGljg63AJw3DV9/0nZMSlYRIEwS4ygciYS8NERExDRExDRExDRExDRExDRLokSZJFPMR2m3iet8RrOdCbKuK67lr2rLpEUbTBK2rQv+A4YNImeNBLXsuBXqMI3oAd9D6zZ9UFcxe8pkYqggO+kIe6YOYe14TXcqDXKILeOnpX6Vk1eeYz5hZ54ZIy00TagP19ESFEJIOIZBCRlH8nEsfxJs3ybY42IvSh6DjOCt+W0CKCPn2gfeD6iAfa4vIvqDeKoH6M/jdyzqUS6P29iG3by+jf0BxSkkGtViQjQf0jLpdAX8+PFs/d0SySk8F9pUhB4pTLlWBG3y97nQxel0RUJAjM6RMhqmRwzYmoShCY1StCFGWwu8dnjBFlCQLz+kWIgswbn/GKq7IEgZ1+RAjevaX9bFQlCOz1J0IUZWaRILDbrwjBZ1wjJ1xSxggRAn+9Kr+YaIsxIvMiIiki0jEikiIiHSMiKSLSMZ2JIO/IYY85QzoRMSIzi9B3TVgeGZQDfrQKLOsH6GbzOkPgwnMAAAAASUVORK5CYII=\" class=\"download_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td class=\"stripItem\"><img title=\"" + context.getResources().getString(R.string.delete_selected_items) + "\" src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggVFjohsYTtoAAACLhJREFUaN7FWluIHFkZ/v5zqqovc+lJMjETQZONLGRAQZRVFvYpt0nIsoGQRPMii5CAIPgan3zJk/iwEB/yIoF9MEgkDElmJiEyEiUuRpbAKro+rGZFko3J9GRuNd3VVefzYf+KtbNV3dXTyBwYuqvrnKrz/Zfv/845IxiwnT171i4uLo4654ZIBiQNANHbYowBSXHOGf1uAEBEEpIrvu835+bm1gedhwz6gCNHjuxNkuR7JN8SkX0AgpznZz8NAAL4D4DfkHx3dHT0venp6fYg8/AGGTw1NbU3SZLvAzgtIq8CsDrJdOLsYqwvATgjIiNhGEYA/rBlQOI4fgXAWwC+AuB9AH8CsJaxOgE4EXHpdwAxyQqASQBvAHgtSZI3Dh8+/NHdu3efbgkQAGMAdgJYBHDNGPOLMAxXqtWqyfShiIAkPM9DFEWoVqs2iqLXSY4B+BaAV0WkAWBrgIiIIUm18prnee379+/HvcadPHky6XQ6iwAWSdZJ1pMkMYPMxQzokTUAEQAjIqZWq3XKDLp+/bpzzqUM5gCsG2NWBmato0ePfjGO46MkvwbA14eLJq9k/jYC/zKAbwOoAvgLgA8BJOppk3lHdiz1/jYA+wHsAvAxgL+rYYKcsZJz/cha+yvf9383MzMTeZq0IyTfBHBCQbich+TRdfb+NwF8owdTFf2+V/+6NZcxEgD8g+SdmZmZ6GWOiMhzku8B2K0P3KUh80QTOctCzABNQSPzycyn2zAuOx46MW6Y7MZ+BDCs89pH8gmAD0TktwD++plkj6Koaa39uXPuHWvtdwH8jGQM4B1jzFVjTNs551trmSSJkIS1ls45ISlF3wFwwzUKrpF335iUS7Cb5A8B7ANwW0R+6px7XKlU2p8Bcu/ePQJYB4BDhw49JbkiIttJekEQLM3OzraxRe3cuXPm0aNHO0kG6qGFIAgez83NrfRirRDAMoBARBpxHPvYwhaGodXQaqQMNzExsd6TfkmGmheeFqwtBbK0tGRI1gCMAmgBWL1y5UrcE4iIpEAsgEYcxwG2tgmAGoCRFEipyk5yHUBTL0ettX4X0Rg45/aQ3CEiT4IgeDwzM1OqKE5NTY0mSfJVAJUgCP48Ozv7PK+ftTYFMgxgVURWSlV2EWmJyILGY8M5V+0iGhtJkrztnHvXOfeDKIp2lgFx5swZmyTJ10n+hOTFKIpeK+obRZHJAiFZDojv+y0RaYpIR0RGSNYL9Y0xRkS26zpkn3NuqKRG80Vkl6rmV5xzXygUg55nAAwpkBUAL8pqrYjkIslWxhJFE0o0pxyACslSxNBqtYySiKcFr1BoJkniqwSqAlgSkeVSQIaHhzuKOiRZ1SQr8kii9SdRjVRKTRtj0nd7qiCiLuEbkBwCEGh9Kwfk2rVrsYi8EJE1EamKyGgXazn1nNNJ2ZILslSQ+goit+CeP39erLW+iKRRsSwiS/3I+GVlr4rWkiLLOhFpK5DSHlGZ4ymQjoi0clWicxLHcUVriAOwWqlUVvsBsqouDAA0Lly4kNuPpMuEll8WiLUWImK06EYkcz3y7NkzUWO+BHLr1q1WP0DWASylQB4+fFgtmJDTsEgA+CJSNrRM6hERaRtjcreDJiYmoEk+1q0YFgLRcFlSKzf0YXkTor4gVuv6JelXMsnecc7lWnl1dVUyQFLj9gUkUuayWhRza0mlUnFaQDsK2i/JWqLesySjIo+sr69ngYR9A0mSpEOyCSAWkUZRUdTFQlvXLqVDSzca0mV0IRAlhbqWgOWiYlgIxBgTq3BcBzBGcrgIiCZqB4DfZ2iloDsannlA0hwZAbBsjFnsdxclSYsigFFlDeTIGWYKmicipUMr8+5OrVZbL+hnM+qif49Uq9VERF4oS4wojyNHBVCJoa3JXkryO+dMxnuR5mSex720qgNYstb2B8Ra60gua3IVAmk2m8hUZq9sHdH1eQqkMz09nSv9O51OkGo9kqvW2pW+gIRhSGPMsnplSCn4c23Pnj00xrTVKx6ASh8bg34mR4oA+7qVSgArs7OzYV9A7ty54wCskFzQF+bKlMuXL1Opt53RTmWBBL2AaJ+xtKpvastU1+5NtXQ34Rgrc9k+Q6uils7Nj9OnT4seHO1QQ73YFBDf90MReZYWxS5UGil92g2HPF03v5VWXZHyDYIACnaHsufipoAEQdDOrN27AUnVaykgJ06cEGWtqnqkVfRoXWaPAVgTkeamgIRh2MlYodElTNLFlSmTI3pWYkQkDa3cBB4aGoIxpgJguy6oNgek0WgkGSBjp06dKtJlsS6upAxrtVqttLLXNLTCgtBGup+lS4rNAdm/f79T+gWAehiGwz3W7VLGI7dv36YCqapqDotkjIrVEZLLmbn0B+TixYvUghgDqEdRNNZj3S5l6ZekqLVjPRP5XFtYWEh3TyoAljzPW9oUELXKGoAFADWS2wpIIckwT70XiOPHjwtJq4rBFC1zwzD0RGRIDbS6sLCwtmkgyijPRaQGYHtRKdENvU7RxkC2zczMUEOxDeCfIvJJXr92u+1njLf84MEDDgrkGckqyfG8DtPT05G1dg7A2yJypUxoBUHwhORFEflRvV7/oCAaPDVe0qsY9gTi+34bwFOV54XbodVq9Um9Xv/15OTkh2WA3Lx5swPgzvj4+O9v3LixVqCQfQDjasyFXs/sKik8z+sA+ET7FQKZnp523TbZ8tr8/Hyv/gE+PQJcE5HnA3mkUqnEemZnuuTI/7ON647n4kAeGRkZiZvN5vvOuUREvnPgwIEFY8y/nXNBJpbTg8uXP6XngRv65N7L3k/PDQEkcRyfAPA6yV9aa//WUzH06nDs2LFap9N50zn3YxHZrS5nyfHso+/GcSsA/igiFy5duvSvyclJDgREwRiS25Ik2eOc81OrZr2RZ+m0j97r+a70eSICEVkeHx//6OrVq6UOjvr+f62DBw+Kcw6fqoz/CcGNvw3S5ufn2e+Y/wIUtnY1gXR/igAAAABJRU5ErkJggg==\" class=\"delete_items\" height=\"16\" width=\"16\">\n" +
			"    </td>\n" +
			"    <td width=\"100%\">\n" +
			"    </td>\n" +
			"</tr>\n" +
			"</table>\n" +
			"</div>";

		Logger.log("FilesExplorerPage.generateFilesBody", "Strip Menu");

		// The two calls differ only in which of the first two flags is set, chosen by the section
		// being shown.
		if (a_bFirstSection) {
			sFolderBody += NavigationMenu.buildMenuHtml(context, true, false, false, false, false);
		} else {
			sFolderBody += NavigationMenu.buildMenuHtml(context, false, true, false, false, false);
		}

		Logger.log("FilesExplorerPage.generateFilesBody", "Navigation Menu");

		// The primary shared storage root. It is the listing root for the internal section and the
		// tag of the internal tab in the copy/move popup.
		String sInternalPath = Environment.getExternalStorageDirectory().getPath();
		Logger.log("FilesExplorerPage.generateFilesBody", "internal path: " + sInternalPath);
		// Stays null unless a second volume is reported; the SD tab in the copy/move popup is then
		// left out.
		String sExternalPath = null;

		// getExternalFilesDirs returns the app-specific folder on each mounted volume, primary
		// first. An entry is null when that volume is not currently available.
		File[] external = context.getExternalFilesDirs(null);

		Logger.log("FilesExplorerPage.generateFilesBody", "dirs before");

		// Only index 1, the first secondary volume, is considered, so volumes beyond it never get
		// a section.
		if (external != null && external.length > 1) {
			if (external[1] != null) {
				// The secondary root is found by cutting off the app-specific suffix. Internal
				// /storage/emulated/0 and external[0] /storage/emulated/0/Android/data/pkg/files
				// give the suffix /Android/data/pkg/files. Splitting external[1],
				// /storage/1A2B-3C4D/Android/data/pkg/files, on that suffix leaves
				// /storage/1A2B-3C4D. String.split reads its argument as a regular expression.
				sExternalPath = external[1].getPath().split(external[0].getPath().split(sInternalPath)[1])[0];
				Logger.log("FilesExplorerPage.generateFilesBody", "external path: " + sExternalPath);
			}
		}

		Logger.log("FilesExplorerPage.generateFilesBody", "dirs after");

		// The path row holds a fixed folder image in its first cell and the breadcrumb table from
		// buildPathBar in its second.
		sFolderBody +=
				"<div class=\"path\">\n" +
						"<table class=\"currentPath\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
						"    <tr class=\"column_path\">\n" +
						"        <td width=\"50px\"><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAANZSURBVGhD7ZlPSFRRFMaFhV0UVLQIdxERFO0sCBmGBsdpcDEUQYNUEOUucCGhu4iapEWQ1U5q079FBO7KXbgUW1VCCzEKKiMqA8NFpva7533vGWtm0Hmt+8zcxzmc+37n3HfeOzNLVgoKCmqcxsbGtdlsdlNzc/NXYm47oNj3jU1NWV1mtUHgq5I2AzZzPwyGPuFbIYmM5nMDp1qdYGY9yYKcbtFVQXG35KZoWKxuEb06kFi5tStGrlcbhPHvdLxF9Lp9OY/HS0tLRv18ZVYrhEDZjLMzPf4HCsRfN5rcqskJIgHqLtkcOIjHD9KLLiefmfwWWFt2sUj9klCBCtYqOuueaO2W5suiIvyFRo6ZXmbknqgI/4WRQqGwntp2T4GBDrJpfiCZEUSWGbHHHAfch5+O6x4DjR/IJ4LomAwdgQF94idpjzkNewzPkqMn2HwjtktT+Ag3Ta4X7RLouyj93RVG8vn8LnEjotwCjeel9WyFEdqt1sdt+VPBIdDZb1p5Cz9YYaRkurpEuQVaX5pWXpW2LjQjj6yPy7wol9BLqy32T4GYb4TCW+uTXS90LvR+aX8ciFIj7B9b1B8PRcfgQrdLa28g1AlGKB6wNnkgFB0DnTel9WRM/DTCdHWqfykUHQMDT6S1IRDqBCPkO9bG0NFQdArbtNE5RXxjOawNpAm3sDYun1mbvKTv7ysN0yfdT0UlRswZ2V4Sp1z8mLAI7I6R7tuiEiO43KM8rJJboLNHus+ISozg8pTaN1RyCy72gLTmRCVGiKuWGdSuklugc9y02r4nquzWGrTM1p9WySXQWS/Nb0RFiI0QE8RsKpXaoJJLYCRs2sRDURFEhmDQmGi3QGeX9HaLihCbUPSLdgsu9l1pLf+1scSEzcg50W6BzhHTylN2p6gIpUaIQ6JdIt60ueBfKzbtUiOZTGabaJdgFvZK65CoBCVGJkS5BRrbTCsz0icqQWyE4qAot0Bn2LSJ06ISlBi5Jsot7GKbVm6xlKgEsRGiTZRboHECMzMLbtqxEVtIolzCHkTSOiqqHObQBtjf1KJcAp2HZaT8V/gYDHiuAb20ix4DbcfJw6aT3CHp5aBYoLiif2guN9D5gk1x0X92G4geBvZ5DdZwp/c38xr+QdTV/QAaIap4B9d6PgAAAABJRU5ErkJggg==\" class=\"folderItemPath\" width=\"22\" height=\"22\" /></td>\n" +
						"        <td>\n";
		// This start time brackets only buildPathBar; lListingStart below does the same for the
		// listing.
		long lPathStart = new java.util.Date().getTime();
		sFolderBody += buildPathBar(a_sPath, a_bFirstSection);

		Logger.log("FilesExplorerPage.generateFilesBody", "getPath in" + (new java.util.Date().getTime() - lPathStart) + " ms");

		sFolderBody += "</td>\n" +
				"    </tr>\n" +
				"</table>\n" +
				"</div>";
		sFolderBody += "<div class=\"main\">";

		long lListingStart = new java.util.Date().getTime();

		// The sections differ only in root path and urlLocationPath. The latter is appended to
		// every link in the table, so navigation stays within the same section.
		if(a_bFirstSection)
			sFolderBody += buildDirectoryListing(a_sPath, sInternalPath, "/?internal=true", a_sSort);
		else
			sFolderBody += buildDirectoryListing(a_sPath, sExternalPath, "/?internal=false", a_sSort);

		Logger.log("FilesExplorerPage.generateFilesBody", "generateFiles in" + (new java.util.Date().getTime() - lListingStart) + " ms");

		sFolderBody += "</div>";
		// popup_item's form is the first form written in this body and popup_confirm's the second.
		// The script reaches them as document.forms[0] and document.forms[1] to rewrite their
		// first label, so a form added before them on the page shifts those indexes. The script
		// reads the text box by its class, popupTextBox, for new and renamed names.
		sFolderBody += "<div class=\"popup_item\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"popup\">" + context.getResources().getString(R.string.new_folder_name) + " </label>\n" +
				"        <input type=\"text\" class=\"popupTextBox\" autocomplete=\"off\" name=\"FolderName\"><br>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
				"        <input type=\"button\" class=\"popupCancelButton\" value=\"" + context.getResources().getString(R.string.cancel) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";
		// The label starts with the plural delete_items_message. The delete handler switches it to
		// delete_item_message when exactly one item is checked.
		sFolderBody += "<div class=\"popup_confirm\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.delete_items_message) + "</label><br><br>\n" +
				"        <input type=\"button\" class=\"popupYesButton\" value=\"" + context.getResources().getString(R.string.yes) + "\">\n" +
				"        <input type=\"button\" class=\"popupNoButton\" value=\"" + context.getResources().getString(R.string.no) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		// A shared message box. The script replaces its label with no_selected_items,
		// no_folder_name or no_target_folder before showing it.
		sFolderBody += "<div class=\"popup_message\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.no_selected_items) + "</label><br><br>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		// The copy/move target picker. The internal tab's image carries sInternalPath in its tag
		// attribute, which the script reads as baseLocation, and the script reaches this section's
		// label as getElementsByClassName('phone')[0]. The label's starting text is literal; the
		// copy and move handlers overwrite it with the tag path before the popup appears.
		sFolderBody += "<div class=\"popup_tree\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form class=\"formtree\" action=\"/\">\n" +
				"    <div class=\"tabordion\">\n" +
				"<section id=\"section1\">\n" +
				"    <input type=\"radio\" name=\"sections\" id=\"option1\" checked>\n" +
				"    <label class=\"labeltab\" for=\"option1\"><img tag=\"" + sInternalPath + "\" class=\"im\" src=\"" + AppSettings.ExplorerIcons.internalStorageIcon + "\" height=\"24\" width=\"24\"/></label>\n" +
				"    <article>\n" +
				"    <p>\n" +
				"    <div>\n" +
				"        <label class=\"phone\">" + context.getResources().getString(R.string.copy_in) + " /storage/emulated/0/</label>\n" +
				"    </div>\n" +
				"\n" +
				"    <div class=\"directoryTree\">";
		// The br is the directoryTree's first child, so the container from getTreeScript becomes
		// child 1. That is why getTreeScript tests childElementCount > 1 and removes children[1]
		// before adding a new tree.
		sFolderBody += "<br>\n" +
				"    </div>\n" +
				"    <div>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
				"        <input type=\"button\" class=\"popupCancelButton\" value=\"" + context.getResources().getString(R.string.cancel) + "\">\n" +
				"    </div>    </p>\n" +
				"    </article>\n" +
				"</section>\n";
		// The SD tab is added under the same condition that set sExternalPath. So the second phone
		// label and the second directoryTree exist only when a secondary volume is present.
		if(external != null && external.length > 1) {
			if(external[1] != null) {
				// The tab's image tag holds sExternalPath. The script's #section2 handler sets
				// toSdCard to true and asks for the tree with &json=external.
				sFolderBody += "<section id=\"section2\">\n" +
						"    <input type=\"radio\" name=\"sections\" id=\"option2\">\n" +
						"    <label class=\"labeltab\" for=\"option2\"><img tag=\"" + sExternalPath + "\" class=\"im\" src=\"" + AppSettings.ExplorerIcons.sdCardIcon + "\" height=\"20\" width=\"20\"/></label>\n" +
						"    <article>\n" +
						"      <p>\n" +
						"    <div>\n" +
						"        <label class=\"phone\">" + context.getResources().getString(R.string.copy_in) + " " + sExternalPath + "/</label>\n" +
						"    </div>\n" +
						"\n" +
						"    <div class=\"directoryTree\">";
				// As in the first tab, the br keeps the fetched tree at child index 1 of this
				// directoryTree.
				sFolderBody += "<br>\n" +
						"    </div>\n" +
						"    <div>\n" +
						"        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
						"        <input type=\"button\" class=\"popupCancelButton\" value=\"" + context.getResources().getString(R.string.cancel) + "\">\n" +
						"    </div>    </p>\n" +
						"    </article>\n" +
						"</section>\n";
			}
		}
		// Closes the tabordion div, the form, and the popup's inner and outer divs.
		sFolderBody += "</div>\n" +
				"</form>\n" +
				"</div>\n" +
				"</div>\n" +
				"</div>";

		// getRequestScript shows this block and overwrites its first label when the server
		// replies "SDCardPermissions". Renaming the class or reordering its labels breaks that.
		sFolderBody += "<div class=\"popup_sdcard_permissions\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseSDCardButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.sd_permission) + "</label>\n" +
				"\n" +
				"<div>\n" +
					"<table width=\"100%\" border=\"0\" cellspacing=\"0\" cellpadding=\"0\">\n" +
					"    <tr>\n" +
					"        <td align=\"center\" width=\"33%\"><img src=\"" + AppSettings.ExplorerIcons.sdPermissionStep1 + "\" height=\"100\" width=\"100\">\n" +
					"        <p class=\"message\">" + context.getResources().getString(R.string.step_1) + "</p></td>\n" +
					"        <td align=\"center\" width=\"34%\"><img src=\"" + AppSettings.ExplorerIcons.sdPermissionStep2 + "\" height=\"100\" width=\"100\">\n" +
					"        <p class=\"message\">" + context.getResources().getString(R.string.step_2) + "</p></td>\n" +
					"        <td align=\"center\" width=\"33%\"><img src=\"" + AppSettings.ExplorerIcons.sdPermissionStep3 + "\" height=\"100\" width=\"100\">\n" +
					"        <p class=\"message\">" + context.getResources().getString(R.string.step_3) + "</p></td>\n" +
					"        </td>\n" +
					"    </tr>\n" +
					"</table>\n" +
					"</div>\n\n" +

				"        <br><br>\n" +
				"        <input type=\"button\" class=\"popupOkSDCardButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		// The script binds the .dragdrop area to the drop handler built by getDropScript(true),
		// and the Choose files label clicks the hidden #htmlbtnfile input. The popup_message_big
		// block appended after it is where the drop script reports that folder upload is not
		// supported.
		sFolderBody += "<div class=\"popup_upload\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\">" +

				"        <div class=\"dragdrop\">\n" +
				"            <div><img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAHhSURBVGhD7ZjBSsNAEIar6MFTEcGbIOLVR/EFvArqVXwAn6PgTXwGjz1URaHnQEhCTMGDN/UgetD4T5iEbJO0u22abHE+GDaZ3ZnJBy0p7SyaOI5X+HJ5CYKg6/v+C9Yep5YTSBxAIsY64NRyIiK2ISK2ISK2ISK2ISK2ISJ1gp/fq67r7ulEv99f4zIFHZEoijbLeo4HemxziRl4gC49hGbccpnCNBHP8/ax/53rUxnoccNlZqA4EUGDH6yTwBH/kssUkJ8o4jjOFvbvki7VvCLmF0G8ccqYaSI6oPZIRAgRySEiOUQk5d+J4KW2Q2f5VkFHhF6Ko9Fog28LNCLCL7QvDHkOw3CX0xnTRJA/Q/wirjlVAHuLFxkOh+vYf+BBBRnkKkWQSyR4/5TTBbDXzEeLzmHIEw9TZHBfKoL7TAJxwelScK65LzudxaCCDK4LIrjWliBwtjkRgs5jmCKDVRHBaiRB4HyzIgTVYGAmg/WQrwcIYwkCNc2LEFSHoYkM4oPX91kkiNZECKrF4Eeuz4eRBNGqCEH1YzLGEkTrIgT3uEecc8oYK0SIqj8mdLFGZF5EJEVEakZEUkSkZkQkRURqpjYRNPhEnLQYV7WI2BIzi9B/TWjQsyiO+dFK6HT+ABjTr0Eww5qMAAAAAElFTkSuQmCC\" width=\"50\" height=\"50\" /></div><br>\n" +
				"            <label class=\"btnfile\">Choose files</label>\n" +
				"            <input id=\"htmlbtnfile\" type=\"file\" multiple=\"multiple\"/>\n" +
				"            <label class=\"labelupload\">or drag file/folder here.</label>\n" +
				"        </div>\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";	sFolderBody += "<div class=\"popup_message_big\">\n" +
				"<span class=\"helper\"></span>\n" +
				"<div>\n" +
				"    <div class=\"popupCloseButton\">X</div>\n" +
				"    <form action=\"/\"><label class=\"message\">" + context.getResources().getString(R.string.no_selected_items) + "</label><br><br>\n" +
				"        <input type=\"button\" class=\"popupOkButton\" value=\"" + context.getResources().getString(R.string.ok) + "\">\n" +
				"    </form>\n" +
				"</div>\n" +
				"</div>";

		sFolderBody += "</body>";

		// Logs the time for the whole body, measured from lStart.
		Logger.log("FilesExplorerPage.generateFilesBody", "generateFilesBody in" + (new java.util.Date().getTime() - lStart) + " ms");

		return sFolderBody;
	}



    // Builds the directory listing for the requested path; a root request falls back to the given default path.
    private String buildDirectoryListing(String path, String rootPath, String urlLocationPath, String sortType)
    {
        // A request for "/" after trimming maps to rootPath, the root of the chosen section; any
        // other path is only trimmed. Example: "/ " becomes rootPath, while " /DCIM " becomes
        // "/DCIM".
        if (!path.trim().equals("/"))
            path = path.trim();
        else
            path = rootPath;

        // Decodes %20 the same way generateFilesBody does. The result is opened as a File whether
        // or not it exists, and a missing folder yields a table with only its header.
        path = path.replace("%20", " ");

        return buildListingHtml(new File(path), urlLocationPath, sortType);
    }

    // Builds the script file folder drop.
    private String getDropScript(boolean tree) {
        // Returns the body of a jQuery drop handler. event is the jQuery event, so the native
        // DataTransfer is reached through originalEvent.
        String scriptDrop = "";
        scriptDrop += "var items = event.originalEvent.dataTransfer.items;\n";
        scriptDrop += "var isWebkitAvailable = true;\n";
        // A throwaway input is created only to probe for a boolean webkitdirectory property.
        // Without it, isWebkitAvailable is false, and dropped items are not walked as directory
        // entries.
        scriptDrop += "var input = document.createElement(\"input\");\n";
        scriptDrop += "if(typeof input.webkitdirectory !== \"boolean\") {\n";
        scriptDrop += "    isWebkitAvailable = false;\n";
        scriptDrop += "}\n";

        String locationScript = "";
        // With tree false the code serves listing rows, taking the target folder and query from
        // the row's name anchor. With tree true it serves the popup's drop area, which uploads
        // into the folder the page shows.
        if (!tree) {
            locationScript = scriptDrop + "var p = event.currentTarget.children[1].children[0].pathname;\n";
            locationScript += "var s = event.currentTarget.children[1].children[0].search; \n";
        } else {
            locationScript = scriptDrop + "var p = window.location.pathname;\n";
            locationScript += "var s = window.location.search; \n";
        }

        String dropFolder = "";
        // An empty p, which a file row's anchor without href produces, skips the whole upload.
        dropFolder = locationScript + "if(p != \"\") { \n";
        // The bar runs from 0 to 100. traverseFileTree adds each request's share of that range,
        // while the single-file path sets the value directly.
        dropFolder += "    progressBar = document.createElement('progress');\n";
        dropFolder += "    progressBar.setAttribute('min', '0');\n";
        dropFolder += "    progressBar.setAttribute('max', '100');\n";
        dropFolder += "    progressBar.setAttribute('value', '0');\n";
        dropFolder += "    progressBar.style.height = \"10px\";\n";
        dropFolder += "    progressBar.style.width = \"100%\";\n";
        dropFolder += "    progressBar.style.color = \"#ff0000\";\n";
        // On a row, the bar goes into the div.progress of the seventh cell; in the popup it goes
        // straight into the drop area.
        if (!tree)
            dropFolder += "    $(this)[0].children[6].children[0].appendChild(progressBar);\n";
        else
            dropFolder += "    $(this)[0].appendChild(progressBar);\n";

        // With entry support, each dropped item is counted by traverseFileTreeCount and uploaded
        // by traverseFileTree. Both run through asynchronous callbacks and share the page-level
        // countFile and countFileTemp declared in getScript.
        dropFolder += "    if (isWebkitAvailable) {\n";
        dropFolder += "        for (var i=0; i<items.length; i++) {\n";
        dropFolder += "            var item = items[i].webkitGetAsEntry();\n";
        dropFolder += "            if (item) {\n";
        dropFolder += "                traverseFileTreeCount(item);\n";
        dropFolder += "                traverseFileTree(item, p, s);\n";
        dropFolder += "            }\n";
        dropFolder += "        }\n";
        dropFolder += "    } else {\n";
        // Without entry support, an empty file list removes the bar and shows the no-support
        // message. Otherwise buildFileUploadForDrop uploads files[0].
        dropFolder += "        if(event.originalEvent.dataTransfer.files.length == 0) {\n";

        // The bar is removed from the same element it was attached to above.
        if (!tree)
            dropFolder += "            $(this)[0].children[6].children[0].removeChild(progressBar);\n";
        else
            dropFolder += "            $(this)[0].removeChild(progressBar);\n";

        // folder_upload_no_support is pasted between JavaScript double quotes, so it must contain
        // no double quote, backslash or line break.
        dropFolder += "            $('.popup_message_big').find('label')[0].innerText = \"" +
                context.getResources().getString(R.string.folder_upload_no_support) + "\";\n";
        dropFolder += "            $('.popup_message_big').show();\n";
        // The upload popup is hidden so that the message box shows on its own.
        dropFolder += "            $('.popup_upload').hide();\n";
        dropFolder += "        } else {\n";

        dropFolder += buildFileUploadForDrop();

        // Closes the inner else and the isWebkitAvailable test; the final brace below closes the p
        // != "" test.
        dropFolder += "        }\n    }\n";

        dropFolder += "}\n";

        return dropFolder;
    }

    // Builds the script for the tree container
    private String getTreeScript(boolean mobile, boolean internal) {

        // Returns code for a $.getJSON callback that puts result.Message as HTML into a new div
        // with id wrapper. The delegated '#wrapper li' click handler in getScript listens on that
        // id. With mobile false, the tree goes into the clicked node's li: a node holds an input,
        // a label and a ul, so the tree becomes child 3, and any earlier tree at that index is
        // removed first. With mobile true, it goes into directoryTree [0] or [1] depending on
        // internal.
        String scriptTreeContainer = "var container = document.createElement('div');\n";
        scriptTreeContainer = scriptTreeContainer + "container.id = \"wrapper\";\n\n"; //new div

        // we insert the div inside the upload container
        if(!mobile)
            scriptTreeContainer = scriptTreeContainer + "var layout = $(event.target)[0].parentElement;\n" +
                    "if(layout.childElementCount > 3)\n" +
                    "    layout.children[3].remove();\n" +
                    "layout.appendChild(container);\n";
        else if(!internal)
            scriptTreeContainer = scriptTreeContainer  + "var layout = document.getElementsByClassName('directoryTree');\n" +
                    "if(layout[1].childElementCount > 1)\n" +
                    "    layout[1].children[1].remove();\n" +
                    "layout[1].appendChild(container);\n";
        else
            scriptTreeContainer = scriptTreeContainer  + "var layout = document.getElementsByClassName('directoryTree');\n" +
                    "if(layout[0].childElementCount > 1)\n" +
                    "    layout[0].children[1].remove();\n" +
                    "layout[0].appendChild(container);\n";

        // The caller must define result and, when mobile is false, event.
        scriptTreeContainer = scriptTreeContainer  + "\nvar html = result.Message;\n" +
                "container.innerHTML = html;\n";

        return scriptTreeContainer;
    }

    // Builds the file upload script name etc.
    private String buildFileUploadForDrop() {

        // Code for a single-file upload in the drop handler's fallback branch, using p, s and
        // progressBar from the surrounding drop script. It reloads on any 200 answer without
        // reading the response body.
        String uploadScript = "let f = event.originalEvent.dataTransfer.files[0];\n";
        // Only the first file of the drop is read; further files in the same drop are not posted.
        uploadScript = uploadScript +"var n = event.originalEvent.dataTransfer.files[0].name;\n\n";

        uploadScript = uploadScript + "if(p != \"\") { \n\n" ;

        uploadScript = uploadScript + "    let formData = new FormData();\n";
        uploadScript = uploadScript + "    formData.append(\"uploadFile\", f);\n";
        uploadScript = uploadScript + "    formData.append(\"uploadFilename\", n);\n";
        uploadScript = uploadScript + "    formData.append(\"uploadFilepath\", p);\n\n";

        uploadScript = uploadScript + "    let xhr = new XMLHttpRequest();\n";
        uploadScript = uploadScript + "    xhr.onreadystatechange = function() {\n";
        uploadScript = uploadScript + "        if (this.readyState == 4 && this.status == 200) {\n";
        uploadScript = uploadScript + "            var url = window.location.pathname;\n\n";
        // Reloading the current path and query makes the uploaded file appear in the listing.
        uploadScript = uploadScript + "            window.location.href = url + window.location.search;\n";

        uploadScript = uploadScript + "            progressBar.parentNode.removeChild(progressBar);\n";
        uploadScript = uploadScript + "        }\n    };\n\n";
        // As with the input upload, only the query goes into the URL; the folder travels in
        // uploadFilepath.
        uploadScript = uploadScript + "    xhr.open(\"POST\", '/upload/' + s);\n";

        uploadScript = uploadScript + "    xhr.upload.onprogress = function (ev) {\n";
        uploadScript = uploadScript + "        if (ev.lengthComputable) {\n";
        uploadScript = uploadScript + "            progressBar.value = (ev.loaded / ev.total) * 100;\n";
        uploadScript = uploadScript + "        }\n";
        uploadScript = uploadScript + "    };\n";
        uploadScript = uploadScript + "    xhr.send(formData);\n";
        uploadScript = uploadScript + "}\n";

        return uploadScript;
    }

    // Build the directory tree node name etc.
    private String buildDirectoryNode(File elem)
    {
        // Renders one tree node for a directory, or an empty string for anything else. Quotes are
        // written as backslash-quote, so the markup can sit inside a double-quoted string. The
        // radio's tag holds the escaped absolute path that the script reads as a copy or move
        // target, and label.folder and label.highlight are the targets of its click handler.
        String node = "";
        if(elem.isDirectory()) {
            // The li class is "table" followed by the node number, for example table0.
            node += "<li class=\\\"table" + treeNodeId + "\\\">";
            // The radio and the inner label share treeNodeId through id="clickN" and for="clickN".
            // Clicking the name therefore checks this node's radio in the optionsRadiosTree group,
            // which the OK handler reads to find the target.
            node += "<input type=\\\"radio\\\" class=\\\"click\\\" tag=\\\"" + TextUtils.htmlEncode(elem.getAbsolutePath()) + "\\\" name=\\\"optionsRadiosTree\\\" value=\\\"option" + treeNodeId + "\\\" id=\\\"click" + treeNodeId + "\\\"/>" +
                    "<label class=\\\"highlight\\\"><label class=\\\"folder\\\" for=\\\"click" + treeNodeId + "\\\">" + TextUtils.htmlEncode(elem.getName()) + "</label></label>";

            // The child list starts empty with class hidden; this method adds no children to it.
            node += "<ul class=\\\"hidden\\\">";
        } else {
            // Non-directories stop here and add nothing to the tree.
            return node;
        }

        // The counter rises only for directories and only after the id is written, so the first
        // node gets click0 and the next click1.
        ++treeNodeId;
        node+= "</ul>";
        node+= "</li>";
        return node;
    }

    // Build the script for traversing file tree.
    private String getFunctionsScript() {
        // Returns JavaScript that defines traverseFileTree, which walks a dropped entry
        // recursively. A file posts one upload whose uploadFilepath is the drop target p plus the
        // relative path. A directory posts one request for itself, then recurses with path
        // extended by its name and a slash. Example: dropping folder A that holds b.txt posts A
        // with path "" and b.txt with path "A/".
        String traverse = "function traverseFileTree(item, p, s, path) {\n";
        // The drop handler passes only three arguments, so path starts as the empty string on the
        // first call.
        traverse = traverse +"    path = path || \"\";\n";
        traverse = traverse +"    if (item.isFile) {\n";
        // item.file delivers the File asynchronously, so the request is built inside its callback.
        traverse = traverse +"        item.file(function(file) {\n\n";

        traverse = traverse +"        let formD = new FormData();\n";
        traverse = traverse +"        formD.append(\"uploadFile\", file);\n";
        traverse = traverse +"        formD.append(\"uploadFilename\", file.name);\n";
        traverse = traverse +"        formD.append(\"uploadFilepath\", p + path);\n\n";
        traverse = traverse +"    let xhr = new XMLHttpRequest();\n";
        traverse = traverse +"    xhr.onreadystatechange = function() {\n";
        traverse = traverse +"        if (this.readyState == 4 && this.status == 200) {\n";
        // Every finished request counts, files and folders alike. The reload fires when countFile
        // reaches countFileTemp, which traverseFileTreeCount raises once per file and once per
        // folder. In the example above, both counts end at 2.
        traverse = traverse +"            countFile++;\n";
        traverse = traverse +"            if(countFile == countFileTemp) {\n";
        traverse = traverse +"            var url = window.location.pathname;\n\n";
        traverse = traverse +"            window.location.href = url + window.location.search;\n";
        traverse = traverse +"      progressBar.parentNode.removeChild(progressBar);\n";
        traverse = traverse +"            }\n";
        traverse = traverse +"        }\n    };\n\n";
        traverse = traverse +"    xhr.open(\"POST\", '/upload/' + s);\n";
        traverse = traverse +"    xhr.upload.onprogress = function (ev) {\n";
        traverse = traverse +"        if (ev.lengthComputable) {\n";
        // Each progress event adds that request's percentage divided by countFileTemp. With
        // countFileTemp at 4, an event at 100% adds 25.
        traverse = traverse +"            progressBar.value += ((ev.loaded / ev.total) * 100) / countFileTemp;\n";
        traverse = traverse +"        }\n";
        traverse = traverse +"    };\n";
        traverse = traverse +"    xhr.send(formD);\n";
        traverse = traverse +"    });\n";
        traverse = traverse +"  } else if (item.isDirectory) {\n";
        traverse = traverse +"    var dirReader = item.createReader();\n";
        // readEntries hands the folder's children to its callback. The folder's own request is
        // built and sent in that callback, before the recursion.
        traverse = traverse +"    dirReader.readEntries(function(entries) {\n\n";

        traverse = traverse +"    let formD = new FormData();\n";
        // The directory entry is not a Blob, so FormData.append stores its string form as
        // uploadFile. The name and path fields identify the folder.
        traverse = traverse +"    formD.append(\"uploadFile\", item);\n";
        traverse = traverse +"    formD.append(\"uploadFilename\", item.name);\n";
        traverse = traverse +"    formD.append(\"uploadFilepath\", p + path);\n\n";

        traverse = traverse +"    let xhr = new XMLHttpRequest();\n";
        traverse = traverse +"    xhr.onreadystatechange = function() {\n";
        traverse = traverse +"        if (this.readyState == 4 && this.status == 200) {\n";
        traverse = traverse +"            countFile++;\n";
        // Same counting and reload rule as the file branch.
        traverse = traverse +"            if(countFile == countFileTemp) {\n";

        traverse = traverse +"          var url = window.location.pathname;\n\n";
        traverse = traverse +"            window.location.href = url + window.location.search;\n";
        traverse = traverse +"            progressBar.parentNode.removeChild(progressBar);\n";

        traverse = traverse +"            }\n";
        traverse = traverse +"        }\n    };\n\n";
        traverse = traverse +"    xhr.open(\"POST\", '/upload/' + s);\n";
        traverse = traverse +"    xhr.upload.onprogress = function (ev) {\n";
        traverse = traverse +"        if (ev.lengthComputable) {\n";
        traverse = traverse +"            progressBar.value += ((ev.loaded / ev.total) * 100) / countFileTemp;\n";
        traverse = traverse +"        }\n";
        traverse = traverse +"    };\n";
        traverse = traverse +"    xhr.send(formD);\n";

        // Children get the extended path, so nested files keep their folder structure under p.
        traverse = traverse +"      for (var i=0; i<entries.length; i++) {\n";
        traverse = traverse +"        traverseFileTree(entries[i], p, s, path + item.name + \"/\");\n";
        traverse = traverse +"      }\n";
        traverse = traverse +"    });\n";
        traverse = traverse +"  }\n";
        traverse = traverse +"}";

        return traverse;
    }

    // Format the file size string.
    private static String getFileSize(File file) {
        // Returns a size label. The byte count from computeFileSize is divided by 1024 first, so
        // size is in Kb; from 1024 it becomes Mb and from 1024 * 1024 it becomes Gb. Examples:
        // 2048 bytes give "2 Kb", 1536 give "1.50 Kb", 512 give "0.50 Kb", 3145728 give "3 Mb". An
        // empty file gives "0 Kb".
        float size = computeFileSize(file) / 1024.0f;
        String unit = "Kb";

        // The "##.00" pattern prints no digit before the point for values under 1, giving ".50"; a
        // "0" prefix supplies the missing digit. Whole values skip the pattern and print as
        // integers.
        DecimalFormat df = new DecimalFormat("##.00");
        if(size >= 1024.0f * 1024.0f)
        {
            unit = "Gb";
            size /=(1024.0f * 1024.0f);
            String prepend = "";
            // Catches values such as 3.0 so they print as "3 Gb" rather than "3.00 Gb".
            if(isWholeNumber(size))
                return (int)size + " " + unit;
            if(size < 1.0f)
                prepend = "0";
            return prepend + df.format(size) + " " + unit;
        } else if(size >= 1024.0f)
        {
            unit = "Mb";
            size /= 1024.0f;
            String prepend = "";
            if(isWholeNumber(size))
                return (int)size + " " + unit;
            if(size < 1.0f)
                prepend = "0";
            return prepend + df.format(size) + " " + unit;
        }
        // Values under 1024 Kb stay in Kb, and whole ones print without decimals.
        if(isWholeNumber(size))
            return (int)size + " " + unit;
        // Under 1 Kb, the "0" prefix turns ".50" into "0.50".
        if(size < 1.0f)
            unit = "0" + df.format(size) + " " + unit;
        else
            unit = df.format(size) + " " + unit;
        return unit;
    }

    // Verify if it is a whole number.
    private static boolean isWholeNumber(float num) {
        // Casting to int truncates toward zero, so the test holds only when there is no fractional
        // part: 2.0f gives true and 2.5f gives false.
        return num == (int)num;
    }

    // Computes the file size of a file.
    private static float computeFileSize(File file) {
        // A directory's size is the sum over its whole subtree, built by recursing into every
        // child.
        if(file.isDirectory())
        {
            // The total accumulates as a float, matching the float that getFileSize divides.
            float sum = 0;
            // listFiles returns null for a folder that cannot be read, which then counts as empty.
            File[] files = file.listFiles();
            if(files != null)
            {
                for(File fil : files)
                {
                    sum += computeFileSize(fil);
                }
            }
            return sum;
        }
        // For plain files the size is File.length in bytes, which is 0 for a path that does not
        // exist.
        return file.length();
    }


	// builds the client-side script of the file browser page
	private String getScript() {
		// Quotes are escaped in two layers. The Java text \"url(\\\"  becomes the script source
		// "url(\"  and at runtime the string url(" . Every backgroundImage comparison depends on
		// this exact form: url, an opening parenthesis, a double quote, the data, a double quote
		// and a closing parenthesis. That is the form the browser returns when reading
		// style.backgroundImage back. The AppSettings.ExplorerIcons values are pasted between those quotes,
		// so they must hold no double quote or backslash, or the comparisons and assignments stop
		// matching.
		return new StringBuilder()
				.append("<script type=\"text/javascript\">\nwindow.addEventListener(\"dragover\",function(e){\n    e = e || event;\n    e.preventDefault();\n},false);\nwindow.addEventListener(\"dragenter\",function(e){\n    e = e || event;\n    e.preventDefault();\n},false);\nwindow.addEventListener(\"drop\",function(e){\n    e = e || event;\n    e.preventDefault();\n},false);\n\n    var copyItems = false;\n    var moveItems = false;\n\n    var toSdCard = false;\n    var baseLocation = \"\";\n\n$(document).on('click', '#wrapper li', function () {\n    $('li').off('click').click(function (event) {\n        event.stopPropagation();\n        if($(event.target).is('input')) {\n            if(copyItems) {\n                var path = $(event.target)[0].getAttribute(\"tag\");\n\n                if(!toSdCard) {\n                    var path = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append(" \" + path;\n                    if (path.length > 50)\n                        path = path.substring(0,45) + '...';\n                    document.getElementsByClassName('phone')[0].innerText = path;\n                } else\n                    document.getElementsByClassName('phone')[1].innerText = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append(" \" + path;\n            }\n\n            if(moveItems) {\n                var path = $(event.target)[0].getAttribute(\"tag\");\n\n                if(!toSdCard) {\n                    var path = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append(" \" + path;\n                    if (path.length > 50)\n                        path = path.substring(0,45) + '...';\n                    document.getElementsByClassName('phone')[0].innerText = path;\n                } else\n                    document.getElementsByClassName('phone')[1].innerText = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append(" \" + path;\n            }\n        }\n\n        if($(event.target).is('label.folder')) {\n            if(copyItems) {\n                var path = $(event.target)[0].parentElement.previousElementSibling.getAttribute(\"tag\");\n\n                if(!toSdCard) {\n                    var path = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append(" \" + path;\n                    if (path.length > 50)\n                        path = path.substring(0,45) + '...';\n                    document.getElementsByClassName('phone')[0].innerText = path;\n                } else\n                    document.getElementsByClassName('phone')[1].innerText = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append(" \" + path;\n            }\n\n            if(moveItems) {\n                var path = $(event.target)[0].parentElement.previousElementSibling.getAttribute(\"tag\");\n\n                if(!toSdCard) {\n                    var path = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append(" \" + path;\n                    if (path.length > 50)\n                        path = path.substring(0,45) + '...';\n                    document.getElementsByClassName('phone')[0].innerText = path;\n                } else\n                    document.getElementsByClassName('phone')[1].innerText = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append(" \" + path;\n            }\n\n            $(\"input[name=optionsRadiosTree]:checked\").each(function(){\n                //if freccia gialla aperta\n                if ($(this)[0].nextElementSibling.style.backgroundImage == \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowOpen)
				.append("\\\")\") {\n                    //freccia bianca aperta\n                    $(this)[0].nextElementSibling.style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n                }\n                //if freccia gialla chiusa\n                if ($(this)[0].nextElementSibling.style.backgroundImage == \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowClosed)
				.append("\\\")\") {\n                    //freccia bianca chiusa\n                    $(this)[0].nextElementSibling.style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\";\n                }\n            });\n\n            //if freccia bianca aperta\n            if($(event.target)[0].parentElement.style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\") {\n                //freccia gialla aperta\n                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowOpen)
				.append("\\\")\";\n            }\n            //if freccia bianca chiusa\n            if($(event.target)[0].parentElement.style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\") {\n                //freccia gialla chiusa\n                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowClosed)
				.append("\\\")\";\n            }\n            //if empty\n            if($(event.target)[0].parentElement.style.backgroundImage == \"\") {\n                //freccia gialla chiusa\n                $(event.target)[0].parentElement.style.backgroundImage = \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowClosed)
				.append("\\\")\";\n            }\n        }\n        if($(event.target).is('label.highlight')) {\n            var url = $(event.target)[0].previousElementSibling.getAttribute(\"tag\");\n            var layout = $(event.target)[0].parentElement;\n\n            //if empty\n            if($(event.target)[0].style.backgroundImage == \"\") {\n                if($(event.target)[0].parentElement.firstElementChild.checked) {\n                    //freccia gialla aperta\n                    $.getJSON(window.location.href + \"&json=\" + url, function(result){\n")
				.append(getTreeScript(false, true))
				.append("                        $(event.target)[0].style.backgroundImage = \"url(\\\"").append(AppSettings.ExplorerIcons.yellowArrowOpen)
				.append("\\\")\";\n                    });\n                } else {\n                    //freccia bianca aperta\n                    $.getJSON(window.location.href + \"&json=\" + url, function(result){\n")
				.append(getTreeScript(false, true))
				.append("                        $(event.target)[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n                    });\n                }\n            }\n            //if freccia gialla chiusa\n            else if ($(event.target)[0].style.backgroundImage == \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowClosed)
				.append("\\\")\") {\n                //freccia gialla aperta\n                $.getJSON(window.location.href + \"&json=\" + url, function(result){\n")
				.append(getTreeScript(false, true))
				.append("                    $(event.target)[0].style.backgroundImage =  \"url(\\\"").append(AppSettings.ExplorerIcons.yellowArrowOpen)
				.append("\\\")\";\n                });\n            }\n            //if freccia bianca chiusa\n            else if($(event.target)[0].style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\") {\n                //freccia bianca aperta\n                $.getJSON(window.location.href + \"&json=\" + url, function(result){\n")
				.append(getTreeScript(false, true))
				.append("                    $(event.target)[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\";\n                });\n            }\n            //if freccia gialla aperta\n            else if ($(event.target)[0].style.backgroundImage == \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowOpen)
				.append("\\\")\") {\n                //freccia gialla chiusa\n                $(event.target)[0].style.backgroundImage =  \"url(\\\"")
				.append(AppSettings.ExplorerIcons.yellowArrowClosed)
				.append("\\\")\";\n                layout.children[3].remove();\n            }\n            //if freccia bianca aperta\n            else if ($(event.target)[0].style.backgroundImage == \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCToK8FJvuQAAACxJREFUOMtjYBgFgxD8////PynqmSjRjGIAOZrhBpCrmYGBgYGJEs2jgEoAALvHE/UwuAx7AAAAAElFTkSuQmCC\\\")\") {\n                //freccia bianca chiusa\n                $(event.target)[0].style.backgroundImage =  \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC\\\")\";\n                layout.children[3].remove();\n            }\n        }\n    });\n});\n\n    var progressBar;\n    var countFile = 0;\n    var countFileTemp = 0;\n\nfunction traverseFileTreeCount(item) {\n  if (item.isFile) {\n    item.file(function(file) {\n\t    countFileTemp++;\n    });\n  } else if (item.isDirectory) {\n    var dirReader = item.createReader();\n    dirReader.readEntries(function(entries) {\n    countFileTemp++;\n\t\n      for (var i=0; i<entries.length; i++) {\n        traverseFileTreeCount(entries[i]);\n      }\n    });\n  }\n}\n")
				.append(getFunctionsScript()).append("$(document).ready(function () {\n$('#htmlbtnfile').change(function(e){\n\n")
				.append(getFileInputChangeScript())
				.append("});\n$('.btnfile').bind(\"click\" , function () {\n        $('#htmlbtnfile').click();\n    });\n$(function () {\n    $(\".border_bottom\").on(\"dragover\", function (event) {\n        event.preventDefault();\n        event.currentTarget.style.backgroundColor = \"#fafafa\";\n        var p = event.currentTarget.children[1].children[0].pathname;\n        if(p == \"\")\n            event.originalEvent.dataTransfer.dropEffect = \"none\";\n    });\n    $(\".border_bottom\").on(\"dragleave\", function (event) {\n        event.currentTarget.style.backgroundColor = \"#ffffff\";\n    });\n    $(\".border_bottom\").on(\"drop\", function (event) {\n")
				.append(getDropScript(false))
				.append("    });\n    $(\".dragdrop\").on(\"dragover\", function (event) {\n        event.preventDefault();\n        event.currentTarget.style.backgroundColor = \"#565656\";\n        var p = window.location.pathname;\n        if(p == \"\")\n            event.originalEvent.dataTransfer.dropEffect = \"none\";\n    });\n    $(\".dragdrop\").on(\"dragleave\", function (event) {\n        event.currentTarget.style.backgroundColor = \"#434343\";\n    });\n    $(\".dragdrop\").on(\"drop\", function (event) {\n        event.currentTarget.style.backgroundColor = \"#434343\";\n")
				.append(getDropScript(true))
				.append("    });\n});$('.popupOkButton').click(function(){\n    var currentUrl = window.location.href;\n    $('.popup_message').hide();\n    $('.popup_message_big').hide();\n    $('.popup_sdcard_permissions').hide();\n        if(!copyItems && !moveItems){\n            var textBox = document.getElementsByClassName('popupTextBox');\n            var newName = textBox[0].value;\n            if(addFolder) {\n                if(newName == \"\") {\n                    $('.popup_message').find('label')[0].innerText = \"")
				.append(context.getResources().getString(R.string.no_folder_name))
				.append("\";\n                    $('.popup_message').show();\n                } else {\n")
				.append(getRequestScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&newfoldername=\" + encodeURIComponent(newName)"))
				.append("                }\n            } else if(renameFolder) {\n")
				.append(getRequestScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&oldfoldername=\" + encodeURIComponent(oldName) + \"&newfoldername=\" + encodeURIComponent(newName)"))
				.append("            } else if(renameFile) {\n")
				.append(getRequestScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&oldfilename=\" + encodeURIComponent(oldName) + \"&newfilename=\" + encodeURIComponent(newName)"))
				.append("            }\n        } else {\n            if(numberItemsSelected != 0) {\n                var newLocation = baseLocation;\n                $(\"input:radio[name=optionsRadiosTree]:checked\").each(function(){\n                    newLocation += $(this)[0].getAttribute(\"tag\");\n                });\n            if(newLocation != \"\") {\n                if(toCopy != \"\") {\n")
				.append(getRequestScript("currentUrl + \"&tosdcard=\" + toSdCard + toCopy + \"&targetlocation=\" + newLocation"))
				.append("                }\n                if(toMove != \"\") {\n")
				.append(getRequestScript("currentUrl + \"&fromsdcard=\" + fromSdCard + \"&tosdcard=\" + toSdCard + toMove + \"&targetlocation=\" + newLocation"))
				.append("                }\n            } else {\n                $('.popup_message').find('label')[0].innerText = \"")
				.append(context.getResources().getString(R.string.no_target_folder))
				.append("\";\n                $('.popup_message').show();\n            }\n          }\n        }\n\n        $('.popup_tree').hide();\n        $('.popup_item').hide();\n        addFolder = false;\n        renameFolder = false;\n        renameFile = false;\n        copyItems = false;\n        moveItems = false;\n        oldName = \"\";\n        numberItemsSelected = 0;\n        toCopy = \"\";\n        toMove = \"\";\n    });\n\n$('.popupOkSDCardButton').click(function(){\n    var url = window.location.pathname;\n\n    window.location.href = url + window.location.search;\n    $('.popup_sdcard_permissions').hide();\n    });\n\n    $('.popupCancelButton').click(function(){\n        $('.popup_item').hide();\n        $('.popup_tree').hide();\n\n        addFolder = false;\n        renameFolder = false;\n        renameFile = false;\n\n        copyItems = false;\n        moveItems = false;\n\n        oldName = \"\";\n\n        numberItemsSelected = 0;\n        toCopy = \"\";\n        toMove = \"\";\n    });\n\n    $('.popupCloseButton').click(function(){\n        $('.popup_item').hide();\n        $('.popup_confirm').hide();\n        $('.popup_tree').hide();\n        $('.popup_message').hide();\n        $('.popup_message_big').hide();\n        $('.popup_sdcard_permissions').hide();\n        $('.popup_upload').hide();\n\n        addFolder = false;\n        renameFolder = false;\n        renameFile = false;\n\n        copyItems = false;\n        moveItems = false;\n\n        oldName = \"\";\n\n        toDelete = \"\";\n        numberItemsSelected = 0;\n        toCopy = \"\";\n        toMove = \"\";\n    });\n\n    $('.popupCloseSDCardButton').click(function(){\n        var url = window.location.pathname;\n\n        window.location.href = url + window.location.search;\n        $('.popup_sdcard_permissions').hide();\n    });\n\n    $('.popupNoButton').click(function(){\n        toDelete = \"\";\n        numberItemsSelected = 0;\n\n        $('.popup_confirm').hide();\n    });\n\n    $('.popupYesButton').click(function(){\n        var currentUrl = window.location.href;\n\n        if(toDelete != \"\") {\n")
				.append(getRequestScript("currentUrl + \"&fromsdcard=\" + fromSdCard + toDelete"))
				.append("        }\n\n        toDelete = \"\";\n        numberItemsSelected = 0;\n\n        $('.popup_confirm').hide();\n    });\n\n    $(\".select_all\").click(function (event) {\n        if(!isSelectedAll) {\n            var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n            for(var i = 0; i < inputs.length; i++) {\n                inputs[i].checked = true;   \n        }\n\n            $(\".fileItemImage\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggXExoSNxKidAAAA0JJREFUaN7tmUFoFEkUhv/XNTExEdQJyBLwsuvJk4pghMDsdPUOCoLiMiqeBBVBwYNRPCqCsCh4UFA2K8vC4iGOoIuXkO4ubYI5iKgXL6KCKKJChhgDzkr3/F7GRWQdRunYXZB37a7u9/Wrqv9/1cB85CvkSxc8z1tMcnquXkzyn/7+/m21Wu19Gs9zMvuCIpunpqYuV6vVBd+lIiTfGGOWpAXged4QyYm0K5NZRUg+AzCdVmWcDNfnUxH5JS2YLEEQBMGdtGAyBUkTJnOQtGByAZIGTG5A/g+mXq+PdgqTK5DPYQBs6RSmkGHOPVrrH7+gMXUR2ddsNv8WkY8w29uJZmYgIrIWwOM2ggmR/4zHlnq9fhLAkTyBNEg++Yr7F4nIMpIDuZpaQRDcAfBTp/drrXcCuGTdYrfSoqQZhTwlUyqVCkqp4UajcX5ycvKttRVRSg2LyG89PT3XrZ1apVJphYgcA0AAJ20FkUKhMAJgIYC/jDG+lSCe5+0BUAbwUil12Mpdy/O8AZKnWmp+cHx8vG4lSLPZPAdgCYBrxpialTried5WEdlK8o2IHLBSEIeGhpa2qgHHcY4EQfDCSkHs7u4+BWCA5M0wDC9aaVFc1y0D2A3gXZIke1vakR2I1vrXSqVS/Joxg4ODC0VkBICQPB5F0aNMTaPWegPJ0SRJJiqVyvJOx/X19R0HsALA3SRJzmTufkneE5EHAFbGcXzLdd2VHUypNQAOAYgdx9kdRVGcOYgx5lUcxyWSkYgsBzChtV7fztkCuAigQPK07/v3c9OPRFE0nSTJBgBXRaRIMtBab2rjbFeTfJgkyYncNVZRFDWKxWKV5IiI9AK46rrurjbOdk8URY1cdoi1Wi0xxuwDcAJAQUT+LJfLH82fKKX+aDnb340xE7nvEMMwPKa1fkXyrOM4p7XWPwB4COBnAM+7urqOWtOzh2F4HsAOkv8CGCZ5obXL7R8bG5ux6vDBGHMFwEaSMyLikBw1xlzHHMacWRRjzA2lVAnAA6XUQauPg3zfvx/H8Srf919bDdLanmN8h5g/acxbdKIjXa7rVrNKkOS6T34vfDtIy3ZctrYis7Oz73t7e0dylOttzIdF8QGVvoic/Y+b7wAAAABJRU5ErkJggg==\");\n            $(\".folderItemImage\").attr(\"src\",\"")
				.append(AppSettings.ExplorerIcons.folderChecked)
				.append("\");\n            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAPASURBVGhD7ZpNSFRhFIaV/iioKKpNES1qGWUWiVg644wMqLWaoAJDWpS0EaNF0E5K2laGJUULVxFEP0RGtWphLQraVERBRAQuzCJBRazn3N6b2czc+b33KswLh/vd95zznfPev+/e0Yoy5jgqGxsb26LR6AtsnPGvoIx6J9RD0ahksmvpivht1O1RD8WDCY9o0u+RSKQ9kUiskGt+ARHPJeSoqMBB7YiZdgsDE9g9MR3WmaD2VnoYxSYYV4nOHzobo9oNFPX19Ruo/1k9DEBV/vEUgLCEcAWspe4bq489SiaTi+UqDGEIaWlpWUbdIYkYsn25HJ+G+SFoIRz5BdS8IxHv7czI5V5qfTa2M1RXV7fKDH6hE+CFgIXYwtunmsM0uFm8iVgD/xb+vu0zPmRxskn4h7FYbKcTnA4WGJQQ6vS49eLx+HbRDuCb5XOEsKbtY/wBznkYyDduvJPwPxTguxDqdKjWBM1ERf8FvllC/kVTU9Nq+F7zYyO2L9cMlOyrEB3dKWpNY4dFzwJ8RiGCXZZPLQbrEDcDJfsmxI4+GFMDXaJTgC+bELs0OxVzQdQM5PBFCHM7q7ZqeL4gEpNVCH7nAUDMZVEzkCOtEHsE4r/O02KLqJyR76pNnH9C8J2Rf7ihoWG36KzQzflauY9zWbWJ9U9ITU3NUvy3FTOGtcqVEV6rtheI9U+IQSvxJcVNYcfkSoHXqp0NxPsrxAVxpzF7fFp8N1TKNW8F5J+1aucC8oIRYiDWvuvtu8FyblRXVy+Sy0R0u3NhO0TnDHKDE2IgNk7OD8vDBmtra5ez9Vy1cwH5wQoxkFOFfVXuO8xz1c4F5AYvxMA9sIk898PI5jgpV0FgjnCEGLRePMOK/lknVCEGHrFL2BT+rS2ELqRUKAtxURZSYpSFuJDjp3ZDAz20Wi/YXVEpyCbkmzn5eNooKhTQQ5f1gfWLSgG+zEIgb8l5VVTg4CCupP5H64PxAdEp8BTCS942HM4bLfaA/Xa2sYAsgXW5Iti+4tUn46+KxGQWYsC5H3PfaEMxmnuJrVdLaUGctxBDPB5fR9ApggbY3gzQ+rkKDnqdCRfEZhcyH1CUEPsKJDHJBM2iQkNRQuyJouRPokJDqYR8ERUa6KOtYCF2E5I8iU2n/RU8QNDDeQk5Jyo/kDyoCXrZLfojqhDYpzU9jFgfPOX2is4PJO9ChLtoPmHciSWDMOrZfWFnwhGBZXwXywlMai91zntZWEYP90ry/wD2h0kmO86kF9leCcqod5btHrVRxhxGRcVvXjHkaUWsD5gAAAAASUVORK5CYII=\");\n\n            isSelectedAll = true;\n        } else {\n            var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n            for(var i = 0; i < inputs.length; i++) {\n                inputs[i].checked = false;\n            }\n            $(\".fileItemImage\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\");\n            $(\".folderItemImage\").attr(\"src\",\"")
				.append(AppSettings.ExplorerIcons.folderUnchecked)
				.append("\");\n            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\");\n\n            isSelectedAll = false;\n        }\n    });\n\n    $(\".up_folder\").click(function (event) {\n        var currentUrl = window.location.href;\n        var fld = currentUrl.split('?');\n        var fields = fld[0].split('/');\n        var url = \"\";\n\n        for (var count = 0; count < fields.length - 2; count++) {\n            if(count == fields.length - 2)\n                url += fields[count]\n            else\n                url += fields[count] + \"/\";\n        }\n\n        window.location.href = url + \"?\" + fld[1];\n    });\n\n    $(\".add_folder\").click(function (event) {\n        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(inputs[i].checked) {\n                if(inputs[i].id == \"clickInternal\")\n                    fromSdCard = false;\n                if(inputs[i].id == \"clickExternal\")\n                    fromSdCard = true;\n            }\n        }\n        var count = 1\n        var textBox = document.getElementsByClassName('popupTextBox');\n        textBox[0].value = \"")
				.append(context.getResources().getString(R.string.new_folder))
				.append("\";\n        var folders = document.querySelectorAll(\"input[name=folderCheck]\");\n        for(var i = 0; i < folders.length; i++) {\n            if(folders[i].id.startsWith(textBox[0].value)) {\n                count++;\n            }\n        }\n        if(count > 1)\n            textBox[0].value = \"")
				.append(context.getResources().getString(R.string.new_folder))
				.append("\" + \" (\" + count + \")\";\n        addFolder = true;\n        renameFolder = false;\n        renameFile = false;\n\n        copyItems = false;\n        moveItems = false;\n        $('.popup_item').show();\n    });\n\n    var isSelectedAll = false;\n\n    var toCopy = \"\";\n    var toMove = \"\";\n\n    var toDelete = \"\";\n\n    var numberItemsSelected = 0;\n\n    var fromSdCard;\n    $(\".delete_items\").click(function (event) {\n        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(inputs[i].checked) {\n                if(inputs[i].id == \"clickInternal\")\n                    fromSdCard = false;\n                if(inputs[i].id == \"clickExternal\")\n                    fromSdCard = true;\n            }\n        }\n        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n            toDelete += \"&itemstodelete=\" + encodeURIComponent($(this)[0].id);\n            numberItemsSelected++;\n        });\n        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n            \n            toDelete += \"&itemstodelete=\" + encodeURIComponent($(this)[0].id);\n            numberItemsSelected++;\n        });\n\n        if(numberItemsSelected != 0) {\n            if(numberItemsSelected == 1)\n                document.forms[1].firstElementChild.textContent = \"")
				.append(context.getResources().getString(R.string.delete_item_message))
				.append("\";\n            else\n                document.forms[1].firstElementChild.textContent = \"")
				.append(context.getResources().getString(R.string.delete_items_message))
				.append("\";\n\n            $('.popup_confirm').show();\n        } else {\n            $('.popup_message').find('label')[0].innerText = \"")
				.append(context.getResources().getString(R.string.no_selected_items))
				.append("\";\n            $('.popup_message').show();\n        }\n    }); \n\n    $(\".copy_items\").click(function (event) {\n        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(inputs[i].checked) {\n                if(inputs[i].id == \"clickInternal\")\n                    fromSdCard = false;\n                if(inputs[i].id == \"clickExternal\")\n                    fromSdCard = true;\n            }\n        }\n        var absPath = \"\";\n        var inputsec = document.querySelectorAll(\"input[name=sections]\");\n        for(var i = 0; i < inputsec.length; i++) {\n            if(inputsec[i].checked) {\n                if(inputsec[i].id == \"option1\") {\n                    toSdCard = false;                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n                    document.getElementsByClassName('phone')[0].innerText = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append(" \" + absPath;\n                }\n                if(inputsec[i].id == \"option2\") {\n                    toSdCard = true;\n                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n                    document.getElementsByClassName('phone')[1].innerText = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append(" \" + absPath;\n                }\n            }\n        }\n        baseLocation = absPath;\n        addFolder = false;\n        renameFolder = false;\n        renameFile = false;\n\n        copyItems = true;\n        moveItems = false;\n\n        document.getElementsByClassName('phone')[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAD7SURBVDhP7ZShCsJQFIYHJi1itBjMPoJFMCiCRsEVH8No0yBo0W41Lwg2xaTRIoIgZl9h89s46HY3d1U0CP7wcc49978/98KYESfHcTq2bR+pWxXmFzDF+pw46Aa2ZBkQcwuWL4VirkJTlgFJYBbmcA9Vn+IH4xiSYg2IuYUnDalAKM3KaxRhLLJ3hil9QsY3MXdv2GCvTK3DCUxdYI/apYZCWbeh7wffRhsofWSoKi9LEzikZlzoR7rQ2EDmBVgoHKAilpDYexwYJW7nfpc1WYb0D9TrdwKpOcirsLd+KxAm9DMV5oOPPtnTNwL3GCP/hyp4d1CSoxEyjCvwLwAhkZ0XEgAAAABJRU5ErkJggg==\\\")\";\n\n        var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n        for(var i = 0; i < inputs.length; i++) {\n            inputs[i].checked = false;\n        }\n\n        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n            toCopy += \"&itemstocopy=\" + encodeURIComponent($(this)[0].id);\n            numberItemsSelected++;\n        });\n        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n            toCopy += \"&itemstocopy=\" + encodeURIComponent($(this)[0].id);\n            numberItemsSelected++;\n        });\n\n        if(numberItemsSelected != 0) {\n            $.getJSON(window.location.href + \"&json=internal\", function(result){\n")
				.append(getTreeScript(true, true))
				.append("                $('.popup_tree').show();\n            });\n        } else {\n            $('.popup_message').find('label')[0].innerText = \"")
				.append(context.getResources().getString(R.string.no_selected_items))
				.append("\";\n            $('.popup_message').show();\n        }\n    });\n\n    $(\".move_items\").click(function (event) {\n        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(inputs[i].checked) {\n                if(inputs[i].id == \"clickInternal\")\n                    fromSdCard = false;\n                if(inputs[i].id == \"clickExternal\")\n                    fromSdCard = true;\n            }\n        }        var absPath = \"\";\n        var inputsec = document.querySelectorAll(\"input[name=sections]\");\n        for(var i = 0; i < inputsec.length; i++) {\n            if(inputsec[i].checked) {\n                if(inputsec[i].id == \"option1\") {\n                    toSdCard = false;\n                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n                    document.getElementsByClassName('phone')[0].innerText = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append(" \" + absPath;\n                }\n                if(inputsec[i].id == \"option2\") {\n                    toSdCard = true;\n                    absPath = inputsec[i].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n                    document.getElementsByClassName('phone')[1].innerText = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append(" \" + absPath;\n                }\n            }\n        }        baseLocation = absPath;\n        addFolder = false;\n        renameFolder = false;\n        renameFile = false;\n\n        copyItems = false;\n        moveItems = true;\n\n       document.getElementsByClassName('phone')[0].style.backgroundImage = \"url(\\\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAADZSURBVDhP1ZIxCsIwGEYrdlEE8RaOgqs30MHF1d0TKHgPwclFxAO4FVxF0NETOHoEofEFf62EtGnSyQ8eTZrvf4TS6BOlVAv6LtI0bchIcSgPKN9gXcAZjnSbMpYfEa5kaw2dBZ0dJE6ph3AIU6fUR6jXTqmHcANz4QT6m8ZSyVJS2IXJL8xcebalkoWXTqEtzByChJyN6NRl+00V4RK2pjRYqGOTlhay78HFhM4TZlKrfEP9q+zp+t/QjE2mEyzkfGzKdIKFefl/4R0STx55whg6gdTelih6AWeDIKZk+8leAAAAAElFTkSuQmCC\\\")\";\n\n       var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n       for(var i = 0; i < inputs.length; i++) {\n           inputs[i].checked = false;\n        }\n\n        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n            toMove += \"&itemstomove=\" + encodeURIComponent($(this)[0].id);\n            numberItemsSelected++;\n        });\n        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n            toMove += \"&itemstomove=\" + encodeURIComponent($(this)[0].id);\n            numberItemsSelected++;\n        });\n\n        if(numberItemsSelected != 0) {\n            $.getJSON(window.location.href + \"&json=internal\", function(result){\n")
				.append(getTreeScript(true, true))
				.append("                $('.popup_tree').show();\n            });\n        } else {\n            $('.popup_message').find('label')[0].innerText = \"")
				.append(context.getResources().getString(R.string.no_selected_items))
				.append("\";\n            $('.popup_message').show();\n        }\n    });\n\n    $(\".upload_items\").click(function (event) {\n        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(inputs[i].checked) {\n                if(inputs[i].id == \"clickInternal\")\n                    fromSdCard = false;\n                if(inputs[i].id == \"clickExternal\")\n                    fromSdCard = true;\n            }\n        }\n        $('.popup_upload').show();\n    });\n\n    $(\".download_items\").click(function (event) {\n        var toDownload = \"\";\n        $(\"input:checkbox[name=folderCheck]:checked\").each(function(){\n            toDownload += \"&itemstodownload=\" + encodeURIComponent($(this)[0].id);\n        });\n        $(\"input:checkbox[name=fileCheck]:checked\").each(function(){\n            toDownload += \"&itemstodownload=\" + encodeURIComponent($(this)[0].id);\n        });\n        var currentUrl = window.location.href;\n        window.location.href = currentUrl + toDownload;\n    });\n\n    $(\".download_item\").click(function (event) {\n        var currentUrl = window.location.href;\n        window.location.href = currentUrl + \"&itemstodownload=\" + $(this)[0].id;\n    });\n    \n\n    $(\"#section1\").click(function (event) {\n        var absPath = \"\";\n        toSdCard = false;\n        var flag = false;\n\n        if($(event.target).is('img.im')) {\n            absPath = $(event.target)[0].getAttribute(\"tag\");\n            flag = true;\n        }\n        if($(event.target).is('label.labeltab')) {\n            absPath = $(event.target)[0].firstElementChild.getAttribute(\"tag\");\n            flag = true;\n        }\n        if($(event.target).is('input#option1')) {\n            absPath = $(event.target)[0].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n            flag = true;\n        }\n\n        baseLocation = absPath;\n\n        if(flag) {\n            var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n            for(var i = 0; i < inputs.length; i++) {\n                inputs[i].checked = false;\n            }\n\n            var item = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append("\";\n            if(moveItems)                item = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append("\";\n\n            document.getElementsByClassName('phone')[0].innerText = item + absPath;\n            document.getElementsByClassName('phone')[1].innerText = item;\n\n            $.getJSON(window.location.href + \"&json=internal\", function(result){\n")
				.append(getTreeScript(true, true))
				.append("                $('.popup_tree').show();\n            });\n\n        }\n    });\n    $(\"#section2\").click(function (event) {\n        var absPath = \"\";\n        toSdCard = true;\n        var flag = false;\n\n        if($(event.target).is('img.im')) {\n            absPath = $(event.target)[0].getAttribute(\"tag\");\n            flag = true;\n        }\n        if($(event.target).is('label.labeltab')) {\n            absPath = $(event.target)[0].firstElementChild.getAttribute(\"tag\");\n            flag = true;\n        }\n        if($(event.target).is('input#option2')) {\n            absPath = $(event.target)[0].nextElementSibling.firstElementChild.getAttribute(\"tag\");\n            flag = true;\n        }\n\n        baseLocation = absPath;\n\n        if(flag) {            var inputs = document.querySelectorAll(\"input[name=optionsRadiosTree]\");\n            for(var i = 0; i < inputs.length; i++) {\n                inputs[i].checked = false;\n            }\n\n            var item = \"")
				.append(context.getResources().getString(R.string.copy_in))
				.append("\";\n            if(moveItems)                item = \"")
				.append(context.getResources().getString(R.string.move_in))
				.append("\";\n\n            document.getElementsByClassName('phone')[0].innerText = item;\n            document.getElementsByClassName('phone')[1].innerText = item + absPath;\n\n            $.getJSON(window.location.href + \"&json=external\", function(result){\n")
				.append(getTreeScript(true, false))
				.append("                $('.popup_tree').show();\n            });\n\n        }\n    });\n    $(\"input:checkbox[name=folderCheck]\").change(function(){\n        var inputCheckBox = document.getElementById($(this)[0].id);\n        var label = document.querySelector(\"label[for='\" + $(this)[0].id + \"']\")\n\n        if(inputCheckBox.checked) {\n            label.firstElementChild.src =\"")
				.append(AppSettings.ExplorerIcons.folderChecked).append("\";\n        } else {\n            label.firstElementChild.src =\"")
				.append(AppSettings.ExplorerIcons.folderUnchecked)
				.append("\";\n        }\n\n        var selectAll = true; \n\n        var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(!inputs[i].checked) {\n                selectAll = false;\n                break;\n            }\n        }\n\n        if(selectAll) {\n            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAPASURBVGhD7ZpNSFRhFIaV/iioKKpNES1qGWUWiVg644wMqLWaoAJDWpS0EaNF0E5K2laGJUULVxFEP0RGtWphLQraVERBRAQuzCJBRazn3N6b2czc+b33KswLh/vd95zznfPev+/e0Yoy5jgqGxsb26LR6AtsnPGvoIx6J9RD0ahksmvpivht1O1RD8WDCY9o0u+RSKQ9kUiskGt+ARHPJeSoqMBB7YiZdgsDE9g9MR3WmaD2VnoYxSYYV4nOHzobo9oNFPX19Ruo/1k9DEBV/vEUgLCEcAWspe4bq489SiaTi+UqDGEIaWlpWUbdIYkYsn25HJ+G+SFoIRz5BdS8IxHv7czI5V5qfTa2M1RXV7fKDH6hE+CFgIXYwtunmsM0uFm8iVgD/xb+vu0zPmRxskn4h7FYbKcTnA4WGJQQ6vS49eLx+HbRDuCb5XOEsKbtY/wBznkYyDduvJPwPxTguxDqdKjWBM1ERf8FvllC/kVTU9Nq+F7zYyO2L9cMlOyrEB3dKWpNY4dFzwJ8RiGCXZZPLQbrEDcDJfsmxI4+GFMDXaJTgC+bELs0OxVzQdQM5PBFCHM7q7ZqeL4gEpNVCH7nAUDMZVEzkCOtEHsE4r/O02KLqJyR76pNnH9C8J2Rf7ihoWG36KzQzflauY9zWbWJ9U9ITU3NUvy3FTOGtcqVEV6rtheI9U+IQSvxJcVNYcfkSoHXqp0NxPsrxAVxpzF7fFp8N1TKNW8F5J+1aucC8oIRYiDWvuvtu8FyblRXVy+Sy0R0u3NhO0TnDHKDE2IgNk7OD8vDBmtra5ez9Vy1cwH5wQoxkFOFfVXuO8xz1c4F5AYvxMA9sIk898PI5jgpV0FgjnCEGLRePMOK/lknVCEGHrFL2BT+rS2ELqRUKAtxURZSYpSFuJDjp3ZDAz20Wi/YXVEpyCbkmzn5eNooKhTQQ5f1gfWLSgG+zEIgb8l5VVTg4CCupP5H64PxAdEp8BTCS942HM4bLfaA/Xa2sYAsgXW5Iti+4tUn46+KxGQWYsC5H3PfaEMxmnuJrVdLaUGctxBDPB5fR9ApggbY3gzQ+rkKDnqdCRfEZhcyH1CUEPsKJDHJBM2iQkNRQuyJouRPokJDqYR8ERUa6KOtYCF2E5I8iU2n/RU8QNDDeQk5Jyo/kDyoCXrZLfojqhDYpzU9jFgfPOX2is4PJO9ChLtoPmHciSWDMOrZfWFnwhGBZXwXywlMai91zntZWEYP90ry/wD2h0kmO86kF9leCcqod5btHrVRxhxGRcVvXjHkaUWsD5gAAAAASUVORK5CYII=\");\n            isSelectedAll = true;\n        } else {\n            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\");\n            isSelectedAll = false;\n        }\n    });\n\n    $(\"input:checkbox[name=fileCheck]\").change(function(){\n        var inputCheckBox = document.getElementById($(this)[0].id);\n        var label = document.querySelector(\"label[for='\" + $(this)[0].id + \"']\")\n\n        if(inputCheckBox.checked) {\n            label.firstElementChild.src =\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4ggXExoSNxKidAAAA0JJREFUaN7tmUFoFEkUhv/XNTExEdQJyBLwsuvJk4pghMDsdPUOCoLiMiqeBBVBwYNRPCqCsCh4UFA2K8vC4iGOoIuXkO4ubYI5iKgXL6KCKKJChhgDzkr3/F7GRWQdRunYXZB37a7u9/Wrqv9/1cB85CvkSxc8z1tMcnquXkzyn/7+/m21Wu19Gs9zMvuCIpunpqYuV6vVBd+lIiTfGGOWpAXged4QyYm0K5NZRUg+AzCdVmWcDNfnUxH5JS2YLEEQBMGdtGAyBUkTJnOQtGByAZIGTG5A/g+mXq+PdgqTK5DPYQBs6RSmkGHOPVrrH7+gMXUR2ddsNv8WkY8w29uJZmYgIrIWwOM2ggmR/4zHlnq9fhLAkTyBNEg++Yr7F4nIMpIDuZpaQRDcAfBTp/drrXcCuGTdYrfSoqQZhTwlUyqVCkqp4UajcX5ycvKttRVRSg2LyG89PT3XrZ1apVJphYgcA0AAJ20FkUKhMAJgIYC/jDG+lSCe5+0BUAbwUil12Mpdy/O8AZKnWmp+cHx8vG4lSLPZPAdgCYBrxpialTried5WEdlK8o2IHLBSEIeGhpa2qgHHcY4EQfDCSkHs7u4+BWCA5M0wDC9aaVFc1y0D2A3gXZIke1vakR2I1vrXSqVS/Joxg4ODC0VkBICQPB5F0aNMTaPWegPJ0SRJJiqVyvJOx/X19R0HsALA3SRJzmTufkneE5EHAFbGcXzLdd2VHUypNQAOAYgdx9kdRVGcOYgx5lUcxyWSkYgsBzChtV7fztkCuAigQPK07/v3c9OPRFE0nSTJBgBXRaRIMtBab2rjbFeTfJgkyYncNVZRFDWKxWKV5IiI9AK46rrurjbOdk8URY1cdoi1Wi0xxuwDcAJAQUT+LJfLH82fKKX+aDnb340xE7nvEMMwPKa1fkXyrOM4p7XWPwB4COBnAM+7urqOWtOzh2F4HsAOkv8CGCZ5obXL7R8bG5ux6vDBGHMFwEaSMyLikBw1xlzHHMacWRRjzA2lVAnAA6XUQauPg3zfvx/H8Srf919bDdLanmN8h5g/acxbdKIjXa7rVrNKkOS6T34vfDtIy3ZctrYis7Oz73t7e0dylOttzIdF8QGVvoic/Y+b7wAAAABJRU5ErkJggg==\";\n        } else {\n            label.firstElementChild.src =\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\";\n        }\n\n        var selectAll = true;\n\n        var inputs = document.querySelectorAll(\"input[type='checkbox']\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(!inputs[i].checked) {\n                selectAll = false;\n                break;\n            }\n        }\n\n        if(selectAll) {\n            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAPASURBVGhD7ZpNSFRhFIaV/iioKKpNES1qGWUWiVg644wMqLWaoAJDWpS0EaNF0E5K2laGJUULVxFEP0RGtWphLQraVERBRAQuzCJBRazn3N6b2czc+b33KswLh/vd95zznfPev+/e0Yoy5jgqGxsb26LR6AtsnPGvoIx6J9RD0ahksmvpivht1O1RD8WDCY9o0u+RSKQ9kUiskGt+ARHPJeSoqMBB7YiZdgsDE9g9MR3WmaD2VnoYxSYYV4nOHzobo9oNFPX19Ruo/1k9DEBV/vEUgLCEcAWspe4bq489SiaTi+UqDGEIaWlpWUbdIYkYsn25HJ+G+SFoIRz5BdS8IxHv7czI5V5qfTa2M1RXV7fKDH6hE+CFgIXYwtunmsM0uFm8iVgD/xb+vu0zPmRxskn4h7FYbKcTnA4WGJQQ6vS49eLx+HbRDuCb5XOEsKbtY/wBznkYyDduvJPwPxTguxDqdKjWBM1ERf8FvllC/kVTU9Nq+F7zYyO2L9cMlOyrEB3dKWpNY4dFzwJ8RiGCXZZPLQbrEDcDJfsmxI4+GFMDXaJTgC+bELs0OxVzQdQM5PBFCHM7q7ZqeL4gEpNVCH7nAUDMZVEzkCOtEHsE4r/O02KLqJyR76pNnH9C8J2Rf7ihoWG36KzQzflauY9zWbWJ9U9ITU3NUvy3FTOGtcqVEV6rtheI9U+IQSvxJcVNYcfkSoHXqp0NxPsrxAVxpzF7fFp8N1TKNW8F5J+1aucC8oIRYiDWvuvtu8FyblRXVy+Sy0R0u3NhO0TnDHKDE2IgNk7OD8vDBmtra5ez9Vy1cwH5wQoxkFOFfVXuO8xz1c4F5AYvxMA9sIk898PI5jgpV0FgjnCEGLRePMOK/lknVCEGHrFL2BT+rS2ELqRUKAtxURZSYpSFuJDjp3ZDAz20Wi/YXVEpyCbkmzn5eNooKhTQQ5f1gfWLSgG+zEIgb8l5VVTg4CCupP5H64PxAdEp8BTCS942HM4bLfaA/Xa2sYAsgXW5Iti+4tUn46+KxGQWYsC5H3PfaEMxmnuJrVdLaUGctxBDPB5fR9ApggbY3gzQ+rkKDnqdCRfEZhcyH1CUEPsKJDHJBM2iQkNRQuyJouRPokJDqYR8ERUa6KOtYCF2E5I8iU2n/RU8QNDDeQk5Jyo/kDyoCXrZLfojqhDYpzU9jFgfPOX2is4PJO9ChLtoPmHciSWDMOrZfWFnwhGBZXwXywlMai91zntZWEYP90ry/wD2h0kmO86kF9leCcqod5btHrVRxhxGRcVvXjHkaUWsD5gAAAAASUVORK5CYII=\");\n            isSelectedAll = true;\n        } else {\n            $(\".select_all\").attr(\"src\",\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAJxSURBVGhD7Zo/axRBGMbvQC0VLbQQ1G+Q4rQ7PfZu7zgIidUKWkTERrsQ9CMo2CoRYrDTRkyjUbTQXgv9BAoitokGi5gi+nvXZznI/Uk2WWb2wvzgZWeeeWfmffZu95ZNKoGSU221WjPNZvMjsU77r8NYZc+lKIomVMuuqbLQ4wEbOA07gcSUasoPi1zVQr84K9e63e5hDTmBPU+z94IMrdE+oaF8MPmDjFyX5AVqeGV1YOyWpHxgwK6JTdefxFbs26AT+lRSPjT5p7reoI5J1bIsKR/BSMHsWyNJkhyq1+tHLRqNxoE0aRRlNUL7ivUVG+hv4jg+myYPQpNLZ4S72DTtL2jfTdfYuunphK0oodTXSKfTOYY+L0Mr1tdQj3EwIux58L3lEDel9dDkcTBiP96zyrkvqcc4GWE8vQGQ81BSj2CkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjGCkYIKRjP1m5Le63qCGKauFeCGpj+2MrNpgHMenJHmBGuasDmJRUh+MDTeC+FyDjyQ5h5N4hP2/Wh20L0nuY6SRKIomGPhjCcRrvRWPHUWXmMtMcPw86q0iOcONGAxeJNYsyVdQ3CfipEoaCHmjjRjtdvs4SbdJesLxmcNY5FtweSfvd8nd3sg4sCcjtVrtIBMTFpiU5I09GbE7iiZ/k+SNooz8kOQN6pjZtRG7CJm8QWwOfAvuEGq4JyN3JeWDyW+1wDzd6n/VLZzQM9SwYnVwl7sgOR9MPoeJ7EfzHe1ZInER7GfXhX0SqQli6LPYjmBRe6hLn8t8BTW8LOT/AewPkyx2g0UfcFxwFex3h+N5lREoMZXKP3ZJW7G2inVEAAAAAElFTkSuQmCC\");\n            isSelectedAll = false;\n        }\n     });\n\n    var addFolder = false;\n    var renameFolder = false;\n    var renameFile = false;\n\n    var oldName = \"\";\n\n    $(\".rename_folder_item\").click(function (event) {\n        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(inputs[i].checked) {\n                if(inputs[i].id == \"clickInternal\")\n                    fromSdCard = false;\n                if(inputs[i].id == \"clickExternal\")\n                    fromSdCard = true;\n            }\n        }\n        addFolder = false;\n        renameFolder = true;\n        renameFile = false;\n\n        copyItems = false;\n        moveItems = false;\n\n        document.forms[0].firstElementChild.textContent = \"")
				.append(context.getResources().getString(R.string.folder_name))
				.append(" \";\n        document.getElementsByClassName('popupTextBox')[0].value = $(this)[0].id;\n\n        oldName = $(this)[0].id;\n\n        $('.popup_item').show();\n    });\n\n    $(\".rename_file_item\").click(function (event) {\n        var inputs = document.querySelectorAll(\"input[name=optionsRadios]\");\n        for(var i = 0; i < inputs.length; i++) {\n            if(inputs[i].checked) {\n                if(inputs[i].id == \"clickInternal\")\n                    fromSdCard = false;\n                if(inputs[i].id == \"clickExternal\")\n                    fromSdCard = true;\n            }\n        }\n        addFolder = false;\n        renameFolder = false;\n        renameFile = true;\n\n        copyItems = false;\n        moveItems = false;\n\n        document.forms[0].firstElementChild.textContent = \"")
				.append(context.getResources().getString(R.string.file_name))
				.append(" \";\n        document.getElementsByClassName('popupTextBox')[0].value = $(this)[0].id;\n\n        oldName = $(this)[0].id;\n\n        $('.popup_item').show();\n    });\n});</script>")
				.toString();
	}


    // Number of folder tree nodes emitted so far.
    private static long nodeCounter = 0L;
    /**
     * Set by buildPage at the start of each build and read by every builder that fetches localized
     * text through getResources. It stays null until the first buildPage call, so a builder called
     * before that throws.
     */
    private Context context;

    /**
     * Builds the whole <style> element as one string. AppSettings.ExplorerIcons is read on every call, so a
     * theme change shows up the next time the page is built. Each accentColor is placed right
     * after a '#', so it must be bare hex digits with no leading '#'. The expanded-folder icons go
     * inside url('...'), so they must not contain a single quote.
     */
    private String buildStyleSheet() {
        // The file browser's own rules come first, then NavigationMenu's style sheet, then the
        // toolbar, popup, listing and tree rules. Several rules carry behavior the script depends
        // on. Every popup class starts with display:none until show() is called, .checkFileItem
        // and .checkFolderItem hide the checkboxes behind their labels, and .click hides the tree
        // radios while :checked + label marks the chosen folder.
        String menu = NavigationMenu.getStylesheet();
        String stylesheet = "<style>\n" +
                ".dragdrop {\n" +
                "    border: 2px dashed #dddddd;\n" +
                "    width: 100%;\n" +
                "   padding-top: 20px;\n" +
                "   padding-bottom: 20px;\n" +
                "}\n" +
                ".btnfile {\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "    font-size: 13px;\n" +
                "    color: #dddddd;\n" +
                "    margin-top: 5px;\n" +
                "    font-weight: bold;\n" +
                "}\n" +
                ".btnfile:hover {\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "    font-weight: bold;\n" +
                "    font-size: 13px;\n" +
                "}\n" +
                "#htmlbtnfile {\n" +
                "    display:none;\n" +
                "}\n" +
                ".labelupload {\n" +
                "    font-size: 12px;\n" +
                "    color: #dddddd;\n" +
                "}\n" +
                "body {\n" +
                "    margin: 0;\n" +
                "    padding: 0;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    background-color: #f7f5f7;\n" +
                "}\n" +
                "a {\n" +
                "    font-size: 12px;\n" +
                "    text-decoration: none;\n" +
                "    color: #313131;\n" +
                "}\n" +
                "\n" +
                "form {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +
                ".message {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    text-align:left;\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +
                "\n" +
                ".formtree {\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}\n" +
                menu +
                "\n.select_all{\n" +
                "    cursor: pointer;\n" +
                "    margin-top: 10px;\n" +
                "    margin-left: 20px;\n" +
                "    margin-right: 10px;\n" +
                "    margin-bottom: 10px;\n" +
                "}\n" +
                ".up_folder, .add_folder, .rename_folder_item, .rename_file_item, .delete_items, .download_item, .move_items, .download_items, .upload_items, .copy_items{\n" +
                "    cursor: pointer;\n" +
                "    margin-top: 10px;\n" +
                "    margin-left: 10px;\n" +
                "    margin-right: 10px;\n" +
                "    margin-bottom: 10px;\n" +
                "}\n" +
                "\n" +
                ".popup_item, .popup_confirm, .popup_tree, .popup_message, .popup_message_big, .popup_upload, .popup_sdcard_permissions{\n" +
                "    background:rgba(0,0,0,.1);\n" +
                "    cursor:pointer;\n" +
                "    display:none;\n" +
                "    height:100%;\n" +
                "    position:fixed;\n" +
                "    text-align:center;\n" +
                "    top:0;\n" +
                "    width:100%;\n" +
                "    z-index:10000;\n" +
                "}\n" +
                ".popup_tree .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}" +
                ".popup_item .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n" +
                ".popup_confirm .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n" +
                ".popup_message .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n" +
                ".popup_message_big .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n" +
                ".popup_upload .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n" +
                ".popup_sdcard_permissions .helper{\n" +
                "    display:inline-block;\n" +
                "    height:100%;\n" +
                "    vertical-align:middle;\n" +
                "}\n" +
                ".popup_item > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 300px;\n" +
                "    height: 60px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}\n" +
                ".popup_tree > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 400px;\n" +
                "    height: 400px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}" +
                ".popup_confirm > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 200px;\n" +
                "    height: 70px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}\n" +
                ".popup_message > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 200px;\n" +
                "    height: 60px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}" +
                ".popup_message_big > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 200px;\n" +
                "    height: 80px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}" +
                ".popup_upload > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 400px;\n" +
                "    height: 120px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}" +
                ".popup_sdcard_permissions > div {\n" +
                "    background-color: #434343;\n" +
                "    box-shadow: 10px 10px 60px #555;\n" +
                "    display: inline-block;\n" +
                "    height: auto;\n" +
                "    max-width: 450px;\n" +
                "    height: 230px;\n" +
                "    vertical-align: middle;\n" +
                "    width: 60%;\n" +
                "    position: relative;\n" +
                "    padding: 15px 5%;\n" +
                "    border-right: 3px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}" +
                "\n" +
                ".popupCloseButton, .popupCloseSDCardButton {\n" +
                "    background-color: #565656;\n" +
                "    border: 2px solid #e5e5e5;\n" +
                "    border-radius: 50px;\n" +
                "    cursor: pointer;\n" +
                "    display: inline-block;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-weight: bold;\n" +
                "    position: absolute;\n" +
                "    top: -15px;\n" +
                "    right: -15px;\n" +
                "    font-size: 12px;\n" +
                "    line-height: 20px;\n" +
                "    width: 20px;\n" +
                "    height: 20px;\n" +
                "    text-align: center;\n" +
                "    color: #dddddd;\n" +
                "    z-index:103;\n" +
                "}\n" +
                ".popupCloseButton:hover, .popupCloseSDCardButton:hover {\n" +
                "    background-color: #565656;\n" +
                "    border: 2px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}\n" +
                "\n" +
                ".popupCancelButton, .popupOkButton, .popupOkSDCardButton, .popupYesButton, .popupNoButton, .popupTextBox{\n" +
                "    background: #565656;\n" +
                "    border: 2px solid #565656;\n" +
                "    color: #dddddd;\n" +
                "    margin-top: 5px;\n" +
                "    margin-bottom: 10px;\n" +
                "}\n" +
                ".popupCancelButton:hover, .popupOkButton:hover, .popupOkSDCardButton:hover, .popupNoButton:hover, .popupYesButton:hover{\n" +
                "    background: #565656;\n" +
                "    border: 2px solid #565656;\n" +
                "    color: #"+ AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}\n" +
                "\n" +
                ".stripMenu {\n" +
                "    border-bottom: 1px solid #dddddd;\n" +
                "}\n" +
                "\n" +
                ".stripMenuDiv {\n" +
                "    margin-left: 200px;\n" +
                "    overflow: hidden;\n" +
                "    background-color: #f7f5f7;\n" +
                "    position: fixed;\n" +
                "    top: 0;\n" +
                "    width: 100%;\n" +
                "    z-index:100;\n" +
                "}\n" +
                "\n" +
                ".stripItem:hover{\n" +
                "    background-color: #ededed;\n" +
                "}\n" +
                "\n" +
                ".foldersAndFiles {\n" +
                "    table-layout: fixed;\n" +
                "    width: 84%;\n" +
                "    margin: auto;\n" +
                "    margin-bottom: 50px;\n" +
                "    border: 1px solid #dddddd;   \n" +
                "    box-shadow: 0px 1px 5px #cccccc;\n" +
                "    background-color: #fefefe;\n" +
                "}\n" +
                ".border_bottom > td {\n" +
                "    height:40px;\n" +
                "    border-bottom: 1px solid #f5f5f5;\n" +
                "}\n" +
                ".border_bottom:hover > td {\n" +
                "    background-color: #fafafa;\n" +
                "}\n" +
                ".sort_items{\n" +
                "    cursor: pointer;\n" +
                "    margin-right: 15px;\n" +
                "}\n" +
                ".column_header > td {\n" +
                "    padding-top: 15px;\n" +
                "    padding-bottom: 15px;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 11px;  \n" +
                "    border-bottom: 1px solid #dddddd;\n" +
                "    color: #434343;\n" +
                "}\n" +
                ".fileItemImage, .folderItemImage {\n" +
                "    padding: 5px 5px 5px 10px;\n" +
                "}\n" +
                ".checkFileItem, .checkFolderItem {\n" +
                "    display:none;\n" +
                "}\n" +
                "\n" +
                "#hidden {\n" +
                "    opacity:0.4;\n" +
                "}\n" +
                ".hide{\n" +
                "    display : none;\n" +
                "}\n" +
                ".active{\n" +
                "    display:block\n}\n" +
                "\n" +
                ".directoryTree {\n" +
                "    float: left;\n" +
                "    background-color: #434343;\n" +
                "    height: 100%;\n" +
                "    width: 100%;\n" +
                "    position: relative;\n" +
                "    overflow: auto;\n" +
                "    overflow-x: hidden;\n" +
                "    text-align: left;\n" +
                "    max-width: 400px;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    color: #ffffff;\n" +
                "\n" +
                "//testo non selezionabile\n" +
                "    -webkit-touch-callout: none; /* iOS Safari */\n" +
                "    -webkit-user-select: none; /* Safari */\n" +
                "    -khtml-user-select: none; /* Konqueror HTML */\n" +
                "    -moz-user-select: none; /* Firefox */\n" +
                "    -ms-user-select: none; /* Internet Explorer/Edge */\n" +
                "    user-select: none; /* Non-prefixed version, currently supported by Chrome and Opera */\n" +
                "}\n" +
                "\n" +
                ".content {\n" +
                "    height: 96%;\n" +
                "    width: 100%;\n" +
                "}\n" +
                "span {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 16px;\n" +
                "    font-weight: bold;\n" +
                "    padding-left: 30px;\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "}\n" +
                "li {   \n" +
                "    list-style-type: none;\n" +
                "    border-left: 1px solid #535353;\n" +
                "}\n" +
                "\n" +
                ".highlight:hover {\n" +
                "    background-color: #565656;\n" +
                "}\n" +
                "\n" +
                ".folder {\n" +
                "    cursor:pointer;\n" +
                "    display: block;\n" +
                "    height:22px;\n" +
                "    line-height: 22px;\n" +
                "    padding-left: 22px;\n" +
                "    background: transparent  url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/QDQAATDA966AAAACXBIWXMAAA7DAAAOwwHHb6hkAAAAB3RJTUUH4gkFFQ8buoY20gAAAEVJREFUOMvtk0EKADEIxCb9/5+z55YVWryV5ihOENSkCUmiOhWBbYHqGliFZRjYbv5DlY7gaNwqO7pbeIIrBHSO6eTpSj7sviQBpEMx/wAAAABJRU5ErkJggg==') no-repeat;\n" +
                "    background-position: left;\n" +
                "    margin-left: 10px;\n" +
                "}\n" +
                "\n" +
                ".click {\n" +
                "    display:none;\n" +
                "}\n" +
                ".click + label {\n" +
                "    display: block;\n" +
                "    background: transparent  url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABAAAAAQCAYAAAAf8/9hAAAABmJLR0QA/wD/AP+gvaeTAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4ggHCDocBUSw3wAAAC9JREFUOMvtkTESAAAMwfD/P+vctYzNLscBHth2klcqUdpE6ZwlIMmz4BKuvPAUGCpkE//ZqoG+AAAAAElFTkSuQmCC') no-repeat;\n" +
                "    background-position: left;\n" +
                "    background-color: #434343;\n" +
                "    color: #ffffff;\n" +
                "}\n" +
                ".click:checked + label {\n" +
                "    display: block;\n" +
                "    background: transparent  url('" + AppSettings.ExplorerIcons.expandedFolderIcon + "') no-repeat;\n" +
                "    background-position: left;\n" +
                "    background-color: #353535;\n" +
                "    color: #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "    border-right: 2px solid #" + AppSettings.ExplorerIcons.accentColor + ";\n" +
                "} \n" +
                ".click:checked + label > label {\n" +
                "    background: transparent  url('" + AppSettings.ExplorerIcons.expandedFolderChildIcon + "') no-repeat;\n" +
                "    background-position: left;\n" +
                "}\n" +
                "\n" +
                ".phone {\n" +
                "    display: block;\n" +
                "    height:20px;\n" +
                "    line-height: 20px;\n" +
                "    background: transparent  url('data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAABQAAAAUCAYAAACNiR0NAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAD7SURBVDhP7ZShCsJQFIYHJi1itBjMPoJFMCiCRsEVH8No0yBo0W41Lwg2xaTRIoIgZl9h89s46HY3d1U0CP7wcc49978/98KYESfHcTq2bR+pWxXmFzDF+pw46Aa2ZBkQcwuWL4VirkJTlgFJYBbmcA9Vn+IH4xiSYg2IuYUnDalAKM3KaxRhLLJ3hil9QsY3MXdv2GCvTK3DCUxdYI/apYZCWbeh7wffRhsofWSoKi9LEzikZlzoR7rQ2EDmBVgoHKAilpDYexwYJW7nfpc1WYb0D9TrdwKpOcirsLd+KxAm9DMV5oOPPtnTNwL3GCP/hyp4d1CSoxEyjCvwLwAhkZ0XEgAAAABJRU5ErkJggg==') no-repeat;\n" +
                "    background-position: left;\n" +
                "    padding-top: 15px;\n" +
                "    margin-left: 30px;\n" +
                "    padding-left: 30px;\n" +
                "    padding-bottom: 5px;\n" +
                "    color: #ffffff;\n" +
                "    font-size: 13px;\n" +
                "    text-align: left;\n" +
                "}\n" +
                "\n" +
                ".hidden {\n" +
                "    display:none;\n" +
                "}\n" +
                "\n" +
                "::-webkit-scrollbar {\n" +
                "    width: 13px;\n" +
                "    background-color:#4f4f4f;\n" +
                "}\n" +
                ".path {\n" +
                "    margin-top: 50px;\n" +
                "    margin-left: 200px;\n" +
                "}\n" +
                ".currentPath {\n" +
                "    table-layout: fixed;\n" +
                "    width: 84%;\n" +
                "    margin: auto;\n" +
                "    color: #434343;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "}\n" +
                "\n" +
                ".column_path > td {\n" +
                "    padding-top: 5px;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;  \n" +
                "    color: #434343;\n" +
                "}\n" +
                "\n" +
                ".folderItemPath {\n" +
                "    padding: 5px 5px 5px 10px;\n" +
                "}\n" +
                "\n" +
                ".parallelogram {\n" +
                "    transform: skewX(-20deg);\n" +
                "    transform-origin: top;\n" +
                "    background: #f7f5f7;\n" +
                "    border: none;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;\n" +
                "    color: #434343;\n" +
                "    border-right: 1px solid #434343;\n" +
                "    display: flex;\n" +
                "    justify-content: center;\n" +
                "    align-items: center;\n" +
                "}\n" +
                ".parallelogram:hover {\n" +
                "    background-color: #ededed;\n" +
                "}\n" +
                ".parallelogram > label {\n" +
                "    font-weight: bold;\n" +
                "    transform: skewX(20deg);\n" +
                "}\n" +
                ".p {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 13px;  \n" +
                "    padding-right: 3px;" +
                "    padding-left: 3px;" +
                "}\n" +
                ".tabordion {\n" +
                "    color: #333;\n" +
                "    display: block;\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    position: relative;\n" +
                "    width: 10%;\n" +
                "    left: 0;\n" +
                "}\n" +
                "\n" +
                ".tabordion input[name=\"sections\"] {\n" +
                "    position: absolute;\n" +
                "}\n" +
                "\n" +
                ".tabordion section {\n" +
                "    display: block;\n" +
                "}\n" +
                "\n" +
                ".tabordion section .labeltab {\n" +
                "    background: #565656;\n" +
                "    cursor: pointer;\n" +
                "    display: block;\n" +
                "    height: 50px;\n" +
                "    position: relative;\n" +
                "    margin-left: -30px;\n" +
                "    z-index:100;\n" +
                "    border-radius: 3px;\n" +
                "}\n" +
                "\n" +
                ".tabordion section .labeltab:hover {\n" +
                "    background: #565656;\n" +
                "}\n" +
                "\n" +
                ".tabordion section article {\n" +
                "    display: none;\n" +
                "    min-width: 399px;\n" +
                "    height: 300px;\n" +
                "    position: absolute;  \n" +
                "    background: #434343;\n" +
                "    top: 0;\n" +
                "  z-index:102;\n" +
                "}\n" +
                "\n" +
                ".tabordion section article:after {\n" +
                "    bottom: 0;\n" +
                "    content: \"\";\n" +
                "    display: block;\n" +
                "    left:-229px;\n" +
                "    position: absolute;\n" +
                "    top: 0;\n" +
                "    z-index:1;\n" +
                "}\n" +
                "\n" +
                ".tabordion input[name=\"sections\"]:checked + .labeltab { \n" +
                "    background: #434343;\n" +
                "}\n" +
                "\n" +
                ".tabordion input[name=\"sections\"]:checked ~ article {\n" +
                "    display: block;\n" +
                "}\n" +
                "\n" +
                ".im {\n" +
                "    position: absolute;\n" +
                "    margin-top:auto;\n" +
                "    margin-bottom:auto;\n" +
                "    top: 0;\n" +
                "    left: 3;\n" +
                "    right: 0;\n" +
                "    bottom: 0;\n" +
                "}" +
                "</style>";
        // The whole style element is returned as one string and inserted into the head by
        // buildHead.
        return stylesheet;
    }

    /**
     * Renders the direct subfolders of rootFolder as a ul of tree nodes. buildDirectoryNode
     * returns an empty string for files, so only folders appear in the output.
     */
    String buildFileList(File rootFolder) {
        StringBuilder builder = new StringBuilder("<ul>");
        File[] files = rootFolder.listFiles();
        if (files == null) {
            // The folder could not be listed, e.g. for lack of read permission
            return builder.append("</ul>").toString();
        }
        // Name order first, then the stable type sort, so folders end up first and stay in name
        // order within their group.
        Arrays.sort(files, nameAscComparator);
        Arrays.sort(files, typeComparator);
        for (File file : files) {
            builder.append(buildDirectoryNode(file));
            // nodeCounter rises once per entry, files included, while treeNodeId inside
            // buildDirectoryNode counts only folders.
            nodeCounter += 1L;
        }
        builder.append("</ul>");
        return builder.toString();
    }


    // Builds the head of the files page, as LoginPage builds its own: jQuery, the style sheet and the script.
    private String buildHead() {
        // jQuery is loaded before the inline script, because getScript's code calls $(document).on
        // at its top level as soon as it runs. The style sheet sits between them. The jQuery URL
        // is absolute from the site root, so it resolves the same from any folder page.
        String html = "<head>";
        html += "<script src=\"/jquery-1.9.1.js\"></script>";
        html += buildStyleSheet();
        html += getScript();
        html += "</head>";
        return html;
    }

    /**
     * Assembles the page as "<html>" + head + files body + "</html>". internal is a boxed Boolean
     * and is passed through unchanged to generateFilesBody.
     */
    String buildPage(String path, Context context, Boolean internal, String sortType) {
        // Context is stored first, because the head and body builders read resources through it.
        this.context = context;
        // The document opens with a bare html tag; no doctype line is written.
        String docType = "<html>";
        // The head follows the html tag directly, and the body from generateFilesBody comes next.
        String body = docType + buildHead();
        // path, internal and sortType are all handed over together here. This method does not
        // check any of them itself.
        body = body + generateFilesBody(path, internal, sortType);
        // Closes the document after the body, so the result is a complete page in one string.
        body = body + "</html>";
        return body;
    }

}
