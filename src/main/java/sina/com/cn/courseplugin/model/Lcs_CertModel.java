/*
 * Holds two int flags, is_cert and is_evaluate, with getters and setters, on top of whatever
 * BaseModel carries. A flag that was never set reads as 0.
 */
package sina.com.cn.courseplugin.model;

import java.io.Serializable;

public class Lcs_CertModel extends BaseModel implements Serializable{

    private int is_cert;
    private int is_evaluate;

    public int getIs_cert() {
        return is_cert;
    }

    public void setIs_cert(int is_cert) {
        this.is_cert = is_cert;
    }

    public int getIs_evaluate() {
        return is_evaluate;
    }

    public void setIs_evaluate(int is_evaluate) {
        this.is_evaluate = is_evaluate;
    }
}
