/*
 * Reads a text file from the app's assets and returns its whole content as one string, or null
 * when opening or reading throws an IOException, which is only printed as a stack trace.
 */
package com.sina.licaishi_discover.sections.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetsUtil {
    public static String getString(Context mContext, String fileName){
        String result = null;
        InputStream is = null;
        BufferedReader br = null;
        StringBuilder sb = new StringBuilder();
        try {
            is = mContext.getAssets().open(fileName);
             br = new BufferedReader(new InputStreamReader(is));
            String line = null;
            // readLine drops line terminators, so lines are joined with no separator: a file
            // holding "a" and "b" on two lines yields "ab".
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            result = sb.toString();
            is.close();
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
