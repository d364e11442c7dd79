/*
 * Sends a diary folder through ZipTool and HttpTool and back. The test zips a folder holding a
 * subfolder and non-ASCII HTML, uploads it under the test's user id, downloads it by folder name,
 * unzips it and compares the contents. Upload and download finish in the background, so the test
 * polls the file system between steps, and cleanup removes the copy on the server.
 */
package diary.beautiful.sync;

import static diary.beautiful.sync.Backend.await;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HttpToolTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit builds a new instance for each test, so each test gets a fresh user id.
     */
    private final int userId = Backend.start();

    @After
    public void cleanUp() throws Exception {
        Backend.clean(userId);
    }

    // 目录压缩、上传、下载、解压，得到同样的文件（含子目录）
    @Test
    public void zipUploadDownloadUnzip() throws Exception {
        File dir = tmp.newFolder("9");
        new File(dir, "img").mkdir();
        Files.write(new File(dir, "index.html").toPath(), "<p>日记</p>".getBytes("UTF-8"));
        Files.write(new File(dir, "img/a.png").toPath(), new byte[]{1, 2, 3});
        File zip = new File(tmp.getRoot(), "9.zip");
        ZipTool.getTool().doZip(dir.getPath() + "/", zip.getPath());

        HttpTool.getTool().upload(zip.getPath(), String.valueOf(userId));
        // The test treats the local zip disappearing as the sign that the upload has finished.
        await(() -> !zip.exists());
        File back = new File(tmp.getRoot(), "back.zip");
        // Asks for the archive by the folder name used when zipping.
        HttpTool.getTool().download(String.valueOf(userId), back.getPath(), "9");
        await(back::exists);

        File out = tmp.newFolder("out");
        ZipTool.getTool().unZip(back.getPath(), out.getPath());
        assertEquals("<p>日记</p>", new String(Files.readAllBytes(new File(out, "index.html").toPath()), "UTF-8"));
        // Only the length is checked: the three bytes written above.
        assertEquals(3, new File(out, "img/a.png").length());
    }
}
