/*
 * Callback that passes a single string to searchAction.
 */
package diary.beautiful.searchview;

public interface ICallBack {
    public void searchAction(String string);

}
