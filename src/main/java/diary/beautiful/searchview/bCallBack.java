package diary.beautiful.searchview;

/**
 * One callback with no arguments and no result, invoked as backAction.
 */
public interface bCallBack {
    public void backAction();

}
