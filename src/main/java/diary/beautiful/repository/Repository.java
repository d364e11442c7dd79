/*
 * Wraps a requery entity store over the SQLite database named "default" and offers one method per
 * query on User and Diary rows. The constructor sets up the source once, and most methods then run
 * one select, update or delete through dataStore and return at once. Single-value getters read the
 * first row and turn the NoSuchElementException raised on no match into null, or into an empty
 * string for the diary password. Updates and deletes call value() on the built query, which runs
 * the statement; the row count it returns is dropped.
 */
package diary.beautiful.repository;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;

import diary.beautiful.entity.Diary;
import diary.beautiful.entity.Models;
import diary.beautiful.entity.PasswordType;
import diary.beautiful.entity.User;

import io.requery.Persistable;
import io.requery.android.sqlite.DatabaseSource;
import io.requery.cache.EmptyEntityCache;
import io.requery.query.Result;
import io.requery.query.Tuple;
import io.requery.sql.Configuration;
import io.requery.sql.ConfigurationBuilder;
import io.requery.sql.EntityDataStore;
import io.requery.sql.TableCreationMode;

import java.sql.Timestamp;
import java.util.List;
import java.util.NoSuchElementException;

public class Repository {
    /**
     * The one store every method queries; it is set only in the constructor and exposed by
     * getDataStore.
     */
    private EntityDataStore<Persistable> dataStore;

    public Repository(@NonNull Context context) {
        // The name "default" and version 1 match RecordSQLiteOpenHelper, so both helpers open the
        // same database file.
        DatabaseSource source = new DatabaseSource(context, Models.DEFAULT, "default", 1) {
            @Override
            protected void onConfigure(ConfigurationBuilder builder) {
                super.onConfigure(builder);
                builder.setQuoteColumnNames(true);
                builder.setQuoteTableNames(true);
                // With an empty entity cache, each select reads the database again rather than
                // returning a cached Diary or User.
                builder.setEntityCache(new EmptyEntityCache());
            }

            // RecordSQLiteOpenHelper may have created the shared file first, and then onCreate
            // never runs here: make the tables when they are missing.
            @Override
            public void onOpen(SQLiteDatabase db) {
                super.onOpen(db);
                if (DatabaseUtils.queryNumEntries(db, "sqlite_master", "name = ?", new String[]{"user_diary"}) == 0) {
                    // Re-running onCreate on a file that already holds some tables is harmless
                    // because the creation mode below is CREATE_NOT_EXISTS.
                    onCreate(db);
                }
            }
        };
        // Tables are only created when absent, so neither this source nor the onOpen fallback
        // drops existing data.
        source.setTableCreationMode(TableCreationMode.CREATE_NOT_EXISTS);
        source.setLoggingEnabled(true);
        source.setWriteAheadLoggingEnabled(false);
        Configuration configuration = source.getConfiguration();
        dataStore = new EntityDataStore<>(configuration);
    }

