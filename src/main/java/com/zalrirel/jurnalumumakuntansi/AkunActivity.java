/*
 * Runs the account screen, which handles Firebase sign-in by email and password or by Google, and
 * links a Dropbox account whose token is kept in the SQLite table dropbox_token. onCreate sets up
 * Firebase, the Google sign-in client, ads and billing, then calls initials, terimaData and klik
 * in that order. initials binds the views, terimaData sets the starting panels and the Dropbox
 * state, and klik wires the listeners. The fields firebaseUser and accessToken are shared state:
 * auth callbacks and onStart refresh firebaseUser, checkUser draws the panels from it, and the
 * Dropbox code reads and writes accessToken.
 */
package com.zalrirel.jurnalumumakuntansi;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dropbox.core.android.Auth;
import com.dropbox.core.v2.users.FullAccount;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.utils.DropboxClient;
import com.zalrirel.jurnalumumakuntansi.utils.SnackBarTampil;
import com.zalrirel.jurnalumumakuntansi.utils.URI_to_Path;
import com.zalrirel.jurnalumumakuntansi.utils.UploadTask;
import com.zalrirel.jurnalumumakuntansi.utils.UserAccountTask;

import java.io.File;

public class AkunActivity extends BaseActivity {

    /**
     * Log tag for the Google sign-in and file upload messages in onActivityResult and
     * firebaseAuthWithGoogle.
     */
    private static final String TAG = "GoogleActivity";
    /**
     * Request code for the Google sign-in intent; onActivityResult uses it to send the result to
     * firebaseAuthWithGoogle.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * onActivityResult treats a result with this code and non-null data as a picked file, which it
     * uploads to Dropbox.
     */
    private static final int IMAGE_REQUEST_CODE = 101;
    private EditText etconfirmpasswordregister, etpasswordregister, etemailregister, etpasswordlogin, etemaillogin;
    private TextView tvnama, tvemail, tvdropbox, tvemaildropbox, tvnamadropbox, tveditpassword;
    private Button btnregister, btnlogin, btnlogout;
    private GoogleSignInClient mGoogleSignInClient;
    private LinearLayout llbelum, llregister, lllogin, llprogress, lldropbox, lldropboxketerangan;
    private RadioButton rblogin, rbregister;
    private ImageView ivback, ivgoogle;
    private RelativeLayout rlsudah;
    /**
     * Dropbox token read from column 1 of dropbox_token; the value "kosong" means no account is
     * linked, and it can be null after Auth.getOAuth2Token.
     */
    private String accessToken;
    private FirebaseAnalytics mFirebaseAnalytics;
    private InterstitialAd mInterstitialAd;
    /**
     * firebaseUser is a cached copy of the current Firebase user; checkUser shows the signed-in
     * panel only when it is non-null.
     */
    public FirebaseAuth mAuth;
    public FirebaseUser firebaseUser;
    /**
     * Created in terimaData and used later by the Dropbox click listener, so terimaData must run
     * before that listener can fire.
     */
    private DBHelper dbHelper;
    private BillingCheck billingCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akun);

        // init firebase
        FirebaseApp.initializeApp(this);

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Initialize Firebase Auth
        mAuth = FirebaseAuth.getInstance();
        // Only a first snapshot; onStart reads the current user again and redraws each time the
        // screen becomes visible.
        firebaseUser = mAuth.getCurrentUser();

        // Configure Google
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        // The client asks for an ID token for the web client id; firebaseAuthWithGoogle turns that
        // token into a Firebase credential.
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, getResources().getString(R.string.id_app_admob));
        // Prepare an interstitial ad
        mInterstitialAd = new InterstitialAd(this);
        // The interstitial starts loading here so it has time to load before onBackPressed passes
        // it to billingCheck.
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        AdView mAdView = findViewById(R.id.adView);
        // The billing state is checked first, then the same BillingCheck sets up the banner in the
        // adView.
        billingCheck = new BillingCheck(this);
        // check billing
        billingCheck.checkBilling();
        // init banner
        billingCheck.initBanner(mAdView);

        // The order matters: terimaData and klik use the views found by initials, and would fail
        // on null views if called first.
        initials();
        terimaData();
        klik();

    }

    @Override
    public void initials() {
        llbelum = findViewById(R.id.ll_belum);
        llregister = findViewById(R.id.ll_register);
        btnregister = findViewById(R.id.btn_register);
        etconfirmpasswordregister = findViewById(R.id.et_confirm_password_register);
        etpasswordregister = findViewById(R.id.et_password_register);
        etemailregister = findViewById(R.id.et_email_register);
        lllogin = findViewById(R.id.ll_login);
        btnlogin = findViewById(R.id.btn_login);
        etpasswordlogin = findViewById(R.id.et_password_login);
        etemaillogin = findViewById(R.id.et_email_login);
        rbregister = findViewById(R.id.rb_register);
        rblogin = findViewById(R.id.rb_login);
        rlsudah = findViewById(R.id.rl_sudah);
        btnlogout = findViewById(R.id.btn_logout);
        tveditpassword = findViewById(R.id.tv_edit_password);
        ivback = findViewById(R.id.iv_back);
        ivgoogle = findViewById(R.id.iv_google);
        llprogress = findViewById(R.id.ll_progress); // initialize loading
        tvnama = findViewById(R.id.tv_tvnama);
        tvemail = findViewById(R.id.tv_email);
        tvdropbox = findViewById(R.id.tv_keterangan_dropbox);
        lldropbox = findViewById(R.id.ll_dropbox);
        lldropboxketerangan = findViewById(R.id.ll_dropbox_keterangan);
        tvemaildropbox = findViewById(R.id.tv_email_dropbox);
        tvnamadropbox = findViewById(R.id.tv_nama_dropbox);
    }

    @Override
    public void terimaData() {
        // Starts in the signed-out state with the login form shown and the register form and
        // progress hidden; checkUser at the end of this method switches panels if a user is
        // cached.
        llbelum.setVisibility(View.VISIBLE);
        rlsudah.setVisibility(View.GONE);
        lllogin.setVisibility(View.VISIBLE);
        llregister.setVisibility(View.GONE);
        llprogress.setVisibility(View.GONE);

        Iconics.init(this);
        Iconics.registerFont(new FontAwesome());

        // dropbox initialization
        dbHelper = new DBHelper(this);
        // Only the first row is read, so the table must hold at least one row; moveToFirst's
        // result is not checked before getString(1).
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor data = db.rawQuery("SELECT * FROM dropbox_token;", null);
        data.moveToFirst();
        accessToken = data.getString(1);
        data.close();

        // The label text set here also records the link state, because the lldropbox listener
        // later compares tvdropbox's text with the putuskan string to decide between unlinking and
        // linking.
        if (accessToken.equals("kosong")) {
            tvdropbox.setText(R.string.hubungkan);
            lldropboxketerangan.setVisibility(View.GONE);
        } else {
            tvdropbox.setText(R.string.putuskan);
            lldropboxketerangan.setVisibility(View.VISIBLE);
            getUserAccount();
        }

        // check akun user login atau tidak
        checkUser();

    }

    @Override
    public void klik() {

        // Acting only when buttonView is checked means that when the other radio button unchecks
        // this one, its callback changes nothing, so each switch runs exactly once.
        rblogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    lllogin.setVisibility(View.VISIBLE);
                    llregister.setVisibility(View.GONE);
                }
            }
        });

        rbregister.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    lllogin.setVisibility(View.GONE);
                    llregister.setVisibility(View.VISIBLE);
                }
            }
        });

        // Closes the screen directly, skipping the interstitial step in onBackPressed.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tveditpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editPassword();
            }
        });

        ivgoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daftarGoogle();
            }
        });

        btnregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                daftarEmail();
            }
        });

        // signOut is called only when a user is cached; checkUser then shows llbelum because
        // firebaseUser is null.
        btnlogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (firebaseUser != null) {
                    mAuth.signOut();
                    firebaseUser = null;
                }
                checkUser();
            }
        });

        btnlogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });

        lldropbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The link state comes from the label text, not the database, so the label and the
                // stored token must be kept in step wherever either changes.
                String cekStatus = tvdropbox.getText().toString();
                SQLiteDatabase db = dbHelper.getReadableDatabase();

                if (cekStatus.equalsIgnoreCase(getString(R.string.putuskan))) {
                    // sudah connect, putuskan dropbox
                    db.execSQL("UPDATE dropbox_token SET nama_dropbox='kosong' WHERE id_dropbox=1;");
                    tvdropbox.setText(getString(R.string.hubungkan));
                    lldropboxketerangan.setVisibility(View.GONE);
                    Toast.makeText(AkunActivity.this, R.string.dropbox_sudah_terputus, Toast.LENGTH_SHORT).show();

                } else {
                    // Reads the stored value again so the choice below uses the database, not the
                    // possibly stale accessToken field.
                    Cursor cek = db.rawQuery("SELECT * FROM dropbox_token;", null);
                    cek.moveToFirst();
                    String check = cek.getString(1);
                    cek.close();

                    // dropbox authorize
                    if (check.equals("kosong")) {
                        accessToken = Auth.getOAuth2Token();
                    }
                    // Example flow: on the first tap getOAuth2Token gives null, so the OAuth
                    // screen opens; after the user comes back, another tap gets the token, stores
                    // it and loads the account.
                    if (accessToken != null) {
                        // Writes only when the token differs from the stored value; the value is
                        // passed as a bound argument, not joined into the SQL.
                        if (!check.equals(accessToken)) {
                            db.execSQL("UPDATE dropbox_token SET nama_dropbox=? WHERE id_dropbox=1;", new Object[]{accessToken});
                        }

                        // The returned client is not kept; getUserAccount asks DropboxClient for a
                        // client again.
                        DropboxClient.getClient(accessToken);
                        getUserAccount();
                    } else {
                        // Starts the Dropbox OAuth flow with the app key; the token is collected
                        // by the next tap on lldropbox.
                        Auth.startOAuth2Authentication(AkunActivity.this, getString(R.string.APP_KEY));
                    }
                }
            }
        });

    }

    /**
     * Sends a password reset mail to the cached user's address; when no user is signed in it does
     * nothing and shows nothing.
     */
    private void editPassword() {

        if (firebaseUser != null) {
            String email = firebaseUser.getEmail();
            mAuth.sendPasswordResetEmail(email).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (task.isSuccessful()) {
                        Toast.makeText(AkunActivity.this, R.string.reset_password_was_send_to_your_email, Toast.LENGTH_LONG).show();
                    } else {
                        //failed
                        Toast.makeText(AkunActivity.this, R.string.failed_to_connection, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    /**
     * Fields are checked in order email, password, confirmation; only the first empty one gets an
     * error, and the email is not trimmed here, unlike in login.
     */
    private void daftarEmail() {
        String email = etemailregister.getText().toString();
        String password = etpasswordregister.getText().toString();
        String cpassword = etconfirmpasswordregister.getText().toString();

        // setFocusable only makes the field able to take focus; it does not move focus to it.
        if (email.isEmpty()) {
            etemailregister.setError(getResources().getString(R.string.cannot_empty));
            etemailregister.setFocusable(true);
        } else if (password.isEmpty()) {
            etpasswordregister.setError(getResources().getString(R.string.cannot_empty));
            etpasswordregister.setFocusable(true);
        } else if (cpassword.isEmpty()) {
            etconfirmpasswordregister.setError(getResources().getString(R.string.cannot_empty));
            etconfirmpasswordregister.setFocusable(true);
        } else {
            // check the password
            if (password.equals(cpassword)) {
                // loading start
                llprogress.setVisibility(View.VISIBLE);
                Toast.makeText(AkunActivity.this, getResources().getString(R.string.process), Toast.LENGTH_SHORT).show();
                createAccount(email, password);
            } else {
                // password not same
                etconfirmpasswordregister.setText("");
                SnackBarTampil tampil = new SnackBarTampil();
                // The snackbar is anchored on the currently focused view, which getCurrentFocus
                // can return as null.
                tampil.tampil(getCurrentFocus(), getString(R.string.password_not_same), getResources().getColor(R.color.red), getResources().getColor(R.color.icons));
            }
        }
    }

    private void createAccount(String email, String password) {
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, "createAccount:" + email);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "account");
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

        mAuth.createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        // On success the new user is signed in, so reading the current user and
                        // calling checkUser switches to the signed-in panel.
                        if (task.isSuccessful()) {
                            // Account created, update UI with the signed-in user's information
                            mAuth = FirebaseAuth.getInstance();
                            firebaseUser = mAuth.getCurrentUser();
                            llprogress.setVisibility(View.VISIBLE);
                            checkUser();
                        } else {
                            //failed
                            Toast.makeText(AkunActivity.this, R.string.failed_to_connection, Toast.LENGTH_SHORT).show();
                        }
                        // loading stop
                        llprogress.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * Only draws the UI from the cached firebaseUser and never asks Firebase; callers must refresh
     * firebaseUser first.
     */
    private void checkUser() {
        if (firebaseUser != null) {
            llbelum.setVisibility(View.GONE);
            rlsudah.setVisibility(View.VISIBLE);
            // Either value can be null for some accounts, and then the TextView shows nothing.
            tvemail.setText(firebaseUser.getEmail());
            tvnama.setText(firebaseUser.getDisplayName());
        } else {
            // user belum login
            llbelum.setVisibility(View.VISIBLE);
            rlsudah.setVisibility(View.GONE);
        }
    }

    /**
     * The progress view is shown before validation, so each early-exit branch below must hide it
     * again.
     */
    private void login() {
        // loading start
        llprogress.setVisibility(View.VISIBLE);

        // The email is trimmed; the password is taken as typed, as at registration.
        String email = etemaillogin.getText().toString().trim();
        String password = etpasswordlogin.getText().toString();

        if (email.isEmpty()) {
            etemaillogin.setError(getResources().getString(R.string.cannot_empty));
            etemaillogin.setFocusable(true);
            llprogress.setVisibility(View.GONE);
        } else if (password.isEmpty()) {
            etpasswordlogin.setError(getResources().getString(R.string.cannot_empty));
            etpasswordlogin.setFocusable(true);
            llprogress.setVisibility(View.GONE);
        } else {
            // The listener is tied to this activity, so the Tasks API removes it when the activity
            // stops and it cannot update views after that.
            mAuth.signInWithEmailAndPassword(email, password)
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            if (task.isSuccessful()) {
                                // The fields are cleared only on success, so after a failure the
                                // user can correct the input and try again.
                                etemaillogin.setText("");
                                etpasswordlogin.setText("");
                                firebaseUser = mAuth.getCurrentUser();
                                checkUser();
                            } else {
                                //failed
                                Toast.makeText(AkunActivity.this, R.string.failed_to_connection, Toast.LENGTH_SHORT).show();
                            }
                            // loading stop
                            llprogress.setVisibility(View.GONE);
                        }
                    });
        }
    }


    /**
     * The result comes back in onActivityResult with RC_SIGN_IN.
     */
    private void daftarGoogle() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Signs in to Firebase with the Google ID token; checkUser runs on both outcomes, so after a
     * failure the panel shows whatever user was cached before.
     */
    private void firebaseAuthWithGoogle(String idToken) {
        // loading start
        llprogress.setVisibility(View.VISIBLE);

        // The second argument is the access token, which is not needed because the ID token alone
        // is enough for the credential.
        AuthCredential credential = GoogleAuthProvider.getCredential(idToken, null);
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            firebaseUser = mAuth.getCurrentUser();
                        } else {
                            // If sign in fails, display a message to the user.
                            Log.w(TAG, "signInWithCredential:failure", task.getException());
                            //failed
                            Toast.makeText(AkunActivity.this, R.string.failed_to_connection, Toast.LENGTH_SHORT).show();
                        }

                        // check user
                        checkUser();

                        // loading stop
                        llprogress.setVisibility(View.GONE);

                    }
                });
    }

    /**
     * Does nothing while no account is linked; otherwise a UserAccountTask loads the account in
     * the background and calls back to fill the Dropbox name and email labels.
     */
    protected void getUserAccount() {
        // check access token dari dropbox
        if (accessToken != null && !accessToken.equals("kosong")) {
            // try to get account data
            new UserAccountTask(DropboxClient.getClient(accessToken), new UserAccountTask.TaskDelegate() {
                @Override
                public void onAccountReceived(FullAccount account) {
                    // show the account and print it into logcat
                    tvnamadropbox.setText(account.getName().getDisplayName());
                    tvemaildropbox.setText(account.getEmail());
                    Log.d("User", account.getEmail());
                    Log.d("User", account.getName().getDisplayName());
                    Log.d("User", account.getAccountType().name());
                }

                @Override
                public void onError(Exception error) {
                    // On failure the labels keep their earlier text and only a log line is
                    // written.
                    Log.d("User", "Error receiving account details.");
                }
            }).execute();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
        if (requestCode == RC_SIGN_IN) {
            // getResult throws ApiException when the Google sign-in failed or was cancelled; the
            // catch block logs it and redraws from the cached user.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // Google Sign In was successful, authenticate with Firebase
                GoogleSignInAccount account = task.getResult(ApiException.class);
                Log.d(TAG, "firebaseAuthWithGoogle:" + account.getId());
                firebaseAuthWithGoogle(account.getIdToken());
            } catch (ApiException e) {
                // Google Sign In failed, update UI appropriately
                Log.w(TAG, "Google sign in failed", e);
                // check if user login or not
                checkUser();
            }
        } else if (requestCode == IMAGE_REQUEST_CODE && data != null) {
            // picked file to upload
            Uri uri = data.getData();
            // data is known to be non-null here, but getData can still be null.
            Log.i(TAG, "Uri: " + uri.toString());

            // The URI is turned into a file path through URI_to_Path before the upload task gets
            // it.
            File file = new File(URI_to_Path.getPath(getApplicationContext(), uri));

            // upload the file
            new UploadTask(DropboxClient.getClient(accessToken), file, getApplicationContext()).execute();
            Toast.makeText(this, R.string.dropbox_sudah_terhubung, Toast.LENGTH_SHORT).show();

            // Sets the label to the linked state so the next tap on lldropbox unlinks, then
            // reloads the account details.
            tvdropbox.setText(getString(R.string.putuskan));
            lldropboxketerangan.setVisibility(View.GONE);
            getUserAccount();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Check if user is signed in (non-null) and update UI accordingly.
        mAuth = FirebaseAuth.getInstance();
        // Signing in or out may have happened while the screen was hidden, so the user is read
        // again and the panels redrawn every time the screen starts.
        firebaseUser = mAuth.getCurrentUser();
        checkUser();
    }

    @Override
    public void onBackPressed() {
        // billingCheck gets the loaded interstitial before the screen closes; the back icon's
        // finish path skips this step.
        billingCheck.initInterstisial(mInterstitialAd);
        finish();
    }
}
