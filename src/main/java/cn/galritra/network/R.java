package cn.galritra.network;

public final class R {
    private R() {
        // To prevent class instantiation
    }
}
