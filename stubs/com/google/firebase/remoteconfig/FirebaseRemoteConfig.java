// Stand-in for Firebase Remote Config: the config server is replaced by a local JSON file of
// key/values, named by the system property smartlight.remoteconfig. With no file the fetch fails
// and the values stay as they were; missing keys read 0 or "".
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private JSONObject values = new JSONObject();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return new Task<>(true);
    }

    public Task<Boolean> fetchAndActivate() {
        try {
            String path = System.getProperty("smartlight.remoteconfig", "");
            // Reads the file on the caller's thread; Firebase fetches asynchronously.
            values = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            return new Task<>(true);
        } catch (IOException | JSONException | RuntimeException e) {
            return new Task<>(false);
        }
    }

    public long getLong(String key) {
        return values.optLong(key, 0);
    }

    public String getString(String key) {
        return values.optString(key, "");
    }
}
