/*
 * Loads a code-to-message table from the classpath resource /errorinfo.json into the static
 * ERROR_MAP and serves lookups from it. Only construction triggers the load, so getError finds
 * entries only after some instance exists. A failed load is logged and leaves the map as it was,
 * and unknown keys yield null after a warning.
 */
package cn.galritra.aubo_sdk.aubo;

import java.io.IOException;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ErrorInfo {

    private static final Logger log = LoggerFactory.getLogger(ErrorInfo.class);
    public static Map<String, String> ERROR_MAP = new TreeMap<>();

    public ErrorInfo() {
        try {
            this.init();
        } catch (IOException e) {
            log.warn("Load error info json failed.");
            e.printStackTrace();
        }
    }

    public void init() throws IOException {
        Properties properties = new Properties();
        properties.load(ErrorInfo.class.getResourceAsStream("/errorinfo.json"));
        properties.forEach((key, value) -> {
            String keyStr = key.toString();
            String valueStr = value.toString();
            // Entries with an empty key or value are dropped and every double quote is stripped,
            // so a key read as "E1" is stored as E1. A repeated key, or a second load, overwrites
            // the earlier message.
            if(!StringUtils.isEmpty(keyStr) && ! StringUtils.isEmpty(valueStr))
            {
                keyStr = keyStr.replaceAll("\"","");
                valueStr = valueStr.replaceAll("\"","");
                ERROR_MAP.put(keyStr,valueStr);
            }

        });
        log.info("Load error info map total size: " + ERROR_MAP.size());
    }

    public static String getError(String key) {
        if (!ERROR_MAP.containsKey(key)) {
            log.warn("Not found error info by: " + key);
        }
        return ERROR_MAP.get(key);
    }
}
