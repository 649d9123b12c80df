// Stand-in for Firebase Storage's StorageReference: one file under the app's files folder (not served here).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Each call does its file work at once on the calling thread and returns an already complete task. */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    /** Copies the content at the Uri (file:, content: or android.resource:) to this object's file. */
    public Task<UploadTask.TaskSnapshot> putFile(Uri uri) {
        if (uri == null) {
            throw new NullPointerException("uri must not be null");
        }
        try {
            File target = file();
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("Cannot create " + parent);
            }
            File partial = new File(target.getPath() + ".part");
            InputStream in = open(uri);
            try {
                OutputStream out = new FileOutputStream(partial);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
            if (!partial.renameTo(target)) {
                target.delete();
                if (!partial.renameTo(target)) {
                    throw new IOException("Cannot write " + target);
                }
            }
            // Completes at once with an empty snapshot, whereas Firebase's putFile returns an
            // UploadTask that uploads in the background and reports its progress.
            return Tasks.forResult(new UploadTask.TaskSnapshot());
        } catch (IOException | RuntimeException e) {
            return Tasks.forException(e);
        }
    }

    /** The file:// Uri of the stored file; fails when nothing is stored here. */
    public Task<Uri> getDownloadUrl() {
        File file;
        try {
            file = file();
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        if (!file.isFile()) {
            // Firebase fails here with a StorageException for a missing object, not a
            // FileNotFoundException.
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        return Tasks.forResult(Uri.fromFile(file));
    }

    /** Deletes the stored file; fails when nothing is stored here. */
    public Task<Void> delete() {
        File file;
        try {
            file = file();
        } catch (RuntimeException e) {
            return Tasks.forException(e);
        }
        if (!file.isFile()) {
            return Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
        }
        if (!file.delete()) {
            return Tasks.forException(new IOException("Cannot delete " + file));
        }
        return Tasks.forResult(null);
    }

    private File file() {
        if (path.isEmpty()) {
            throw new IllegalArgumentException("The root reference holds no file");
        }
        return new File(FirebaseStorage.root(), path);
    }

    private static InputStream open(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new FileInputStream(uri.getPath());
        }
        InputStream in = FirebaseStorage.application().getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException("Cannot read " + uri);
        }
        return in;
    }
}
