package com.tools.netgel.wifile;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

// Builds the file browser page: its style sheet, its folder tree listing and the page assembly.
class FileBrowserPage {

    // Number of folder tree nodes emitted so far.
    private static long nodeCounter = 0L;
    /**
     * Orders entries only by kind. "Directory".compareTo("File") is 'D' - 'F' = -2, so folders
     * come before files. Any two folders tie, and any two files tie, which leaves their order to
     * whatever sort ran before.
     */
    private static Comparator<File> typeComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            // isDirectory() is false for a path that is missing or cannot be examined, so such an
            // entry is ranked with the files.
            String type1 = file1.isDirectory() ? "Directory" : "File";
            String type2 = file2.isDirectory() ? "Directory" : "File";
            // Comparing the two literal words is what fixes folders first. Renaming either literal
            // could flip the order or make the two kinds tie.
            return type1.compareTo(type2);
        }
    };
    /**
     * This holds whatever context the most recent buildPage call passed in. It stays null until
     * buildPage runs at least once on this instance.
     */
    private Context context;

    /**
     * Builds the whole <style> element as one string. Theme.current is read on every call, so a
     * theme change shows up the next time the page is built. Each accentColor is placed right
     * after a '#', so it must be bare hex digits with no leading '#'. The expanded-folder icons go
     * inside url('...'), so they must not contain a single quote.
     */
    private String buildStyleSheet() {
        // This text is pasted inside the <style> element, between the .formtree and .select_all
        // rules. It therefore has to be bare CSS rules with no tags of its own.
        String menu = NavigationMenu.getStylesheet();
        // Some rules end in "}" with no newline before the next selector. That is still valid CSS,
        // so the missing line breaks change nothing in the browser.
        String stylesheet = "<style>\n" +
                ".dragdrop {\n" +
                "    border: 2px dashed #dddddd;\n" +
                "    width: 100%;\n" +
                "   padding-top: 20px;\n" +
                "   padding-bottom: 20px;\n" +
                "}\n" +
                ".btnfile {\n" +
                "    color: #" + Theme.current.accentColor + ";\n" +
                "    font-size: 13px;\n" +
                "    color: #dddddd;\n" +
                "    margin-top: 5px;\n" +
                "    font-weight: bold;\n" +
                "}\n" +
                ".btnfile:hover {\n" +
                "    color: #" + Theme.current.accentColor + ";\n" +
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
                "    color: #" + Theme.current.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +
                ".message {\n" +
                "    font-family: \"Open Sans\", sans-serif;\n" +
                "    font-size: 12px;\n" +
                "    text-align:left;\n" +
                "    color: #" + Theme.current.accentColor + ";\n" +
                "    background-color: #434343;\n" +
                "}\n" +
                "\n" +
                ".formtree {\n" +
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border-right: 3px solid #" + Theme.current.accentColor + ";\n" +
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
                "    border: 2px solid #" + Theme.current.accentColor + ";\n" +
                "    color: #" + Theme.current.accentColor + ";\n" +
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
                "    color: #"+ Theme.current.accentColor + ";\n" +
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
                "    color: #" + Theme.current.accentColor + ";\n" +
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
                "    background: transparent  url('" + Theme.current.expandedFolderIcon + "') no-repeat;\n" +
                "    background-position: left;\n" +
                "    background-color: #353535;\n" +
                "    color: #" + Theme.current.accentColor + ";\n" +
                "    border-right: 2px solid #" + Theme.current.accentColor + ";\n" +
                "} \n" +
                ".click:checked + label > label {\n" +
                "    background: transparent  url('" + Theme.current.expandedFolderChildIcon + "') no-repeat;\n" +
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
        // The returned string begins with "<style>" and ends with "</style>", so callers can place
        // it straight into the head.
        return stylesheet;
    }

    /**
     * Returns one <ul> holding a node for each direct child of rootFolder. It never descends into
     * subfolders itself. Nothing is filtered out here, so hidden entries are listed as well. Both
     * an empty folder and a folder that cannot be listed give "<ul></ul>".
     */
    String buildFileList(File rootFolder) {
        // The list is opened here once, so both return paths only need to append the closing tag.
        StringBuilder builder = new StringBuilder("<ul>");
        // listFiles() returns null when the path is not a directory or cannot be read. An empty
        // folder gives a zero-length array instead, which just skips the loop below.
        File[] files = rootFolder.listFiles();
        if (files == null) {
            // The folder could not be listed, e.g. for lack of read permission
            return builder.append("</ul>").toString();
        }
        // The two sorts must run in this order. Arrays.sort on objects is stable, so the type sort
        // below keeps this nameAscComparator order inside each group. For example, [b.txt, zdir,
        // a.txt, adir] becomes [a.txt, adir, b.txt, zdir] here and then [adir, zdir, a.txt, b.txt]
        // after the type sort. Swapping the two lines would lose the folders-first grouping.
        Arrays.sort(files, nameAscComparator);
        // Moves every folder ahead of every file, following typeComparator. The name order from
        // the previous line is kept within each group.
        Arrays.sort(files, typeComparator);
        // Nodes are emitted in the sorted order, so the listing shows folders first and files
        // after.
        for (File file : files) {
            builder.append(buildDirectoryNode(file));
            // The shared counter goes up by exactly one for each entry emitted at this level.
            // After a folder with 3 entries and then one with 2, it has grown by 5.
            nodeCounter += 1L;
        }
        builder.append("</ul>");
        return builder.toString();
    }


    /**
     * Assembles the page as "<html>" + head + files body + "</html>". hidden is a boxed Boolean
     * and is passed through unchanged to generateFilesBody.
     */
    String buildPage(String docRootPath, Context context, Boolean hidden, String path) {
        // The context is stored before any part of the page is built. Anything that reads
        // this.context during this call then sees the caller's context, not the one left by an
        // earlier call.
        this.context = context;
        String docType = "<html>";
        // The head is added before the body, so the style rules come ahead of the markup they
        // apply to.
        String body = docType + buildHead();
        // docRootPath, hidden and path are all handed over together here. This method does not
        // check any of them itself.
        body = body + generateFilesBody(docRootPath, hidden, path);
        // The closing tag is added last and pairs with the "<html>" opened at the start.
        body = body + "</html>";
        return body;
    }

}
