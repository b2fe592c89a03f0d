package com.cydetia.view.main.model;

import com.cydetia.mobile.esn.model.topic.MPresetMenuMini;

/** A home tab: its menu and the page class shown for it (null for none). */
public class TabModel {

	private final MPresetMenuMini menu;
	/**
	 * Null when FragmentIndex has no page for the menu's code.
	 */
	private final Class<?> tabClazz;

	public TabModel(MPresetMenuMini menu, Class<?> tabClazz) {
		this.menu = menu;
		this.tabClazz = tabClazz;
	}

	public MPresetMenuMini getMenu() {
		return menu;
	}

	public Class<?> getTabClazz() {
		return tabClazz;
	}
}
