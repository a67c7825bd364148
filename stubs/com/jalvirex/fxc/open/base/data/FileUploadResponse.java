/* Stand-in for the Thinkive account-opening SDK's FileUploadResponse (com.jalvirex.fxc.open.base.data,
 * not served): the photo upload service's answer, read by Gson ({"error_no", "error_info",
 * "results": [{"secret", "filepath"}]}). */
package com.jalvirex.fxc.open.base.data;

import java.util.List;

public class FileUploadResponse {
    private String error_no;
    private String error_info;
    private List<FileUploadResponse> results;
    private String secret;
    private String filepath;

    public String getError_no() {
        return error_no;
    }

    public String getError_info() {
        return error_info;
    }

    public List<FileUploadResponse> getResults() {
        return results;
    }

    public String getSecret() {
        return secret;
    }

    public String getFilepath() {
        return filepath;
    }
}
