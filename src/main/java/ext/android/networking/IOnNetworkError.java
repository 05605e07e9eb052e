/*
 * Callback for a failed network request, called with no arguments.
 */
package ext.android.networking;

public interface IOnNetworkError<TargetType> {
    void onNetworkError();
}
