// Stand-in for a part of the phone (the device), not of the app: see the class comment below.
package com.android.externalstorage;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Stand-in for the phone's external storage document provider (a part of the device, not of the app). It serves one
 * folder of this machine, the SD card, as the document tree "<volume>:", where the volume is the folder's path less
 * its first folder (as on a phone, /storage/1234-ABCD is the tree "1234-ABCD:"). It answers what DocumentFile asks:
 * a document and its children, create, rename, delete and open, doing the work on the folder.
 */
public class ExternalStorageProvider extends ContentProvider {

    public static final String AUTHORITY = "com.android.externalstorage.documents";
    private static final String[] COLUMNS = {Document.COLUMN_DOCUMENT_ID, Document.COLUMN_DISPLAY_NAME,
            Document.COLUMN_MIME_TYPE, Document.COLUMN_FLAGS, Document.COLUMN_SIZE, Document.COLUMN_LAST_MODIFIED};

    // The SD card's folder.
    public static File root;

    public static String volume() {
        return root.getPath().substring(root.getPath().indexOf('/', 1) + 1);
    }

    // The granted tree of the whole card, as the document tree picker gives it.
    public static Uri treeUri() {
        return DocumentsContract.buildTreeDocumentUri(AUTHORITY, volume() + ":");
    }

    private static File file(Uri uri) {
        String documentId = DocumentsContract.getDocumentId(uri);
        return new File(root, documentId.substring(documentId.indexOf(':') + 1));
    }

    private static Uri uri(Uri treeUri, File file) {
        String path = file.getPath().substring(root.getPath().length()).replaceFirst("^/", "");
        return DocumentsContract.buildDocumentUriUsingTree(treeUri, volume() + ":" + path);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(projection != null ? projection : COLUMNS);
        File file = file(uri);
        File[] files = uri.getPath().endsWith("/children") ? file.listFiles() : new File[]{file};
        for (File each : files == null ? new File[0] : files) {
            if (!each.exists()) {
                continue;
            }
            MatrixCursor.RowBuilder row = cursor.newRow();
            row.add(Document.COLUMN_DOCUMENT_ID, DocumentsContract.getDocumentId(uri(uri, each)));
            row.add(Document.COLUMN_DISPLAY_NAME, each.getName());
            // Every file is typed application/octet-stream in this stub, whereas the platform
            // provider derives a file's type from its extension; getType below does the same.
            row.add(Document.COLUMN_MIME_TYPE, each.isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream");
            row.add(Document.COLUMN_FLAGS, Document.FLAG_SUPPORTS_WRITE | Document.FLAG_SUPPORTS_DELETE
                    | Document.FLAG_SUPPORTS_RENAME | (each.isDirectory() ? Document.FLAG_DIR_SUPPORTS_CREATE : 0));
            row.add(Document.COLUMN_SIZE, each.length());
            row.add(Document.COLUMN_LAST_MODIFIED, each.lastModified());
        }
        return cursor;
    }

    // DocumentsContract's createDocument, renameDocument and deleteDocument arrive here.
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Uri uri = extras.getParcelable("uri");
        File file = file(uri);
        String name = extras.getString(Document.COLUMN_DISPLAY_NAME);
        Bundle out = new Bundle();
        try {
            if (method.equals("android:createDocument")) {
                File created = new File(file, name);
                // An existing name makes mkdir or createNewFile return false, and the uri comes
                // back null here, whereas the platform provider makes a unique name by adding a
                // number.
                boolean done = Document.MIME_TYPE_DIR.equals(extras.getString(Document.COLUMN_MIME_TYPE)) ? created.mkdir() : created.createNewFile();
                out.putParcelable("uri", done ? uri(uri, created) : null);
            } else if (method.equals("android:renameDocument")) {
                File renamed = new File(file.getParentFile(), name);
                if (!file.renameTo(renamed)) {
                    throw new IllegalStateException("cannot rename " + file);
                }
                out.putParcelable("uri", uri(uri, renamed));
            } else if (method.equals("android:deleteDocument")) {
                if (!file.delete()) {
                    throw new IllegalStateException("cannot delete " + file);
                }
            } else {
                return super.call(method, arg, extras);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        return file(uri).isDirectory() ? Document.MIME_TYPE_DIR : "application/octet-stream";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
