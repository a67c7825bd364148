package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * The course message index of the user.
 */
public class IMMsgModel implements Serializable {
}
