package com.sina.licaishi.model;

import com.sina.licaishilibrary.model.MPkgModel;

import java.io.Serializable;

/**
 * One package's detail (pkgInfo): the package itself, under the answer's pkg_info key, as the
 * circle module's VMPackageDetailModel reads the same request.
 */
public class VMPkgDetailMode implements Serializable {

    private MPkgModel pkg_info;

    public MPkgModel getPkg() {
        return pkg_info;
    }
}
