package com.valsaro.base.api;

import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;

import java.io.InputStream;

/** Multipart body of an upload request: one part per file stream. */
public class FileUploadEntity extends MultipartEntity {

    public void addPart(String key, String fileName, InputStream stream, boolean isLast) {
        addPart(key, fileName, stream, "application/octet-stream", isLast);
    }

    public void addPart(String key, String fileName, InputStream stream, String contentType, boolean isLast) {
        addPart(key, new InputStreamBody(stream, ContentType.create(contentType), fileName));
    }
}
