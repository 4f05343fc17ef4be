/*
 * Holds an ordered list of three URL prefix strings, each ending in a slash, for other code to
 * read.
 */
package com.melrorio.xime.settings;

import java.util.List;

import com.melrorio.xime.compat.Handshake$Companion;

import org.jetbrains.annotations.NotNull;

public abstract class AppUpdateDownloaderKt {
   @NotNull
   public static final List PROXY_SOURCES = Handshake$Companion.listOf(new String[]{"https://gh-proxy.org/", "https://ghfast.top/", "https://ghp.ci/"});
}
