package com.sina.licaishicircle.AlivcLiveRoom;

import java.util.List;

/**
 * The audience of a live room: how many watch and the top viewers shown as avatars.
 */
public class AlivcLiveRoomInfo {

    public int room_viewer_count;
    public List<AlivcLiveUserInfo> room_user_list;
}
