package cn.galritra.connect;

public final class R {
    private R() {
    }
}
