/*
 * Describes one diary row, keyed jointly by diaryId and userId, which are both marked @Key; the
 * path and user id are declared non-null. The kind of password is kept as a PasswordType value
 * beside the stored password text. Three timestamps record creation, last edit and sync.
 */
package diary.beautiful.entity;

import io.requery.Column;
import io.requery.Entity;
import io.requery.Key;
import io.requery.Persistable;
import io.requery.Table;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * Requery generates the concrete entity from this abstract class, and every column below is mapped
 * onto the "user_diary" table.
 */
@Entity
@Table(name = "user_diary")
public abstract class AbstractDiary implements Persistable, Serializable {
    /**
     * A fixed serial version keeps serialized diaries readable for as long as the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    @Column(name = "diary_id")
    @Key
    int diaryId;
    @Column(name = "diary_title")
    String diaryTitle;
    @Column(name = "diary_path", nullable = false)
    String path;
    @Column(name = "diary_emotion")
    String diaryEmotion;
    @Column(name = "diary_tag")
    String diaryTag;
    /**
     * Deletion is recorded as a flag on the row rather than by removing it.
     */
    @Column(name = "is_delete")
    boolean isDelete;
    @Column(name = "has_password")
    PasswordType hasPassword;
    @Column(name = "user_id", nullable = false)
    @Key
    int userId;
    @Column(name = "diary_password")
    String diaryPassword;
    @Column(name = "sync_time")
    Timestamp syncTime;
    @Column(name = "diary_create_time")
    Timestamp diaryCreateTime;
    @Column(name = "diary_last_edit_time")
    Timestamp diaryLastEditTime;

    /**
     * Entry point for building diaries; ListActivity uses it to make a blank diary holding only a
     * user id.
     */
    public static DiaryBuilder builder() {
        return new DiaryBuilder();
    }

}
