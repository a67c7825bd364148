/*
 * Lazily creates a single store over the "user_info" preferences file that reads the saved token.
 */
package com.jalroto.util;

import android.content.Context;

/**
 * 用户参数信息设置类
 */
public class UserPreferences extends PreferenceStore {
  private boolean initialized = false;
  private boolean enabled = false;
  private Context context;
  private int selectedIndex = -1;

  private static UserPreferences instance;

  private UserPreferences(String prefsName) {
    super(prefsName);
  }

  public static UserPreferences getInstance(Context context) {
    if (instance == null) {
      instance = new UserPreferences("user_info");
    }
    // Each call replaces the stored context, so getToken reads with the one passed most recently.
    instance.context = context;
    return instance;
  }

  /**
   * Returns "" when no token is saved.
   */
  public String getToken() {
    return (String) get(context, "token", "");
  }

}
