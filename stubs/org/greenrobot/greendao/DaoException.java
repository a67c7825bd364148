// Stand-in for greenDAO 3 (org.greenrobot:greendao), which the registry does not serve.
package org.greenrobot.greendao;

public class DaoException extends RuntimeException {
    public DaoException(String message) {
        super(message);
    }
}
