/*
 * Looks up one key in a properties file bundled in the app's assets. The whole file is opened and
 * parsed again on every call, because nothing is cached.
 */
package com.altelin.jh.bridge.uitl;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * 读取assets目录下的桥梁层配置文件
 */
public class BridgeFileUtil {

    private static final String TAG = "dyna_BridgeFileUtil";

    /**
     * assets下的配置文件，每行一个 key=value
     */
    private static final String CONFIG_FILE = "bridge_config.properties";

    /**
     * 获取配置文件中key对应的值，读取失败或没有该key时返回""
     *
     * @param context
     * @param key
     * @return
     */
    public static String getStrConfigFassets(Context context, String key) {
        Properties properties = new Properties();
        // try-with-resources closes the asset stream whether load succeeds or throws; a failure is
        // only logged, so the lookup below still runs.
        try (InputStream inputStream = context.getAssets().open(CONFIG_FILE)) {
            properties.load(inputStream);
        } catch (Exception e) {
            BridgeLog.w(TAG, CONFIG_FILE + " 读取失败: " + e.toString());
        }
        return properties.getProperty(key, "");
    }
}
