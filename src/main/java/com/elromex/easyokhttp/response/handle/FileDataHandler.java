package com.elromex.easyokhttp.response.handle;

import com.elromex.core.io.FileUtils;
import com.elromex.core.lang.Assert;
import com.elromex.core.lang.StringUtils;
import com.elromex.easyokhttp.utils.Utils;

import java.io.File;
import java.io.IOException;

import okhttp3.Response;

/**
 * 最终的响应数据处理，这个handler处理响应数据－>文件。
 */
public class FileDataHandler implements DataHandler<File> {

    private final String dirPath;

    private String filename;

    public FileDataHandler(String dirPath) {
        Assert.notNull(dirPath, "DirPath may not be null.");
        this.dirPath = dirPath;
    }

    public FileDataHandler(String dirPath, String filename) {
        this(dirPath);
        this.filename = filename;
    }

    @Override
    public File handle(Response response) throws IOException {
        String _filename = this.filename;
        if (StringUtils.isEmpty(_filename)) {
            _filename = toLocalFilename(Utils.getFilename(response));
        }
        File file = new File(dirPath, _filename);
        FileUtils.copyStream(response.body().byteStream(), file);
        return file;
    }

    private static String toLocalFilename(String remoteFilename) throws IOException {
        if (remoteFilename == null) {
            throw new IOException("No filename in response");
        }
        String name = new File(remoteFilename.replace('\\', '/')).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            throw new IOException("Invalid filename in response: " + remoteFilename);
        }
        return name;
    }

}
