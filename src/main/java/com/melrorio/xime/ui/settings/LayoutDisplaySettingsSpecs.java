package com.melrorio.xime.ui.settings;

import com.melrorio.xime.settings.declarative.ChoiceOption;
import com.melrorio.xime.settings.declarative.SettingSpec$Choice;
import com.melrorio.xime.settings.declarative.SettingSpec$Slider;
import com.melrorio.xime.settings.declarative.SettingSpec$Switch;
import com.ximegboard.R;

import java.util.Collections;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * 布局显示设置项规格定义
 * <p>
 * 涵盖：
 * - 展开列表（展开候选栏样式、展开候选栏显示编码）
 * - 候选区（每页候选词数量）
 * - 数字辅助（数字输入框自动数字键盘）
 */
public abstract class LayoutDisplaySettingsSpecs {

    /**
     * 展开列表候选栏样式
     */
    public static final List expandedLayout = Collections.singletonList(new SettingSpec$Choice("expanded_candidate_style", R.string.s_paibufangshi, R.string.s_zhanakaiye_buju_fu, "flow", CollectionsKt.listOf(new ChoiceOption("grid", R.string.s_wangge), new ChoiceOption("flow", R.string.s_liushi))));

    /**
     * 候选区每页候选词数量
     */
    public static final List pageSize = Collections.singletonList(new SettingSpec$Slider("page_size", R.string.s_meiyehouxuancishu, 50, 5, 100, 1, " 个", null, 1796));

    /**
     * 数字辅助（根据输入框类型自动打开数字键盘）
     */
    public static final List inputField = Collections.singletonList(new SettingSpec$Switch("auto_number_keyboard_for_number_fields", R.string.s_shuzikuangzidongshuzijianpan, R.string.s_jinruhaoma_yanzhengmadengshuzi_1aed9, true, null, null, 496));

    /**
     * 展开候选栏显示编码
     */
    public static final List candidateComments = Collections.singletonList(new SettingSpec$Switch("show_expanded_candidate_comments", R.string.s_zhanakaiye_xianshibianma, R.string.s_zhanakaiye_xianshibianma_fu, false, null, null, 496));
}
