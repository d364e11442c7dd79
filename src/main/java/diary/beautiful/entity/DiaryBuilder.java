/*
 * Assembles a Diary by first giving every attribute a default, then letting chained calls
 * overwrite single values. Each fluent method forwards to the matching Diary setter and returns
 * the builder, and build hands back the single Diary held throughout.
 */
package diary.beautiful.entity;

import java.sql.Timestamp;

public class DiaryBuilder {
    private Diary diary = new Diary();

    /**
     * Package-private, so only code in this package can start a builder. The defaults are ids of
     * 0, empty strings, not deleted and PasswordType.NONE. The three timestamps come from separate
     * clock reads, so they can differ by a millisecond.
     */
    DiaryBuilder() {
        diary.setUserId(0);
        diary.setDiaryLastEditTime(new Timestamp(System.currentTimeMillis()));
        diary.setDiaryCreateTime(new Timestamp(System.currentTimeMillis()));
        diary.setSyncTime(new Timestamp(System.currentTimeMillis()));
        diary.setHasPassword(PasswordType.NONE);
        diary.setIsDelete(false);
        diary.setDiaryTag("");
        diary.setDiaryEmotion("");
        diary.setPath("");
        diary.setDiaryTitle("");
        diary.setDiaryId(0);
        diary.setDiaryPassword("");
    }

    /**
     * Returns the same instance on every call, so builder calls made after build still change the
     * diary already returned.
     */
    public Diary build() {
        return diary;
    }

    public DiaryBuilder userId(int userId) {
        diary.setUserId(userId);
        return this;
    }

    public DiaryBuilder diaryTitle(String diaryTitle) {
        diary.setDiaryTitle(diaryTitle);
        return this;
    }

    public DiaryBuilder path(String path) {
        diary.setPath(path);
        return this;
    }

    public DiaryBuilder diaryEmotion(String diaryEmotion) {
        diary.setDiaryEmotion(diaryEmotion);
        return this;
    }

    public DiaryBuilder diaryTag(String diaryTag) {
        diary.setDiaryTag(diaryTag);
        return this;
    }

    public DiaryBuilder isDelete(boolean isDelete) {
        diary.setIsDelete(isDelete);
        return this;
    }

    public DiaryBuilder hasPassword(PasswordType hasPassword) {
        diary.setHasPassword(hasPassword);
        return this;
    }

    public DiaryBuilder syncTime(Timestamp syncTime) {
        diary.setSyncTime(syncTime);
        return this;
    }

    public DiaryBuilder diaryCreateTime(Timestamp diaryCreateTime) {
        diary.setDiaryCreateTime(diaryCreateTime);
        return this;
    }

    public DiaryBuilder diaryLastEditTime(Timestamp diaryLastEditTime) {
        diary.setDiaryLastEditTime(diaryLastEditTime);
        return this;
    }

    /**
     * Takes a boxed Integer, but setDiaryId takes an int, so the value is unboxed and must not be
     * null.
     */
    public DiaryBuilder diaryId(Integer diaryId) {
        diary.setDiaryId(diaryId);
        return this;
    }

    public DiaryBuilder diaryPassword(String diaryPassword) {
        diary.setDiaryPassword(diaryPassword);
        return this;
    }
}
