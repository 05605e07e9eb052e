/*
 * Round-trips an object through in-memory JSON text: write serializes it into a char buffer with
 * the Gson factory, and read parses that buffer into an instance of the given class.
 */
package galtalia.utils;

import com.google.api.client.json.JsonGenerator;
import com.google.api.client.json.JsonParser;
import com.google.api.client.json.gson.GsonFactory;

import java.io.CharArrayReader;
import java.io.CharArrayWriter;
import java.io.IOException;

public class GoogleSerializer<T> {
    GsonFactory _gSonFactory;
    private CharArrayWriter _writer;

    public GoogleSerializer(){
        _gSonFactory = GsonFactory.getDefaultInstance();
    }

    public void write(T objectToSerialize) throws IOException{
        // Each call replaces the buffer, so read only sees the latest write.
        _writer = new CharArrayWriter();
        JsonGenerator jsonGenerator = _gSonFactory.createJsonGenerator(_writer);
        jsonGenerator.serialize(objectToSerialize);
        jsonGenerator.flush();
        jsonGenerator.close();
    }

    public T read(Class clazz) throws  IOException{
        // Calling read before any write is rejected here.
        if(_writer == null) throw new IllegalArgumentException("Write the object before read it!");
        CharArrayReader reader = new CharArrayReader(_writer.toCharArray());
        JsonParser jsonParser = _gSonFactory.createJsonParser(reader);
        // The cast to T is unchecked.
        T deserializedObject = (T) jsonParser.parse(clazz);
        jsonParser.close();
        return deserializedObject;
    }
}
