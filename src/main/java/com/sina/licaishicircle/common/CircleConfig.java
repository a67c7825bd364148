/*
 * Loads the gift list through CircleApis and stores the result on the FrameworkApp application
 * object as mGiftModels, where other code can read it. Two of the entry points also start an SVGA
 * decode for every gift and backpack image URL using the shared parser. initGift limits itself to
 * one request per ten minutes through a static timestamp. initGiftWithOutTimeLimit skips that
 * check, and onlyInitGift skips both the check and the decoding. Each entry point casts its
 * Context to Activity and FragmentActivity, so callers must pass a FragmentActivity.
 */
package com.sina.licaishicircle.common;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.sina.licaishicircle.api.CircleApis;
import com.pelrezo.framework.FrameworkApp;
import com.pelrezo.framework.model.MGiftDataModel;
import com.pelrezo.framework.network.volley.HttpCallback;

import java.net.MalformedURLException;
import java.net.URL;

import org.jetbrains.annotations.NotNull;

public class CircleConfig {

    /**
     * Shared by all callers of initGift and zero until the first call, so the first call always
     * passes the time check.
     */
    private static long lastInitTime;
    public static void initGift(final Context context){
        // The window is 10 * 60 * 1000 = 600000 ms; a call 300000 ms after the last one returns at
        // once, and one 600001 ms after goes ahead.
        if(System.currentTimeMillis() - lastInitTime < 10 * 60 * 1000){
            return;
        }
        // The timestamp is taken when the request starts, not when it succeeds, so a failed
        // request also blocks further calls for ten minutes.
        lastInitTime = System.currentTimeMillis();
        // Throws ClassCastException before any request is made if the context is not a
        // FragmentActivity.
        CircleApis.getGiftList("",(Activity)context,((FragmentActivity)context),new HttpCallback<MGiftDataModel>(){
            @Override
            public void onSuccess(MGiftDataModel mGiftModels) {
                if(mGiftModels!=null) {
                    ((FrameworkApp) ((Activity) context).getApplication()).mGiftModels = mGiftModels;
                    ignorContext(context);

                    // Every gift list in every group is visited, then every backpack entry; both
                    // completion callbacks are empty, so nothing uses the decoded entities here.
                    SVGAParser parser = SVGAParser.Companion.shareParser();
                    for(int i = 0; i < mGiftModels.getGifts().size(); i++) {
                        for(int j = 0; j < mGiftModels.getGifts().get(i).getList().size(); j++) {
                            try {
                                parser.decodeFromURL(new URL(mGiftModels.getGifts().get(i).getList().get(j).getImage_gif()), new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                    }
                                    @Override
                                    public void onError() {
                                    }
                                }, null);
                            } catch (MalformedURLException e) {
                                // A malformed URL skips only that one image; the loops go on with
                                // the rest.
                                e.printStackTrace();
                            }
                        }
                    }
                    for(int i = 0; i < mGiftModels.getBackpack().size(); i++) {
                        try {
                            parser.decodeFromURL(new URL(mGiftModels.getBackpack().get(i).getImage_gif()), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                }

                                @Override
                                public void onError() {
                                }
                            }, null);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ignorContext(context);
            }

            @Override
            public void onFailure(int code, String message) {
                ignorContext(context);
            }
        });
    }


    /**
     * Same work as initGift, but it neither checks nor updates lastInitTime, so it always sends
     * the request.
     */
    public static void initGiftWithOutTimeLimit(final Context context){
        CircleApis.getGiftList("",(Activity)context,((FragmentActivity)context),new HttpCallback<MGiftDataModel>(){
            @Override
            public void onSuccess(MGiftDataModel mGiftModels) {
                if(mGiftModels!=null) {
                    ((FrameworkApp) ((Activity) context).getApplication()).mGiftModels = mGiftModels;
                    ignorContext(context);

                    SVGAParser parser = SVGAParser.Companion.shareParser();
                    for(int i = 0; i < mGiftModels.getGifts().size(); i++) {
                        for(int j = 0; j < mGiftModels.getGifts().get(i).getList().size(); j++) {
                            try {
                                parser.decodeFromURL(new URL(mGiftModels.getGifts().get(i).getList().get(j).getImage_gif()), new SVGAParser.ParseCompletion() {
                                    @Override
                                    public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                    }
                                    @Override
                                    public void onError() {
                                    }
                                }, null);
                            } catch (MalformedURLException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    for(int i = 0; i < mGiftModels.getBackpack().size(); i++) {
                        try {
                            parser.decodeFromURL(new URL(mGiftModels.getBackpack().get(i).getImage_gif()), new SVGAParser.ParseCompletion() {
                                @Override
                                public void onComplete(@NotNull SVGAVideoEntity videoItem) {
                                }

                                @Override
                                public void onError() {
                                }
                            }, null);
                        } catch (MalformedURLException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ignorContext(context);
            }

            @Override
            public void onFailure(int code, String message) {
                ignorContext(context);
            }
        });
    }

    private static void ignorContext(Context context) {
    }

    /**
     * Only refreshes the stored gift model; no images are decoded and the time limit is not
     * applied.
     */
    public static void onlyInitGift(final Context context){
        CircleApis.getGiftList("",(Activity)context,((FragmentActivity)context),new HttpCallback<MGiftDataModel>(){
            @Override
            public void onSuccess(MGiftDataModel mGiftModels) {
                if(mGiftModels!=null) {
                    ((FrameworkApp) ((Activity) context).getApplication()).mGiftModels = mGiftModels;
                    ignorContext(context);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                ignorContext(context);
            }
        });
    }
}
