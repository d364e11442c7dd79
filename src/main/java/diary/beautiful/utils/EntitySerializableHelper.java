/*
 * Copies each Diary field into Intent extras under fixed keys and rebuilds a Diary from those
 * extras. The two methods must agree on every key name and value type. The password type and the
 * three timestamps are read back with getSerializableExtra and a cast, so they have to be stored
 * as Serializable extras.
 */
package diary.beautiful.utils;

import android.content.Intent;

import diary.beautiful.entity.Diary;
import diary.beautiful.entity.DiaryBuilder;
import diary.beautiful.entity.PasswordType;

import java.sql.Timestamp;

/**
 * 在页面之间传递Diary：Diary的代理不能序列化，所以逐个字段放进Intent，再用Diary.builder()重建
 */
public class EntitySerializableHelper {

    /**
     * Returns a new Intent holding only the diary's fields. A caller adds its own target or extra
     * flags to it afterward.
     */
    public static Intent serializeDiary(Diary diary) {
        Intent intent = new Intent();
        // The presence of this key is the only thing deserializeDiary checks before it reads the
        // rest.
        intent.putExtra("diaryId", diary.getDiaryId());
        intent.putExtra("userId", diary.getUserId());
        intent.putExtra("diaryTitle", diary.getDiaryTitle());
        intent.putExtra("path", diary.getPath());
        intent.putExtra("diaryEmotion", diary.getDiaryEmotion());
        intent.putExtra("diaryTag", diary.getDiaryTag());
        intent.putExtra("isDelete", diary.isIsDelete());
        intent.putExtra("hasPassword", diary.getHasPassword());
        intent.putExtra("diaryPassword", diary.getDiaryPassword());
        intent.putExtra("syncTime", diary.getSyncTime());
        intent.putExtra("diaryCreateTime", diary.getDiaryCreateTime());
        intent.putExtra("diaryLastEditTime", diary.getDiaryLastEditTime());
        return intent;
    }

    /**
     * 没有携带diary的Intent得到builder的默认值
     */
    public static Diary deserializeDiary(Intent intent) {
        DiaryBuilder builder = Diary.builder();
        // For example, a plain new Intent() has no diaryId extra, so it yields a builder-default
        // Diary and no other key is read.
        if (!intent.hasExtra("diaryId")) {
            return builder.build();
        }
        // Missing int extras fall back to 0 and isDelete to false. Missing string or serializable
        // extras come back null and are passed to the builder as null.
        return builder.diaryId(intent.getIntExtra("diaryId", 0))
                .userId(intent.getIntExtra("userId", 0))
                .diaryTitle(intent.getStringExtra("diaryTitle"))
                .path(intent.getStringExtra("path"))
                .diaryEmotion(intent.getStringExtra("diaryEmotion"))
                .diaryTag(intent.getStringExtra("diaryTag"))
                .isDelete(intent.getBooleanExtra("isDelete", false))
                .hasPassword((PasswordType) intent.getSerializableExtra("hasPassword"))
                .diaryPassword(intent.getStringExtra("diaryPassword"))
                .syncTime((Timestamp) intent.getSerializableExtra("syncTime"))
                .diaryCreateTime((Timestamp) intent.getSerializableExtra("diaryCreateTime"))
                .diaryLastEditTime((Timestamp) intent.getSerializableExtra("diaryLastEditTime"))
                .build();
    }
}
