/*
 * Abstract RecyclerView adapter base for diary lists. It creates one LayoutInflater from the given
 * context for subclasses to inflate rows with. It also requires an extra notifyDataSetChanged
 * overload that takes the new list of Diary entries.
 */
package diary.beautiful.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import diary.beautiful.entity.Diary;

import java.util.List;

public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private LayoutInflater mInflater;

    public BaseAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    public LayoutInflater getInflater() {
        return mInflater;
    }

    public abstract void notifyDataSetChanged(List<Diary> diaryList);
}
