package diary.beautiful.searchview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SearchView extends LinearLayout {
    private ICallBack mCallBack;
    private bCallBack bCallBack;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickSearch(ICallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    public void setOnClickBack(bCallBack bCallBack) {
        this.bCallBack = bCallBack;
    }
}
