package cn.galritra.common;

public class BuildConfig {

    public static boolean DEBUG = true;
}