    @Nullable
    public String getUsernameByUserId(@NonNull Integer userId) {
        try {
            Result<Tuple> result = dataStore.select(User.USER_NAME).from(User.class)
                    .where(User.USER_ID.eq(userId)).get();
            // first() throws NoSuchElementException when no user has this id, which the catch
            // turns into null.
            return result.first().get(User.USER_NAME);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    @Nullable
    public Timestamp getLastEditTimeByDiaryId(@NonNull Integer diaryId) {
        try {
            Result<Tuple> result = dataStore.select(Diary.DIARY_LAST_EDIT_TIME).from(Diary.class)
                    .where(Diary.DIARY_ID.eq(diaryId)).get();
            return result.first().get(Diary.DIARY_LAST_EDIT_TIME);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    /**
     * Returns an empty list, not null, when the user has no diaries.
     */
    public List<Integer> getDiaryIdListByUserId(@NonNull Integer userId) {
        Result<Tuple> result = dataStore.select(Diary.DIARY_ID).from(Diary.class)
                .where(Diary.USER_ID.eq(userId)).get();
        return Stream.of(result).map(tuple -> tuple.get(Diary.DIARY_ID)).collect(Collectors.toList());
    }

    @Nullable
    public String getFilePathByDiaryId(@NonNull Integer diaryId) {
        try {
            Result<Tuple> result = dataStore.select(Diary.PATH).from(Diary.class)
                    .where(Diary.DIARY_ID.eq(diaryId)).get();
            return result.first().get(Diary.PATH);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    /**
     * Runs two separate UPDATE statements, password type first and then password text; value()
     * forces each one to execute.
     */
    public void updateDiaryPasswordTypeAndPasswordByDiaryId(@NonNull String diaryPassword, @NonNull PasswordType hasPassword, @NonNull Integer diaryId) {
        dataStore.update(Diary.class).set(Diary.HAS_PASSWORD, hasPassword)
                .where(Diary.DIARY_ID.eq(diaryId)).get().value();
        dataStore.update(Diary.class).set(Diary.DIARY_PASSWORD, diaryPassword)
                .where(Diary.DIARY_ID.eq(diaryId)).get().value();
    }

    /**
     * Together with the next method this splits a user's diaries by whether the password type
     * equals NONE.
     */
    public List<Diary> getDiaryListByUserIdWherePasswordTypeEqualNone(@NonNull Integer userId) {
        return dataStore.select(Diary.class)
                .where(Diary.USER_ID.eq(userId).and(Diary.HAS_PASSWORD.eq(PasswordType.NONE)))
                .get()
                .toList();
    }

    public List<Diary> getDiaryListByUserIdWherePasswordNotEqualNone(@NonNull Integer userId) {
        return dataStore.select(Diary.class)
                .where(Diary.USER_ID.eq(userId).and(Diary.HAS_PASSWORD.ne(PasswordType.NONE)))
                .get()
                .toList();
    }

    public void updateDiaryPasswordByDiaryId(@NonNull Integer diaryId, @NonNull String diaryPassword) {
        dataStore.update(Diary.class).set(Diary.DIARY_PASSWORD, diaryPassword).where(Diary.DIARY_ID.eq(diaryId)).get().value();
        Log.d("Repository", "updateDiaryPasswordByDiaryId executed, diaryId: " + diaryId);
    }

    public void updateHasPasswordByDiaryId(@NonNull Integer diaryId, @NonNull PasswordType hasPassword) {
        dataStore.update(Diary.class).set(Diary.HAS_PASSWORD, hasPassword).where(Diary.DIARY_ID.eq(diaryId)).get().value();
    }

    @Nullable
    public Diary getDiaryByDiaryId(@NonNull Integer diaryId) {
        try {
            Result<Diary> diaryResult = dataStore.select(Diary.class).from(Diary.class)
                    .where(Diary.DIARY_ID.eq(diaryId)).get();
            return diaryResult.first();
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    /**
     * Unlike the other getters, a missing diary yields an empty string instead of null.
     */
    public String getDiaryPasswordByDiaryId(@NonNull Integer diaryId) {
        try {
            Result<Tuple> result = dataStore.select(Diary.DIARY_PASSWORD).from(Diary.class)
                    .where(Diary.DIARY_ID.eq(diaryId)).get();
            return result.first().get(Diary.DIARY_PASSWORD);
        } catch (NoSuchElementException nse) {
            return "";
        }
    }

    public List<Diary> getDiaryListByUserId(@NonNull Integer userId) {
        Result<Diary> diaryResult = dataStore.select(Diary.class)
                .from(Diary.class)
                .where(Diary.USER_ID.eq(userId))
                .get();
        return diaryResult.toList();
    }

    /**
     * A plain insert, so it adds a new row and does not merge into an existing one.
     */
    public void saveDiary(@NonNull Diary entity) {
        dataStore.insert(entity);
    }

    public void saveUser(@NonNull User user) {
        dataStore.insert(user);
    }

    @Nullable
    public Integer getUserIdByEmail(@NonNull String email) {
        try {
            Result<Tuple> result = dataStore.select(User.USER_ID).from(User.class).where(User.EMAIL.eq(email)).get();
            return result.first().get(User.USER_ID);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    @Nullable
    public PasswordType getHasPasswordByDiaryId(@NonNull Integer diaryId) {
        try {
            Result<Tuple> result = dataStore.select(Diary.HAS_PASSWORD).from(Diary.class).where(Diary.DIARY_ID.eq(diaryId)).get();
            return result.first().get(Diary.HAS_PASSWORD);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    public void deleteDiaryByDiaryId(@NonNull Integer diaryId) {
        dataStore.delete(Diary.class).where(Diary.DIARY_ID.eq(diaryId)).get().value();
    }

    public void deleteDiaryByUserId(@NonNull Integer userId) {
        dataStore.delete(Diary.class).where(Diary.USER_ID.eq(userId)).get().value();
    }

    /**
     * Sorting ids descending and keeping one row gives the user's highest diary id; ids 3, 7 and 5
     * give 7.
     */
    @Nullable
    public Integer getLastDiaryIdByUserId(@NonNull Integer userId) {
        try {
            Result<Tuple> result = dataStore.select(Diary.DIARY_ID).from(Diary.class)
                    .where(Diary.USER_ID.eq(userId))
                    .orderBy(Diary.DIARY_ID.desc())
                    .limit(1)
                    .get();
            return result.first().get(Diary.DIARY_ID);
        } catch (NoSuchElementException nse) {
            return null;
        }
    }

    /**
     * Only the presence of a row matters: reading it makes first() throw when there is none, so
     * true or false comes from the catch.
     */
    public boolean isUserIdExistsInDiary(@NonNull Integer userId) {
        try {
            Result<Tuple> result = dataStore.select(Diary.USER_ID).from(Diary.class)
                    .where(Diary.USER_ID.eq(userId))
                    .limit(1)
                    .get();
            result.first().get(Diary.USER_ID);
            return true;
        } catch (NoSuchElementException nse) {
            return false;
        }
    }

    public boolean isDiaryIdExistsInDiary(@NonNull Integer diaryId) {
        try {
            Result<Tuple> result = dataStore.select(Diary.DIARY_ID).from(Diary.class)
                    .where(Diary.DIARY_ID.eq(diaryId))
                    .limit(1)
                    .get();
            result.first().get(Diary.DIARY_ID);
            return true;
        } catch (NoSuchElementException nse) {
            return false;
        }
    }

    /**
     * Gives callers the same store for queries this class does not wrap.
     */
    public EntityDataStore<Persistable> getDataStore() {
        return dataStore;
    }
}
