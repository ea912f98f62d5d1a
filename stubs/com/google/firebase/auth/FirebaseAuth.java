// Stand-in for Firebase Auth's FirebaseAuth (com.google.firebase.auth): a plain local sign-in.
// Email accounts are registered, signed in, signed out and reset against files in one folder
// (system property "firebase.stub.dir", else the temp folder, plus "/firebase-auth"), so the
// signed-in user survives new activities and app restarts. Each account is a file named after the
// SHA-256 of its email, holding the email, the uid and the SHA-256 of uid + password (no plain
// password). Registering an existing email, a wrong password or an unknown email fails; a Google
// credential cannot be checked here and always fails. No reset mail is sent: the reset succeeds
// when the account exists. Results are real play-services Tasks.
package com.google.firebase.auth;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final File dir;

    private FirebaseAuth(File dir) {
        this.dir = dir;
    }

    /** The folder is read on each call, so a test may point it elsewhere at any time. */
    public static FirebaseAuth getInstance() {
        String base = System.getProperty("firebase.stub.dir", System.getProperty("java.io.tmpdir"));
        return new FirebaseAuth(new File(base, "firebase-auth"));
    }

    /** The signed-in user, read from the "current" file, or null. */
    public FirebaseUser getCurrentUser() {
        List<String> current = readLines(new File(dir, "current"));
        if (current.isEmpty()) {
            return null;
        }
        List<String> account = readLines(new File(dir, current.get(0)));
        if (account.size() < 2) {
            return null;
        }
        return new FirebaseUser(account.get(1), account.get(0));
    }

    public void signOut() {
        //noinspection ResultOfMethodCallIgnored
        new File(dir, "current").delete();
    }

    public Task<AuthResult> createUserWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        String key = sha256(normalize(email));
        File accountFile = new File(dir, key);
        if (accountFile.exists()) {
            return Tasks.forException(new Exception("The email address is already in use by another account."));
        }
        String uid = UUID.randomUUID().toString().replace("-", "");
        try {
            writeLines(accountFile, normalize(email), uid, sha256(uid + password));
            writeLines(new File(dir, "current"), key);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(result(new FirebaseUser(uid, normalize(email))));
    }

    public Task<AuthResult> signInWithEmailAndPassword(@NonNull String email, @NonNull String password) {
        String key = sha256(normalize(email));
        List<String> account = readLines(new File(dir, key));
        if (account.size() < 3 || !account.get(2).equals(sha256(account.get(1) + password))) {
            return Tasks.forException(new Exception("The email or the password is wrong."));
        }
        try {
            writeLines(new File(dir, "current"), key);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        return Tasks.forResult(result(new FirebaseUser(account.get(1), account.get(0))));
    }

    public Task<AuthResult> signInWithCredential(@NonNull AuthCredential credential) {
        return Tasks.forException(new Exception("A " + credential.getProvider()
                + " credential cannot be checked by the local sign-in."));
    }

    public Task<Void> sendPasswordResetEmail(@NonNull String email) {
        if (!new File(dir, sha256(normalize(email))).exists()) {
            return Tasks.forException(new Exception("There is no account with this email."));
        }
        return Tasks.forResult(null);
    }

    private static String normalize(String email) {
        return email.trim().toLowerCase(Locale.ROOT);
    }

    private static AuthResult result(final FirebaseUser user) {
        return new AuthResult() {
            @Override
            public FirebaseUser getUser() {
                return user;
            }
        };
    }

    private static String sha256(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(UTF8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format(Locale.ROOT, "%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> readLines(File file) {
        List<String> lines = new ArrayList<>();
        if (!file.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), UTF8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            lines.clear();
        }
        return lines;
    }

    private void writeLines(File file, String... lines) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), UTF8)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        }
    }
}
