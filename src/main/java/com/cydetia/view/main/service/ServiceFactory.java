package com.cydetia.view.main.service;

import android.content.Context;

/**
 * Hands out the app's services.
 */
public class ServiceFactory {
}
