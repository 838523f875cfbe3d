// Stand-in for Firebase Auth (email and password accounts) over the local store: the accounts and
// the signed-in user are kept in firebase-auth.json beside the database file (FirebaseApp names the
// folder), so a sign-in lasts until signOut. A hand-placed file may give an account a plain
// "password"; the stand-in keeps only a salted hash once it saves. Shrunk names the app calls:
// f getCurrentUser, p signIn, d createUser, c/k add/removeAuthStateListener, q signOut.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

/**
 * Validates and stores accounts itself instead of asking a server. Each call checks its input
 * under the instance lock, changes the in-memory Accounts and rewrites the whole file. Only after
 * the lock is released does a sign-in, sign-up or sign-out post the change to every
 * AuthStateListener on the main looper. Every Task returned here is already complete, whether it
 * succeeded or failed, when the call returns, where Firebase Auth's Tasks finish later, after a
 * network round trip.
 */
public class FirebaseAuth {
    static final String FILE_NAME = "firebase-auth.json";

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final String UID_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static FirebaseAuth instance;

    private final FirebaseApp app;
    private final File file;
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<AuthStateListener> listeners = new CopyOnWriteArrayList<>();
    private Accounts accounts;

    /** Told on the main thread when added and whenever a user signs in or out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    /** The shrunk name of AuthStateListener. */
    public interface a_2 extends AuthStateListener {
    }

    /** The file's content. */
    private static final class Accounts {
        Map<String, Account> users = new TreeMap<>();
        String currentUser;
    }

    private static final class Account {
        String email;
        String password;
        String passwordSalt;
        String passwordHash;
        boolean emailVerified;
        Long passwordResetSentAt;
    }

    private FirebaseAuth(FirebaseApp app) {
        this.app = app;
        this.file = new File(app.getDataFolder(), FILE_NAME);
        this.accounts = load(file);
    }

    /** The accounts of the running app; a new app (or folder) reads its own file. */
    public static synchronized FirebaseAuth getInstance() {
        FirebaseApp app = FirebaseApp.getInstance();
        if (instance == null || instance.app != app) {
            instance = new FirebaseAuth(app);
        }
        return instance;
    }

