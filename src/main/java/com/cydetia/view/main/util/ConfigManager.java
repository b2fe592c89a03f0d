package com.cydetia.view.main.util;

import java.util.List;

import com.cydetia.view.main.model.TabModel;

/** The home tabs, rebuilt when null. */
public class ConfigManager {

	public static List<TabModel> bottoms;
}
