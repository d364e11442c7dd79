/*
 * Reads, writes and deletes diary files as whole byte arrays under a directory path and file name.
 * The Diary overloads take the path from diary.getPath() and delegate to the string-path versions.
 * saveContentAndReturnFileName names each file by the SHA-256 hex of its bytes plus an extension,
 * so identical content always maps to the same name and overwrites it. chooseFileLocation picks a
 * writable external documents directory from the app's context.
 */
package diary.beautiful.storage;

import android.content.Context;
import android.os.Environment;
import android.support.v4.content.ContextCompat;

import diary.beautiful.entity.Diary;
import diary.beautiful.repository.Repository;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Storage {
    /**
     * Needed by chooseFileLocation to look up the app's external files directories.
     */
    private Context context;
    private Repository repository;

    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public boolean isExternalStorageReadable() {
        // Readable covers both a writable mount and a read-only one.
        return isExternalStorageWritable() || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState());
    }

    // --- high level API

    public void saveContent(ByteBuffer content, Diary diary, String filename) throws IOException {
        saveContent(content, diary.getPath(), filename);
    }

    public ByteBuffer readContent(Diary diary, String filename) throws IOException {
        return readContent(diary.getPath(), filename);
    }

    public ByteBuffer readHTML(Diary diary) throws IOException {
        // A diary's HTML body is the file index.html inside its own path.
        return readContent(diary, "index.html");
    }

    // --- low level API

    public ByteBuffer readContent(String path, String filename) throws IOException {
        File file = new File(path, filename);
        FileInputStream fs = new FileInputStream(file);
        // The buffer is sized to the whole file, and a single read must fill it, or an IOException
        // is thrown.
        byte[] buffer = new byte[(int) file.length()];
        if (fs.read(buffer) != file.length()) {
            throw new IOException("File length mismatch");
        }
        fs.close();
        // wrap shares the array without copying, so the buffer's position starts at 0 and its
        // limit is the file length.
        return ByteBuffer.wrap(buffer);
    }

    public void saveContent(ByteBuffer content, String path, String filename) throws IOException {
        File file = new File(path, filename);
        // Missing parent folders are created first; if mkdirs fails the save stops with an
        // IOException.
        if (!file.getParentFile().exists()) {
            if (!file.getParentFile().mkdirs()) {
                throw new IOException("could not create parent folder");
            }
        }
        // Opening with append false truncates an existing file; array() writes the whole backing
        // array, ignoring position and limit.
        try (FileOutputStream fs = new FileOutputStream(file, false)) {
            fs.write(content.array());
        }
    }

    public void delete(String path, String filename) throws IOException {
        // Resolves like read and save: the diary's own path, then the file name. A missing file is
        // not an error.
        File file = new File(path, filename);
        if (file.exists()) {
            if (!file.delete()) {
                throw new IOException("File cannot deleted");
            }
        }
    }

    public void delete(Diary diary, String filename) throws IOException {
        delete(diary.getPath(), filename);
    }

    public String saveContentAndReturnFileName(ByteBuffer content, String path, String extension) throws IOException {
        // A SHA-256 digest is 32 bytes, so the name is 64 hex characters; with extension png the
        // result is that name followed by .png.
        String filename = sha256Hash(content);
        saveContent(content, path, filename + "." + extension);
        return filename + "." + extension;
    }

    public String saveContentAndReturnFileName(ByteBuffer content, Diary diary, String extension) throws IOException {
        return saveContentAndReturnFileName(content, diary.getPath(), extension);
    }

    // --- ---

    public Storage(Context context) {
        this.context = context;
        // Building a Repository here opens the shared database for this context.
        this.repository = new Repository(context);
    }


    public File chooseFileLocation() throws IOException {
        // The array lists the primary volume first, then any secondary volumes.
        File[] files = ContextCompat.getExternalFilesDirs(context, Environment.DIRECTORY_DOCUMENTS);
        // Prefers the second external files dir when writable, else the first; throws if neither
        // is. An entry is null while its volume is unavailable.
        if (files.length >= 2 && files[1] != null && files[1].canWrite()) {
            return files[1];
        } else if (files[0] != null && files[0].canWrite()) {
            return files[0];
        }
        throw new IOException("All storage is not writable");

    }

    public String sha256Hash(ByteBuffer content) {
        try {
            // If SHA-256 is unavailable, the stack trace is printed and an empty string is
            // returned.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.reset();
            return bin2hex(digest.digest(content.array()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }

    private String bin2hex(ByteBuffer data) {
        return bin2hex(data.array());
    }

    private String bin2hex(byte[] data) {
        StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data)
            sb.append(String.format("%02x", b & 0xff));
        return sb.toString();
    }

    /**
     * Each argument gets a leading slash, so ("a", "b") gives "/a/b" and no arguments give an
     * empty string.
     */
    public String pathBuilder(String... args) {
        StringBuilder sb = new StringBuilder();
        for (String arg : args) {
            sb.append("/");
            sb.append(arg);
        }
        return sb.toString();
    }
}
