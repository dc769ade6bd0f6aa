/*
 * Serves a browser interface over HTTP for browsing and managing the device's internal shared
 * storage and a removable SD card. serve dispatches each request by method, URI and query
 * parameters. GET requests first reload settings and check the per-address login, then redirect to
 * a storage root, run a file operation (create folder, copy, move, delete, rename), stream a
 * download, return a JSON listing or render a page; PUT and POST handle uploads. Internal storage
 * is changed through java.io.File, while SD card changes go through a persisted document-tree
 * grant, walked segment by segment from a root derived from getExternalFilesDirs. Downloads come
 * from a background StreamTask writing into a pipe whose reading end becomes the response body,
 * and the logged-in addresses and the copy-name counter are state shared across requests.
 */
package com.tools.netgel.wifile;

import android.content.Context;
import android.content.Intent;
import android.content.UriPermission;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.provider.DocumentFile;

import com.tools.netgel.wifile.http.HttpMethod;
import com.tools.netgel.wifile.http.HttpRequest;
import com.tools.netgel.wifile.http.HttpResponse;
import com.tools.netgel.wifile.http.HttpServerBase;
import com.tools.netgel.wifile.http.HttpStatus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * serve is the only entry point; every other method is private and is reached from serve or from
 * the other helpers, several of them recursively.
 */
public class SdCardFileServer extends HttpServerBase {

    /**
     * Supplies the external files dirs used to find the SD card root, the content resolver holding
     * the persisted tree grants, broadcasts to the app, and the page renderers.
     */
    private Context context;
    /**
     * Remote addresses that sent the correct password. While password protection is on, being in
     * this list is what grants access. The contains check before add keeps duplicates out, and an
     * entry is removed only by /logout.
     */
    private List<String> authorizedAddresses = new ArrayList<String>();
    /**
     * Suffix number for the next duplicate-name copy on internal storage. It is reset to 1 each
     * time a free name is created, so copying a.txt three times into a folder that already holds
     * it yields "a (1).txt", "a (2).txt" and "a (3).txt".
     */
    private int copyCounter = 1;

    SdCardFileServer(Context ctx, int port){
        super(port);
        this.context = ctx;
    }

    /**
     * Producer thread for a download. It writes into the PipedOutputStream while the HTTP layer
     * reads the connected PipedInputStream from another thread.
     */
    private class StreamTask extends Thread {

        PipedOutputStream output;
        File source;
        /**
         * Null means the whole directory is archived; otherwise only top-level children whose
         * names appear in this list are included.
         */
        List<String> entries;

        StreamTask(File dataSource, PipedOutputStream output, List<String> entries) {
            this.output = output;
            this.source = dataSource;
            this.entries = entries;
        }

