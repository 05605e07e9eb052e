/*
 * Callback that receives data of the given type from a server.
 */
package ext.android.networking;

public interface IOnDataFromServer<TargetType> {
    void onDataFromServer(TargetType data);
}
