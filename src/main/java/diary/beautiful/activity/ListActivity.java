/*
 * Main diary list screen built on BaseActivity's RecyclerView, adapter and action bar. Each
 * filter, whether the tag spinner or a calendar day, replaces mDataList with a fresh query and
 * immediately pushes it to the adapter through its notifyDataSetChanged(List) overload, so
 * mDataList matches what is displayed. onResume reloads the full list and rebuilds the spinner, so
 * returning from other screens shows current data. The search, settings and write actions hand
 * over to other screens carrying the user id.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.github.sundeepk.compactcalendarview.CompactCalendarView;

import diary.beautiful.R;
import diary.beautiful.entity.Diary;
import diary.beautiful.sync.SyncTool;
import diary.beautiful.utils.EntitySerializableHelper;

import java.util.Date;

/**
 * 日记列表：按标签筛选、按日历上的日期查看、搜索、设置、写新日记
 */
public class ListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout manager, decoration and adapter come from BaseActivity factory methods and
        // must exist before they are attached to the RecyclerView below.
        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mAdapter = createAdapter();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        //标签筛选，第一项"全部"显示所有日记
        spinner = findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the all entry; any other position's item text is used as the tag
                // to query.
                if (position == 0) {
                    mDataList = createDataList();
                } else {
                    mDataList = queryDataByTag(ListActivity.this, userId, (String) parent.getItemAtPosition(position));
                }
                mAdapter.notifyDataSetChanged(mDataList);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //点击日历上的某一天，显示这一天写的日记
        mCompactCalendarView = findViewById(R.id.compactcalendar_view);
        // The subtitle starts at the month the calendar shows and is updated on each month scroll.
        mActionBar.setSubtitle(dateFormat.format(mCompactCalendarView.getFirstDayOfCurrentMonth()));
        mCompactCalendarView.setListener(new CompactCalendarView.CompactCalendarViewListener() {
            @Override
            public void onDayClick(Date dateClicked) {
                // Replaces the list with this user's diaries from the tapped day.
                mDataList = queryCalendar(ListActivity.this, userId, dateClicked);
                mAdapter.notifyDataSetChanged(mDataList);
            }

            @Override
            public void onMonthScroll(Date firstDayOfNewMonth) {
                mActionBar.setSubtitle(dateFormat.format(firstDayOfNewMonth));
            }
        });

        search = findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userid", userId);
                intent.setClass(ListActivity.this, SearchActivity.class);
                startActivity(intent);
            }
        });

        settings = findViewById(R.id.settings);
        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("userId", userId);
                intent.setClass(ListActivity.this, SettingActivity.class);
                startActivity(intent);
            }
        });

        //写新日记：把属于当前用户的空白日记交给编辑页面
        findViewById(R.id.write).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new diary carries only the user id; the helper returns an Intent that is
                // then pointed at the editor.
                Intent intent = EntitySerializableHelper.serializeDiary(Diary.builder().userId(userId).build());
                intent.setClass(ListActivity.this, EditorActivity.class);
                startActivity(intent);
            }
        });
    }

    //列表是首页，不显示返回
    @Override
    protected boolean displayHomeAsUpEnabled() {
        return false;
    }

    //每次回到列表(包括从编辑、阅读页面返回)都重新读取日记和标签
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so this is where the list is first filled.
        mDataList = createDataList();
        mAdapter.notifyDataSetChanged(mDataList);
        // The spinner is rebuilt on every resume so that tags added on other screens appear.
        initSpinner(this, userId);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        super.onItemClick(itemView, position);

        // The upload view gets its listener only once its row has been clicked. The position is
        // looked up in mDataList when upload is tapped, so it refers to whatever list is shown at
        // that moment.
        TextView uploadView = itemView.findViewById(R.id.main_list_upload);
        uploadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SyncTool.getTool().sync(view.getContext(), userId, mDataList.get(position).getDiaryId());
            }
        });
    }
}
