package cn.galritra.jsbridge;

public final class R {

    private R() {
    }
}
