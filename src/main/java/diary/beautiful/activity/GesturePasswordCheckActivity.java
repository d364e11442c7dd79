package diary.beautiful.activity;

public class GesturePasswordCheckActivity extends BaseCheckActivity {
    private String password;

    public String getPassword() {
        return password;
    }

    public int getDiary() {
        return diaryId;
    }

    public void failDifferent() {
    }
}
