package com.melrorio.xime.ui.settings;

import com.melrorio.xime.settings.declarative.SettingSpec$Slider;
import com.melrorio.xime.settings.declarative.SettingSpec$Switch;
import com.melrorio.xime.settings.declarative.SettingVisibility$Flag;
import com.ximegboard.R;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 按键效果类设置项规格定义
 * <p>
 * 涵盖：
 * - 声音（soundEnabled / soundVolume）
 * - 长按气泡（longPressBubbleDelayMs）
 */
public abstract class KeyEffectSettingsSpecs {

    /**
     * 长按气泡设置项
     */
    public static final List longPressBubble = Collections.singletonList(new SettingSpec$Slider("long_press_bubble_delay_ms", R.string.s_changganqipao_chufashijian, 250, 100, 600, 25, " ms", null, 1792));

    /**
     * 声音设置项
     */
    public static final List sound = CollectionsKt.listOf(new SettingSpec$Switch("sound_enabled", R.string.s_qiyonganjianyin, R.string.s_anjianshibofangyinxiao, true, null, null, 496), new SettingSpec$Slider("sound_volume", R.string.s_yinliangdaxiao, 20, 0, 100, 5, "%", new SettingVisibility$Flag(), 1284));
}
