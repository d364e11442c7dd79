/*
 * Shows the diaries that match a search. It reads "userid" and "content" from the intent and fills
 * the list, layout manager, decoration and adapter fields inherited from BaseActivity using
 * queryData. A tap on an item attaches a listener that syncs that diary through SyncTool.
 */
package diary.beautiful.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import diary.beautiful.R;
import diary.beautiful.searchview.bCallBack;
import diary.beautiful.sync.SyncTool;

public class SearchResultActivity extends BaseActivity{

    private String content = "";
    private int userId;
    private Intent intent;
    private bCallBack mbCallBack;

    //返回地点的元素
    private ImageView searchBack;

    // 不仅要找到这个id还需要onclick
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result);

        //从intent里拿到id和content
        intent = getIntent();
        // The user id defaults to 1. content becomes null if the "content" extra is absent.
        userId = intent.getIntExtra("userid",1);
        content = intent.getStringExtra("content");

        mRecyclerView = findViewById(R.id.result_recycler_view);

        mLayoutManager = createLayoutManager();
        mItemDecoration = createItemDecoration();
        mDiaryList = queryData(this,userId,content);
        // Both list fields refer to the same query result, so positions in onItemClick index the
        // rows on screen.
        mDataList = mDiaryList;
        mAdapter = createAdapter();

        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(mItemDecoration);
        // Registers this activity so item taps reach onItemClick below.
        mRecyclerView.setSwipeItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged(mDataList);

        searchBack = findViewById(R.id.search_result_back);
        searchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toasts with the application context, which is independent of this activity after
                // finish.
                finish();
                Toast.makeText(getApplicationContext(), "返回到上一页", Toast.LENGTH_SHORT).show();
            }
        });

    }
    /**
     * Runs the base handling first and only then attaches the upload listener. The upload view
     * therefore reacts only after its item has been tapped, and each tap replaces the earlier
     * listener.
     */
    public void onItemClick(View itemView, int position) {
        super.onItemClick(itemView,position);

        TextView uploadView = itemView.findViewById(R.id.main_list_upload);
        uploadView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view){
                // Syncs the diary at the position captured when the item was tapped, using the
                // current user id.
                SyncTool.getTool().sync(view.getContext(),userId,mDataList.get(position).getDiaryId());
                System.out.println(uploadView.getText());
            }
        });



    }
}
