/*
 * Hosts the custom SearchView. It keeps the user id from the incoming intent and, when a search is
 * submitted, passes that id and the query text to SearchResultActivity. The back callback simply
 * finishes the screen.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import diary.beautiful.R;
import diary.beautiful.searchview.ICallBack;
import diary.beautiful.searchview.SearchView;
import diary.beautiful.searchview.bCallBack;

/*用来实现一个搜索框的作用：
*使用Oncreat方法
*几个按钮的监听：ICallBack.bCallBack
**/
public class SearchActivity extends AppCompatActivity
{
    //searchView方便调用这个searchView
    private SearchView searchView;

    //通过Intent发送intent实现跳转
    private Intent intent;

    //findViewById获取一个searchid类似的layout
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // Reads the lowercase key "userid", the key SearchResultActivity also reads; the value
        // falls back to 1 if the extra is absent.
        userId = intent.getIntExtra("userid",1);
        setContentView(R.layout.activity_search);
        searchView = findViewById(R.id.search_view);

        //给SearchView重写方法实现一个自定义的搜索监听，当开始搜索的时候就把内容传过去，同时把userId也本地一起传过去
        searchView.setOnClickSearch(new ICallBack() {
            @Override
            public void searchAction(String string) {
                // Each search replaces the intent field with a fresh intent carrying the query and
                // user id, so the launching intent is no longer held.
                intent = new Intent();
                intent.putExtra("content",string);
                intent.putExtra("userid",userId);
                intent.setClass(SearchActivity.this,SearchResultActivity.class);
                startActivity(intent);
            }
        });

        searchView.setOnClickBack(new bCallBack() {
            @Override
            public void backAction() {
                finish();
            }
        });
    }

    //存储用id作为一个本地变量
    private int userId;
}
