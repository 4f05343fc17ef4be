package com.melrorio.xime.settings;

/**
 * 下载状态：进行中 [DownloadProgress$Progress] / 完成 [DownloadProgress$Completed] / 失败 [DownloadProgress$Failed]。
 */
public abstract class DownloadProgress {
    /**
     * The states as Kotlin callers name them (DownloadProgress.Completed). Fresh instances rather
     * than INSTANCE, which is still unset while a subclass initialises this class; they compare
     * equal by type all the same.
     */
    public static final DownloadProgress$Completed Completed = new DownloadProgress$Completed();
    public static final DownloadProgress$Failed Failed = new DownloadProgress$Failed();

    public static DownloadProgress$Progress Progress(float fraction) {
        return new DownloadProgress$Progress(fraction);
    }
}
