// Stand-in for Firebase Storage's FirebaseStorage: keeps files under the app's files folder (not served here).
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

/**
 * Objects are files under <files dir>/firebase_storage/, at their storage path. The application
 * Context is looked up on each use (there is no FirebaseApp to carry it), so the folder follows
 * the running application.
 */
public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    /** A reference to the object at a path such as "vehicle_pictures/1.jpg". */
    public StorageReference getReference(String location) {
        if (location == null) {
            throw new NullPointerException("location must not be null");
        }
        StringBuilder path = new StringBuilder();
        for (String part : location.split("/")) {
            if (part.isEmpty()) {
                continue;
            }
            if (part.equals(".") || part.equals("..")) {
                throw new IllegalArgumentException("Invalid storage path: " + location);
            }
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(part);
        }
        return new StorageReference(path.toString());
    }

    static File root() {
        return new File(application().getFilesDir(), "firebase_storage");
    }

    static Context application() {
        Context context;
        try {
            context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The application is not available", e);
        }
        if (context == null) {
            throw new IllegalStateException("The application is not available");
        }
        return context;
    }
}
