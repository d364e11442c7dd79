/*
 * Search box backed by a local SQLite history table, records, reached through
 * RecordSQLiteOpenHelper. Typing refilters the history through queryData, and the keyboard search
 * key records new terms and reports them through ICallBack. Tapping a history row searches it
 * directly, the clear button wipes the history, and the back button calls bCallBack. The owner
 * must register both callbacks with setOnClickSearch and setOnClickBack before the user searches
 * or goes back, since they are called without checks.
 */
package diary.beautiful.searchview;

import android.content.Context;
import android.database.Cursor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import diary.beautiful.R;

/**
 * 搜索框：输入框和返回键，下面是搜索历史(存在records表中)，输入时按内容筛选历史，点击历史直接搜索
 */
public class SearchView extends LinearLayout {
    private ICallBack mCallBack;
    private bCallBack bCallBack;

    private EditText etSearch;
    private SearchListView listView;
    private SimpleCursorAdapter adapter;
    private RecordSQLiteOpenHelper helper;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.search_layout, this);
        etSearch = findViewById(R.id.et_search);
        listView = findViewById(R.id.search_history);
        helper = new RecordSQLiteOpenHelper(context);

        // Starts with no cursor and maps the name column onto each row's single text line;
        // queryData supplies the cursors.
        adapter = new SimpleCursorAdapter(context, android.R.layout.simple_list_item_1, null,
                new String[]{"name"}, new int[]{android.R.id.text1}, 0);
        listView.setAdapter(adapter);
        // An empty filter matches every record, so the whole history shows at start.
        queryData("");

        //键盘上的搜索键：记录搜索内容后开始搜索
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for other actions leaves them to the default handling.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                String name = etSearch.getText().toString();
                //空内容不搜索也不记录
                if (name.isEmpty()) {
                    return true;
                }
                // Only new terms are inserted, so no name appears twice in the history; the list
                // is then narrowed to the term just entered.
                if (!hasData(name)) {
                    insertData(name);
                    queryData(name);
                }
                mCallBack.searchAction(name);
                return true;
            }
        });

        //输入时按内容筛选搜索历史
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including setText from a history tap, so the list
                // follows the box's current text.
                queryData(s.toString());
            }
        });

        //点击一条搜索历史，直接搜索它
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's item is the cursor positioned on the tapped row.
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                String name = cursor.getString(cursor.getColumnIndex("name"));
                // setText triggers afterTextChanged, which filters the history to this name before
                // the search callback runs.
                etSearch.setText(name);
                mCallBack.searchAction(name);
            }
        });

        findViewById(R.id.search_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears all history, then requeries so the list empties on screen.
                deleteData();
                queryData("");
            }
        });

        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bCallBack.backAction();
            }
        });
    }

    public void setOnClickSearch(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setOnClickBack(bCallBack bCallBack) {
        this.bCallBack = bCallBack;
    }

    //按输入内容模糊查询搜索历史，新的在前
    private void queryData(String name) {
        // CursorAdapter needs a column named _id, hence the alias. The text is wrapped in %, so
        // e.g. diary matches my diary notes, and any % or _ the user types also acts as a LIKE
        // wildcard.
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id as _id, name from records where name like ? order by id desc",
                new String[]{"%" + name + "%"});
        // changeCursor closes the previous cursor, so repeated filtering does not pile up open
        // cursors.
        adapter.changeCursor(cursor);
    }

    /**
     * Exact-name lookup; the cursor is closed before returning.
     */
    private boolean hasData(String name) {
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select id from records where name = ?", new String[]{name});
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }

    private void insertData(String name) {
        // The term is a bound argument, so quotes in it need no escaping.
        helper.getWritableDatabase().execSQL("insert into records(name) values(?)", new Object[]{name});
    }

    private void deleteData() {
        helper.getWritableDatabase().execSQL("delete from records");
    }
}
