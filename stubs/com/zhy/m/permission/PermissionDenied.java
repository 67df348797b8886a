// Stand-in for MPermissions' @PermissionDenied (runtime permission helper, not served): marks the method
// run when a permission of the request code is refused (the X$$PermissionProxy classes call it).
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionDenied {
    int value();
}
