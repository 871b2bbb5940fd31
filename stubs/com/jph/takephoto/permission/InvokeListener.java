// Stand-in for TakePhoto (com.jph.takephoto): written for this project from its callers.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

/** Asked before each pick whether its permissions are there (GRANTED, NOT_NEED) or asked for (WAIT). */
public interface InvokeListener {
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
