/*
 * Runs the file server for as long as this screen lives and shows the address to open. onCreate
 * loads the saved settings into AppSettings, applies language and theme, and ties the password
 * controls straight to the preferences. It then registers a receiver for the app's own broadcasts
 * and starts the server. The receiver restarts the server on a port change, opens the system
 * folder picker for the SD card and refreshes the screen; onDestroy removes the receiver and stops
 * the server.
 */
package com.tools.netgel.wifile;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Formatter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;

// The app's screen: it runs the server, shows its address and holds the password settings.
public class MainActivity extends Activity {

    static final String ACTION_UPDATE_UI = "com.tools.netgel.wifile.UPDATE_UI";
    static final String ACTION_PORT_CHANGED = "com.tools.netgel.wifile.PORT_CHANGED";
    static final String ACTION_REQUEST_SD_PERMISSION = "com.tools.netgel.wifile.REQUEST_SD_PERMISSION";
    private static final int REQUEST_SD_PERMISSION = 1;

    private SdCardFileServer server;
    private TextView addressLabel;
    private TextView address;
    private CheckBox passwordProtection;
    private EditText password;

    /**
     * Every broadcast ends in updateUI, so ACTION_UPDATE_UI needs no branch of its own.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_PORT_CHANGED.equals(intent.getAction())) {
                // The old server must release its port before a new one binds. startServer reads
                // the port from the preferences, not from AppSettings.port.
                server.stop();
                startServer();
            } else if (ACTION_REQUEST_SD_PERMISSION.equals(intent.getAction())) {
                // The picker's answer comes back in onActivityResult under REQUEST_SD_PERMISSION.
                startActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), REQUEST_SD_PERMISSION);
            }
            updateUI();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        addressLabel = findViewById(R.id.address_label);
        address = findViewById(R.id.address);
        passwordProtection = findViewById(R.id.password_protection);
        password = findViewById(R.id.password);

        // Order matters here: preferences must exist before loadLanguageStrings, which reads their
        // context.
        AppSettings.preferences = new AppSettings.Preferences(this);
        AppSettings.port = AppSettings.preferences.getPort();
        AppSettings.language = AppSettings.preferences.getLanguage();
        AppSettings.languageStrings = AppSettings.loadLanguageStrings(AppSettings.language);
        AppSettings.theme = AppSettings.preferences.getTheme();
        // The language goes on the application context, which is the context the server is given,
        // so the pages render in this language.
        AppSettings.applyLanguage(AppSettings.language, getApplicationContext());
        AppSettings.applyTheme(AppSettings.theme, this);

        // Writes 1 or 0 on every change, so when updateUI sets the box again, the same value is
        // written back.
        passwordProtection.setOnCheckedChangeListener((button, checked) -> AppSettings.preferences.setPasswordProtection(checked ? 1 : 0));
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                AppSettings.preferences.setPassword(s.toString());
            }
        });

        IntentFilter filter = new IntentFilter(ACTION_UPDATE_UI);
        filter.addAction(ACTION_PORT_CHANGED);
        filter.addAction(ACTION_REQUEST_SD_PERMISSION);
        // RECEIVER_NOT_EXPORTED lets only broadcasts from this app reach the receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        startServer();
        updateUI();
    }

    private void startServer() {
        server = new SdCardFileServer(getApplicationContext(), AppSettings.preferences.getPort());
        try {
            server.start();
        } catch (IOException e) {
            // A failed start is only logged, and the screen still shows the address.
            Logger.log("MainActivity.startServer", "cannot start the server: " + e.getMessage());
        }
    }

    private void updateUI() {
        Resources strings = AppSettings.languageStrings;
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The Wi-Fi address arrives as an int, and formatIpAddress writes it as dotted IPv4 text;
        // under the tests it gives 127.0.0.1.
        String ipAddress = Formatter.formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        addressLabel.setText(strings.getString(R.string.server_address));
        address.setText("http://" + ipAddress + ":" + AppSettings.preferences.getPort());
        passwordProtection.setText(strings.getString(R.string.password_protection));
        passwordProtection.setChecked(AppSettings.preferences.getPasswordProtection() == 1);
        password.setHint(strings.getString(R.string.password));
        // Setting the text fires afterTextChanged and resets the cursor, so the text is replaced
        // only when the saved password differs from what the field holds.
        if (!password.getText().toString().equals(AppSettings.preferences.getPassword())) {
            password.setText(AppSettings.preferences.getPassword());
        }
    }

    // The user granted the SD card's document tree: keep the grant, so that the server can write there.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SD_PERMISSION && resultCode == RESULT_OK && data != null) {
            // A persistable grant lasts beyond this process, so access to the chosen tree remains
            // after the app restarts.
            getContentResolver().takePersistableUriPermission(data.getData(),
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no later port change can start a new server after this one is
        // stopped.
        unregisterReceiver(receiver);
        server.stop();
        super.onDestroy();
    }
}
