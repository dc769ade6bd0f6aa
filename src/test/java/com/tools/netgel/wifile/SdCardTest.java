/*
 * Exercises the app's SD card support over HTTP, with the card being a folder served through
 * ExternalStorageProvider's document tree. Browsing the card needs no grant. Creating, renaming,
 * deleting, copying into it, moving into it and uploading to it need the tree granted; grantSdCard
 * gets the grant by sending the app's own request broadcast and letting Phone.turn answer the
 * document tree picker. Without a grant, the server answers SDCardPermissions, leaves files
 * untouched and the app opens the picker. Once granted, the permission is persisted and the same
 * request answers OK!.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.UriPermission;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class SdCardTest extends PhoneTestBase {

    private String sdUrl() {
        return sdCard.getPath() + "/?internal=false";
    }

    // The screen asks for the card's tree as the server does, and the device stand-in grants it.
    private void grantSdCard() {
        // Phone.turn idles the looper so MainActivity handles this broadcast and starts the
        // picker, then answers the picker with the card's whole tree.
        activity.sendBroadcast(new Intent(MainActivity.ACTION_REQUEST_SD_PERMISSION));
        Phone.turn(activity);
    }

    @Test
    public void browsingTheCardListsItsRoot() throws Exception {
        write(new File(sdCard, "photo.jpg"), "jpg");
        new File(sdCard, "DCIM").mkdirs();
        // The card's root redirects to the card folder's path. The listing starts with Android,
        // which Phone.Storage makes in each volume it reports, then DCIM, then photo.jpg.
        Response root = get("/?internal=false");
        assertEquals(sdUrl(), root.location);

        String page = get(sdUrl()).text();
        assertEquals(Arrays.asList("Android", "DCIM", "photo.jpg"), names(page));
        assertTrue(page.contains("<a href=\"" + sdCard.getPath() + "/DCIM/?internal=false\">DCIM</a>"));
        assertTrue(page.contains("id=\"clickExternal\" checked=\"true\""));
    }

    @Test
    public void aWriteWithoutGrantAsksForTheTreeAndTheGrantIsKept() throws Exception {
        String create = sdUrl() + "&fromsdcard=true&newfoldername=Music";
        // The create is refused and nothing is made; a move from internal storage to the card is
        // refused the same way and leaves the source file in place.
        assertEquals("SDCardPermissions", get(create).text());
        assertFalse(new File(sdCard, "Music").exists());
        write(new File(internal, "b.txt"), "b");
        assertEquals("SDCardPermissions", get(internal.getPath() + "/?internal=true&fromsdcard=false&tosdcard=true&itemstomove=b.txt&targetlocation=" + sdCard.getPath()).text());
        assertEquals("b", read(new File(internal, "b.txt")));
        // peek, unlike get, leaves the picker request queued, so Phone.turn below still finds it
        // and answers it.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());

        Phone.turn(activity);
        List<UriPermission> grants = activity.getContentResolver().getPersistedUriPermissions();
        // The grant covers the card's whole tree with write access and is persisted, so the same
        // create now succeeds.
        assertEquals(ExternalStorageProvider.treeUri(), grants.get(0).getUri());
        assertTrue(grants.get(0).isWritePermission());

        assertEquals("OK!", get(create).text());
        assertTrue(new File(sdCard, "Music").isDirectory());
    }

    @Test
    public void renameAndDeleteOnTheCard() throws Exception {
        grantSdCard();
        write(new File(sdCard, "dir/sub/a.txt"), "a");
        write(new File(sdCard, "b.txt"), "b");
        write(new File(sdCard, "c.txt"), "c");
        assertEquals("OK!", get(sdUrl() + "&fromsdcard=true&oldfoldername=dir&newfoldername=folder").text());
        assertEquals("OK!", get(sdUrl() + "&fromsdcard=true&oldfilename=b.txt&newfilename=d.txt").text());
        assertEquals("a", read(new File(sdCard, "folder/sub/a.txt")));
        assertEquals("b", read(new File(sdCard, "d.txt")));

        // itemstodelete repeats once per item; a folder goes with its contents, and an unlisted
        // item such as c.txt stays.
        assertEquals("OK!", get(sdUrl() + "&fromsdcard=true&itemstodelete=folder&itemstodelete=d.txt").text());
        assertFalse(new File(sdCard, "folder").exists() || new File(sdCard, "d.txt").exists());
        assertTrue(new File(sdCard, "c.txt").exists());
    }

    @Test
    public void copyAndMoveFromInternalStorageToTheCard() throws Exception {
        grantSdCard();
        write(new File(internal, "dir/sub/a.txt"), "a");
        write(new File(internal, "b.txt"), "b");
        new File(sdCard, "target").mkdirs();
        String internalUrl = internal.getPath() + "/?internal=true";

        // A copy keeps the source and copies the folder with its subfolders under target; the move
        // below writes b.txt to the card and then removes it from internal storage.
        assertEquals("OK!", get(internalUrl + "&tosdcard=true&itemstocopy=dir&targetlocation=" + sdCard.getPath() + "/target").text());
        assertEquals("a", read(new File(sdCard, "target/dir/sub/a.txt")));
        assertTrue(new File(internal, "dir/sub/a.txt").exists());

        assertEquals("OK!", get(internalUrl + "&fromsdcard=false&tosdcard=true&itemstomove=b.txt&targetlocation=" + sdCard.getPath()).text());
        assertEquals("b", read(new File(sdCard, "b.txt")));
        assertFalse(new File(internal, "b.txt").exists());
    }

    @Test
    public void uploadToTheCard() throws Exception {
        grantSdCard();
        new File(sdCard, "inbox").mkdirs();
        // The target path ends in a slash, and the file lands in inbox under the uploadFilename
        // name.
        assertEquals("OK!", upload("internal=false", sdCard.getPath() + "/inbox/", "up.txt", "uploaded".getBytes()).text());
        assertEquals("uploaded", read(new File(sdCard, "inbox/up.txt")));
    }
}
