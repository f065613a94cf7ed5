/*
 * Properties are cached in a static field, filled lazily by a synchronized load. The first
 * successful read is kept, and every later call returns it whatever context it is given.
 */
package unnamed;

import android.content.Context;

import com.obtezo.zuoyeshenqi.afanti.application.LeshangxueApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Build settings (channel, TalkingData switch and channel id) from assets/config.properties. The
 * file is read once, through the given context's assets, or the application's when none is given,
 * or from the class path when there is no application yet. A missing key reads as null, or false.
 */
public class ConfigReader {

    private static final String TAG = "ConfigReader";
    private static final String CONFIG_FILE = "config.properties";

    /**
     * Null until a stream was found and loaded, and set only then.
     */
    private static Properties properties;

    private static synchronized Properties load(Context context) {
        if (properties != null) {
            return properties;
        }
        Properties loaded = new Properties();
        InputStream in = null;
        try {
            // With a context, only its assets are tried. An IOException there does not fall back
            // to the class path.
            if (context != null) {
                in = context.getAssets().open(CONFIG_FILE);
            } else {
                in = ConfigReader.class.getClassLoader().getResourceAsStream("assets/" + CONFIG_FILE);
            }
            // If there is no stream, the cache stays empty and empty properties are returned.
            if (in != null) {
                loaded.load(in);
                properties = loaded;
            }
        } catch (IOException e) {
            Logger.verbose(TAG, "reading " + CONFIG_FILE + " failed: " + e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Logger.verbose(TAG, "closing " + CONFIG_FILE + " failed: " + e);
                }
            }
        }
        // On failure this is empty and not cached, so the next call tries again. Meanwhile
        // getBoolean returns false and getString returns null.
        return loaded;
    }

    public static boolean getBoolean(String key, Context context) {
        return Boolean.parseBoolean(load(context).getProperty(key));
    }

    public static String getString(String key) {
        // If the application instance is null, load takes the class path branch.
        return load(LeshangxueApplication.getInstance()).getProperty(key);
    }
}
