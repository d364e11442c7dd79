/*
 * Entry point whose main method does nothing and returns at once.
 */
package diary.beautiful.sync;

public class Main {
    public static void main(String[] args) {
    }
}
