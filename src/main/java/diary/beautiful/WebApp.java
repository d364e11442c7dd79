package diary.beautiful;

import android.support.v7.app.AppCompatActivity;

public class WebApp extends AppCompatActivity {
}
