/*
 * SQLite storage for the app's journal, holding five tables: debet and kredit entries that may
 * point at a kategori row, kategori, catatan, and a one-row token table. A new database is built
 * in onCreate, which also seeds seven kategori rows with localized names and fixed reference
 * numbers. Any version change runs onUpgrade, which drops every table and calls onCreate again.
 * Add, delete and update methods for debet, kredit, catatan and kategori each open the writable
 * database themselves. backup and importDB copy the raw database file out to, or in from, a path
 * given by the caller.
 */
package com.zalrirel.jurnalumumakuntansi.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.SplashActivity;
import com.zalrirel.jurnalumumakuntansi.model.CatatanModel;
import com.zalrirel.jurnalumumakuntansi.model.DebetModel;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.model.KreditModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class DBHelper extends SQLiteOpenHelper {
    /**
     * Kept from the constructor and used for string resources, the database file path and the
     * Toasts shown by backup and importDB.
     */
    private Context mContext;
    public static final String DATABASE_NAME = "jurnalumum.db";
    /**
     * Raising this number makes onUpgrade run on existing installs, and onUpgrade drops every
     * table with its rows.
     */
    private static final int DATABASE_VERSION = 3;

    private static final String TABLE_KREDIT = "kredit";
    private static final String COLUMN_ID_KREDIT = "id_kredit";
    private static final String COLUMN_TANGGAL_KREDIT = "tanggal_kredit";
    private static final String COLUMN_JAM_KREDIT = "jam_kredit";
    private static final String COLUMN_IDKATEGORI_KREDIT = "idkategori_kredit";
    private static final String COLUMN_TOTAL_KREDIT = "total_kredit";
    private static final String COLUMN_KETERANGAN_KREDIT = "keterangan_kredit";
    /**
     * DROP_KELUAR and CREATE_TABLE_KELUAR act on the kredit table, and the MASUK constants act on
     * the debet table.
     */
    public static final String DROP_KELUAR =
            "DROP TABLE IF EXISTS " + TABLE_KREDIT;
    /**
     * The qualified DBHelper.TABLE_KATEGORI reference lets this initializer use constants declared
     * further down; both are compile-time constants, so their values are already in place.
     * Deleting a kategori sets idkategori_kredit to NULL, and changing its id carries the new id
     * over.
     */
    private static final String CREATE_TABLE_KELUAR = "CREATE TABLE IF NOT EXISTS " +
            TABLE_KREDIT + "(" +
            COLUMN_ID_KREDIT + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_TANGGAL_KREDIT + " TEXT," +
            COLUMN_JAM_KREDIT + " TEXT," +
            COLUMN_IDKATEGORI_KREDIT + " INTEGER," +
            COLUMN_TOTAL_KREDIT + " INTEGER," +
            COLUMN_KETERANGAN_KREDIT + " TEXT," +
            "FOREIGN KEY (" + COLUMN_IDKATEGORI_KREDIT + ")" + " REFERENCES " +
            DBHelper.TABLE_KATEGORI + "(" + DBHelper.COLUMN_ID_KATEGORI + ")" + " ON UPDATE CASCADE ON DELETE SET NULL" +
            "); ";

    private static final String TABLE_DEBET = "debet";
    private static final String COLUMN_ID_DEBET = "id_debet";
    private static final String COLUMN_TANGGAL_DEBET = "tanggal_debet";
    private static final String COLUMN_JAM_DEBET = "jam_debet";
    private static final String COLUMN_IDKATEGORI_DEBET = "idkategori_debet";
    private static final String COLUMN_TOTAL_DEBET = "total_debet";
    private static final String COLUMN_KETERANGAN_DEBET = "keterangan_debet";
    public static final String DROP_MASUK =
            "DROP TABLE IF EXISTS " + TABLE_DEBET;
    /**
     * Same layout and foreign-key rules as the kredit table, under debet column names.
     */
    private static final String CREATE_TABLE_MASUK = "CREATE TABLE IF NOT EXISTS " +
            TABLE_DEBET + "(" +
            COLUMN_ID_DEBET + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_TANGGAL_DEBET + " TEXT," +
            COLUMN_JAM_DEBET + " TEXT," +
            COLUMN_IDKATEGORI_DEBET + " INTEGER," +
            COLUMN_TOTAL_DEBET + " INTEGER," +
            COLUMN_KETERANGAN_DEBET + " TEXT," +
            "FOREIGN KEY (" + COLUMN_IDKATEGORI_DEBET + ")" + " REFERENCES " +
            DBHelper.TABLE_KATEGORI + "(" + DBHelper.COLUMN_ID_KATEGORI + ")" + " ON UPDATE CASCADE ON DELETE SET NULL" +
            "); ";

    private static final String TABLE_KATEGORI = "kategori";
    private static final String COLUMN_ID_KATEGORI = "id_kategori";
    private static final String COLUMN_NAMA_KATEGORI = "nama_kategori";
    private static final String COLUMN_REF_KATEGORI = "ref_kategori";
    private static final String COLUMN_KETERANGAN_KATEGORI = "keterangan_kategori";
    private static final String COLUMN_TIPE_KATEGORI = "tipe_kategori";
    private static final String COLUMN_ICON_KATEGORI = "icon_kategori";
    /**
     * icon_kategori is the only column that the seed rows in onCreate leave empty.
     */
    private static final String CREATE_TABLE_KATEGORI = "CREATE TABLE IF NOT EXISTS " +
            TABLE_KATEGORI + "(" +
            COLUMN_ID_KATEGORI + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_NAMA_KATEGORI + " TEXT," +
            COLUMN_REF_KATEGORI + " TEXT," +
            COLUMN_KETERANGAN_KATEGORI + " TEXT," +
            COLUMN_TIPE_KATEGORI + " TEXT," +
            COLUMN_ICON_KATEGORI + " TEXT" +
            "); ";
    public static final String DROP_KATEGORI =
            "DROP TABLE IF EXISTS " + TABLE_KATEGORI;
    public static final String ALTER_TABLE_KATEGORI =
            "ALTER TABLE " + TABLE_KATEGORI + " ADD " + COLUMN_ICON_KATEGORI
            + " TEXT;";

    private static final String TABLE_CATATAN = "catatan";
    private static final String COLUMN_ID_CATATAN = "id_catatan";
    private static final String COLUMN_BULAN_CATATAN = "bulan_catatan";
    private static final String COLUMN_TANGGAL_CATATAN = "tanggal_catatan";
    private static final String COLUMN_KETERANGAN_CATATAN = "keterangan_catatan";
    private static final String COLUMN_TIPE_CATATAN = "tipe_catatan";
    private static final String COLUMN_ULANG_CATATAN = "ulang_catatan";
    /**
     * bulan_catatan is the only INTEGER column in this table besides the key.
     */
    public static final String CREATE_TABLE_CATATAN = "CREATE TABLE IF NOT EXISTS " + TABLE_CATATAN +
            "(" +
            COLUMN_ID_CATATAN + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_BULAN_CATATAN + " INTEGER," +
            COLUMN_TANGGAL_CATATAN + " TEXT," +
            COLUMN_KETERANGAN_CATATAN + " TEXT," +
            COLUMN_TIPE_CATATAN + " TEXT," +
            COLUMN_ULANG_CATATAN + " TEXT" +
            "); ";
    private static final String DROP_CATATAN =
            "DROP TABLE IF EXISTS " + TABLE_CATATAN;

    /**
     * The token column is named nama_dropbox in the schema, although the constant is called
     * COLUMN_TOKEN_DROPBOX.
     */
    private static final String TABLE_DROPBOX = "dropbox_token";
    private static final String COLUMN_ID_DROPBOX = "id_dropbox";
    private static final String COLUMN_TOKEN_DROPBOX = "nama_dropbox";
    public static final String CREATE_TABLE_DROPBOX = "CREATE TABLE IF NOT EXISTS " + TABLE_DROPBOX +
            "(" +
            COLUMN_ID_DROPBOX + " INTEGER PRIMARY KEY AUTOINCREMENT," +
            COLUMN_TOKEN_DROPBOX + " TEXT" +
            "); ";
    /**
     * The id is fixed at 1, so this can run only once per table; onCreate runs it right after
     * creating that table.
     */
    public static final String INSERT_DATA_DROPBOX =
            "INSERT INTO " + TABLE_DROPBOX + "(" + COLUMN_ID_DROPBOX + "," +
            COLUMN_TOKEN_DROPBOX + ")" + " VALUES (1,'kosong'); ";
    public static final String DROP_DROPBOX_TOKEN =
            "DROP TABLE IF EXISTS " + TABLE_DROPBOX;

    /**
     * Passing DATABASE_VERSION makes the framework call onCreate or onUpgrade on first access, and
     * the null factory gives default cursors.
     */
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext = context;
    }

    /**
     * Turns on foreign keys for every connection, so the ON DELETE and ON UPDATE rules of debet and
     * kredit take effect.
     */
    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // kredit and debet are created before kategori, which they reference; SQLite does not
        // check a foreign key's parent table when the child table is created.
        db.execSQL(CREATE_TABLE_KELUAR);
        db.execSQL(CREATE_TABLE_MASUK);
        db.execSQL(CREATE_TABLE_KATEGORI);
        db.execSQL(CREATE_TABLE_DROPBOX);
        db.execSQL(CREATE_TABLE_CATATAN);
        db.execSQL(INSERT_DATA_DROPBOX);

        // The names come from the current resources, so the seeded kategori rows take the language
        // active when the database is first created and keep it afterwards.
        String sCash = mContext.getResources().getString(R.string.cash);
        String sReceivable = mContext.getResources().getString(R.string.receivable);
        String sSupply = mContext.getResources().getString(R.string.supply);
        String sEquipment = mContext.getResources().getString(R.string.equipment);
        String sDebt = mContext.getResources().getString(R.string.debt);
        String sIncome = mContext.getResources().getString(R.string.income);
        String sCharge = mContext.getResources().getString(R.string.charge);
        String[] arNama = {sCash, sReceivable, sSupply, sEquipment, sDebt, sIncome, sCharge};

        // Reference numbers line up with arNama by index, so arNama[0] gets "101" and arNama[4]
        // gets "200"; both arrays must keep the same order and length.
        String nCash = Integer.toString(101);
        String nReceivable =
                Integer.toString(102);
        String nSupply =
                Integer.toString(103);
        String nEquipment =
                Integer.toString(104);
        String nDebt =
                Integer.toString(200);

        String nIncome =
                Integer.toString(401);
        String nCharge =
                Integer.toString(501);
        String[] arRef = {nCash, nReceivable, nSupply, nEquipment, nDebt, nIncome, nCharge};

        // The bound of 7 matches the length of arNama and arRef, so adding a seed account means
        // extending both arrays and this bound.
        for (int i = 0; i < 7; i++) {
            String insert = "INSERT INTO " + TABLE_KATEGORI + "(" +
                    COLUMN_NAMA_KATEGORI + "," + COLUMN_KETERANGAN_KATEGORI + "," +
                    COLUMN_TIPE_KATEGORI + "," + COLUMN_REF_KATEGORI + ")" +
                    " VALUES (?,?,'debet',?); ";
            // Values are bound as parameters, and each name fills both nama and keterangan; for i
            // = 0 the row is (cash name, cash name, 'debet', "101") with no icon.
            db.execSQL(insert, new Object[] {arNama[i], arNama[i], arRef[i]});
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The child tables go before kategori, so dropping the parent leaves no referencing rows
        // for its ON DELETE rule to act on.
        db.execSQL(DBHelper.DROP_KELUAR);
        db.execSQL(DBHelper.DROP_MASUK);
        db.execSQL(DBHelper.DROP_KATEGORI);
        db.execSQL(DBHelper.DROP_DROPBOX_TOKEN);
        db.execSQL(DBHelper.DROP_CATATAN);
        // Rebuilding through onCreate also re-inserts the token row and the seven default kategori
        // rows.
        onCreate(db);
    }

    /**
     * Opens the writable database, inserts one debet row built from the model and closes it again;
     * the id column is left out so AUTOINCREMENT assigns it.
     */
    public void tambahDebet(DebetModel debetModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TANGGAL_DEBET, debetModel.getTanggal());
        values.put(COLUMN_JAM_DEBET, debetModel.getJam());
        // Id 0 is the entry screen's "no accounts" choice; it is stored as NULL, which the foreign
        // key accepts.
        values.put(COLUMN_IDKATEGORI_DEBET, debetModel.getIdkategori() == 0 ? null : debetModel.getIdkategori());
        values.put(COLUMN_TOTAL_DEBET, debetModel.getTotal());
        values.put(COLUMN_KETERANGAN_DEBET, debetModel.getKeterangan());
        database.insert(TABLE_DEBET, null, values);
        database.close();
    }

    /**
     * The id is an int, so the built statement can only hold a number; an id with no row deletes
     * nothing.
     */
    public void hapusDebet(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String delete = "DELETE FROM " + TABLE_DEBET +
                " WHERE " + COLUMN_ID_DEBET +
                " = " + id + "; ";
        database.execSQL(delete);
        database.close();
    }

    /**
     * Rewrites every column of the row whose id_debet equals the model's id, and the id itself is
     * not changed. An id with no row updates nothing.
     */
    public void updateDebet(DebetModel debetModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TANGGAL_DEBET, debetModel.getTanggal());
        values.put(COLUMN_JAM_DEBET, debetModel.getJam());
        values.put(COLUMN_IDKATEGORI_DEBET, debetModel.getIdkategori() == 0 ? null : debetModel.getIdkategori());
        values.put(COLUMN_TOTAL_DEBET, debetModel.getTotal());
        values.put(COLUMN_KETERANGAN_DEBET, debetModel.getKeterangan());
        database.update(TABLE_DEBET, values, COLUMN_ID_DEBET + "=?;",
                new String[] {Integer.toString(debetModel.getId())});
    }

    /**
     * Kredit counterpart of tambahDebet, with the same rule that kategori id 0 is stored as NULL.
     */
    public void tambahKredit(KreditModel kreditModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TANGGAL_KREDIT, kreditModel.getTanggal());
        values.put(COLUMN_JAM_KREDIT, kreditModel.getJam());
        values.put(COLUMN_IDKATEGORI_KREDIT, kreditModel.getIdkategori() == 0 ? null : kreditModel.getIdkategori());
        values.put(COLUMN_TOTAL_KREDIT, kreditModel.getTotal());
        values.put(COLUMN_KETERANGAN_KREDIT, kreditModel.getKeterangan());
        database.insert(TABLE_KREDIT, null, values);
        database.close();
    }

    /**
     * An id that matches no row leaves the table unchanged.
     */
    public void hapusKredit(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String hapus = "DELETE FROM " + TABLE_KREDIT +
                " WHERE " + COLUMN_ID_KREDIT +
                " = " + id + "; ";
        database.execSQL(hapus);
        database.close();
    }

    /**
     * Matches the row by the model's id and overwrites the other five kredit columns.
     */
    public void updateKredit(KreditModel kreditModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_TANGGAL_KREDIT, kreditModel.getTanggal());
        values.put(COLUMN_JAM_KREDIT, kreditModel.getJam());
        values.put(COLUMN_IDKATEGORI_KREDIT, kreditModel.getIdkategori() == 0 ? null : kreditModel.getIdkategori());
        values.put(COLUMN_TOTAL_KREDIT, kreditModel.getTotal());
        values.put(COLUMN_KETERANGAN_KREDIT, kreditModel.getKeterangan());
        database.update(TABLE_KREDIT, values, COLUMN_ID_KREDIT + "=?;",
                new String[] {Integer.toString(kreditModel.getId())});
    }

    /**
     * Stores the model's fields in a new catatan row, with the key left to AUTOINCREMENT.
     */
    public void tambahCatatan(CatatanModel catatanModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_BULAN_CATATAN, catatanModel.getBulan());
        values.put(COLUMN_TANGGAL_CATATAN, catatanModel.getTanggal());
        values.put(COLUMN_KETERANGAN_CATATAN, catatanModel.getKeterangan());
        values.put(COLUMN_TIPE_CATATAN, catatanModel.getTipe());
        values.put(COLUMN_ULANG_CATATAN, catatanModel.getUlang());
        database.insert(TABLE_CATATAN, null, values);
        database.close();
    }

    /**
     * Removes at most one row, because id_catatan is the primary key.
     */
    public void hapusCatatan(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String hapus = "DELETE FROM " + TABLE_CATATAN +
                " WHERE " + COLUMN_ID_CATATAN +
                " = " + id + "; ";
        database.execSQL(hapus);
        database.close();
    }

    /**
     * Rewrites all catatan fields of the row matched by the model's id.
     */
    public void updateCatatan(CatatanModel catatanModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_BULAN_CATATAN, catatanModel.getBulan());
        values.put(COLUMN_TANGGAL_CATATAN, catatanModel.getTanggal());
        values.put(COLUMN_KETERANGAN_CATATAN, catatanModel.getKeterangan());
        values.put(COLUMN_TIPE_CATATAN, catatanModel.getTipe());
        values.put(COLUMN_ULANG_CATATAN, catatanModel.getUlang());
        database.update(TABLE_CATATAN, values, COLUMN_ID_CATATAN + "=?;",
                new String[] {Integer.toString(catatanModel.getId())});
    }

    /**
     * Every column except the key is taken from the model, including the icon that the seed rows
     * lack.
     */
    public void tambahKategori(KategoriModel kategoriModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAMA_KATEGORI, kategoriModel.getNama());
        values.put(COLUMN_REF_KATEGORI, kategoriModel.getRef());
        values.put(COLUMN_KETERANGAN_KATEGORI, kategoriModel.getKeterangan());
        values.put(COLUMN_TIPE_KATEGORI, kategoriModel.getTipe());
        values.put(COLUMN_ICON_KATEGORI, kategoriModel.getIcon());
        database.insert(TABLE_KATEGORI, null, values);
        database.close();
    }

    /**
     * With foreign keys switched on in onConfigure, this delete also sets idkategori to NULL in
     * every debet and kredit row that pointed at this id.
     */
    public void hapusKategori(int id) {
        SQLiteDatabase database = this.getWritableDatabase();
        String delete = "DELETE FROM " + TABLE_KATEGORI +
                " WHERE " + COLUMN_ID_KATEGORI +
                " = " + id + "; ";
        database.execSQL(delete);
        database.close();
    }

    /**
     * id_kategori is only used to find the row and is never written, so the ON UPDATE CASCADE rule
     * is not triggered by this method.
     */
    public void updateKategori(KategoriModel kategoriModel) {
        SQLiteDatabase database = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAMA_KATEGORI, kategoriModel.getNama());
        values.put(COLUMN_REF_KATEGORI, kategoriModel.getRef());
        values.put(COLUMN_KETERANGAN_KATEGORI, kategoriModel.getKeterangan());
        values.put(COLUMN_TIPE_KATEGORI, kategoriModel.getTipe());
        values.put(COLUMN_ICON_KATEGORI, kategoriModel.getIcon());
        database.update(TABLE_KATEGORI, values, COLUMN_ID_KATEGORI + "=?;",
                new String[] {Integer.toString(kategoriModel.getId())});
    }

    /**
     * Copies the database file byte for byte to path. Toast.makeText needs a thread with a Looper,
     * so this is meant to be called from the main thread.
     */
    public void backup(String path) {
        String dbPath = this.mContext.getDatabasePath(DATABASE_NAME).toString();

        // The streams are closed on every path, also when reading or writing throws.
        try (FileInputStream fIn = new FileInputStream(new File(dbPath));
             OutputStream output = new FileOutputStream(path)) {
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at end of file, so the loop stops there, and each pass writes only
            // the length bytes actually read into the 1024-byte buffer.
            while ((length = fIn.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fIn.close();
            Toast.makeText(this.mContext,
                    this.mContext.getResources().getString(R.string.data_was_backup),
                    Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(this.mContext,
                    this.mContext.getResources().getString(R.string.an_error),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * Does the reverse of backup, writing the bytes of inFileName over the app's own database
     * file. Messages use the helper's context, and import_context starts the next screen.
     */
    public void importDB(String inFileName, Context import_context) {
        String outFileName = this.mContext.getDatabasePath(DATABASE_NAME).toString();
        // Opening a FileOutputStream on outFileName truncates the current database file before any
        // byte is copied.
        try (FileInputStream fIn = new FileInputStream(new File(inFileName));
             OutputStream output = new FileOutputStream(outFileName)) {
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fIn.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            output.flush();
            output.close();
            fIn.close();
            Toast.makeText(this.mContext,
                    this.mContext.getResources().getString(R.string.restore_finished),
                    Toast.LENGTH_SHORT).show();
            // Starting SplashActivity after a successful copy sends the app back through its start
            // screen, and this only happens when no exception was thrown.
            Intent intent = new Intent(import_context, SplashActivity.class);
            import_context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this.mContext,
                    this.mContext.getResources().getString(R.string.an_error),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }
}
