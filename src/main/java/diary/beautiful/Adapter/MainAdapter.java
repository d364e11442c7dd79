package diary.beautiful.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import diary.beautiful.R;
import diary.beautiful.entity.Diary;

import java.util.List;

public class MainAdapter extends BaseAdapter<MainAdapter.ViewHolder> {

    private List<Diary> mDataList;

    public MainAdapter(Context context) {
        super(context);
    }

    @Override
    public void notifyDataSetChanged(List<Diary> diaryList) {
        this.mDataList = diaryList;
        super.notifyDataSetChanged();
    }

    public void notifyDiarySetChanged(List<Diary> diaryList) {
        this.mDataList = diaryList;
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(getInflater().inflate(R.layout.item_menu_main, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.setData(mDataList.get(position).getDiaryTitle(),
                mDataList.get(position).getDiaryCreateTime().toString(),
                mDataList.get(position).getDiaryEmotion());

    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        TextView listContent;
        TextView listDate;
        TextView listEmotion;

        public ViewHolder(View itemView) {
            super(itemView);
            listContent = itemView.findViewById(R.id.main_list_content);
            listDate = itemView.findViewById(R.id.main_list_date);
            listEmotion = itemView.findViewById(R.id.main_list_emotion);
        }

        public void setData(String title, String date, String emotion) {
            this.listContent.setText(title);
            this.listDate.setText(date);
            this.listEmotion.setText(emotion);
        }
    }

}
