package diary.beautiful.activity;

import android.support.v7.app.AppCompatActivity;

public class ChoosingLockActivity extends AppCompatActivity {
}
