package diary.beautiful.activity;

public class ListActivity extends BaseActivity {
}
