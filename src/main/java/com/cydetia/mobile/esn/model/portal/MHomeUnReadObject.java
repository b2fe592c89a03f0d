package com.cydetia.mobile.esn.model.portal;

import java.util.HashMap;

/** The home page's unread counts, by what they count (for web.writeNew). */
public class MHomeUnReadObject extends HashMap<String, Integer> {
}
