package com.cydetia.mobile.esn.model.common;

/** The server's plain acknowledgement. */
public class MBasicTransInfo {
}
