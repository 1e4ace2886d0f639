/*
 * Holds one PermissionCallback reference, set at construction and reassignable afterward.
 */
package permission.dialogs;

public class PermissionHolder {

    public PermissionCallback callback;

    public PermissionHolder(PermissionCallback callback) {
        this.callback = callback;
    }

}
