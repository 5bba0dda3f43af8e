/*
 * Looks up one key in the HimXml.properties asset, reopening and parsing the whole file on every
 * call. Any failure to open or parse it is printed and returns null, the same result as a key that
 * isn't there.
 */
package com.ixlavik.im.util;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

/**
 * **************************************************************************<br>
 * 配置文件读取器<br>
 * **************************************************************************
 */

public class ConfigReader {

    /**
     * 读取配置值<br>
     * 
     * @param context
     * @param key
     * @return 按key对应的值<br>
     */
    public static String getConfigValue(Context context, String key) {

        String value = null;
        Properties properties = new Properties();
        try {
            InputStream in = context.getAssets().open("HimXml.properties");
            try {
                properties.load(in);
            } finally {
                // Closing in finally releases the asset stream even when load throws; that
                // exception still reaches the outer catch.
                in.close();
            }
            value = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

}
