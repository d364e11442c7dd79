/*
 * Process-wide holder for the current user, diary, diary path and locked flag, shared by
 * activities through getApplication(). The values live only in memory and stay 0, null and false
 * until set. GesturePasswordCheckActivity clears locked after a successful unlock.
 */
package diary.beautiful.application;

import android.app.Application;

/**
 * 全局状态：当前用户、当前日记及其路径、当前日记是否加密
 */
public class GlobalApplication extends Application {
    private int userId;
    private int diaryId;
    private String url;
    private boolean locked;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDiaryId() {
        return diaryId;
    }

    public void setDiaryId(int diaryId) {
        this.diaryId = diaryId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
