/*
 * Loads the ad configuration text. readLocal prefers the per-production file in filesDir named by
 * localFile and otherwise opens the bundled asset. It reads every byte and decodes them as UTF-8
 * before config.AdConfig.parse. The setup object supplies both the context and the production id,
 * and loadRemote only wraps it in an AdRequests.
 */
package loader;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.adconfig.AdConfig;
import request.AdRequests;

/**
 * Reads the ad config: the copy last fetched from the server (filesDir), else the one the app
 * ships in its assets.
 */
public class ConfigLoader {
    public static final String ASSET_NAME = "acme_ad_config_max.json";

    public static File localFile(Context context, String productionId) {
        // One file per production id: id "p1" gives acme_ad_config_max_p1.json.
        return new File(context.getFilesDir(), "acme_ad_config_max_" + productionId + ".json");
    }

    public config.AdConfig readLocal(AdConfig setup) throws IOException {
        Context context = setup.getApplication();
        File saved = localFile(context, setup.getProductionId());
        // isFile is false for a directory of that name too, which also falls back to the asset;
        // try-with-resources closes whichever stream was opened.
        try (InputStream in = saved.isFile() ? new FileInputStream(saved) : context.getAssets().open(ASSET_NAME)) {
            return config.AdConfig.parse(new String(readAll(in), StandardCharsets.UTF_8));
        }
    }

    public AdRequests loadRemote(AdConfig setup) {
        return new AdRequests(setup);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until read reports the end of the stream.
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
