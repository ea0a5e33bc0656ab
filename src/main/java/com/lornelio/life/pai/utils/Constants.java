/*
 * Request and result codes for the color-picking screens, plus static fields that those screens
 * share. The static fields are process-wide mutable state that any screen can overwrite.
 */
package com.lornelio.life.pai.utils;

import android.view.View;

import com.lornelio.life.pai.beans.ColorList;

import java.util.List;

/**
 * 全局常量与选色时共享的状态
 */
public class Constants {

	// 选色页请求码
	public static final int CHOOSE = 101;// 内墙乳胶漆
	public static final int KIND = 102;// 壁纸
	public static final int OUTCHOOSE = 103;// 外墙漆
	public static final int SELECT = 104;// 工装内墙漆

	// 选色页返回码
	public static final int BACK_CHOOSE = 201;
	/**
	 * Each result code is its request code plus 100, e.g. KIND 102 pairs with BACK_KIND 202.
	 */
	public static final int BACK_KIND = 202;
	public static final int BACK_OUTCHOOSE = 203;
	public static final int BACK_SELECT = 204;

	/** 正在选色的墙面视图 */
	public static View TEPLVIEW;
	/** 最近加载的调色列表 */
	public static List<ColorList.ColorEffectList> listColor;
	/** 最近选中的调色名称 */
	public static String imageName;
	public static boolean isColor;
}
