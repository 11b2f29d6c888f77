package cn.galritra.common.unit;

import java.io.File;
import java.io.InputStream;

import cn.galritra.common.utils.FileUtils;

public class BaseFileUtil {

    /** Writes the stream to the file at path, replacing it; false when that fails. */
    public static boolean copyFile(InputStream in, String path) {
        return FileUtils.INSTANCE.copyToFile(in, new File(path));
    }
}
