package diary.beautiful.protect.view.listener;

/**
 * Callbacks for a gesture-setting flow; the first-input hook receives a retry count.
 */
public interface GesturePasswordSettingListener {
    /**
     * call this method when gesture is set successfully
     */
    void onSuccess();

    /**
     * call this method when gesture setting fails
     */
    void onFail();

    /**
     * call this method when the first gesture input is complete
     *
     * @return need to return whether finish this input
     */
    boolean onFirstInputComplete(int retryCount);
}
