/*
 * Background task that fetches the risk-map document. doInBackground posts an empty JSON object,
 * reads the reply, parses it, stores the raw text under three keys and then the section dates
 * through saveDate, with queryUrl deciding where the request goes. The result tells the caller
 * whether the document was stored, and the params passed to execute are ignored.
 */
package avisos.core.base.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import core.common.android.utils.PreferencesUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts to the risk-map service and stores the document with each section's modification date.
 * A network error, an answer other than 200 or a body that is not a JSON object gives false and
 * stores nothing. The system property "avisos.riskmap.url" replaces the URL's scheme, host and port.
 */
public class RiskMapQueryTask extends AsyncTask<String, Void, Boolean> {
    public Context context;
    public String url;

    public RiskMapQueryTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    protected Boolean doInBackground(String... params) {
        try {
            HttpURLConnection connection = (HttpURLConnection) queryUrl().openConnection();
            connection.setRequestMethod("POST");
            // Both connecting and reading get 10000 ms, so a stalled server ends as an IOException
            // and false after about ten seconds per phase.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write("{}".getBytes("UTF-8"));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                Log.e("Android-Avisos", "Error en la consulta del mapa de riesgos, código " + code);
                return false;
            }
            StringBuilder body = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(connection.getInputStream(), "UTF-8"))) {
                String line;
                // readLine drops line breaks, so the stored body is the lines joined with nothing
                // between them.
                while ((line = reader.readLine()) != null) {
                    body.append(line);
                }
            }

            String json = body.toString();
            // Parsing happens before any save, so a body that is not a JSON object throws
            // JSONException and leaves every key unchanged.
            JSONObject document = new JSONObject(json);
            PreferencesUtils.saveStringPreference(context, "keyJsonPrevifoc", json);
            // The same full document is kept under all three keys.
            PreferencesUtils.saveStringPreference(context, "keyJsonEmergencias", json);
            PreferencesUtils.saveStringPreference(context, "keyJsonPreemergencias", json);
            JSONObject previfoc = document.optJSONObject("previfoc");
            if (previfoc != null) {
                saveDate(previfoc, "fires", "keyConfUltimaModificacionPrevifoc");
                saveDate(previfoc, "storms", "keyConfUltimaModificacionPrevifocTormentas");
            }
            // Pre-emergency dates go under ...Emergencias and emergency dates under
            // ...PreEmergencias, the keys the push service and the widget read.
            saveDate(document, "preEmergencies", "keyConfUltimaModificacionEmergencias");
            saveDate(document, "emergencies", "keyConfUltimaModificacionPreEmergencias");
            return true;
        } catch (IOException | JSONException e) {
            Log.e("Android-Avisos", "Error en la consulta del mapa de riesgos ", e);
            return false;
        }
    }

    private void saveDate(JSONObject parent, String name, String key) {
        // A missing section, or one without modificationDate, writes nothing, so the key keeps its
        // earlier value.
        JSONObject section = parent.optJSONObject(name);
        if (section != null && section.has("modificationDate")) {
            PreferencesUtils.saveStringPreference(context, key, section.optString("modificationDate"));
        }
    }

    private URL queryUrl() throws IOException {
        // A malformed url or setting throws MalformedURLException, which is an IOException, so
        // doInBackground returns false.
        URL given = new URL(url);
        String setting = System.getProperty("avisos.riskmap.url");
        if (setting == null || setting.isEmpty()) {
            return given;
        }
        URL server = new URL(setting);
        // getFile keeps the given path and query; a setting without a port gives -1, which means
        // the protocol's default port.
        return new URL(server.getProtocol(), server.getHost(), server.getPort(), given.getFile());
    }
}
