package cn.galritra.common.utils.upload;

/** Hears one upload: its progress, then either success or failure. */
public interface Callback {
    void onProgress(Progress progress);

    void onSuccess(Progress progress);

    void onFailure(Progress progress);
}
