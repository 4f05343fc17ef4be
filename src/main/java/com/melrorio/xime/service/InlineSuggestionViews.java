/*
 * inflate fills a Compose SnapshotStateMap keyed by suggestion, writing each view from the
 * inflation callback. releaseAll empties that map and detaches each view's surface. Because the
 * map is snapshot state, Compose code reading views observes entries as they appear and disappear.
 * Both methods share the one static map, so releaseAll undoes every inflation made since the last
 * release.
 */
package com.melrorio.xime.service;

import android.content.Context;
import android.util.Size;
import android.view.SurfaceControl;
import android.view.inputmethod.InlineSuggestion;
import android.widget.inline.InlineContentView;

import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.profileinstaller.ProfileInstallReceiver$$ExternalSyntheticLambda0;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

/**
 * 按 InlineSuggestion 缓存已 inflate 的 InlineContentView，并负责统一释放。
 */
public abstract class InlineSuggestionViews {

    @NotNull
    public static final SnapshotStateMap<InlineSuggestion, InlineContentView> views;

    @NotNull
    public static final ProfileInstallReceiver$$ExternalSyntheticLambda0 inflateExecutor;

    public static final void inflate(@NotNull InlineSuggestion suggestion, @NotNull Context context, @NotNull Size size) {
        // Only finished inflations are visible here, since the entry is written in the callback; a
        // suggestion still inflating is not yet in the map.
        if (InlineSuggestionViews.views.get(suggestion) != null) {
            return;
        } else {
            // inflateExecutor is the executor on which the callback delivering the view runs.
            suggestion.inflate(context, size, inflateExecutor, (view) -> {
                views.put(suggestion, view);
            });
        }
    }

    /**
     * 释放所有 InlineContentView。
     *
     * 逐个从缓存中移除，并把各自的 SurfaceControl reparent 到 null。
     */
    public static final void releaseAll() {
        // Keys are copied into a list first, so removing entries inside the loop does not disturb
        // iteration over the live key set.
        for (InlineSuggestion suggestion : CollectionsKt.toList(InlineSuggestionViews.views.getKeys())) {
            InlineContentView view = InlineSuggestionViews.views.remove(suggestion);
            if (view != null) {
                SurfaceControl control = view.getSurfaceControl();
                if (control != null) {
                    SurfaceControl.Transaction transaction = new SurfaceControl.Transaction();
                    // Reparenting to null detaches the surface from its parent, and apply commits
                    // the transaction.
                    transaction.reparent(control, (SurfaceControl) null).apply();
                }
            }
        }
    }

    static {
        views = new SnapshotStateMap();
        inflateExecutor = new ProfileInstallReceiver$$ExternalSyntheticLambda0(1);
    }
}
