package cn.bravelix.perofficial.model;

import java.io.Serializable;

/**
 * The app's UI configuration from the server (appUiConfig); nothing in the app reads its fields yet.
 */
public class AppUiConfigModel implements Serializable {
}
