package diary.beautiful.searchview;

/**
 * One callback with no arguments and no result, invoked as BackAciton.
 */
public interface bCallBack {
    public void BackAciton();

}
