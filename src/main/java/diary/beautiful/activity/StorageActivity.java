package diary.beautiful.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import diary.beautiful.R;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.PieChartData;
import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.PieChartView;

public class StorageActivity extends AppCompatActivity implements View.OnClickListener{
    private Button one;
    private boolean hasLabels;
    private boolean hasLabelsOutside;
    private boolean hasCenterCircle;
    private boolean hasCenterText1;
    private boolean hasCenterText2;
    private boolean isExploded;
    private boolean hasLabelForSelected;
    private PieChartView piechart;
    private PieChartData data;

    private TitleBar titleBar;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasLabels=true;
        hasLabelsOutside=true;
        hasCenterCircle=false;
        hasCenterText1=false;
        hasCenterText2=false;
        isExploded=false;
        hasLabelForSelected=true;
        setContentView(R.layout.storage);

        one=(Button)findViewById(R.id.one);
        Integer userId=Integer.valueOf(getIntent().getIntExtra("userId",0));
        one.setOnClickListener(this);
        piechart=(PieChartView)findViewById(R.id.piechart);
        initDatas();
        titleBar = findViewById(R.id.storage);
        titleBar.setOnTitleBarListener(new OnTitleBarListener() {
            @Override
            public void onLeftClick(View v) {
                finish();
            }

            @Override
            public void onTitleClick(View v) {
            }

            @Override
            public void onRightClick(View v) {
            }

        });

    }

    private void initDatas() {
        //饼图中包含的扇形
        List<SliceValue> values=new ArrayList<SliceValue>();
        SliceValue sliceValue=new SliceValue(10,ChartUtils.pickColor());
        sliceValue.setLabel("用户已使用10%");
        SliceValue sliceValue1=new SliceValue(90,ChartUtils.pickColor());
        sliceValue1.setLabel("用户未使用90%");

        values.add(sliceValue);
        values.add(sliceValue1);


        data=new PieChartData(values);
        data.setHasLabelsOnlyForSelected(hasLabelForSelected);
        data.setHasLabels(hasLabels);
        data.setHasLabelsOutside(hasLabelsOutside);
        data.setHasCenterCircle(hasCenterCircle);
        if(isExploded){
            data.setSlicesSpacing(24);
        }
        if(hasCenterText1){
            data.setCenterText1("Hello!");
        }
        if(hasCenterText2){
            data.setCenterText2("Charts (Roboto Italic)");
        }

        piechart.setPieChartData(data);

    }

    @Override
    public void onClick(View view) {
        if(view.getId()==R.id.one){
            hasLabels=!hasLabels;
        }
        initDatas();
    }
}
