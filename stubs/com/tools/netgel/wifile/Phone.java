// Stand-in for a part of the phone (the device), not of the app: see the class comment below.
package com.tools.netgel.wifile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.externalstorage.ExternalStorageProvider;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the phone (a device, not a part of the app): under Robolectric it plays the storage volumes (the
 * internal storage and the SD card are two folders of this machine), the SD card's document provider, the Wi-Fi
 * address (this machine's loopback) and the document tree picker (it grants the SD card's tree), and starts
 * MainActivity on them. Run as a program, it prints the screen and takes typed lines, until it is stopped:
 * "tap ID" taps a view, "type ID TEXT" types text into it (ID is the view's id name).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Storage.class)
public class Phone {

    // The phone's storage volumes: internal storage first, then the SD card.
    @Implements(className = "android.app.ContextImpl")
    public static class Storage extends ShadowContextImpl {
        static File[] volumes = {};

        @Implementation
        protected File[] getExternalFilesDirs(String type) {
            File[] dirs = new File[volumes.length];
            for (int i = 0; i < volumes.length; i++) {
                // The type argument is ignored here: every volume gets
                // Android/data/<package>/files, made on each call, whereas Android appends the
                // type's subfolder when one is given.
                dirs[i] = new File(volumes[i], "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files");
                dirs[i].mkdirs();
            }
            return dirs;
        }
    }

    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Phone.class, "run"));
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Activity activity = start(new File(System.getProperty("internal", "target/internal")),
                new File(System.getProperty("sdcard", "target/sdcard"))).get();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread keyboard = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    lines.add(line);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        keyboard.setDaemon(true);
        keyboard.start();
        String shown = "";
        while (true) {
            turn(activity);
            String line = lines.poll(100, TimeUnit.MILLISECONDS);
            if (line != null) {
                input(activity, line);
                shown = "";
            }
            if (!screen(activity).equals(shown)) {
                shown = screen(activity);
                System.out.println(shown);
            }
        }
    }

    // Lays out the device on the two folders and starts the app's screen.
    public static ActivityController<MainActivity> start(File internal, File sdCard) {
        internal = internal.getAbsoluteFile();
        sdCard = sdCard.getAbsoluteFile();
        internal.mkdirs();
        sdCard.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(internal.toPath());
        Storage.volumes = new File[]{internal, sdCard};
        ExternalStorageProvider.root = sdCard;
        Robolectric.buildContentProvider(ExternalStorageProvider.class).create(ExternalStorageProvider.AUTHORITY);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getLoopbackAddress());
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    // Turns the main looper, so that the server's broadcasts arrive, and grants the SD card's tree to the picker.
    public static void turn(Activity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        if (picker != null && Intent.ACTION_OPEN_DOCUMENT_TREE.equals(picker.intent.getAction())) {
            System.out.println("Document tree picker: granted " + ExternalStorageProvider.treeUri());
            // The picker always succeeds here with the card's whole tree, with no user choice and
            // no cancel, unlike a device, where the user picks a folder or backs out.
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(ExternalStorageProvider.treeUri()));
        }
    }

    // "tap ID" or "type ID TEXT".
    public static void input(Activity activity, String line) {
        String[] words = line.trim().split(" ", 3);
        int id = activity.getResources().getIdentifier(words.length > 1 ? words[1] : "", "id", activity.getPackageName());
        View view = id == 0 ? null : activity.findViewById(id);
        if (view == null) {
            System.out.println("No view: " + line);
        } else if (words[0].equals("tap")) {
            view.performClick();
        } else if (words[0].equals("type") && view instanceof TextView) {
            ((TextView) view).setText(words.length > 2 ? words[2] : "");
        } else {
            System.out.println("Type \"tap ID\" or \"type ID TEXT\"");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The screen's views with an id, one a line: id, then the text or hint ([x] or [ ] before a check box's, a password
    // as stars).
    public static String screen(Activity activity) {
        StringBuilder screen = new StringBuilder("--- screen ---\n");
        ViewGroup content = activity.findViewById(android.R.id.content);
        addViews(content, screen);
        return screen.toString();
    }

    private static void addViews(View view, StringBuilder screen) {
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                addViews(((ViewGroup) view).getChildAt(i), screen);
            }
        } else if (view instanceof TextView && view.getId() != View.NO_ID) {
            TextView textView = (TextView) view;
            String check = view instanceof CheckBox ? (((CheckBox) view).isChecked() ? "[x] " : "[ ] ") : "";
            String text = textView.getText().length() > 0 ? textView.getText().toString() : "(" + textView.getHint() + ")";
            if (textView.getTransformationMethod() instanceof PasswordTransformationMethod && textView.getText().length() > 0) {
                text = text.replaceAll(".", "*");
            }
            screen.append(view.getResources().getResourceEntryName(view.getId())).append(": ").append(check).append(text).append('\n');
        }
    }
}
