package com.tools.netgel.wifile;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Locale;

class FileBrowserPage{
    private Context context;

    // Orders directories before files
    private static Comparator<File> typeComparator = new Comparator<File>() {
        // Relies on plain string order: "Directory" sorts before "File" because 'D' < 'F'.
        // Renaming either label can reverse the grouping.
        public int compareByType(File o1, File o2) {
            String type1 = o1.isDirectory() ? "Directory" : "File";
            String type2 = o2.isDirectory() ? "Directory" : "File";
            return type1.compareTo(type2);
        }
        @Override
        public int compare(File o1, File o2) {
            return compareByType(o1,o2);
        }
    };

    /**
     * Builds the listing table for the directory `file`. sortType must be non-null, because it is
     * compared with equals. Values other than the four known keys leave the entries in listFiles
     * order, which File does not define. `context` must be set before this is called, since every
     * label comes from its resources.
     */
    private String buildListingHtml(File file,String urlLocationPath,String sortType){
        File listFile[];
        StringBuilder html = new StringBuilder();
        // Each header link asks for the opposite of the current order on its own column only. For
        // example, with sortType "nameasc" the name link sends "namedesc". From "namedesc" or any
        // date order, the name link sends "nameasc". The date link works the same way.
        String ascName = "nameasc";
        String ascDate = "dateasc";
        if(sortType.equals("nameasc")){
            ascName = "namedesc";
        }else if(sortType.equals("dateasc")){
            ascDate = "datedesc";
        }
        // This header has ten cells. Both row layouts below also emit ten (checkbox, name, items,
        // size, time, type, progress, spacer, rename, download). A cell added or removed here must
        // be matched in both rows.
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

        // listFiles returns null when `file` is not a directory or cannot be read. In that case
        // only the header and the closing tag are emitted.
        listFile = file.listFiles();
        if(listFile != null){
            // Sort files according to the requested order
            if(sortType.equals("nameasc")){
                // Arrays.sort on objects is stable, so the type sort that follows keeps this order
                // within directories and within files. Running the type sort first would let this
                // sort undo the grouping.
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
                    String name = TextUtils.htmlEncode(dirFile.getName());
                    // DateFormat.format accepts the Long millis directly. A fresh formatter per
                    // entry means none is shared. If lastModified reports 0, the epoch is shown in
                    // the device time zone.
                    String time = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH).format(dirFile.lastModified());
                    // Unlike the header links, rows use the absolute path, so every entry links by
                    // its full location plus urlLocationPath.
                    String href = TextUtils.htmlEncode(dirFile.getAbsolutePath() + urlLocationPath);

                    // Stays empty when the subdirectory cannot be listed, so the cell shows only
                    // the unit text.
                    String items = "";
                    if(dirFile.listFiles() != null) {
                        items =String.valueOf((long) dirFile.listFiles().length);
                    }
                    // Hidden state affects two places: the icon gets id="hidden", and the type
                    // column shows the hidden label instead of folder or file.
                    boolean isHidden = dirFile.isHidden();
                    if (dirFile.isDirectory()) {
                        html.append("<tr class=\"border_bottom\">");
                        if(isHidden){
                            // The label's "for" matches the checkbox id, so clicking the icon
                            // toggles the checkbox. Both use the encoded name, which is unique
                            // within one directory.
                            html.append("<td width=\"50px\"><input type=\"checkbox\" name=\"folderCheck\" class=\"checkFolderItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"" + AppSettings.ExplorerIcons.folderIcon + "\" id=\"hidden\" class=\"folderItemImage\" width=\"24\" height=\"24\" /></label></td>");
                        }else{
                            html.append("<td width=\"50px\"><input type=\"checkbox\" name=\"folderCheck\" class=\"checkFolderItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"" + AppSettings.ExplorerIcons.folderIcon + "\" class=\"folderItemImage\" width=\"24\" height=\"24\" /></label></td>");
                        }
                        // Only directory names are links; file names below are plain text.
                        // Directories have no size, so that column shows "-".
                        html.append("<td width=\"20%\"><a href=\"" + href + "\">" + name + "</a></td>\n" +
                                    "<td width=\"15%\"><a>" + items + " " + context.getResources().getString(R.string.item_items) + "</a></td>\n" +
                                    "<td width=\"15%\"><a>" + "-" + "</a></td>\n" +
                                    "<td width=\"15%\"><a>" + time + "</a></td>\n"
                        );
                        if(isHidden){
                            html.append("<td width=\"15%\"><a>" + context.getResources().getString(R.string.hidden) + "</a></td>");
                        }else{
                            html.append("<td width=\"15%\"><a>" + context.getResources().getString(R.string.folder) + "</a></td>");
                        }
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
                        String size = getFileSize(dirFile);
                        html.append("<tr class=\"border_bottom\">");
                        if(isHidden){
                            html.append("<td width=\"50px\"></div><input type=\"checkbox\" name=\"fileCheck\" class=\"checkFileItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\" id=\"hidden\" class=\"fileItemImage\" width=\"22\" height=\"22\" /></label></td>");
                        }else{
                            html.append("<td width=\"50px\"><input type=\"checkbox\" name=\"fileCheck\" class=\"checkFileItem\" id=\"" + name + "\"/><label for=\"" + name + "\">" +
                                    "<img src=\"data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAADIAAAAyCAYAAAAeP4ixAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAAAJcEhZcwAADsMAAA7DAcdvqGQAAAEDSURBVGhD7c8hDsJAEIXhKhIUd+AMFRWobq+wCCzHQSE5ABrugOQMGBwKDAIFs8lMUoPYdmbaJu9PJi2kne5XoKnUNM0ihPC1mrquzzHGGX/OLmtIGheMQOhjL/5LJdq7csVYQ2jvna5Pc4wD5EL3pTnGA8K/bTFekJQpxhOSMsN4Q1ImmCEgqTaG5tQbMxQkpYpxgFzpuvw39NyanvnQfT+MNaTD7HhFXoaQknbeMubB5zjyirysILnRGTaApABRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhAJEOUAkQBRDhCpBXnTxAFnrwIZy3SGVFU1p5cPI5otHw1NoKL4ARKqzh1cMZ7kAAAAAElFTkSuQmCC\" class=\"fileItemImage\" width=\"22\" height=\"22\" /></label></td>");
                        }
                        // File rows leave the items cell empty, so the column count stays equal to
                        // the header.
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

        // The table is closed on every path, including an unreadable directory or one that is not
        // a directory.
        html.append("</table>");
        return html.toString();
    }
}
