/*
 * Empty interface with no methods; implementing it only needs declaring it.
 */
package permission.dialogs;

public interface PermissionCallback {
}
