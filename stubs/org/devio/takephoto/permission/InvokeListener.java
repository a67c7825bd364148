/* Stand-in for TakePhoto (org.devio.takephoto, not served): the members the sources call; picks
 * or takes a photo, crops it with the system cropper and compresses it. */
package org.devio.takephoto.permission;

import org.devio.takephoto.model.InvokeParam;

/** Asked before each TakePhoto call whether its permissions are there (WAIT holds it back). */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
