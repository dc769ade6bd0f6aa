package com.tools.netgel.wifile;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * FileBrowserPage builds the file browser web page.
 */
class FileBrowserPage {

    private Context context;

    // Builds the directory listing for the requested path; a root request falls back to the given default path.
    private String buildDirectoryListing(String command, String raw, String filter, String extensions)
    {
        if (!command.trim().equals("/"))
            command = command.trim();
        else
            command = raw;

        command = command.replace("%20", " ");

        return "" + buildListingHtml(new File(command), filter, extensions);
    }

    // Builds the script file folder drop.
    private String buildFolderDropScript(boolean tree) {
        String scriptDrop = "";
        scriptDrop += "var items = event.originalEvent.dataTransfer.items;\n";
        scriptDrop += "var isWebkitAvailable = true;\n";
        scriptDrop += "var input = document.createElement(\"input\");\n";
        scriptDrop += "if(typeof input.webkitdirectory !== \"boolean\") {\n";
        scriptDrop += "    isWebkitAvailable = false;\n";
        scriptDrop += "}\n";

        String particle_script = "";
        if (!tree) {
            particle_script = scriptDrop + "var p = event.currentTarget.children[1].children[0].pathname;\n";
            particle_script += "var s = event.currentTarget.children[1].children[0].search; \n";
        } else {
            particle_script = scriptDrop + "var p = window.location.pathname;\n";
            particle_script += "var s = window.location.search; \n";
        }

        String dropFolder = "";
        dropFolder = particle_script + "if(p != \"\") { \n";
        dropFolder += "    progressBar = document.createElement('progress');\n";
        dropFolder += "    progressBar.setAttribute('min', '0');\n";
        dropFolder += "    progressBar.setAttribute('max', '100');\n";
        dropFolder += "    progressBar.setAttribute('value', '0');\n";
        dropFolder += "    progressBar.style.height = \"10px\";\n";
        dropFolder += "    progressBar.style.width = \"100%\";\n";
        dropFolder += "    progressBar.style.color = \"#ff0000\";\n";
        if (!tree)
            dropFolder += "    $(this)[0].children[6].children[0].appendChild(progressBar);\n";
        else
            dropFolder += "    $(this)[0].appendChild(progressBar);\n";

        dropFolder += "    if (isWebkitAvailable) {\n";
        dropFolder += "        for (var i=0; i<items.length; i++) {\n";
        dropFolder += "            var item = items[i].webkitGetAsEntry();\n";
        dropFolder += "            if (item) {\n";
        dropFolder += "                traverseFileTreeCount(item);\n";
        dropFolder += "                traverseFileTree(item, p, s);\n";
        dropFolder += "            }\n";
        dropFolder += "        }\n";
        dropFolder += "    } else {\n";
        dropFolder += "        if(event.originalEvent.dataTransfer.files.length == 0) {\n";

        if (!tree)
            dropFolder += "            $(this)[0].children[6].children[0].removeChild(progressBar);\n";
        else
            dropFolder += "            $(this)[0].removeChild(progressBar);\n";

        dropFolder += "            $('.popup_message_big').find('label')[0].innerText = \"" +
                context.getResources().getString(R.string.folder_upload_no_support) + "\";\n";
        dropFolder += "            $('.popup_message_big').show();\n";
        dropFolder += "            $('.popup_upload').hide();\n";
        dropFolder += "        } else {\n";

        dropFolder += buildFileUploadForDrop();

        dropFolder += "        }\n    }\n";

        dropFolder += "}\n";

        return dropFolder;
    }

    // Builds the script for the tree container
    private String buildTreeContainerScript(boolean mobile, boolean internal) {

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

        scriptTreeContainer = scriptTreeContainer  + "\nvar html = result.Message;\n" +
                "container.innerHTML = html;\n";

        return scriptTreeContainer;
    }

