package com.sina.licaishilibrary.ui.widget;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelrezo.framework.finalteam.PauseOnScrollListener;

/**
 * Pauses Universal Image Loader while the picker's grid scrolls or flings.
 */
public class UILPauseOnScrollListener extends PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
