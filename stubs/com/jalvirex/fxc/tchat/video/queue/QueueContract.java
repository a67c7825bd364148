/* Stand-in for the TChat video-witness SDK's QueueContract (com.jalvirex.fxc.tchat.video.queue, not in
 * the tree): the queue screen and its presenter, as the queue screen calls them. */
package com.jalvirex.fxc.tchat.video.queue;

import com.jalvirex.fxc.tchat.data.UserBean;

import org.json.JSONObject;

public interface QueueContract {

    interface View {
        void refreshQueueView(JSONObject jsonObject);

        void showLogoutDialog();

        void toastErrorMsg(String errorMsg, boolean isFinish);

        void loginSuccess();

        void loginFailure();

        void connectSuccess();

        void enterRoomSuccess(UserBean customUser);

        void enterRoomFailure();

        void setPresenter(Presenter presenter);
    }

    interface Presenter {
        void start();

        void stop();

        void cancelRequest();

        void stopQueue();

        void connect(String ipAddress, int port);

        void login(String userId, String password);

        void enterRoom(int roomId, String password);
    }
}
