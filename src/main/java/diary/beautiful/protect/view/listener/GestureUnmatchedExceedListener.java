package diary.beautiful.protect.view.listener;

/**
 * Signals that unmatched gesture attempts have passed their allowed limit.
 */
public interface GestureUnmatchedExceedListener {
    /**
     * call this method when gesture unmatching count is exceed the boundary
     */
    void onUnmatchedExceedBoundary();
}
