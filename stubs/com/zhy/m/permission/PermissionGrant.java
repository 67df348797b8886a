// Stand-in for MPermissions' @PermissionGrant (runtime permission helper, not served): marks the method
// run when all permissions of the request code are granted (the X$$PermissionProxy classes call it).
package com.zhy.m.permission;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionGrant {
    int value();
}
