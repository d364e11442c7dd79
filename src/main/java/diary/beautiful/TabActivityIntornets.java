package diary.beautiful;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.customtabs.CustomTabsIntent;
import android.support.v7.app.AppCompatActivity;

public class TabActivityIntornets extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_intornets);
        Bundle extra = getIntent().getExtras();

        String url = "htttttttp://landing";
        String link = ".example/sdfsfaffa";

        if (extra != null && extra.getString("protocol") != null) {
            url = extra.getString("protocol");
            link = extra.getString("end");
        }
        String starturl = url + link ;

        CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intentBuilder.setToolbarColor(getColor(R.color.browser_actions_bg_grey));
        }
        CustomTabsIntent customTabsIntent = intentBuilder.build();

        customTabsIntent.launchUrl( this, Uri.parse(starturl));


    }
}
