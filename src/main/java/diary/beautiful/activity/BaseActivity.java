package diary.beautiful.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.widget.DefaultItemDecoration;

import diary.beautiful.Adapter.BaseAdapter;
import diary.beautiful.Adapter.MainAdapter;
import diary.beautiful.R;
import diary.beautiful.application.GlobalApplication;
import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.repository.Repository;
import diary.beautiful.searchview.RecordSQLiteOpenHelper;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BaseActivity extends AppCompatActivity implements SwipeItemClickListener {
    protected ProgressDialog mProgressDialog;
    protected Toolbar mToolbar;
    protected ActionBar mActionBar;
    protected SwipeMenuRecyclerView mRecyclerView;
    protected RecyclerView.LayoutManager mLayoutManager;
    protected RecyclerView.ItemDecoration mItemDecoration;

    protected List<Diary> mDataList;
    protected List<Diary> mDiaryList;
    protected BaseAdapter mAdapter;
    protected CompactCalendarView mCompactCalendarView;

    protected int userId;
    private Intent intent;
    protected GlobalApplication application;
    protected TextView search;
    protected TextView settings;
    protected Spinner spinner;

    protected SwipeMenuRecyclerView dRecyclerView;

    private SQLiteDatabase db;
    private RecordSQLiteOpenHelper helper;

    protected SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd", Locale.CHINESE);
    protected SimpleDateFormat dateFormatForSelect = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINESE);
    protected SimpleDateFormat dateFormatForShow = new SimpleDateFormat("yy-MM-dd HH:mm:ss", Locale.CHINESE);

    protected Repository rp = new Repository(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentView());

        //从入口拿到user id，没有带user id(如从加密结果、搜索结果页面进入)时沿用当前用户
        application = (GlobalApplication) this.getApplication();
        intent = getIntent();
        userId = intent.getIntExtra("userId", application.getUserId());
        Log.d("BaseAct", "user id is " + userId);
        application.setUserId(userId);

        mToolbar = findViewById(R.id.toolbar);
        mRecyclerView = findViewById(R.id.recycler_view);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        if (displayHomeAsUpEnabled()) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected int getContentView() {
        return R.layout.activity_scroll;
    }

    protected boolean displayHomeAsUpEnabled() {
        return true;
    }

    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(this);
    }

    protected RecyclerView.ItemDecoration createItemDecoration() {
        return new DefaultItemDecoration(ContextCompat.getColor(this, R.color.divider_color));
    }

    protected List<Diary> createDataList() {
        return queryDataAll(getApplicationContext(), userId);
    }

    protected BaseAdapter createAdapter() {
        return new MainAdapter(this);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        Toast.makeText(BaseActivity.this, "user id is " + mDataList.get(position).getUserId(),
                Toast.LENGTH_SHORT).show();
        int diaryId = mDataList.get(position).getDiaryId();
        String url = rp.getFilePathByDiaryId(diaryId);
        Intent intent = new Intent();
        application.setDiaryId(diaryId);
        application.setUrl(url);
        if (PasswordType.NONE == rp.getHasPasswordByDiaryId(diaryId)) {
            //无密码类型
            intent.setClass(BaseActivity.this, ReadActivity.class);
            application.setLocked(false);
        } else {
            //有密码类型
            intent.putExtra("style", rp.getHasPasswordByDiaryId(diaryId).toString());
            intent.putExtra("isLock", BaseCheckActivity.CHECK);
            application.setLocked(true);
            if (rp.getHasPasswordByDiaryId(diaryId) == PasswordType.NUMBER) {
                intent.setClass(BaseActivity.this, NumberPasswordCheckActivity.class);
            }
            if (rp.getHasPasswordByDiaryId(diaryId) == PasswordType.MIX) {
                intent.setClass(BaseActivity.this, FixPasswordCheck2Activity.class);
            }
            if (rp.getHasPasswordByDiaryId(diaryId) == PasswordType.GESTURE) {
                intent.setClass(BaseActivity.this, GesturePasswordCheckActivity.class);
            }
        }
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    protected List<Diary> queryDataAll(Context context, int id) {
        List<Diary> diaryList = new ArrayList<>();
        try {
            diaryList = rp.getDiaryListByUserId(id);
            diaryList = new ArrayList<>(diaryList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diaryList;
    }

    protected List<Diary> queryData(Context context, int id, String searchDiary) {
        String userId = String.valueOf(id);
        List<Diary> diaryList = new ArrayList<>();
        helper = new RecordSQLiteOpenHelper(context);
        Cursor cursor = helper.getReadableDatabase().rawQuery(
                "select * from user_diary where user_id = ? and diary_title like ?" + " order by diary_id desc ",
                new String[]{userId, "%" + searchDiary + "%"});
        try {
            if (cursor.moveToFirst()) {
                do {
                    int diaryId = cursor.getInt(cursor.getColumnIndex("diary_id"));
                    String diaryTitle = cursor.getString(cursor.getColumnIndex("diary_title"));
                    String diaryCreateTime = cursor.getString(cursor.getColumnIndex("diary_create_time"));
                    String diaryEmotion = cursor.getString(cursor.getColumnIndex("diary_emotion"));

                    Log.d("query data", "user id is " + userId);
                    Log.d("query data", "diary title is " + diaryTitle);
                    Log.d("query data", "time is " + diaryCreateTime);

                    diaryList.add(Diary.builder()
                            .diaryTitle(diaryTitle)
                            .userId(id)
                            .diaryEmotion(diaryEmotion)
                            .diaryId(diaryId)
                            .diaryCreateTime(new Timestamp(Long.valueOf(diaryCreateTime)))
                            .build());
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println(cursor.getCount());
        cursor.close();
        helper.close();
        return diaryList;
    }

    protected List<Diary> queryDataByTag(Context context, int id, String searchDiary) {
        String userId = String.valueOf(id);
        List<Diary> diaryList = new ArrayList<>();
        helper = new RecordSQLiteOpenHelper(context);
        try {
            Cursor cursor = helper.getReadableDatabase().rawQuery("select * from user_diary where " +
                    "user_id = ? and diary_tag = ?" + " order by diary_id desc", new String[]{userId, String.valueOf(searchDiary)});
            if (cursor.moveToFirst()) {
                do {
                    int diaryId = cursor.getInt(cursor.getColumnIndex("diary_id"));
                    String diaryTitle = cursor.getString(cursor.getColumnIndex("diary_title"));
                    String diaryCreateTime = cursor.getString(cursor.getColumnIndex("diary_create_time"));
                    String diaryEmotion = cursor.getString(cursor.getColumnIndex("diary_emotion"));

                    Log.d("query data by tag", "user id is " + userId);
                    Log.d("query data by tag", "diary title is " + diaryTitle);
                    Log.d("query data by tag", "time is " + diaryCreateTime);

                    diaryList.add(Diary.builder()
                            .diaryTitle(diaryTitle)
                            .userId(id)
                            .diaryEmotion(diaryEmotion)
                            .diaryId(diaryId)
                            .diaryTag(searchDiary)
                            .diaryCreateTime(new Timestamp(Long.valueOf(diaryCreateTime)))
                            .build());
                } while (cursor.moveToNext());
            }
            cursor.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return diaryList;
    }

    private void insertDataTest(int id) {
        rp.saveDiary(Diary.builder()
                .userId(id)
                .diaryCreateTime(new Timestamp(System.currentTimeMillis()))
                .diaryTitle("title1")
                .diaryEmotion("emotion1")
                .diaryId(1)
                .hasPassword(PasswordType.valueOf("NONE"))
                .isDelete(false)
                .diaryTag("tag1")
                .path("http://www.51testing.com/html/75/534775-863782.html")
                .diaryLastEditTime(new Timestamp(System.currentTimeMillis()))
                .syncTime(new Timestamp(System.currentTimeMillis()))
                .build());

        rp.saveDiary(Diary.builder()
                .userId(id)
                .diaryCreateTime(new Timestamp(System.currentTimeMillis()))
                .diaryTitle("title2")
                .diaryEmotion("emotion2")
                .diaryId(2)
                .hasPassword(PasswordType.valueOf("NONE"))
                .isDelete(false)
                .diaryTag("tag2")
                .path(getExternalCacheDir() + "/3")
                .diaryLastEditTime(new Timestamp(System.currentTimeMillis()))
                .syncTime(new Timestamp(System.currentTimeMillis()))
                .build());

        rp.saveDiary(Diary.builder()
                .userId(id)
                .diaryCreateTime(Timestamp.valueOf("2018-11-13 22:22:22"))
                .diaryTitle("title3")
                .diaryEmotion("emotion3")
                .diaryId(3)
                .hasPassword(PasswordType.valueOf("NONE"))
                .isDelete(false)
                .diaryTag("tag2")
                .path(getExternalCacheDir() + "/3")
                .diaryLastEditTime(new Timestamp(System.currentTimeMillis()))
                .syncTime(new Timestamp(System.currentTimeMillis()))
                .build());
    }

    public List<Diary> initSpinner(Context context, int id) {
        String userId = String.valueOf(id);
        List<String> tagList = new ArrayList<>();
        List<Diary> diaryList = new ArrayList<>();
        try {
            helper = new RecordSQLiteOpenHelper(context);
            Cursor cursor = helper.getReadableDatabase().rawQuery("select diary_tag from user_diary where user_id = ?",
                    new String[]{userId});

            Log.d("spinner", "user id is " + userId);
            tagList.add("全部");

            if (cursor.moveToFirst()) {
                do {
                    // 重复的标签只加入一次
                    String diaryTag = cursor.getString(cursor.getColumnIndex("diary_tag"));
                    Log.d("spinner", "user id is " + userId);
                    Log.d("spinner", "diary tag is " + diaryTag);
                    if (!tagList.contains(diaryTag)) {
                        tagList.add(diaryTag);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ArrayAdapter<String> categoryAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, tagList);
        spinner.setAdapter(categoryAdapter);
        return diaryList;
    }

    public List<Diary> queryCalendar(Context context, int id, Date selectDate) {
        String userId = String.valueOf(id);
        List<Diary> diaryList = new ArrayList<>();
        List<Diary> result = new ArrayList<>();
        String date = dateFormatForSelect.format(selectDate);
        helper = new RecordSQLiteOpenHelper(context);

        try {
            Cursor cursor = helper.getReadableDatabase().rawQuery("select * from user_diary where user_id = ?",
                    new String[]{userId});
            Log.d("query calendar", cursor.getCount() + " 个结果");
            if (cursor.moveToFirst()) {
                do {
                    int diaryId = cursor.getInt(cursor.getColumnIndex("diary_id"));
                    String diaryTitle = cursor.getString(cursor.getColumnIndex("diary_title"));
                    String diaryCreateTime = cursor.getString(cursor.getColumnIndex("diary_create_time"));
                    String diaryTag = cursor.getString(cursor.getColumnIndex("diary_tag"));
                    String diaryEmotion = cursor.getString(cursor.getColumnIndex("diary_emotion"));

                    Log.d("query calendar", "user id is " + userId);
                    Log.d("query calendar", "diary title is " + diaryTitle);
                    Log.d("query calendar", "time is " + diaryCreateTime);

                    diaryList.add(Diary.builder()
                            .diaryTitle(diaryTitle)
                            .userId(id)
                            .diaryEmotion(diaryEmotion)
                            .diaryId(diaryId)
                            .diaryTag(diaryTag)
                            .diaryCreateTime(new Timestamp(Long.valueOf(diaryCreateTime)))
                            .build());
                } while (cursor.moveToNext());
            }
            cursor.close();
            helper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (Diary iter : diaryList) {
            String diaryDate = dateFormatForSelect.format(iter.getDiaryCreateTime());
            if (diaryDate.equals(date)) {
                result.add(iter);
                Log.d("query calendar", "formatted date is " + diaryDate);
            }
        }
        return result;
    }

}
