// Stand-in for MPermissions' PermissionProxy (runtime permission helper, not served): the type of the
// X$$PermissionProxy classes kept in src/main, to which MPermissions hands each request's outcome.
package com.zhy.m.permission;

public interface PermissionProxy<T> {
    void grant(T source, int requestCode);

    void denied(T source, int requestCode);
}
