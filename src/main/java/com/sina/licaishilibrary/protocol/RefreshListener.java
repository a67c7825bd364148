/*
 * Refresh callback; being Serializable lets it be put into a Bundle or Intent extra.
 */
package com.sina.licaishilibrary.protocol;

import java.io.Serializable;

public interface RefreshListener extends Serializable {
    void refreshPage();
}
