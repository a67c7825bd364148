/* Stand-in for the TChat video-witness SDK's QueuePresenter (com.jalvirex.fxc.tchat.video.queue, not in
 * the tree): the witness queue and its video server belong to the SDK's service, which can't be
 * reached here. The queue never answers, so the screen keeps its "agent may be offline" notice; a
 * connect, login or room entry asked for anyway fails. */
package com.jalvirex.fxc.tchat.video.queue;

import com.jalvirex.tchat.TChatSdk;

import java.util.HashMap;

public class QueuePresenter implements QueueContract.Presenter {
    private final QueueContract.View view;

    public QueuePresenter(QueueContract.View view, HashMap<String, String> params, TChatSdk sdk) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void cancelRequest() {
    }

    @Override
    public void stopQueue() {
    }

    @Override
    public void connect(String ipAddress, int port) {
        view.toastErrorMsg("视频服务器连接失败", true);
    }

    @Override
    public void login(String userId, String password) {
        view.loginFailure();
    }

    @Override
    public void enterRoom(int roomId, String password) {
        view.enterRoomFailure();
    }
}
