/*
 * Calls the preview presenter makes on its view: show a video by path, pause it, show a toast.
 */
package cn.com.solrinix.kaihu.fragment.previewvideo;

import cn.com.solrinix.kaihu.fragment.fragmentmvp.BaseView;
import cn.com.solrinix.kaihu.fragment.fragmentmvp.Presenter;

public interface PreviewVideoView<T extends Presenter> extends BaseView<T> {

    void showVideo(String path);

    void pauseVideo();

    void showToast(String text);
}
