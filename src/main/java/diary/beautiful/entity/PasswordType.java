/*
 * Kinds of password a Diary records in HAS_PASSWORD; DiaryBuilder starts every diary at NONE.
 */
package diary.beautiful.entity;

public enum PasswordType {
    NONE, GESTURE, NUMBER, MIX
}