    private static Accounts load(File file) {
        if (!file.isFile()) {
            return new Accounts();
        }
        try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
            Accounts loaded = GSON.fromJson(reader, Accounts.class);
            if (loaded == null) {
                return new Accounts();
            }
            if (loaded.users == null) {
                loaded.users = new TreeMap<>();
            }
            return loaded;
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("Could not read the accounts file " + file + ": " + e, e);
        }
    }

    private void save() throws IOException {
        File folder = file.getAbsoluteFile().getParentFile();
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Could not make the folder " + folder);
        }
        File temp = new File(folder, FILE_NAME + ".tmp");
        try (Writer writer = Files.newBufferedWriter(temp.toPath(), StandardCharsets.UTF_8)) {
            GSON.toJson(accounts, writer);
        }
        Files.move(temp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
    }

    public synchronized FirebaseUser getCurrentUser() {
        Account account = accounts.currentUser == null ? null : accounts.users.get(accounts.currentUser);
        return account == null ? null : new FirebaseUser(accounts.currentUser, account.email, account.emailVerified);
    }

    public Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        String uid;
        synchronized (this) {
            String normalized = normalize(email);
            if (!EMAIL.matcher(normalized).matches()) {
                return failure("ERROR_INVALID_EMAIL", "The email address is badly formatted.");
            }
            if (findUid(normalized) != null) {
                return failure("ERROR_EMAIL_ALREADY_IN_USE", "The email address is already in use by another account.");
            }
            if (password == null || password.length() < 6) {
                return failure("ERROR_WEAK_PASSWORD", "The given password is invalid. [ Password should be at least 6 characters ]");
            }
            uid = newUid();
            Account account = new Account();
            account.email = normalized;
            setPassword(account, password);
            accounts.users.put(uid, account);
            accounts.currentUser = uid;
            Task<AuthResult> saved = saveOrFail();
            if (saved != null) {
                return saved;
            }
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult(getCurrentUser()));
    }

    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        synchronized (this) {
            String uid = findUid(normalize(email));
            if (uid == null) {
                return failure("ERROR_USER_NOT_FOUND", "There is no user record corresponding to this identifier. The user may have been deleted.");
            }
            Account account = accounts.users.get(uid);
            if (password == null || !passwordMatches(account, password)) {
                return failure("ERROR_WRONG_PASSWORD", "The password is invalid or the user does not have a password.");
            }
            accounts.currentUser = uid;
            Task<AuthResult> saved = saveOrFail();
            if (saved != null) {
                return saved;
            }
        }
        notifyListeners();
        return Tasks.forResult(new AuthResult(getCurrentUser()));
    }

    /** No mail leaves this machine: the request is noted on the account (passwordResetSentAt). */
    public Task<Void> sendPasswordResetEmail(String email) {
        synchronized (this) {
            String uid = findUid(normalize(email));
            if (uid == null) {
                return Tasks.forException(new FirebaseAuthException("ERROR_USER_NOT_FOUND",
                        "There is no user record corresponding to this identifier. The user may have been deleted."));
            }
            accounts.users.get(uid).passwordResetSentAt = System.currentTimeMillis();
            try {
                save();
            } catch (IOException e) {
                return Tasks.forException(e);
            }
        }
        return Tasks.forResult(null);
    }

    public void signOut() {
        synchronized (this) {
            if (accounts.currentUser == null) {
                return;
            }
            accounts.currentUser = null;
            try {
                save();
            } catch (IOException e) {
                // Firebase Auth's signOut reports no failure; here a failed write of the accounts
                // file reaches the caller as an IllegalStateException, and no listener is told.
                throw new IllegalStateException("Could not save the sign-out: " + e, e);
            }
        }
        notifyListeners();
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        mainThread.post(() -> {
            if (listeners.contains(listener)) {
                listener.onAuthStateChanged(this);
            }
        });
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            mainThread.post(() -> {
                if (listeners.contains(listener)) {
                    listener.onAuthStateChanged(this);
                }
            });
        }
    }

    private Task<AuthResult> saveOrFail() {
        try {
            save();
            return null;
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }

    private static Task<AuthResult> failure(String code, String message) {
        return Tasks.forException(new FirebaseAuthException(code, message));
    }

    private static String normalize(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private String findUid(String normalizedEmail) {
        for (Map.Entry<String, Account> e : accounts.users.entrySet()) {
            if (normalizedEmail.equals(normalize(e.getValue().email))) {
                return e.getKey();
            }
        }
        return null;
    }

    private String newUid() {
        String uid;
        do {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 28; i++) {
                b.append(UID_CHARS.charAt(RANDOM.nextInt(UID_CHARS.length())));
            }
            uid = b.toString();
        } while (accounts.users.containsKey(uid));
        return uid;
    }

    private static void setPassword(Account account, String password) {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        account.passwordSalt = toHex(salt);
        account.passwordHash = hash(account.passwordSalt, password);
        account.password = null;
    }

    private static boolean passwordMatches(Account account, String password) {
        if (account.passwordHash != null && account.passwordSalt != null) {
            return MessageDigest.isEqual(account.passwordHash.getBytes(StandardCharsets.UTF_8),
                    hash(account.passwordSalt, password).getBytes(StandardCharsets.UTF_8));
        }
        if (account.password != null && account.password.equals(password)) {
            setPassword(account, password);
            return true;
        }
        return false;
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(salt.getBytes(StandardCharsets.UTF_8));
            return toHex(digest.digest(password.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder b = new StringBuilder();
        for (byte x : bytes) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    /** getCurrentUser */
    public FirebaseUser f() {
        return getCurrentUser();
    }

    /** signInWithEmailAndPassword */
    public Task<AuthResult> p(String email, String password) {
        return signInWithEmailAndPassword(email, password);
    }

    /** createUserWithEmailAndPassword */
    public Task<AuthResult> d(String email, String password) {
        return createUserWithEmailAndPassword(email, password);
    }

    /** addAuthStateListener */
    public void c(a_2 listener) {
        addAuthStateListener(listener);
    }

    /** removeAuthStateListener */
    public void k(a_2 listener) {
        removeAuthStateListener(listener);
    }

    /** signOut */
    public void q() {
        signOut();
    }
}
