package diary.beautiful.activity;

import static org.junit.Assert.*;

import diary.beautiful.R;

import lecho.lib.hellocharts.view.PieChartView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;

@RunWith(RobolectricTestRunner.class)
public class StorageActivityTest {

    @Test
    public void oneTogglesTheLabels() {
        StorageActivity a = Robolectric.buildActivity(StorageActivity.class).setup().get();
        PieChartView chart = a.findViewById(R.id.piechart);
        assertTrue(chart.getPieChartData().hasLabels());
        a.findViewById(R.id.one).performClick();
        assertFalse(chart.getPieChartData().hasLabels());
    }
}
