package diary.beautiful.protect.view.listener;

/**
 * Receives the outcome of each finished gesture: matched or not matched.
 */
public interface GestureEventListener {
    /**
     * call this method when gesture event occurs
     *
     * @param isMatched if matched, return true; or return false
     */
    void onGestureEvent(boolean isMatched);
}
