/* Stand-in for ShareSDK (cn.sharesdk, not served): one share platform. No client app of any platform is
 * installed here and the share service can't be reached, so every share reports an error. */
package cn.sharesdk.framework;

public class Platform {
    public static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    /**
     * Always false here; ShareSDK reports whether the platform's app is installed.
     */
    public boolean isClientValid() {
        return false;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only ever reports an error; ShareSDK sends the share and reports its outcome.
     */
    public void share(ShareParams params) {
        if (listener != null) {
            listener.onError(this, ACTION_SHARE, new IllegalStateException("share service not reachable: " + name));
        }
    }

    @Override
    public String toString() {
        return name;
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String site;
        private String siteUrl;
        private String url;
        private String imagePath;
        private int shareType;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setSite(String site) {
            this.site = site;
        }

        public void setSiteUrl(String siteUrl) {
            this.siteUrl = siteUrl;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
