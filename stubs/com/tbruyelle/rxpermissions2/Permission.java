// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): the combined answer to a request.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final boolean granted;
    public final boolean shouldShowRequestPermissionRationale;

    Permission(boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
