/*
 * Shows a pie chart comparing the bytes under the user's directory with the free space at the
 * location chosen by Storage. onCreate fixes the display flags, and initDatas computes the sizes,
 * builds the two slices and sets the chart data. The "one" button toggles hasLabels and rebuilds
 * the chart, which also measures the sizes again.
 */
package diary.beautiful.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.hjq.bar.OnTitleBarListener;
import com.hjq.bar.TitleBar;

import diary.beautiful.R;
import diary.beautiful.storage.Storage;

import java.io.File;
import java.io.IOException;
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
    private Integer userId;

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

        one=findViewById(R.id.one);
        // The user id, 0 if absent, names the subdirectory whose size is measured.
        userId=getIntent().getIntExtra("userId",0);
        one.setOnClickListener(this);
        piechart=findViewById(R.id.piechart);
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
        //已使用：用户日记目录下文件的字节数；未使用：该位置的剩余空间
        long used=0;
        long free=0;
        try {
            // If choosing the location throws, both sizes stay 0 and a storage-error toast is
            // shown.
            File location=new Storage(this).chooseFileLocation();
            used=sizeOf(new File(location,String.valueOf(userId)));
            free=location.getUsableSpace();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, "存储异常", Toast.LENGTH_SHORT).show();
        }
        // Example: 250 MB used and 750 MB free gives 25, labelled 25% and 75%. If both are 0, the
        // division yields NaN and Math.round returns 0, so the labels read 0% and 100%.
        int usedPercent=(int)Math.round(used*100.0/(used+free));
        // Slices are sized by the raw byte counts, and the percentages appear only in the labels.
        SliceValue sliceValue=new SliceValue(used,ChartUtils.pickColor());
        sliceValue.setLabel("用户已使用"+usedPercent+"%");
        SliceValue sliceValue1=new SliceValue(free,ChartUtils.pickColor());
        sliceValue1.setLabel("用户未使用"+(100-usedPercent)+"%");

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

        // Setting a new data object redraws the chart on every call, including each button click.
        piechart.setPieChartData(data);

    }

    //目录下所有文件的字节数，不存在的目录为0
    private static long sizeOf(File file) {
        // listFiles returns null for a plain file or a missing path, and length() then gives the
        // file size, or 0 if it does not exist. Directories sum their children recursively, so a
        // folder with files of 10 and 20 bytes reports 30.
        File[] children=file.listFiles();
        if(children==null){
            return file.length();
        }
        long size=0;
        for(File child:children){
            size+=sizeOf(child);
        }
        return size;
    }

    @Override
    public void onClick(View view) {
        // Only the "one" button flips the label flag, but every click rebuilds the chart.
        if(view.getId()==R.id.one){
            hasLabels=!hasLabels;
        }
        initDatas();
    }
}
