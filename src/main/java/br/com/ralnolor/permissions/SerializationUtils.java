/*
 * Turns Serializable objects into Base64 text and back with Java object streams. Both directions
 * log a warning and return null on any failure, so callers must check for null.
 */
package br.com.ralnolor.permissions;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class SerializationUtils {

    public static <T> T deserialize(String base64String) {
        try {
            byte[] bytes = Base64.decode(base64String, Base64.DEFAULT);
            ObjectInputStream objectIn = new ObjectInputStream(
                    new ByteArrayInputStream(bytes)
            );
            Object object = objectIn.readObject();
            objectIn.close();
            // The cast is unchecked; a wrong T shows up only when the caller uses the result.
            return (T) object;
        } catch (Exception e) {
            Log.w("Ralnolor#Serialization", "Couldn't deserialize the object", e);
            return null;
        }
    }

    public static String serialize(Serializable obj) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(obj);
            out.close();

            // Base64.DEFAULT inserts line breaks, which deserialize accepts since it decodes with
            // the same flag.
            return new String(Base64.encode(bos.toByteArray(), Base64.DEFAULT));
        } catch (Exception e) {
            Log.w("Ralnolor#Serialization", "Couldn't serialize the object", e);
            return null;
        }
    }
}