        @Override
        public void run() {
            try {
                // A directory is sent as a zip archive built on the fly; anything else is sent as
                // its raw bytes.
                if (source.isDirectory()) {
                    streamZip(source, output, entries);
                } else {
                    streamFile(source, output);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // Closing in finally, even after a failure, lets the reading side reach end of
                    // stream instead of waiting for more data.
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies the file into the pipe in 8 KB chunks. A write blocks while the pipe's buffer is
     * full, so the reader paces the copy, and flush wakes a waiting reader after each chunk.
     */
    private void streamFile(File dataSource, PipedOutputStream output) throws IOException {
        FileInputStream inputStream = new FileInputStream(dataSource);
        final int bufferSize = 8192;
        byte[] dataBuffer = new byte[bufferSize];
        int readBytes;
        while ((readBytes = inputStream.read(dataBuffer)) != -1)
        {
            output.write(dataBuffer, 0, readBytes);
            output.flush();
        }
        inputStream.close();
    }

    /**
     * Collects all files to archive first, then writes one zip entry per file. IOExceptions are
     * caught and printed here, so they never reach StreamTask's own catch, but StreamTask still
     * closes the pipe afterwards.
     */
    private void streamZip(File folder, PipedOutputStream output, List<String> entries) {
        try {
            List<File> fileList = new ArrayList<>();
            collectZipFiles(folder, entries, fileList);
            final int bufferSize = 8192;
            ZipOutputStream zipOutputStream = new ZipOutputStream(output);
            for(File srcFile : fileList) {
                // The entry name is the path relative to the archived folder, with the separator
                // removed: for folder /sdcard/Docs and file /sdcard/Docs/a/b.txt the entry is
                // "a/b.txt". Only files get entries, so empty directories do not appear in the
                // archive.
                ZipEntry zipEntry = new ZipEntry(srcFile.getAbsolutePath().substring(folder.getAbsolutePath().length()+1, srcFile.getAbsolutePath().length()));
                zipOutputStream.putNextEntry(zipEntry);
                FileInputStream inputStream = new FileInputStream(srcFile);
                byte[] dataBuffer = new byte[bufferSize];
                int readBytes;
                while ((readBytes = inputStream.read(dataBuffer)) != -1)
                {
                    zipOutputStream.write(dataBuffer, 0, readBytes);
                    zipOutputStream.flush();
                }
                inputStream.close();
            }
            // Closing writes the archive's central directory and also closes the underlying pipe
            // output.
            zipOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Depth-first walk that appends regular files to fileList. The entries filter applies only at
     * this top level: a matching file is added, and a matching directory is descended with a null
     * filter, so everything below it is included. Any child that is not a regular file is treated
     * as a directory.
     */
    private void collectZipFiles(File folder, List<String> entries, List<File> fileList) {
        File[] listOfFiles = folder.listFiles();
        for(File f: listOfFiles) {
            if(f.isFile()) {
                if(entries==null) {
                    fileList.add(f);
                } else {
                    if (entries.contains(f.getName())) {
                        fileList.add(f);
                    }
                }
            } else {
                if(entries==null) {
                    collectZipFiles(f, null, fileList);
                } else {
                    if (entries.contains(f.getName())) {
                        collectZipFiles(f, null, fileList);
                    }
                }
            }
        }
    }

    /**
     * Creates the last path segment as a directory inside its existing parent through the document
     * tree. Without a write grant it broadcasts the request-permission action and returns false.
     */
    private boolean createFolderOnSdCard(File folder) {
        boolean folderCreated = false;
        if(hasSdCardPermission()) {
            Logger.log("HttpServer.createFolderOnSdCard", "SD Permission OK for folder");
            // Deriving the SD root, for example: the internal root /storage/emulated/0 and the
            // first files dir /storage/emulated/0/Android/data/<pkg>/files give the suffix
            // /Android/data/<pkg>/files; splitting the second files dir
            // /storage/XXXX-XXXX/Android/data/<pkg>/files on that suffix leaves
            // /storage/XXXX-XXXX.
            String internalRootPath = Environment.getExternalStorageDirectory().getPath();
            File[] paths = context.getExternalFilesDirs(null);
            if (paths != null) {
                String internalPrefixPath = paths[0].getPath().split(internalRootPath)[1];
                String[] sdCardRootParts = paths[1].getPath().split(internalPrefixPath);
                // The part of the folder path after the SD root, e.g. /storage/XXXX-XXXX/Music/New
                // gives "/Music/New".
                String folderPath = folder.getPath().split(sdCardRootParts[0])[1];
                Uri treeUri = null;
                // The loop keeps only the last persisted grant, so with several grants only the
                // last one's tree is walked.
                for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
                    treeUri = persistedUri.getUri();
                }
                // navigate the granted document tree to modify the sd card
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
                // "/Music/New" splits into "", "Music" and "New". Empty segments are skipped and
                // the final segment becomes newFolderName, so the parent path is ["Music"] and
                // "New" is created in it.
                String[] folderStructure = folderPath.split("/");
                ArrayList<String> uriPathList = new ArrayList<>();
                int counter = 1;
                String newFolderName = null;
                for (String folderName : folderStructure) {
                    if (folderName.equals("") || (counter == folderStructure.length)) {
                        if (counter == folderStructure.length) {
                            newFolderName = folderName;
                        }
                    } else {
                        uriPathList.add(folderName);
                    }
                    ++counter;
                }
                navigateDocument(documentFile, uriPathList).createDirectory(newFolderName);
            }
            // Set whenever the grant exists, whatever createDirectory returned, so callers read
            // true as "permission present" rather than as proof the directory was made.
            folderCreated = true;
        } else {
            Logger.log("HttpServer.createFolderOnSdCard", "No SD Permission for folder");
            Intent permIntent = new Intent(MainActivity.ACTION_REQUEST_SD_PERMISSION);
            context.sendBroadcast(permIntent);
        }
        return folderCreated;
    }

    /**
     * Copies a file onto the SD card: it creates a missing parent directory (only that one level,
     * since createFolderOnSdCard makes just the last segment), creates the target document in the
     * tree and streams the bytes into it in 4 KB chunks. It returns false, after broadcasting a
     * permission request, when no write grant exists.
     */
    private boolean copyFileToSdCard(File sourceLocation, File targetLocation) throws IOException {
        if(hasSdCardPermission()) {
            Logger.log("HttpServer.createFolderOnSdCard", "SD Permission OK for file");
            // If folder does not exist, create folder.
            if(!(new File(targetLocation.getParent()).exists())) {
                createFolderOnSdCard(new File(targetLocation.getParent()));
            }
            OutputStream out;
            DocumentFile doc = getDocumentFile(targetLocation);
            // getDocumentFile creates a new document named after the target in its parent; its URI
            // is opened for writing through the content resolver.
            out = context.getContentResolver().openOutputStream(doc.getUri());
            InputStream in = new FileInputStream(sourceLocation);
            try {
                byte[] buf = new byte[4096];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
                out.flush();
            } finally {
                in.close();
                out.close();
            }
            return true;
        } else {
            Logger.log("HttpServer.createFolderOnSdCard", "No SD Permission for file");
            Intent permIntent = new Intent(MainActivity.ACTION_REQUEST_SD_PERMISSION);
            context.sendBroadcast(permIntent);
            return false;
        }
    }

    /**
     * Copies a file on internal storage without ever overwriting. If the target name is free it is
     * created and filled through file channels; otherwise the method recurses with "name (n).ext"
     * built from copyCounter. origName always carries the original name, so each candidate is
     * built from it and never from the previous candidate.
     */
    private boolean copyFileWithNewName(File sourceLocation, File targetLocation, String origName) throws IOException {
        // If folder does not exist, create folder.
        boolean copied = true;

        File targetFolder = new File(targetLocation.getParent());
        if (!targetFolder.exists()) {
            // This result is replaced by createNewFile's result below when the target is free, so
            // the returned value reflects the file creation.
            copied = targetFolder.mkdirs();
        }

        // If file does not exist, create file.
        if (!targetLocation.exists()) {
            FileChannel src = null;
            FileChannel dst = null;
            try {
                copied = targetLocation.createNewFile();
                // Resets the counter so the next duplicate series starts again at "(1)".
                copyCounter = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                src = new FileInputStream(sourceLocation).getChannel();
                dst = new FileOutputStream(targetLocation).getChannel();
                // Transfers src.size() bytes starting at position 0 of the new file.
                dst.transferFrom(src, 0, src.size());
            } finally {
                if (src != null) {
                    src.close();
                }
                if (dst != null) {
                    dst.close();
                }
            }
        } else {    //we need to copy the file with a new name into the folder
            // The regex strips only the last extension: "report.tar.gz" gives "report.tar" with
            // extension "gz". For ".bashrc" the dot is at index 0, so i > 0 fails and the whole
            // name is used unchanged.
            String fileName = origName.replaceFirst("[.][^.]+$", "");
            String extension = "";
            int i = origName.lastIndexOf('.');
            if (i > 0) {
                extension = origName.substring(i + 1);
            }
            // For example "photo.jpg" with counter 1 becomes "photo (1).jpg", and "README", having
            // no dot, becomes "README (1)".
            File newFile = new File(targetLocation.getParent(), (i > 0 ? fileName : origName) + " (" + copyCounter + ")" + (i > 0 ? "." + extension : ""));
            ++copyCounter;
            copied = copyFileWithNewName(sourceLocation, newFile, origName);
        }
        return copied;
    }

    /**
     * Deletes children before their parent so a directory is already emptied when its own deletion
     * runs. The children's results are ignored; only the deletion of the given item decides the
     * return value. On the SD card each node is deleted through the document tree.
     */
    private boolean deleteRecursively(File fileOrDirectory, boolean fromSdCard) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursively(child, fromSdCard);
            }

        if (fromSdCard) {
            return deleteOnSdCard(fileOrDirectory);
        } else {
            return fileOrDirectory.delete();
        }
    }

    /**
     * Recursively copies a file or folder into the target directory. origName gives the name the
     * top-level item takes at the target, which lets an upload replace its temporary file name;
     * null keeps the source's own name. Internal copies go through File, SD copies through the
     * document tree, and any exception makes the result false.
     */
    private boolean copyItem(String source, String target, String origName, boolean toSdCard) {
        // If the target folder already exists, it stays true and only the children's results can
        // make it false.
        boolean copied = true;  //assume folder already exists in case source is file
        try {
            File sourceLocation = new File(source);

            String origDirName = sourceLocation.getName();
            if(origName==null) {
                origName = origDirName;
            }
            File targetLocation = new File(target, origName);
            if (sourceLocation.isDirectory()) {
                if(toSdCard) {
                    if (!targetLocation.exists()) {
                        copied = createFolderOnSdCard(targetLocation);
                    }
                } else {
                    if (!targetLocation.exists()) {
                        copied = targetLocation.mkdirs();
                    }
                }
                //copy inner path
                String[] children = sourceLocation.list();
                for (String child : children) {
                    // The recursive call comes before "&& copied" so every child is still copied
                    // after an earlier failure; reversed, short-circuiting would skip the
                    // remaining children.
                    copied = copyItem(new File(sourceLocation, child).getPath(), targetLocation.getPath(), null,toSdCard) && copied;
                }
            } else {
                if(toSdCard) {
                    copied = copyFileToSdCard(sourceLocation, targetLocation);
                } else {
                    copied = copyFileWithNewName(sourceLocation, targetLocation, targetLocation.getName());
                }
            }
        } catch(Exception e){
            e.printStackTrace();
            copied = false;
        }
        return copied;
    }

    /**
     * The URL is the request URI, used directly as an absolute folder path. Only %20 is decoded to
     * a space; other escapes stay as they are. Internal creation uses mkdir, so only a single
     * level is made.
     */
    private boolean createFolder(String url, String folderName, boolean isSdCardFolder) {
        url = url.replace("%20"," ");
        folderName = folderName.replace("%20"," ");
        boolean created;
        String newPath = url + "/" + folderName;

        File dir = new File(newPath);
        if (!isSdCardFolder) {
            created = dir.mkdir();
        } else {
            created = createFolderOnSdCard(dir);
        }
        return created;
    }

    /**
     * Copies each selected name from the current folder into the target. The copy runs before "&&"
     * so one failure does not stop the rest, while the overall result turns false.
     */
    private boolean copyItems(String currentUri, List<String> fileNames, String target, boolean toSdCard) {
        boolean copied = true;
        currentUri = currentUri.replace("%20"," ");
        target = target.replace("%20"," ");
        for (String file : fileNames) {
            file = file.replace("%20"," ");
            copied = copyItem(currentUri + "/" + file, target, null, toSdCard) && copied;
        }
        return copied;
    }

    /**
     * Moves by copying and then deleting the source, and the source is deleted only when its copy
     * succeeded, so a failed item stays where it was. The copy follows toSdCard and the deletion
     * fromSdCard, so each side uses its own storage mechanism. It returns true only when every
     * copy and every deletion succeeded.
     */
    private boolean moveItems(String currentUri, List<String> fileNames, String target, boolean fromSdCard, boolean toSdCard) {
        boolean copied = true;
        boolean deleted = true;
        currentUri = currentUri.replace("%20", " ");
        target = target.replace("%20", " ");
        for (String file : fileNames) {
            file = file.replace("%20", " ");
            if (copyItem(currentUri + "/" + file, target, null, toSdCard)) {
                deleted = deleteRecursively(new File(currentUri + "/" + file), fromSdCard) && deleted;
            } else {
                copied = false;
            }
        }
        if (copied && deleted) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Deletes each selected name under the current folder, continuing past failures; the result is
     * false if any top-level deletion failed.
     */
    private boolean deleteItems(String currentUri, List<String> fileNames, boolean fromSdCard) {
        currentUri = currentUri.replace("%20", " ");
        boolean deleted = true;
        for (String file : fileNames) {
            file = file.replace("%20", " ");
            deleted = deleteRecursively(new File(currentUri + "/" + file), fromSdCard) && deleted;
        }
        return deleted;
    }

    /**
     * Walks the tree one display name at a time with findFile, skipping empty segments. findFile
     * returns null for a name it cannot find, so a missing segment leaves nothing to continue
     * from.
     */
    private DocumentFile navigateDocument(DocumentFile documentFile, ArrayList<String> list) {
        for (String dir : list) {
            if (!dir.equals("")) {
                documentFile = documentFile.findFile(dir);
            }
        }
        return documentFile;
    }

    private DocumentFile getDocumentFile(File file) {
        DocumentFile doc = null;
        String internalRootPath = Environment.getExternalStorageDirectory().getPath();
        File[] paths = context.getExternalFilesDirs(null);
        if(paths!=null) {
            String internalPrefixPath = paths[0].getPath().split(internalRootPath)[1];
            String[] sdCardRootParts = paths[1].getPath().split(internalPrefixPath);
            String folderPath = file.getPath().split(sdCardRootParts[0])[1];
            Uri treeUri = null;
            for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
                treeUri = persistedUri.getUri();
            }
            DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
            String[] folderStructure = folderPath.split("/");
            ArrayList<String> uriPathList = new ArrayList<>();
            int counter = 1;
            String fileName = null;
            for (String folderName : folderStructure) {
                if (folderName.equals("") || (counter == folderStructure.length)) {
                    if (counter == folderStructure.length) {
                        fileName = folderName;
                    }
                } else {
                    uriPathList.add(folderName);
                }
                ++counter;
            }
            doc = navigateDocument(documentFile, uriPathList).createFile("*/*", fileName);
        }
        return doc;
    }

    /**
     * Unlike the creation helpers, every non-empty segment is walked here, including the last, so
     * the document reached is the item itself. renameTo receives only the new name, so the item
     * stays in its folder. The result is true whenever the grant exists, whatever renameTo
     * returned.
     */
    private boolean renameFileOnSdCard(File oldFile, File newFile) {
        if(hasSdCardPermission()) {
            String internalRootPath = Environment.getExternalStorageDirectory().getPath();
            File[] paths = context.getExternalFilesDirs(null);
            if (paths != null) {
                String internalPrefixPath = paths[0].getPath().split(internalRootPath)[1];
                String[] sdCardRootParts = paths[1].getPath().split(internalPrefixPath);
                String folderPath = oldFile.getPath().split(sdCardRootParts[0])[1];
                Uri treeUri = null;
                for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
                    treeUri = persistedUri.getUri();
                }
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
                String[] folderStructure = folderPath.split("/");
                ArrayList<String> uriPathList = new ArrayList<>();
                for (String folderName : folderStructure) {
                    if (!folderName.equals("")) {
                        uriPathList.add(folderName);
                    }
                }
                navigateDocument(documentFile, uriPathList).renameTo(newFile.getName());
            }
            return true;
        } else {
            Intent permIntent = new Intent(MainActivity.ACTION_REQUEST_SD_PERMISSION);
            context.sendBroadcast(permIntent);
            return false;
        }
    }

    // compares each persisted tree root with the given path minus its first two segments
    private boolean hasWritePermission(String sdCardRootPath) {
        for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
            // The grant's tree id, for example "XXXX-XXXX:", becomes "/XXXX-XXXX/", with the colon
            // turned into a slash.
            String treeRootPath = "/" + persistedUri.getUri().getLastPathSegment().replace(":", "/");
            String sdCardVolumePath = "";
            // "/storage/XXXX-XXXX" splits into "", "storage" and "XXXX-XXXX"; only the segments
            // from index 2 on are kept, giving "/XXXX-XXXX/". A grant on a subfolder such as
            // "XXXX-XXXX:Music" becomes "/XXXX-XXXX/Music" and never matches, so only a write
            // grant on the volume root counts.
            String[] aPaths = sdCardRootPath.split("/");
            int counter= 0;
            for (String s: aPaths) {
                if(counter>1) {
                    sdCardVolumePath = sdCardVolumePath + "/" + s;
                }
                ++counter;
            }
            sdCardVolumePath = sdCardVolumePath + "/";
            if (treeRootPath.equals(sdCardVolumePath) && persistedUri.isWritePermission()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates a folder sent by an upload under targetPath. The url is used only to supply the name
     * when oldName is null; serve passes the form's file name for both. An existing folder leaves
     * the result true, and an exception is printed and the value set so far returned.
     */
    private boolean createUploadFolder(String url, String targetPath, String oldName, boolean isSdCardFolder) {
        boolean created = true;
        try {
            File dir = new File(url);
            String origDirName = dir.getName();
            if (oldName == null) {
                oldName = origDirName;
            }
            File newDir = new File(targetPath, oldName);
            if (!isSdCardFolder) {
                if (!newDir.exists()) {
                    created = newDir.mkdirs();
                }
            } else {
                if (!newDir.exists()) {
                    created = createFolderOnSdCard(newDir);
                }
            }
        } catch(Exception e){
            e.printStackTrace();
        }
        return created;
    }

    /**
     * Walks to the item itself through the tree and returns the document's delete result. It
     * returns true without deleting when no external files dirs are reported, and false after
     * broadcasting a permission request when there is no write grant.
     */
    private boolean deleteOnSdCard(File oldName) {
        if(hasSdCardPermission()) {
            Logger.log("HttpServer.createFolderOnSdCard", "SD Permission OK to delete");
            String internalRootPath = Environment.getExternalStorageDirectory().getPath();
            File[] paths = context.getExternalFilesDirs(null);
            if (paths != null) {
                String internalPrefixPath = paths[0].getPath().split(internalRootPath)[1];
                String[] sdCardRootParts = paths[1].getPath().split(internalPrefixPath);
                String folderPath = oldName.getPath().split(sdCardRootParts[0])[1];
                Uri treeUri = null;
                for (UriPermission persistedUri : context.getContentResolver().getPersistedUriPermissions()) {
                    treeUri = persistedUri.getUri();
                }
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, treeUri);
                String[] folderStructure = folderPath.split("/");
                ArrayList<String> uriPathList = new ArrayList<>();
                for (String folderName : folderStructure) {
                    if (!folderName.equals("")) {
                        uriPathList.add(folderName);
                    }
                }
                return navigateDocument(documentFile, uriPathList).delete();
            }
            return true;
        } else {
            Logger.log("HttpServer.createFolderOnSdCard", "No SD Permission to delete");
            Intent permIntent = new Intent(MainActivity.ACTION_REQUEST_SD_PERMISSION);
            context.sendBroadcast(permIntent);
            return false;
        }
    }

    /**
     * Both names are resolved in the same folder, so this only renames and never moves. Internal
     * items use File.renameTo; SD items go through the document tree.
     */
    private boolean renameItem(String startUri, String oldName, String newName, boolean isSdCardFolder) {
        File oldFile = new File(startUri, oldName);
        File newFile = new File(startUri, newName);
        if(!isSdCardFolder) {
            return oldFile.renameTo(newFile);
        } else {
            return renameFileOnSdCard(oldFile, newFile);
        }
    }

    /**
     * The only path derivation here that checks that a second files dir exists and is non-null;
     * without an SD card it returns false, and the SD helpers that call it are then not run.
     */
    private boolean hasSdCardPermission() {
        String internalRootPath = Environment.getExternalStorageDirectory().getPath();
        File[] paths = context.getExternalFilesDirs(null);
        if (paths!=null&&paths.length>1&&paths[1]!=null) {
            // the sd card root is the second files dir without the app specific suffix
            String internalPrefixPath = paths[0].getPath().split(internalRootPath)[1];
            String[] sdCardRootParts = paths[1].getPath().split(internalPrefixPath);
            return hasWritePermission(sdCardRootParts[0]);
        }
        return false;
    }

    /**
     * Unmatched requests fall through every block and end in the final null.
     */
    @Override
    public HttpResponse serve(HttpRequest request) {
        // Get HTTP method from request
        HttpMethod method = request.getMethod();
        // The URI is used directly as a filesystem path for browsing and file operations.
        String uri = request.getUri();
        if(HttpMethod.GET.equals(method) && uri.equals("/jquery-1.9.1.js")) {
            // The pages load jQuery from the app itself, before any login, so they work without internet
            // and the login page runs no script from another host.
            return HttpResponse.script(getClass().getResourceAsStream("/META-INF/resources/webjars/jquery/1.9.1/jquery.js"));
        }
        if(HttpMethod.GET.equals(method)) {
            // Every GET reloads the settings from preferences into AppSettings and tells the app
            // to refresh its UI, so changes made on the device take effect on the next page load.
            AppSettings.port = AppSettings.preferences.getPort();
            AppSettings.language = AppSettings.preferences.getLanguage();
            AppSettings.languageStrings = AppSettings.loadLanguageStrings(AppSettings.language);
            AppSettings.theme = AppSettings.preferences.getTheme();
            AppSettings.passwordProtection = AppSettings.preferences.getPasswordProtection();
            AppSettings.password = AppSettings.preferences.getPassword();

            Intent updateUIIntent = new Intent(MainActivity.ACTION_UPDATE_UI);
            context.sendBroadcast(updateUIIntent);

            // A password parameter is checked even when protection is off. A match registers the
            // remote-addr header value; a mismatch answers with the text "PasswordWrong".
            List<String> passwordList =  request.getParameters().get("password");
            if (passwordList != null){
                if(passwordList.get(0).equals(AppSettings.password)) {
                    if(!authorizedAddresses.contains(request.getHeaders().get("remote-addr"))) {
                        authorizedAddresses.add(request.getHeaders().get("remote-addr"));
                    }
                } else {
                    return HttpResponse.ok("PasswordWrong");
                }
            }
            // Access is granted per address, so any later request from an authorized address
            // passes until it logs out.
            if(AppSettings.passwordProtection == 1 && !(authorizedAddresses.contains(request.getHeaders().get("remote-addr")))) {
                // Render the login page
                return HttpResponse.ok(new LoginPage().buildPage(context));
            }
        }

        if(HttpMethod.GET.equals(method))
        {
            // Get parameters from request
            List<String> toSdCard = request.getParameters().get("tosdcard");

            List<String> internalParam = request.getParameters().get("internal");
            String rootPath = Environment.getExternalStorageDirectory().getPath();
            File[] paths = context.getExternalFilesDirs(null);

            // The root URI redirects to the internal root unless internal=false is given. In that
            // case it goes to the SD root, or to just "/?internal=false" when no SD card is
            // present, because the SD root then stays empty.
            if(uri.equals("/")) {
                // Render the home page
                Logger.log("HttpServer.serve", "/");
                String urlParam = rootPath + "/" + "?internal=true";
                Logger.log("HttpServer.serve", "/redirect URL " + urlParam);

                if (internalParam != null && !Boolean.valueOf(internalParam.get(0))) {
                    String sdCardRootPath = "";
                    if (paths!=null&&paths.length>1&&paths[1]!=null) {
                        String internalPrefixPath = paths[0].getPath().split(rootPath)[1];
                        String[] sdCardRootParts = paths[1].getPath().split(internalPrefixPath);
                        sdCardRootPath = sdCardRootParts[0];
                    }
                    urlParam = sdCardRootPath + "/" + "?internal=false";
                    Logger.log("HttpServer.serve", "/redirect URL " + urlParam);
                }
                return HttpResponse.redirect(urlParam);
            } else if(internalParam != null) {
                List<String> fromSdCard = request.getParameters().get("fromsdcard");
                List<String> oldFName = request.getParameters().get("oldfoldername");
                List<String> newFName = request.getParameters().get("newfoldername");
                List<String> oldFileName = request.getParameters().get("oldfilename");
                List<String> newFileName = request.getParameters().get("newfilename");
                List<String> targetLocation = request.getParameters().get("targetlocation");
                List<String> itemsToDelete = request.getParameters().get("itemstodelete");
                List<String> itemsToCopy = request.getParameters().get("itemstocopy");
                List<String> itemsToMove = request.getParameters().get("itemstomove");
                List<String> fileNamesZip = request.getParameters().get("itemstodownload");
                List<String> sort = request.getParameters().get("itemssorted");
                List<String> json = request.getParameters().get("json");
                // A new name without an old name means create; with both names the request is
                // handled further down as a rename.
                if(oldFName==null&&newFName!=null&&fromSdCard!=null){    //then create new folder
                    Logger.log("HttpServer.serve", "create new folder");
                    boolean isCreated = createFolder(uri, newFName.get(0), Boolean.valueOf(fromSdCard.get(0)));
                    // For SD operations a false result is reported as "SDCardPermissions";
                    // internal operations answer "OK!" whatever their result was.
                    if(Boolean.valueOf(fromSdCard.get(0))) {
                        if(isCreated) {
                            return HttpResponse.ok("OK!");
                        } else {
                            return HttpResponse.ok("SDCardPermissions");
                        }
                    } else {
                        return HttpResponse.ok("OK!");
                    }
                } else if(itemsToCopy!=null&&targetLocation!=null&&toSdCard!=null){
                    Logger.log("HttpServer.serve", "copy items");
                    boolean isCopied = copyItems(uri, itemsToCopy, targetLocation.get(0), Boolean.valueOf(toSdCard.get(0)));
                    if(Boolean.valueOf(toSdCard.get(0))) {
                        if(isCopied) {
                            return HttpResponse.ok("OK!");
                        } else {
                            return HttpResponse.ok("SDCardPermissions");
                        }
                    } else {
                        return HttpResponse.ok("OK!");
                    }
                } else if(itemsToMove!=null&&targetLocation!=null&&fromSdCard!=null&&toSdCard!=null){
                    Logger.log("HttpServer.serve", "move items");
                    boolean isMoved = moveItems(uri, itemsToMove, targetLocation.get(0), Boolean.valueOf(fromSdCard.get(0)), Boolean.valueOf(toSdCard.get(0)));
                    if(Boolean.valueOf(toSdCard.get(0))) {
                        if(isMoved) {
                            return HttpResponse.ok("OK!");
                        } else {
                            return HttpResponse.ok("SDCardPermissions");
                        }
                    } else {
                        return HttpResponse.ok("OK!");
                    }
                } else if(itemsToDelete!=null&&fromSdCard!=null) {
                    Logger.log("HttpServer.serve", "delete items");
                    boolean isDeleted = deleteItems(uri, itemsToDelete, Boolean.valueOf(fromSdCard.get(0)));
                    if(Boolean.valueOf(fromSdCard.get(0))) {
                        if(isDeleted) {
                            return HttpResponse.ok("OK!");
                        } else {
                            return HttpResponse.ok("SDCardPermissions");
                        }
                    } else {
                        return HttpResponse.ok("OK!");
                    }
                } else if(oldFName!=null&&newFName!=null&&fromSdCard!=null){
                    Logger.log("HttpServer.serve", "rename folder");
                    boolean isRenamed = renameItem(uri, oldFName.get(0), newFName.get(0), Boolean.valueOf(fromSdCard.get(0)));
                    if(Boolean.valueOf(fromSdCard.get(0))) {
                        if(isRenamed) {
                            return HttpResponse.ok("OK!");
                        } else {
                            return HttpResponse.ok("SDCardPermissions");
                        }
                    } else {
                        return HttpResponse.ok("OK!");
                    }
                } else if(oldFileName!=null&&newFileName!=null&&fromSdCard!=null){
                    Logger.log("HttpServer.serve", "rename file");
                    boolean isRenamed = renameItem(uri, oldFileName.get(0), newFileName.get(0), Boolean.valueOf(fromSdCard.get(0)));
                    if(Boolean.valueOf(fromSdCard.get(0))) {
                        if(isRenamed) {
                            return HttpResponse.ok("OK!");
                        } else {
                            return HttpResponse.ok("SDCardPermissions");
                        }
                    } else {
                        return HttpResponse.ok("OK!");
                    }
                } else if(fileNamesZip!=null){
                    // A single item is resolved by plain concatenation, so the URI must end with
                    // "/". A folder gets ".zip" added to the download name.
                    if(fileNamesZip.size() == 1) {
                        File file = new File(uri + fileNamesZip.get(0));
                        String compression = "";
                        if (file.isDirectory()) {
                            compression = ".zip";
                        }
                        try {
                            // The pipe is connected before the producer starts, and the response
                            // body reads pis while the task writes into pos.
                            PipedOutputStream pos = new PipedOutputStream();
                            PipedInputStream pis = new PipedInputStream(pos);
                            StreamTask t = new StreamTask(file, pos,null);
                            t.start();
                            return HttpResponse.attachment(HttpStatus.OK, "unknown/unknown", pis, file.getName() + compression);
                        } catch (IOException e) {
                            // After a pipe failure nothing is returned here; the request falls
                            // through and ends in the final null.
                            e.printStackTrace();
                        }
                    } else {
                        // Several items are zipped into one archive named after the current
                        // folder, with the selected names as the entry filter.
                        File selectedFolder = new File(uri);
                        try {
                            PipedOutputStream pos = new PipedOutputStream();
                            PipedInputStream pis = new PipedInputStream(pos);
                            StreamTask t = new StreamTask(selectedFolder, pos, fileNamesZip);
                            t.start();
                            return HttpResponse.attachment(HttpStatus.OK, "unknown/unknown", pis, selectedFolder.getName() + ".zip");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else if(json!=null){   //return json for rendering
                    String jsonList = null;
                    FileBrowserPage fileBrowserPage = new FileBrowserPage();
                    // "internal" lists the internal root, "external" the SD root (a null File when
                    // no card is present), and any other value is treated as a path.
                    if(Objects.equals(json.get(0), "internal")){
                        jsonList = fileBrowserPage.buildFileList(new File(rootPath));
                    } else if(Objects.equals(json.get(0), "external")) {
                        File sdCardRoot = null;
                        if (paths!=null&&paths.length>1&&paths[1]!=null) {
                            String internalPrefixPath = paths[0].getPath().split(rootPath)[1];
                            String[] sdCardRootParts = paths[1].getPath().split(internalPrefixPath);
                            sdCardRoot = new File(sdCardRootParts[0]);
                        }
                        jsonList = fileBrowserPage.buildFileList(sdCardRoot);
                    } else if(!Objects.equals(json.get(0), "internal")&&!Objects.equals(json.get(0), "external")) {
                        jsonList = fileBrowserPage.buildFileList(new File(json.get(0)));
                    }
                    // The listing is placed as the value of Message in a one-field JSON object.
                    return HttpResponse.ok("{\"Message\":\""+jsonList+"\"}");
                } else {   //return internal: "true" or sd card: "false"
                    String browseResult;
                    FileBrowserPage fileBrowserPage = new FileBrowserPage();
                    // Renders the folder page for the URI, sorted by the itemssorted value or
                    // "nameasc" when none is given.
                    if (Boolean.valueOf(internalParam.get(0))) {
                        Logger.log("HttpServer.serve", "internal");
                        if (sort == null) {
                            browseResult = fileBrowserPage.buildPage(uri, context, true, "nameasc");
                        } else {
                            browseResult = fileBrowserPage.buildPage(uri, context, true, sort.get(0));
                        }
                    } else {
                        Logger.log("HttpServer.serve", "sd card");
                        if (sort == null) {
                            browseResult = fileBrowserPage.buildPage(uri, context, false, "nameasc");
                        } else {
                            browseResult = fileBrowserPage.buildPage(uri, context, false, sort.get(0));
                        }
                    }
                    return HttpResponse.ok(browseResult);
                }
            }
            // The named pages are reached only when the request carries no internal parameter,
            // since the branch above always returns or falls through past them.
            if(uri.equals("/device")) {
                // Render the device page
                String devicePage = new DevicePage().render(context);
                return HttpResponse.ok(devicePage);
            } else if(uri.equals("/settings")) {
                // Get parameters from request
                List<String> language = request.getParameters().get("language");
                List<String> theme = request.getParameters().get("theme");
                List<String> port = request.getParameters().get("port");
                // Each given setting is saved to preferences, copied into AppSettings and applied
                // at once.
                if(language != null)
                {
                    AppSettings.preferences.setLanguage(language.get(0));
                    AppSettings.language = language.get(0);
                    AppSettings.languageStrings = AppSettings.loadLanguageStrings(AppSettings.language);
                    AppSettings.applyLanguage(AppSettings.language, context);
                }
                if(theme != null)
                {
                    // A non-numeric theme or port value throws NumberFormatException out of serve.
                    AppSettings.preferences.setTheme(Integer.valueOf(theme.get(0)));
                    AppSettings.theme = Integer.valueOf(theme.get(0));
                    AppSettings.applyTheme(AppSettings.theme, context);
                }
                if(port != null)
                {
                    AppSettings.preferences.setPort(Integer.valueOf(port.get(0)));
                    // The port is read back from preferences after saving, and the broadcast tells
                    // the app that the port changed.
                    AppSettings.port = AppSettings.preferences.getPort();
                    Intent portChangedIntent = new Intent(MainActivity.ACTION_PORT_CHANGED);
                    context.sendBroadcast(portChangedIntent);

                }
                // Render the settings page
                String settingsPage = new SettingsPageBuilder().render(context);
                // A plain page when nothing changed; after any change the page is sent through
                // redirectWithPage for the same URI.
                return ((language == null) && (theme == null) && (port == null)) ? HttpResponse.ok(settingsPage) : HttpResponse.redirectWithPage(settingsPage, uri);

            } else if(uri.equals("/about")) {
                // Render the about page
                String aboutPage = new AboutPageHtml().render(context);
                return HttpResponse.ok(aboutPage);
            } else if(uri.equals("/logout")) {
                // Logout removes only the caller's address; other authorized addresses stay logged
                // in.
                authorizedAddresses.remove(request.getHeaders().get("remote-addr"));
                // Render the login page
                return HttpResponse.ok(new LoginPage().buildPage(context));
            }
        }

        if(HttpMethod.PUT.equals(method) || HttpMethod.POST.equals(method))
        {
            // Reads protection from preferences directly, since the AppSettings copy is refreshed
            // only on GET.
            if(AppSettings.preferences.getPasswordProtection() == 1 && !(authorizedAddresses.contains(request.getHeaders().get("remote-addr")))) {
                // Render the login page
                return HttpResponse.ok(new LoginPage().buildPage(context));
            }
            if(uri.equals("/upload/")) {
                Map<String, String> files = new HashMap<>();
                List<String> internalParam = request.getParameters().get("internal");

                // parseBody fills files with form field names mapped to temporary file paths; a
                // parse failure ends the request with null.
                try { request.parseBody(files); } catch (Exception e) { e.printStackTrace(); return null; }
                if (internalParam != null) {
                    // A present uploadFile means a file upload copied from its temporary path;
                    // without it the request creates a folder named by uploadFilename.
                    // internal=false routes the work to the SD card.
                    String tempFilePath = files.get("uploadFile");
                    String fileName = request.getFormParameters().get("uploadFilename");
                    String destinationPath = request.getFormParameters().get("uploadFilepath").replace("%20", " ");

                    if(tempFilePath != null)
                    {
                        // Passing fileName as origName gives the stored copy the client's file
                        // name instead of the temporary one; on internal storage an existing name
                        // gets a "(n)" suffix rather than being overwritten.
                        boolean isUploaded = copyItem(tempFilePath, destinationPath, fileName, !Boolean.valueOf(internalParam.get(0)));
                        if (!Boolean.valueOf(internalParam.get(0))) {
                            if (isUploaded) {
                                return HttpResponse.ok("OK!");
                            } else {
                                return HttpResponse.ok("SDCardPermissions");
                            }
                        } else {
                            return HttpResponse.ok("OK!");
                        }
                    } else {
                        boolean isUploaded = createUploadFolder(fileName, destinationPath, fileName, !Boolean.valueOf(internalParam.get(0)));
                        if (!Boolean.valueOf(internalParam.get(0))) {
                            if (isUploaded) {
                                return HttpResponse.ok("OK!");
                            } else {
                                return HttpResponse.ok("SDCardPermissions");
                            }
                        } else {
                            return HttpResponse.ok("OK!");
                        }
                    }
                }
            }
        }
        // Reached by methods other than GET, PUT and POST, by unknown GET URIs, by failed
        // downloads and by uploads to other URIs or without the internal parameter.
        return null;
    }
}
