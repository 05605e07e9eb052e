/*
 * Builds a multipart request body from named parts, each given a form-data Content-Disposition
 * header. Each set method creates one part, adds it to a single MultipartContent, and returns the
 * builder so that calls can be chained. Parts are kept in the order they are added. build returns
 * that same instance, not a copy, so parts added after build still appear in the returned content.
 */
package ext.android.networking;

import com.google.api.client.extensions.android.json.AndroidJsonFactory;
import com.google.api.client.http.ByteArrayContent;
import com.google.api.client.http.HttpHeaders;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.http.MultipartContent;
import com.google.api.client.http.json.JsonHttpContent;

import ext.java.io.ProgressInputStream;
import ext.java.io.StreamProgressListener;

import java.io.IOException;

/**
 * Convenience builder of MultipartContent
 * Usage:
 * MultipartContentBuilder builder = new MultipartContentBuilder();
 * builder.setJsonPart(jsonSerializableObject, "QueryObject");
 * builder.setInputStreamPart(inputStream, "Image");
 *
 */
public class MultipartContentBuilder {
    public static final String HEADER_CONTENT_DISPOSITION = "Content-Disposition";
    public static final String CONTENT_DISPOSITION_TEMPLATE_FORM_DATA = "form-data; name=\"%s\"";
    public static final String CONTENT_DISPOSITION_TEMPLATE_FORM_DATA_WITH_FILENAME = "form-data; name=\"%s\"";
    public static final String TYPE_APPLICATION_OCTET_STREAM = "application/octet-stream";

    /**
     * Created once per builder, and every set method appends to it.
     */
    private MultipartContent _multipartContent;

    public MultipartContentBuilder() {
        _multipartContent = new MultipartContent();
    }

    /**
     * Adds an Json serialized part.
     */
    public MultipartContentBuilder setJsonPart(Object objectToSerialize, String partName) {
        // The object is serialized with the Android JSON factory when the content is written.
        MultipartContent.Part queryJsonPart = new MultipartContent.Part(
                new JsonHttpContent(new AndroidJsonFactory(), objectToSerialize));

        // The part name is put into the Content-Disposition header through the one-argument
        // template.
        queryJsonPart.setHeaders(
                new HttpHeaders().set(HEADER_CONTENT_DISPOSITION, getContentDispositionValue(partName)));
        _multipartContent.addPart(queryJsonPart);

        return this;
    }

    /**
     * Adds a byte array stream part.
     */
    public MultipartContentBuilder setByteArrayPart(byte[] byteArray, String partName, StreamProgressListener streamProgressListener) {
        // The bytes are first given the octet-stream type. They are then wrapped so that reading
        // them reports progress to the listener.
        ByteArrayContent byteArrayContent = new ByteArrayContent(TYPE_APPLICATION_OCTET_STREAM, byteArray);
        MultipartContent.Part imageStreamPart = new MultipartContent.Part(
                new WrappedInputStreamContentWithProgress(byteArrayContent, streamProgressListener));
        imageStreamPart.setHeaders(new HttpHeaders().set(HEADER_CONTENT_DISPOSITION, getContentDispositionValue(partName)));
        _multipartContent.addPart(imageStreamPart);
        return this;
    }

    /**
     * Adds an inputStream part.
     */
    public MultipartContentBuilder setInputStreamPart(ProgressInputStream inputStream, String partName) throws IOException {
        // The stream is read when the request body is written, not here.
        InputStreamContent inputStreamContent = new InputStreamContent(
                TYPE_APPLICATION_OCTET_STREAM, inputStream);
        // The length is copied from the ProgressInputStream so that the part length is known
        // before writing. Otherwise InputStreamContent reports the length as unknown.
        inputStreamContent.setLength(inputStream.getLength());

        MultipartContent.Part inputStreamPart = new MultipartContent.Part(inputStreamContent);
        // The part name is passed both as the name and as the filename argument.
        inputStreamPart.setHeaders(new HttpHeaders().set(HEADER_CONTENT_DISPOSITION,
                getContentDispositionValue(partName, partName)));
        _multipartContent.addPart(inputStreamPart);

        return this;
    }

    private String getContentDispositionValue(String partName) {
        return String.format(CONTENT_DISPOSITION_TEMPLATE_FORM_DATA, partName);
    }

    private String getContentDispositionValue(String partName, String filename) {
        return String.format(CONTENT_DISPOSITION_TEMPLATE_FORM_DATA_WITH_FILENAME, partName, filename);
    }

    /**
     * @return the built multipartContent.
     */
    public MultipartContent build() {
        return _multipartContent;
    }
}
