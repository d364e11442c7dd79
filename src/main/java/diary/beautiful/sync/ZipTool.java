/*
 * Process-wide singleton that zips a directory tree into one archive and unpacks an archive into a
 * directory, with both directions using the shared copy loop. I/O errors are logged under the
 * ZipTool tag and not rethrown, so callers get no signal that an operation failed.
 */
package diary.beautiful.sync;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 采用单例模式，压缩日记目录与解压到日记目录
 */
public class ZipTool {
    private static final String TAG = "ZipTool";

    /**
     * volatile lets the double-checked lazy creation in getTool hand other threads a fully built
     * instance.
     */
    private static volatile ZipTool tool;

    public static ZipTool getTool() {
        if (tool == null) {
            synchronized (ZipTool.class) {
                if (tool == null)
                    tool = new ZipTool();
            }
        }
        return tool;
    }

    private ZipTool() {
    }

    //把目录下的文件压缩到zipPath，条目名相对于该目录
    public void doZip(String dirPath, String zipPath) {
        File dir = new File(dirPath);
        // try-with-resources closes the archive, which writes its central directory, even when
        // adding entries throws.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            addEntries(out, dir, "");
        } catch (IOException e) {
            Log.e(TAG, "doZip: 压缩失败" + e.getMessage());
        }
    }

    /**
     * Recurses depth-first, extending the prefix with each folder name; only files get entries, so
     * empty folders are dropped. E.g. dir/a.txt and dir/sub/b.txt become a.txt and sub/b.txt.
     */
    private void addEntries(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        // listFiles gives null for a path that is not a readable directory, which adds nothing.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                addEntries(out, file, prefix + file.getName() + "/");
            } else {
                out.putNextEntry(new ZipEntry(prefix + file.getName()));
                try (InputStream in = new FileInputStream(file)) {
                    copy(in, out);
                }
                out.closeEntry();
            }
        }
    }

    //把zipPath解压到目录dirPath
    public void unZip(String zipPath, String dirPath) {
        File dir = new File(dirPath);
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                if (entry.isDirectory()) {
                    file.mkdirs();
                    continue;
                }
                // Parents are created first because doZip writes no directory entries.
                file.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(file)) {
                    // copy stops at the end of the current entry, where ZipInputStream reports -1,
                    // and getNextEntry then moves on to the next one.
                    copy(in, out);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "unZip: 解压失败" + e.getMessage());
        }
    }

    private void copy(InputStream in, OutputStream out) throws IOException {
        // 8 KiB buffer; each pass writes only the bytes actually read.
        byte[] buffer = new byte[8 * 1024];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
    }
}
