/*
 * Static helpers that pack page arguments into a Bundle and open a fragment host activity.
 * createArgs builds the Bundle from alternating keys and values, plus VC_NAME when a name is
 * given. startPage and startPageForResult then send that Bundle and the fragment name as the
 * KEY_FRAG_ARG and KEY_FRAG_NAME extras to AtyEmpty or AtyLandEmpty.
 */
package com.nortevio.base.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import java.io.Serializable;

public class Router {

    /**
     * 将key-value参数组装成Bundle
     * @param vcName Fragment Name
     * @param args key-value参数，key-value要为偶数
     * @return bundle
     */
    public static Bundle createArgs(String vcName, Object... args) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(vcName)) {
            bundle.putString("VC_NAME", vcName);
        }
        if (args != null) {
            //数量
            int size = args.length;
            // Walks the arguments in pairs: ("id", 5, "title", "x") stores int id=5 and string
            // title="x"; each key is taken with toString.
            for (int i = 0; i < size; i = i + 2) {
                String key = args[i].toString();
                Object value = args[i + 1];
                // Types are checked in this order, so a value that is both Parcelable and
                // Serializable is stored as Parcelable; a value of any other type, or null, is not
                // stored.
                if (value instanceof CharSequence) {
                    bundle.putString(key, value.toString());
                } else if(value instanceof Boolean) {
                    bundle.putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    bundle.putInt(key, (Integer) value);
                } else if (value instanceof Parcelable) {
                    bundle.putParcelable(key,(Parcelable) value);
                } else if (value instanceof Serializable) {
                    bundle.putSerializable(key, (Serializable) value);
                }
            }
        }

        return bundle;
    }

    /**
     * 开启页面
     * @param isPortrait 是否是竖屏
     * @param fragOrAty AbsFrag 或者 AtyEmpty 或者 Context
     * @param vcName Fragment Name
     * @param bundle Bundle 组装参数
     */
    public static void startPage(boolean isPortrait, Object fragOrAty, String vcName, Bundle bundle) {
        // A request code of 0 makes startPageForResult use a plain start.
        startPageForResult(isPortrait, fragOrAty, vcName, bundle, 0);
    }

    /**
     * 开启页面
     * @param isPortrait 是否是竖屏
     * @param fragOrAty AbsFrag 或者 AtyEmpty 或者 Context
     * @param vcName Fragment Name
     * @param bundle Bundle 组装参数
     * @param reqId int 请求码
     */
    public static void startPageForResult(boolean isPortrait, Object fragOrAty, String vcName, Bundle bundle, int reqId) {
        Context mContext;
        // A fragment contributes its activity; any other object leaves mContext null, and then the
        // method does nothing.
        if (fragOrAty instanceof Context) {
            mContext = (Context) fragOrAty;
        } else if (fragOrAty instanceof AbsFrag) {
            mContext = ((AbsFrag) fragOrAty).getActivity();
        } else {
            mContext = null;
        }
        if (mContext != null) {
            Intent intent;
            if (isPortrait) {
                intent = new Intent(mContext, AtyEmpty.class);
            } else {
                intent = new Intent(mContext, AtyLandEmpty.class);
            }
            intent.putExtra("KEY_FRAG_ARG", bundle);
            intent.putExtra("KEY_FRAG_NAME", vcName);
            // The fragment case is checked before AtyEmpty and plain Context, so a fragment caller
            // receives the result itself; only a positive reqId asks for a result.
            if (fragOrAty instanceof AbsFrag) {
                AbsFrag absFrag = (AbsFrag) fragOrAty;
                if (reqId > 0) {
                    absFrag.startActivityForResult(intent, reqId);
                } else {
                    absFrag.startActivity(intent);
                }
                return;
            }
            if (fragOrAty instanceof AtyEmpty) {
                AtyEmpty atyEmpty = (AtyEmpty) fragOrAty;
                if (reqId > 0) {
                    atyEmpty.startActivityForResult(intent, reqId);
                } else {
                    atyEmpty.startActivity(intent);
                }
                return;
            }
            // A plain Context starts the page without a request code, whatever reqId is.
            if (fragOrAty instanceof Context) {
                Context context = (Context) fragOrAty;
                context.startActivity(intent);
                return;
            }
            throw new RuntimeException("fragOrAty should extends AtyEmpty or AbsFrag or Context");
        }
    }
}