    // Builds the file upload script name etc.
    private String buildFileUploadForDrop() {

        String uploadScript = "let f = event.originalEvent.dataTransfer.files[0];\n";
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
        uploadScript = uploadScript + "            window.location.href = url + window.location.search;\n";

        uploadScript = uploadScript + "            progressBar.parentNode.removeChild(progressBar);\n";
        uploadScript = uploadScript + "        }\n    };\n\n";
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
    private static long lastUpdateTime = 0;
    private String buildDirectoryNode(File elem)
    {
        String type = "";
        if(elem.isDirectory()) {
            type += "<li class=\\\"table" + lastUpdateTime + "\\\">";
            type += "<input type=\\\"radio\\\" class=\\\"click\\\" tag=\\\"" + elem.getAbsolutePath() + "\\\" name=\\\"optionsRadiosTree\\\" value=\\\"option" + lastUpdateTime + "\\\" id=\\\"click" + lastUpdateTime + "\\\"/>" +
                    "<label class=\\\"highlight\\\"><label class=\\\"folder\\\" for=\\\"click" + lastUpdateTime + "\\\">" + elem.getName() + "</label></label>";

            type += "<ul class=\\\"hidden\\\">";
        } else {
            return type;
        }

        ++lastUpdateTime;
        type+= "</ul>";
        type+= "</li>";
        return type;
    }

    // Build the script for traversing file tree.
    private String buildTraverseFileTreeScript() {
        String traverse = "function traverseFileTree(item, p, s, path) {\n";
        traverse = traverse +"    path = path || \"\";\n";
        traverse = traverse +"    if (item.isFile) {\n";
        traverse = traverse +"        item.file(function(file) {\n\n";

        traverse = traverse +"        let formD = new FormData();\n";
        traverse = traverse +"        formD.append(\"uploadFile\", file);\n";
        traverse = traverse +"        formD.append(\"uploadFilename\", file.name);\n";
        traverse = traverse +"        formD.append(\"uploadFilepath\", p + path);\n\n";
        traverse = traverse +"    let xhr = new XMLHttpRequest();\n";
        traverse = traverse +"    xhr.onreadystatechange = function() {\n";
        traverse = traverse +"        if (this.readyState == 4 && this.status == 200) {\n";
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
        traverse = traverse +"            progressBar.value += ((ev.loaded / ev.total) * 100) / countFileTemp;\n";
        traverse = traverse +"        }\n";
        traverse = traverse +"    };\n";
        traverse = traverse +"    xhr.send(formD);\n";
        traverse = traverse +"    });\n";
        traverse = traverse +"  } else if (item.isDirectory) {\n";
        traverse = traverse +"    var dirReader = item.createReader();\n";
        traverse = traverse +"    dirReader.readEntries(function(entries) {\n\n";

        traverse = traverse +"    let formD = new FormData();\n";
        traverse = traverse +"    formD.append(\"uploadFile\", item);\n";
        traverse = traverse +"    formD.append(\"uploadFilename\", item.name);\n";
        traverse = traverse +"    formD.append(\"uploadFilepath\", p + path);\n\n";

        traverse = traverse +"    let xhr = new XMLHttpRequest();\n";
        traverse = traverse +"    xhr.onreadystatechange = function() {\n";
        traverse = traverse +"        if (this.readyState == 4 && this.status == 200) {\n";
        traverse = traverse +"            countFile++;\n";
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

        traverse = traverse +"      for (var i=0; i<entries.length; i++) {\n";
        traverse = traverse +"        traverseFileTree(entries[i], p, s, path + item.name + \"/\");\n";
        traverse = traverse +"      }\n";
        traverse = traverse +"    });\n";
        traverse = traverse +"  }\n";
        traverse = traverse +"}";

        return traverse;
    }

    // Format the file size string.
    private static String formatFileSize(File file) {
        float size = computeFileSize(file) / 1024.0f;
        String unity = "Kb";

        DecimalFormat df = new DecimalFormat("##.00");
        if(size >= 1024.0f * 1024.0f)
        {
            unity = "Gb";
            size /=(1024.0f * 1024.0f);
            String prepend = "";
            if(isWholeNumber(size))
                return (int)size + " " + unity;
            if(size < 1.0f)
                prepend = "0";
            return prepend + df.format(size) + " " + unity;
        } else if(size >= 1024.0f)
        {
            unity = "Mb";
            size /= 1024.0f;
            String prepend = "";
            if(isWholeNumber(size))
                return (int)size + " " + unity;
            if(size < 1.0f)
                prepend = "0";
            return prepend + df.format(size) + " " + unity;
        }
        if(isWholeNumber(size))
            return (int)size + " " + unity;
        if(size < 1.0f)
            unity = "0" + df.format(size) + " " + unity;
        else
            unity = df.format(size) + " " + unity;
        return unity;
    }

    // Verify if it is a whole number.
    private static boolean isWholeNumber(float num) {
        return num == (int)num;
    }

    // Computes the file size of a file.
    private static float computeFileSize(File file) {
        if(file.isDirectory())
        {
            float sum = 0;
            for(File fil : file.listFiles())
            {
                sum += computeFileSize(fil);
            }
            return sum;
        }
        return file.length();
    }
}
