package com.melrorio.xime.settings;

/**
 * 下载状态：进行中 [DownloadProgress$Progress] / 完成 [DownloadProgress$Completed] / 失败 [DownloadProgress$Failed]。
 */
public abstract class DownloadProgress {
}
