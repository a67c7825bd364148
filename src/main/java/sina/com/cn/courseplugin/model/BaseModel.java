package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * Common base of the course module's response models.
 */
public class BaseModel implements Serializable {
}
