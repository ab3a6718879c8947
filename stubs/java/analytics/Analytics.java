package analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics service, which is not rebuilt here: it keeps the key and app type
 * that the app hands it and logs them. Nothing is sent anywhere.
 */
public class Analytics {

    public static String appKey;
    public static int appType;

    public static void init(Context context, String key, int type) {
        appKey = key;
        appType = type;
        Log.i("Analytics", "appKey=" + key + " appType=" + type);
    }
}
