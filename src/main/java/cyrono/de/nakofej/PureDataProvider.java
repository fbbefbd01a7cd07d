/*
 * Loads the raw dictionary resource fully into memory and parses its bytes as UTF-8 text into a
 * single JSON object; read and parse failures are thrown to the caller.
 */
package cyrono.de.nakofej;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the bundled dictionary, res/raw/dictionary.json, as one JSON object.
 */
public class PureDataProvider {
    static JSONObject getJSON(Resources resources) throws JSONException, IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = resources.openRawResource(R.raw.dictionary)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns -1; try-with-resources closes the stream
            // even on error.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return new JSONObject(out.toString(StandardCharsets.UTF_8.name()));
    }
}
