/*
 * Groups a planner's circle id and name with the planner's own fields: uid, display name, label,
 * image and an attention flag held as an int. It also declares several static nested holders.
 * TabBean keeps one list per tab kind: chat uses ChatBean with an int type, video, course and
 * custom share VideoBean, live uses LiveBean, and service uses ServiceBeanX, which is declared
 * beside TabBean rather than inside it. NCustomerTabLabelModel holds a list of NImageLabelModel,
 * each an image, a remark and a router of any object shape. Every nested class is static, so none
 * keeps a reference to a PlannerInfoModel.
 */
package com.sina.licaishilibrary.model;

import java.io.Serializable;
import java.util.List;

public class PlannerInfoModel implements Serializable {

    private String circle_id;
    private String name;

    public String getCircle_id() {
        return circle_id;
    }

    public void setCircle_id(String circle_id) {
        this.circle_id = circle_id;
    }

    /**
     * Static, so it can be built and serialized on its own. Every list is null until its setter
     * runs, so readers must check each tab for null, not just for empty.
     */
    public static class TabBean implements Serializable {

        private List<ChatBean> chat;
        private List<VideoBean> video;
        private List<LiveBean> live;
        /**
         * course and custom reuse VideoBean, so the video, course and custom lists all hold items
         * with the same id, title and String type.
         */
        private List<VideoBean> course;
        private List<VideoBean> custom;
        /**
         * ServiceBeanX is a member of the outer class, and TabBean reaches it by its simple name
         * because both are nested in PlannerInfoModel.
         */
        private List<ServiceBeanX> service;

        public List<ChatBean> getChat() {
            return chat;
        }

        public void setChat(List<ChatBean> chat) {
            this.chat = chat;
        }

        public List<VideoBean> getVideo() {
            return video;
        }

        public void setVideo(List<VideoBean> video) {
            this.video = video;
        }

        public List<LiveBean> getLive() {
            return live;
        }

        public void setLive(List<LiveBean> live) {
            this.live = live;
        }

        public List<VideoBean> getCourse() {
            return course;
        }

        public void setCourse(List<VideoBean> course) {
            this.course = course;
        }

        public List<VideoBean> getCustom() {
            return custom;
        }

        public void setCustom(List<VideoBean> custom) {
            this.custom = custom;
        }

        public List<ServiceBeanX> getService() {
            return service;
        }

        public void setService(List<ServiceBeanX> service) {
            this.service = service;
        }

        /**
         * type is an int here, unlike the String type of VideoBean, LiveBean and ServiceBeanX, so
         * code that handles mixed tabs cannot compare types the same way.
         */
        public static class ChatBean implements Serializable {

            private String id;
            private String title;
            private int type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }
        }

        /**
         * Shared by the video, course and custom tabs. id, title and type are all Strings.
         */
        public static class VideoBean implements Serializable {

            private String id;
            private String title;
            private String type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }

        /**
         * Has the same three String fields as VideoBean but is a distinct type, so a live list
         * cannot be passed where a VideoBean list is expected.
         */
        public static class LiveBean implements Serializable {

            private String id;
            private String title;
            private String type;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Declared at the top level of PlannerInfoModel rather than inside TabBean, though in this
     * code it is used only as the element type of TabBean's service list.
     */
    public static class ServiceBeanX implements Serializable {

        private String id;
        private String title;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * Wraps a list of picture labels. The list stays null until setList runs.
     */
    public static class NCustomerTabLabelModel implements Serializable {

        private List<NImageLabelModel> list;

        public List<NImageLabelModel> getList() {
            return list;
        }

        public void setList(List<NImageLabelModel> list) {
            this.list = list;
        }
    }

    /**
     * Each label is an image url, a remark and a router.
     */
    public static class NImageLabelModel implements Serializable {

        private String img;
        private String remark;
        /** Where a tap on the picture leads (the entrance router). */
        private Object router;

        /**
         * Typed Object and with no setter, so it keeps whatever shape it was filled with. Callers
         * must check or cast it before use.
         */
        public Object getRouter() {
            return router;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    // the planner's own fields, as the recommend rows read them
    private String p_uid;
    /**
     * planner_name is a separate field from name above, so setting one leaves the other unchanged.
     */
    private String planner_name;
    private String label;
    private String image;
    /**
     * An int, so it reads 0 when unset. This class stores the number and does not interpret it.
     */
    private int is_attention;

    public String getP_uid() {
        return p_uid;
    }

    public void setP_uid(String p_uid) {
        this.p_uid = p_uid;
    }

    public String getPlanner_name() {
        return planner_name;
    }

    public void setPlanner_name(String planner_name) {
        this.planner_name = planner_name;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }
}
