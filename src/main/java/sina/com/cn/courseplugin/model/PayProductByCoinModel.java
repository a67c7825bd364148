package sina.com.cn.courseplugin.model;

import java.io.Serializable;

/**
 * The answer to paying for a product with coins; callers only look at the response code.
 */
public class PayProductByCoinModel implements Serializable {
}
