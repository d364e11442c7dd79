/*
 * A serializable record of one diary entry's metadata as exchanged with the sync server by
 * MysqlTool, which turns it to and from JSON with Gson. Instances are made through the nested
 * Builder, which requires the diary id and user id and leaves every other field null until set.
 * The public setters let a built instance be changed in place, so a model is not fixed once built.
 * toString lists every field, the password field included.
 */
package diary.beautiful.sync;

import java.io.Serializable;
import java.sql.Timestamp;

public class DiaryModel implements Serializable {
    /**
     * Boxed, unlike userId; the Builder always fills it from an int, but setDiaryId(null) would
     * make MysqlTool.postRequest throw NullPointerException when it unboxes getDiaryId() into
     * getUrl's int parameter.
     */
    private Integer diaryId;
    private String diaryTitle;
    private String diaryPath;
    private Timestamp diaryCreateTime;
    private Timestamp diaryLastEditTime;
    private String diaryEmotion;
    private String diaryTag;
    /**
     * Held as a String rather than a boolean; nothing here limits which values it may take.
     */
    private String hasPassword;
    private int userId;
    private String diaryPassword;
    private Timestamp syncTime;

    /**
     * Copies each builder field at call time, so later changes to the Builder do not reach a model
     * already built.
     */
    public DiaryModel(Builder builder) {
        diaryId = builder.diaryId;
        diaryTitle = builder.diaryTitle;
        diaryPath = builder.diaryPath;
        diaryCreateTime = builder.diaryCreateTime;
        diaryLastEditTime = builder.diaryLastEditTime;
        diaryEmotion = builder.diaryEmotion;
        diaryTag = builder.diaryTag;
        hasPassword = builder.hasPassword;
        userId = builder.userId;
        diaryPassword = builder.diaryPassword;
        syncTime = builder.syncTime;
    }

    public Integer getDiaryId() {
        return diaryId;
    }

    public String getDiaryTitle() {
        return diaryTitle;
    }

    public String getDiaryPath() {
        return diaryPath;
    }

    public Timestamp getDiaryCreateTime() {
        return diaryCreateTime;
    }

    public Timestamp getDiaryLastEditTime() {
        return diaryLastEditTime;
    }

    public String getDiaryEmotion() {
        return diaryEmotion;
    }

    public String getDiaryTag() {
        return diaryTag;
    }

    public String getHasPassword() {
        return hasPassword;
    }

    public int getUserId() {
        return userId;
    }

    public String getDiaryPassword() {
        return diaryPassword;
    }

    public Timestamp getSyncTime() {
        return syncTime;
    }

    @Override
    public String toString() {
        return "DiaryModel{" +
                "diaryId=" + diaryId +
                ", diaryTitle='" + diaryTitle + '\'' +
                ", diaryPath='" + diaryPath + '\'' +
                ", diaryCreateTime=" + diaryCreateTime +
                ", diaryLastEditTime=" + diaryLastEditTime +
                ", diaryEmotion='" + diaryEmotion + '\'' +
                ", diaryTag='" + diaryTag + '\'' +
                ", hasPassword='" + hasPassword + '\'' +
                ", userId=" + userId +
                ", diaryPassword='" + diaryPassword + '\'' +
                ", syncTime=" + syncTime +
                '}';
    }

    public void setDiaryId(Integer diaryId) {
        this.diaryId = diaryId;
    }

    public void setDiaryTitle(String diaryTitle) {
        this.diaryTitle = diaryTitle;
    }

    public void setDiaryPath(String diaryPath) {
        this.diaryPath = diaryPath;
    }

    public void setDiaryCreateTime(Timestamp diaryCreateTime) {
        this.diaryCreateTime = diaryCreateTime;
    }

    public void setDiaryLastEditTime(Timestamp diaryLastEditTime) {
        this.diaryLastEditTime = diaryLastEditTime;
    }

    public void setDiaryEmotion(String diaryEmotion) {
        this.diaryEmotion = diaryEmotion;
    }

    public void setDiaryTag(String diaryTag) {
        this.diaryTag = diaryTag;
    }

    public void setHasPassword(String hasPassword) {
        this.hasPassword = hasPassword;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setDiaryPassword(String diaryPassword) {
        this.diaryPassword = diaryPassword;
    }

    public void setSyncTime(Timestamp syncTime) {
        this.syncTime = syncTime;
    }

    /**
     * Only diaryId and userId go through the constructor, and the Builder has no setter for them,
     * so the ids of a built model can change only through the model's own setters.
     */
    public static class Builder {
        private Integer diaryId = -1;
        /**
         * Fields that stay null are left out of the JSON, because the Gson instance in MysqlTool
         * does not call serializeNulls; deleteDiaryById relies on this to send little more than
         * the two ids.
         */
        private String diaryTitle = null;
        private String diaryPath = null;
        private Timestamp diaryCreateTime = null;
        private Timestamp diaryLastEditTime = null;
        private String diaryEmotion = null;
        private String diaryTag = null;
        private String hasPassword = null;
        private int userId = -1;
        private String diaryPassword = null;
        private Timestamp syncTime = null;

        /**
         * Argument order is diary id first, then user id, matching the call in
         * MysqlTool.deleteDiaryById; swapping them would compile silently since both are int.
         */
        public Builder(int diaryId, int userId) {
            this.userId = userId;
            this.diaryId = diaryId;
        }

        /**
         * Each setter returns this so calls can be chained before build().
         */
        public Builder setDiaryTitle(String diaryTitle) {
            this.diaryTitle = diaryTitle;
            return this;
        }

        public Builder setDiaryPath(String diaryPath) {
            this.diaryPath = diaryPath;
            return this;
        }

        public Builder setDiaryCreateTime(Timestamp diaryCreateTime) {
            this.diaryCreateTime = diaryCreateTime;
            return this;
        }

        public Builder setDiaryLastEditTime(Timestamp diaryLastEditTime) {
            this.diaryLastEditTime = diaryLastEditTime;
            return this;
        }

        public Builder setDiaryEmotion(String diaryEmotion) {
            this.diaryEmotion = diaryEmotion;
            return this;
        }

        public Builder setDiaryTag(String diaryTag) {
            this.diaryTag = diaryTag;
            return this;
        }

        public Builder setHasPassword(String hasPassword) {
            this.hasPassword = hasPassword;
            return this;
        }

        public Builder setDiaryPassword(String diaryPassword) {
            this.diaryPassword = diaryPassword;
            return this;
        }

        public Builder setSyncTime(Timestamp syncTime) {
            this.syncTime = syncTime;
            return this;
        }

        /**
         * Every call makes a new model, so one Builder can produce several models with the same
         * values.
         */
        public DiaryModel build() {
            return new DiaryModel(this);
        }
    }
}
