/*
 * Checks FileDataHandler against hand-built OkHttp responses with no network involved. Each
 * response has a fixed zip URL and a short body, and optionally a Content-Disposition header. The
 * handler must write the body into the temporary folder and return the file it wrote.
 */
package com.elromex.easyokhttp.response.handle;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

@RunWith(RobolectricTestRunner.class)
public class FileDataHandlerTest {
    /**
     * JUnit creates a fresh folder before each test and deletes it afterward, so files from one
     * run never affect another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds a 200 response for a URL whose last segment is 7.zip. A null disposition leaves the
     * header out entirely, so only the URL can supply the name.
     */
    private static Response response(String disposition, String body) {
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/diary/upload/1/7.zip").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create(MediaType.parse("application/zip"), body));
        return disposition == null ? builder.build() : builder.header("Content-Disposition", disposition).build();
    }

    // 响应体存成文件：文件名取URL路径的最后一段，或Content-Disposition给的名字的最后一段
    @Test
    public void savesTheBodyUnderTheResponsesFilename() throws Exception {
        File file = new FileDataHandler(tmp.getRoot().getPath()).handle(response(null, "zip"));
        assertEquals(new File(tmp.getRoot(), "7.zip"), file);
        assertEquals("zip", new String(Files.readAllBytes(file.toPath())));

        // The header names ../a.txt, but the file must land directly in the folder as a.txt, not
        // in its parent directory.
        file = new FileDataHandler(tmp.getRoot().getPath()).handle(response("attachment; filename=\"../a.txt\"", "a"));
        assertEquals(new File(tmp.getRoot(), "a.txt"), file);
    }
}
