/*
 * Drives the file jobs through query strings on the internal storage folder and checks the disk
 * afterwards: create, rename, delete, copy, move, download, zip, upload and the folder tree. Most
 * jobs answer the text OK!. Downloads answer either the file or a zip, which unzip reads back into
 * a map.
 */
package com.tools.netgel.wifile;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileJobsTest extends PhoneTestBase {

    private String folderUrl() {
        // The listing URL of the internal root; each job adds its own parameters to it.
        return internal.getPath() + "/?internal=true";
    }

    private static Map<String, String> unzip(byte[] zip) throws Exception {
        // Entry paths map to their text, and comparing maps ignores the order of the zip's
        // entries.
        Map<String, String> entries = new TreeMap<>();
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                // readAllBytes reads only the current entry, stopping where the next one starts.
                entries.put(entry.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        return entries;
    }

    @Test
    public void createAndRenameFolderAndRenameFile() throws Exception {
        write(new File(internal, "old.txt"), "text");
        // newfoldername on its own creates a folder, and together with oldfoldername it renames
        // that folder instead.
        assertEquals("OK!", get(folderUrl() + "&fromsdcard=false&newfoldername=New folder").text());
        assertTrue(new File(internal, "New folder").isDirectory());

        assertEquals("OK!", get(folderUrl() + "&fromsdcard=false&oldfoldername=New folder&newfoldername=Photos").text());
        // The content comes through unchanged under the new name.
        assertEquals("OK!", get(folderUrl() + "&fromsdcard=false&oldfilename=old.txt&newfilename=new.txt").text());
        assertTrue(new File(internal, "Photos").isDirectory());
        assertEquals("text", read(new File(internal, "new.txt")));
        assertFalse(new File(internal, "New folder").exists() || new File(internal, "old.txt").exists());
    }

    @Test
    public void deleteRemovesEveryItemWithItsContents() throws Exception {
        write(new File(internal, "dir/sub/a.txt"), "a");
        write(new File(internal, "b.txt"), "b");
        write(new File(internal, "kept.txt"), "k");
        // Each itemstodelete value is one name in the folder. A folder goes with everything under
        // it, and names that are not listed stay.
        assertEquals("OK!", get(folderUrl() + "&fromsdcard=false&itemstodelete=dir&itemstodelete=b.txt").text());
        assertFalse(new File(internal, "dir").exists() || new File(internal, "b.txt").exists());
        assertTrue(new File(internal, "kept.txt").exists());
    }

    @Test
    public void copyAddsANumberToANameAlreadyThere() throws Exception {
        write(new File(internal, "dir/sub/a.txt"), "a");
        write(new File(internal, "note.txt"), "new");
        write(new File(internal, "target/note.txt"), "old");
        write(new File(internal, "README"), "r");
        // One request copies three items into target, which already holds a note.txt.
        String copy = folderUrl() + "&tosdcard=false&itemstocopy=note.txt&itemstocopy=dir&itemstocopy=README&targetlocation=" + internal.getPath() + "/target";

        assertEquals("OK!", get(copy).text());
        // Sent twice to trace the numbering. Because note.txt exists in target, the first copy
        // becomes note (1).txt and the second note (2).txt. README has no extension, so the number
        // goes at the end: the first copy takes README and the second README (1).
        assertEquals("OK!", get(copy).text());
        assertEquals("old", read(new File(internal, "target/note.txt")));
        assertEquals("new", read(new File(internal, "target/note (1).txt")));
        assertEquals("new", read(new File(internal, "target/note (2).txt")));
        assertEquals("a", read(new File(internal, "target/dir/sub/a.txt")));
        assertEquals("r", read(new File(internal, "target/README (1)")));
        // The source of a copy is left as it was.
        assertEquals("new", read(new File(internal, "note.txt")));
    }

    @Test
    public void moveTakesAFolderWithItsContents() throws Exception {
        write(new File(internal, "dir/sub/a.txt"), "a");
        new File(internal, "target").mkdirs();
        // A move takes the whole tree and removes the source folder.
        assertEquals("OK!", get(folderUrl() + "&fromsdcard=false&tosdcard=false&itemstomove=dir&targetlocation=" + internal.getPath() + "/target").text());
        assertEquals("a", read(new File(internal, "target/dir/sub/a.txt")));
        assertFalse(new File(internal, "dir").exists());
    }

    @Test
    public void downloadSendsAFileAsAnAttachment() throws Exception {
        write(new File(internal, "report.txt"), "the report");
        Response response = get(folderUrl() + "&itemstodownload=report.txt");
        assertEquals("attachment; filename=\"report.txt\"", response.disposition);
        assertEquals("the report", response.text());
        // A file that does not exist still gets an answer, with an empty body.
        assertEquals(0, get(folderUrl() + "&itemstodownload=gone.txt").body.length);
    }

    @Test
    public void downloadZipsAFolderOrOnlyTheSelectedItems() throws Exception {
        write(new File(internal, "dir/sub/a.txt"), "a");
        write(new File(internal, "dir/b.txt"), "b");
        write(new File(internal, "c.txt"), "c");
        write(new File(internal, "left.txt"), "not selected");

        Response folder = get(folderUrl() + "&itemstodownload=dir");
        assertEquals("attachment; filename=\"dir.zip\"", folder.disposition);
        // A single folder zips under its own name, with entry paths relative to that folder.
        assertEquals(Map.of("sub/a.txt", "a", "b.txt", "b"), unzip(folder.body));

        Response selected = get(folderUrl() + "&itemstodownload=dir&itemstodownload=c.txt");
        // Several items zip as internal.zip, with each entry path starting at the item's name.
        // left.txt was not chosen, so it is left out.
        assertEquals("attachment; filename=\"internal.zip\"", selected.disposition);
        assertEquals(Map.of("dir/sub/a.txt", "a", "dir/b.txt", "b", "c.txt", "c"), unzip(selected.body));
    }

    @Test
    public void zipDownloadsAtOnceKeepTheirOwnFilesAndCloseThem() throws Exception {
        // 4000 files in two folders, so that each of the two zips built at once reads many files.
        for (int i = 0; i < 2000; i++) {
            write(new File(internal, "a/" + i), "a");
            write(new File(internal, "b/" + i), "b");
        }
        // /proc/self/fd lists this process's open file descriptors; the count is taken before the
        // downloads start.
        int openFiles = new File("/proc/self/fd").list().length;
        List<Callable<byte[]>> downloads = new ArrayList<>();
        for (String zip : new String[] {"a", "b"}) {
            URL url = new URL("http://127.0.0.1:" + port + folderUrl() + "&itemstodownload=" + zip);
            downloads.add(() -> url.openStream().readAllBytes());
        }
        // Both downloads run together on two threads, waiting at most 30 seconds.
        List<Future<byte[]>> zips = Executors.newFixedThreadPool(2).invokeAll(downloads, 30, TimeUnit.SECONDS);
        Map<String, String> zipA = unzip(zips.get(0).get());
        Map<String, String> zipB = unzip(zips.get(1).get());
        assertEquals(2000, zipA.size());
        // Each zip holds only its own folder's 2000 files, with that folder's content.
        assertEquals(Set.of("a"), new HashSet<>(zipA.values()));
        assertEquals(2000, zipB.size());
        assertEquals(Set.of("b"), new HashSet<>(zipB.values()));
        // Fewer than 100 extra descriptors may remain after 4000 files were read, so each file
        // must be closed once it has been zipped.
        assertTrue(new File("/proc/self/fd").list().length < openFiles + 100);
    }

    @Test
    public void uploadWritesTheFileAndADroppedFolder() throws Exception {
        byte[] content = {0, 1, 2, (byte) 255};
        // The upload takes a query, a target folder, a name and bytes. All four byte values,
        // including 0 and 255, come back unchanged.
        assertEquals("OK!", upload("internal=true", internal.getPath() + "/", "data.bin", content).text());
        assertArrayEquals(content, java.nio.file.Files.readAllBytes(new File(internal, "data.bin").toPath()));

        // Null content sends a dropped folder, which comes out as a directory.
        assertEquals("OK!", upload("internal=true", internal.getPath() + "/", "Dropped", null).text());
        assertTrue(new File(internal, "Dropped").isDirectory());
    }

    @Test
    public void treeListsOnlyFoldersOfTheGivenFolder() throws Exception {
        write(new File(internal, "Music/Rock/x.mp3"), "x");
        new File(internal, "Music/Tom's <Mix> & more").mkdirs();
        write(new File(internal, "file.txt"), "f");
        // json=internal asks for the tree of the internal root. The answer is JSON whose Message
        // value holds an HTML list.
        String root = get(folderUrl() + "&json=internal").text();
        assertTrue(root.startsWith("{\"Message\":\"<ul>") && root.endsWith("</ul>\"}"));
        // Quotes inside the list are escaped for JSON, and each folder's tag holds its full path.
        assertTrue(root.contains("tag=\\\"" + internal.getPath() + "/Music\\\""));
        // Only direct subfolders appear: no files, and not Rock, which lies one level deeper.
        assertFalse(root.contains("file.txt") || root.contains("Rock"));

        String music = get(folderUrl() + "&json=" + internal.getPath() + "/Music").text();
        assertTrue(music.contains(">Rock</label>"));
        // Names are HTML-escaped: ' becomes &#39;, < becomes &lt;, > becomes &gt; and & becomes
        // &amp;.
        assertTrue(music.contains(">Tom&#39;s &lt;Mix&gt; &amp; more</label>"));
        assertFalse(music.contains("x.mp3"));
    }
}
