/*
 * Tests the local Repository and the Intent form of Diary. One test stores a user and two diaries,
 * then reads, updates and deletes them; another checks what each lookup gives when no row matches.
 * Two tests open Repository and RecordSQLiteOpenHelper in either order to show both sets of tables
 * are present. The last sends a Diary through EntitySerializableHelper and back, and reads the
 * defaults from an empty Intent.
 */
package diary.beautiful.repository;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import org.robolectric.RuntimeEnvironment;

import diary.beautiful.entity.Diary;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.entity.User;
import diary.beautiful.searchview.RecordSQLiteOpenHelper;
import diary.beautiful.utils.EntitySerializableHelper;

import java.sql.Timestamp;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RepositoryTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Diary diary(int userId, int diaryId, String title) {
        // The path is derived from the diary id, so diary 2 gets "/d/2", which the test checks
        // below.
        return Diary.builder().userId(userId).diaryId(diaryId).diaryTitle(title).path("/d/" + diaryId).build();
    }

    @Test
    public void storesReadsUpdatesAndDeletesDiariesAndUsers() {
        Repository rp = new Repository(context);
        rp.saveUser(User.builder().userId(7).email("a@b.c").userName("小明").build());
        rp.saveDiary(diary(7, 1, "春游"));
        rp.saveDiary(diary(7, 2, "工作"));

        assertEquals("小明", rp.getUsernameByUserId(7));
        assertEquals(Integer.valueOf(7), rp.getUserIdByEmail("a@b.c"));
        // Ids come back in insertion order, and the last diary id is 2.
        assertEquals(Arrays.asList(1, 2), rp.getDiaryIdListByUserId(7));
        assertEquals(Integer.valueOf(2), rp.getLastDiaryIdByUserId(7));
        assertEquals("/d/2", rp.getFilePathByDiaryId(2));
        assertEquals("春游", rp.getDiaryByDiaryId(1).getDiaryTitle());
        assertTrue(rp.isUserIdExistsInDiary(7));

        // Arguments go password, then type, then diary id.
        rp.updateDiaryPasswordTypeAndPasswordByDiaryId("secret", PasswordType.MIX, 1);
        assertEquals(PasswordType.MIX, rp.getHasPasswordByDiaryId(1));
        assertEquals("secret", rp.getDiaryPasswordByDiaryId(1));
        // Only diary 1 is locked, so one diary is not NONE and diary 2 is first among the NONE
        // ones.
        assertEquals(1, rp.getDiaryListByUserIdWherePasswordNotEqualNone(7).size());
        assertEquals(2, rp.getDiaryListByUserIdWherePasswordTypeEqualNone(7).get(0).getDiaryId());

        rp.deleteDiaryByDiaryId(1);
        assertFalse(rp.isDiaryIdExistsInDiary(1));
        // Deleting by user removes the remaining diary 2.
        rp.deleteDiaryByUserId(7);
        assertEquals(0, rp.getDiaryListByUserId(7).size());
    }

    @Test
    public void missingRowsGiveNullOrEmpty() {
        Repository rp = new Repository(context);
        assertNull(rp.getUsernameByUserId(1));
        assertNull(rp.getUserIdByEmail("x@y.z"));
        assertNull(rp.getLastDiaryIdByUserId(1));
        assertNull(rp.getFilePathByDiaryId(1));
        assertNull(rp.getDiaryByDiaryId(1));
        assertNull(rp.getHasPasswordByDiaryId(1));
        assertNull(rp.getLastEditTimeByDiaryId(1));
        // The password lookup returns "" rather than null when no diary matches, and the existence
        // check returns false.
        assertEquals("", rp.getDiaryPasswordByDiaryId(1));
        assertFalse(rp.isUserIdExistsInDiary(1));
    }

    @Test
    public void historyHelperFirstStillGetsDiaryTables() {
        // The history helper opens the database first; the repository must still be able to store
        // diaries afterwards.
        new RecordSQLiteOpenHelper(context).getWritableDatabase().execSQL("insert into records(name) values('春')");
        Repository rp = new Repository(context);
        rp.saveDiary(diary(3, 1, "春节"));
        assertEquals(1, rp.getDiaryListByUserId(3).size());
    }

    @Test
    public void repositoryFirstStillGetsHistoryTable() {
        new Repository(context).saveDiary(diary(3, 1, "春节"));
        Cursor cursor = new RecordSQLiteOpenHelper(context).getReadableDatabase()
                .rawQuery("select * from records", null);
        // The records table exists and is empty even when the repository opened the database
        // first.
        assertEquals(0, cursor.getCount());
    }

    @Test
    public void diaryTravelsBetweenScreensInAnIntent() {
        Diary sent = diary(5, 9, "春游");
        sent.setHasPassword(PasswordType.NUMBER);
        // A set lock type and creation time must survive the trip, so toString matches field for
        // field.
        sent.setDiaryCreateTime(new Timestamp(1000L));
        Diary got = EntitySerializableHelper.deserializeDiary(EntitySerializableHelper.serializeDiary(sent));
        assertEquals(sent.toString(), got.toString());

        Diary fresh = EntitySerializableHelper.deserializeDiary(new Intent());
        // An empty Intent gives a diary with an empty path and no lock.
        assertEquals("", fresh.getPath());
        assertEquals(PasswordType.NONE, fresh.getHasPassword());
    }
}
