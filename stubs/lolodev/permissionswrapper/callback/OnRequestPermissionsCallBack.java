/*
 * Stand-in for the lolodev permissionswrapper library, which no registry here serves.
 */
package lolodev.permissionswrapper.callback;

public interface OnRequestPermissionsCallBack {
    void onGrant();

    void onDenied(String permission);
}
