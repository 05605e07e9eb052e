/*
 * Callback base class with empty default hooks, so a subclass overrides only the progress, start,
 * finish, error or cancel events it needs.
 */
package ext.java.listeners;

public abstract class ProgressListener<T>
{
    public void onProgress(int progressPercentage)
    {
    }

    public void onStart()
    {
    }

    public void onFinish(T result)
    {
    }

    public void onError(Throwable throwable)
    {
    }

    public void onCancel()
    {
    }
}
