/*
 * Builds legacy Excel (.xls) workbooks with Apache POI for three accounting reports and writes
 * each to the path given to the constructor. The three reports are a single-sheet list with debit
 * and credit columns, a ledger with one sheet per category filled from the SQLite debet and kredit
 * tables, and a revenue/expense sheet ending in a net figure. Every save method uses the same
 * layout. Rows 1–4 are merged and hold the business name, address, a title and the date text. A
 * red header row follows, then number cells with thousands separators, SUBTOTAL formula rows and a
 * note row. The constructor fixes the path, folder and header texts that every save method reads,
 * and protect reopens whatever file is already at that path and rewrites it write-protected, so a
 * save call must come first. Outcomes are reported through toasts and log entries, not through
 * return values.
 */
package com.zalrirel.jurnalumumakuntansi.utils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.model.LaporanLabarugiModel;
import com.zalrirel.jurnalumumakuntansi.model.LaporanNeracaModel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.apache.poi.hssf.record.crypto.Biff8EncryptionKey;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.DataFormat;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.CellRangeAddress;

public class BuatExcelFile {
    private Context context;
    /**
     * fileName is the full output path and folder is the directory created before writing. tgl
     * fills merged row 4, namausaha row 1, alamatusaha row 2, and catatan the note cell of every
     * sheet.
     */
    private String fileName, folder, tgl, namausaha, alamatusaha, catatan;
    /**
     * Created in the constructor and used by saveLabaRugi for reference lookups; saveBukubesar
     * replaces it with a fresh helper for each category and closes that one.
     */
    private DBHelper dbHelper ;

    /**
     * Only stores the arguments and opens a database helper; nothing is read or written to disk
     * until a save or protect call.
     */
    public BuatExcelFile(Context context, String fileName, String folder, String tgl, String catatan, String namausaha, String alamatusaha) {
        this.context = context;
        this.fileName = fileName;
        this.folder = folder;
        this.tgl = tgl;
        this.catatan = catatan;
        this.namausaha = namausaha;
        this.alamatusaha = alamatusaha;
        this.dbHelper = new DBHelper(context);

    }

    /**
     * Reads the workbook already at fileName, applies write protection using the password
     * registered on this thread, and writes it back to the same path; errors are printed to
     * standard output and swallowed, so the caller cannot tell whether protection was applied.
     */
    public void protect() {
        File file = new File(fileName);
        BufferedInputStream fis = null;
        FileOutputStream fos = null;

        try {
            // The whole file is loaded into the POIFS filesystem here, before the output stream
            // below truncates the same path, so this read must stay ahead of opening fos.
            fis = new BufferedInputStream(new FileInputStream(new File(fileName)));
            POIFSFileSystem fs = new POIFSFileSystem(fis);
            // POI keeps this password per thread; it is the one the workbook read below uses and
            // the one read back for writeProtectWorkbook.
            org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.setCurrentUserPassword("tana");
            // The second argument keeps POIFS nodes that HSSF does not model, so they are carried
            // into the rewritten file.
            HSSFWorkbook workbook = new HSSFWorkbook(fs, true);
            // Opening the stream empties the file at once; if write then fails, the file is left
            // truncated and only a message is printed.
            fos = new FileOutputStream(file);
            // The empty second argument is the user name recorded with the protection.
            workbook.writeProtectWorkbook(org.apache.poi.hssf.record.crypto.Biff8EncryptionKey.getCurrentUserPassword(), "");
            workbook.write(fos);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        } finally {
            // Each stream is closed in its own try so that a failure closing the input does not
            // stop the output from being closed.
            try {
                if (fis != null)
                    fis.close();
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }

            try {
                if (fos != null)
                    fos.close();
            } catch (IOException e) {
                System.out.println(e.getMessage());
            }
        }
    }

    /**
     * Writes one sheet with a row per entry showing reference, name, debit and credit, then a
     * totals row whose SUBTOTAL formulas sum both amount columns and a note, and saves it to
     * fileName, replacing any earlier content.
     */
    public void saveNeraca(ArrayList<LaporanNeracaModel> laporanNeracaModelArrayList){
        Row row[];
        Cell cell[];
        Workbook wb;
        CellStyle cs,cs2,cs3;
        DataFormat df;

        wb = new HSSFWorkbook();
        cs = wb.createCellStyle();
        cs.setFillForegroundColor(IndexedColors.RED.getIndex());
        // The solid pattern is what makes the red foreground colour visible; without it the fill
        // colour is ignored.
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs.setAlignment(CellStyle.ALIGN_CENTER);
        cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        cs2 = wb.createCellStyle();
        cs2.setAlignment(CellStyle.ALIGN_CENTER);
        cs2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        df = wb.createDataFormat();

        cs3 = wb.createCellStyle();
        // Thousands separator with up to three decimals, so 1234567 shows as 1,234,567 and 2.5 as
        // 2.5.
        cs3.setDataFormat(df.getFormat("#,##0.###"));

        Sheet sheet1 = wb.createSheet(context.getString(R.string.neraca));
        // With n entries the array holds n+13 slots and the loop creates POI rows 1 through n+8,
        // enough for data rows 7..6+n and the totals row 8+n; for n=3 that is 16 slots and rows
        // 1–11. Row 0 is never created, so nothing may write to it.
        row = new Row[7+1+laporanNeracaModelArrayList.size()+5];
        for(int i = 1; i < 7+laporanNeracaModelArrayList.size()+2; i++){
            row[i] = sheet1.createRow(i);
            // Height is in twentieths of a point, so 300 gives 15-point rows.
            row[i].setHeight((short) 300);
        }

        // Merging columns B–E in rows 1–4 centres the title block across the four-column table.
        for(int i = 1; i <= 4; i++)
            sheet1.addMergedRegion(new CellRangeAddress(i, i, 1, 4));

        // Slots 0–7 hold the title and header cells, 8 and 9 are reused for every data row, and
        // the footer uses the last four slots 10+2n to 13+2n; for n=3 the array has 20 slots and
        // the footer uses 16–19.
        cell = new Cell[14+(laporanNeracaModelArrayList.size()*2)];
        cell[0] = row[1].createCell(1);
        cell[0].setCellValue(namausaha);
        cell[0].setCellStyle(cs2);

        cell[1] = row[2].createCell(1);
        cell[1].setCellValue(alamatusaha);
        cell[1].setCellStyle(cs2);

        cell[2] = row[3].createCell(1);
        cell[2].setCellValue(context.getString(R.string.neraca));
        cell[2].setCellStyle(cs2);

        cell[3] = row[4].createCell(1);
        cell[3].setCellValue(tgl);
        cell[3].setCellStyle(cs2);

        cell[4] = row[6].createCell(1);
        cell[4].setCellValue(context.getString(R.string.ref));
        cell[4].setCellStyle(cs);

        cell[5] = row[6].createCell(2);
        cell[5].setCellValue(context.getString(R.string.account));
        cell[5].setCellStyle(cs);

        cell[6] = row[6].createCell(3);
        cell[6].setCellValue(context.getString(R.string.debt));
        cell[6].setCellStyle(cs);

        cell[7] = row[6].createCell(4);
        cell[7].setCellValue(context.getString(R.string.credit));
        cell[7].setCellStyle(cs);

        // Widths are in 1/256 of a character, so 3000 is about 11.7 characters and 6000 about 23.4
        // for the account name.
        sheet1.setColumnWidth(1, 3000);
        sheet1.setColumnWidth(2, 6000);
        sheet1.setColumnWidth(3, 4500);
        sheet1.setColumnWidth(4, 4500);

        // d ends as the 1-based Excel row number used as the bottom of both SUBTOTAL ranges: it
        // starts at 8 (POI row 7) and gains one per entry, so n=3 gives 11.
        int d = 8;
        // POI row i is Excel row i+1, so entries land in Excel rows 8 through 7+n.
        for(int i = 7; i < 7+laporanNeracaModelArrayList.size();i++){
            row[i].createCell(1).setCellValue(laporanNeracaModelArrayList.get(i-7).getRef());
            row[i].createCell(2).setCellValue(laporanNeracaModelArrayList.get(i-7).getNama());
            cell[8] = row[i].createCell(3);
            cell[8].setCellValue(laporanNeracaModelArrayList.get(i-7).getDebit());
            cell[8].setCellStyle(cs3);

            cell[9] = row[i].createCell(4);
            cell[9].setCellValue(laporanNeracaModelArrayList.get(i-7).getKredit());
            cell[9].setCellStyle(cs3);
            d++;
        }
        // Totals sit on POI row 8+n, leaving POI row 7+n blank; for n=3 the formula D8:D11 spans
        // data rows 8–10 plus that blank row 11, and the total itself is in Excel row 12, just
        // outside its own range.
        cell[10+laporanNeracaModelArrayList.size()*2] = row[8+laporanNeracaModelArrayList.size()].createCell(3);
        cell[10+laporanNeracaModelArrayList.size()*2].setCellValue(0);
        // Function number 9 makes SUBTOTAL sum the range while skipping any other SUBTOTAL cells
        // inside it; the cached value 0 is what readers show until the file is recalculated.
        cell[10+laporanNeracaModelArrayList.size()*2].setCellType(cell[10+laporanNeracaModelArrayList.size()*2].CELL_TYPE_FORMULA);
        cell[10+laporanNeracaModelArrayList.size()*2].setCellFormula("SUBTOTAL(9,D8:D"+d+")");
        cell[10+laporanNeracaModelArrayList.size()*2].setCellStyle(cs3);


        cell[11+laporanNeracaModelArrayList.size()*2] = row[8+laporanNeracaModelArrayList.size()].createCell(4);
        cell[11+laporanNeracaModelArrayList.size()*2].setCellValue(0);
        cell[11+laporanNeracaModelArrayList.size()*2].setCellType(cell[11+laporanNeracaModelArrayList.size()*2].CELL_TYPE_FORMULA);
        cell[11+laporanNeracaModelArrayList.size()*2].setCellFormula("SUBTOTAL(9,E8:E"+d+")");
        cell[11+laporanNeracaModelArrayList.size()*2].setCellStyle(cs3);

        // The note label and its text share the totals row, in columns B and C, left of the two
        // sums.
        cell[12+laporanNeracaModelArrayList.size()*2] = row[8+laporanNeracaModelArrayList.size()].createCell(1);
        cell[12+laporanNeracaModelArrayList.size()*2].setCellValue(context.getString(R.string.note));
        cell[12+laporanNeracaModelArrayList.size()*2].setCellStyle(cs);

        cell[13+laporanNeracaModelArrayList.size()*2] = row[8+laporanNeracaModelArrayList.size()].createCell(2);
        cell[13+laporanNeracaModelArrayList.size()*2].setCellValue(catatan);

        // The folder is created before the file because createNewFile fails when the parent
        // directory is missing; a failure here only shows a toast, and the write below is still
        // attempted.
        File file = new File(this.fileName);
        File folder = new File(this.folder);
        if(!folder.exists()) folder.mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, context.getString(R.string.file_sudah_ada), Toast.LENGTH_SHORT).show();
            }
        }
        FileOutputStream os = null;

        try {
            // FileOutputStream replaces any existing content, so an earlier export at the same
            // path is overwritten.
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            // The success toast is only reached after the whole workbook has been written without
            // an exception.
            Toast.makeText(context, context.getString(R.string.file_sudah_dibuat), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            // Write failures are only logged, with no toast, so the user sees nothing when the
            // write fails.
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            // Close errors are ignored; the workbook bytes have already been handed to the stream
            // by then.
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * For each category it creates a sheet named after the category. It then collects that
     * category's debet and kredit rows whose date text contains periode, sorts them by date text
     * and writes date, debit, credit and description rows followed by SUBTOTAL totals and a note.
     * Everything is written to fileName once, after the last sheet.
     */
    public void saveBukubesar(ArrayList<KategoriModel> kategoriModelArrayList, String periode){
        SQLiteDatabase db;
        Row row[];
        Cell cell[];
        Sheet sheet[];
        Workbook wb;
        CellStyle cs,cs2,cs3;
        DataFormat df;

        wb = new HSSFWorkbook();
        cs = wb.createCellStyle();
        cs.setFillForegroundColor(IndexedColors.RED.getIndex());
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs.setAlignment(CellStyle.ALIGN_CENTER);
        cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        cs2 = wb.createCellStyle();
        cs2.setAlignment(CellStyle.ALIGN_CENTER);
        cs2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        df = wb.createDataFormat();

        cs3 = wb.createCellStyle();
        cs3.setDataFormat(df.getFormat("#,##0.###"));

        // Each category is handled independently: its own sheet, database helper, query results
        // and row array, all rebuilt on every pass.
        for(int j = 0; j < kategoriModelArrayList.size(); j++){
            // With k categories each pass allocates 16+k slots and uses j through j+15; since j is
            // below k the highest index, j+15, always fits, e.g. k=2, j=1 gives 18 slots and a top
            // index of 16.
            cell = new Cell[16+kategoriModelArrayList.size()];
            // A new array is made on every pass and only slot j is filled, which the column-width
            // calls below read back.
            sheet = new Sheet[kategoriModelArrayList.size()];
            // POI refuses a second sheet with a name already in the workbook, so two categories
            // with the same name make this call throw and no file is written.
            Sheet sheet1 = wb.createSheet(kategoriModelArrayList.get(j).getNama());

            sheet[j] = sheet1;

            ArrayList<DaftarTransaksiModel> daftarTransaksiModelArrayList = new ArrayList<>(),
                    daftarTransaksiModelArrayList1;

            // A fresh helper is opened per category and closed after both cursors are read, so no
            // connection stays open between sheets.
            dbHelper = new DBHelper(context);
            db = dbHelper.getReadableDatabase();

            ArrayList<DaftarTransaksiModel> transaksiModelArrayList = new ArrayList<>();

            // The category id is inserted into the SQL text while periode is bound as a parameter;
            // wrapping it in % makes LIKE match any row whose date text contains periode anywhere,
            // and an empty periode matches every row.
            Cursor cursor_debet = db.rawQuery("SELECT * FROM debet WHERE " +
                    "idkategori_debet=" + kategoriModelArrayList.get(j).getId() +
                    " AND tanggal_debet LIKE ? ORDER BY tanggal_debet DESC;", new String[]{"%" + periode + "%"});

            // Columns are read by position: 0 id, 1 and 2 the two date parts, 3 category id, 4
            // amount, 5 description.
            while (cursor_debet.moveToNext()){
                int id = cursor_debet.getInt(0);

                String tanggal_awal = cursor_debet.getString(1);

                String tanggal_akhir = cursor_debet.getString(2);

                int idkategori = cursor_debet.getInt(3);

                int debet = cursor_debet.getInt(4);

                String keterangan = cursor_debet.getString(5);

                // These defaults stay in place when the category lookup finds no row, so such a
                // transaction is still exported with an empty reference and name.
                String nama_kategori = "", ref = "", icon = "faw-wallet";
                Cursor cursor_kategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+idkategori+";", null);
                if(cursor_kategori.getCount()!=0){
                    cursor_kategori.moveToFirst();
                    nama_kategori = cursor_kategori.getString(1);
                    ref = cursor_kategori.getString(2);
                    icon = cursor_kategori.getString(5);
                }
                cursor_kategori.close();

                // The debit amount goes in the debit slot with 0 credit, and the two date parts
                // are joined with one space into the single date text that the sort and the
                // reformatting below both read.
                DaftarTransaksiModel model = new DaftarTransaksiModel(id, "debet",
                        ref, nama_kategori, debet, 0,
                        tanggal_awal + " " + tanggal_akhir, icon, keterangan);

                transaksiModelArrayList.add(model);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Cursor cursor_kredit = db.rawQuery("SELECT * FROM kredit WHERE " +
                    "idkategori_kredit=" + kategoriModelArrayList.get(j).getId() +
                    " AND tanggal_kredit LIKE ? ORDER BY tanggal_kredit DESC;", new String[]{"%" + periode + "%"});
            // Same steps as the debet loop, but the amount is placed in the credit slot with 0
            // debit.
            while (cursor_kredit.moveToNext()){
                int id = cursor_kredit.getInt(0);

                String tanggal_awal = cursor_kredit.getString(1);

                String tanggal_akhir = cursor_kredit.getString(2);

                int idkategori = cursor_kredit.getInt(3);

                int kredit = cursor_kredit.getInt(4);

                String keterangan = cursor_kredit.getString(5);

                String nama_kategori = "", ref = "", icon = "faw-wallet";
                Cursor cursor_kategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+idkategori+";", null);
                if(cursor_kategori.getCount()!=0){
                    cursor_kategori.moveToFirst();
                    nama_kategori = cursor_kategori.getString(1);
                    ref = cursor_kategori.getString(2);
                    icon = cursor_kategori.getString(5);
                }
                cursor_kategori.close();

                DaftarTransaksiModel model = new DaftarTransaksiModel(id, "kredit", ref, nama_kategori,
                        0, kredit, tanggal_awal + " " + tanggal_akhir, icon, keterangan);

                transaksiModelArrayList.add(model);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // This is the same list object, not a copy, so the sort below reorders
            // transaksiModelArrayList as well.
            daftarTransaksiModelArrayList = transaksiModelArrayList;
            cursor_kredit.close();
            cursor_debet.close();
            dbHelper.close();

            // Dates are compared as plain strings, which gives chronological order only when the
            // text is year-first and zero-padded. Collections.sort is stable, so equal dates keep
            // their gathered order: debet rows before kredit rows, each in the query's descending
            // order.
            Collections.sort(daftarTransaksiModelArrayList, new Comparator<DaftarTransaksiModel>() {
                @Override
                public int compare(DaftarTransaksiModel o1, DaftarTransaksiModel o2) {
                    return (o1.getTanggal().compareTo(o2.getTanggal()));
                }
            });

            // Rebuilds every model from its own getter values, in sorted order, so the rows below
            // are written from fresh objects carrying the same data.
            daftarTransaksiModelArrayList1 = new ArrayList<>();
            for (int i = 0; i < daftarTransaksiModelArrayList.size(); i++){
                int id = daftarTransaksiModelArrayList.get(i).getId();
                String tipe = daftarTransaksiModelArrayList.get(i).getTipe();
                String tanggal = daftarTransaksiModelArrayList.get(i).getTanggal();
                String ref = daftarTransaksiModelArrayList.get(i).getRef();
                String kategori = daftarTransaksiModelArrayList.get(i).getKategori();
                int debet = daftarTransaksiModelArrayList.get(i).getDebet();
                int kredit = daftarTransaksiModelArrayList.get(i).getKredit();
                String icon = daftarTransaksiModelArrayList.get(i).getIcon();
                String keterangan = daftarTransaksiModelArrayList.get(i).getKeterangan();
                DaftarTransaksiModel model1 = new DaftarTransaksiModel(id, tipe, ref, kategori, debet,
                        kredit, tanggal, icon, keterangan);
                daftarTransaksiModelArrayList1.add(model1);
            }

            // With m transactions the array holds m+13 slots and rows 1 through m+9 are created,
            // covering data rows 7..6+m, the totals row 8+m and the note row 9+m.
            row = new Row[7+1+daftarTransaksiModelArrayList1.size()+5];
            for(int i = 1; i < 7 + daftarTransaksiModelArrayList1.size() + 3; i++){
                row[i] = sheet1.createRow(i);
                row[i].setHeight((short) 300);
            }

            for(int i = 1; i <= 4; i++)
                sheet1.addMergedRegion(new CellRangeAddress(i, i, 1, 4));

            // Cell slots are offset by the category index j, so each sheet uses the sixteen slots
            // from j to j+15 of its own array.
            cell[j] = row[1].createCell(1);
            cell[j].setCellValue(namausaha);
            cell[j].setCellStyle(cs2);

            cell[j+1] = row[2].createCell(1);
            cell[j+1].setCellValue(alamatusaha);
            cell[j+1].setCellStyle(cs2);

            cell[j+2] = row[3].createCell(1);
            // Row 3 carries the category name where the other reports put a fixed title.
            cell[j+2].setCellValue(kategoriModelArrayList.get(j).getNama());
            cell[j+2].setCellStyle(cs2);

            cell[j+3] = row[4].createCell(1);
            cell[j+3].setCellValue(tgl);
            cell[j+3].setCellStyle(cs2);

            cell[j+4] = row[6].createCell(1);
            cell[j+4].setCellValue(context.getString(R.string.date));
            cell[j+4].setCellStyle(cs);

            cell[j+5] = row[6].createCell(2);
            cell[j+5].setCellValue(context.getString(R.string.debt));
            cell[j+5].setCellStyle(cs);

            cell[j+6] = row[6].createCell(3);
            cell[j+6].setCellValue(context.getString(R.string.credit));
            cell[j+6].setCellStyle(cs);


            cell[j+7] = row[6].createCell(4);
            cell[j+7].setCellValue(context.getString(R.string.note));
            cell[j+7].setCellStyle(cs);

            // Column E is widest because it holds the free-text description.
            sheet[j].setColumnWidth(1, 4500);
            sheet[j].setColumnWidth(2, 4500);
            sheet[j].setColumnWidth(3, 4500);
            sheet[j].setColumnWidth(4, 6000);


            String tglnew;
            for(int i = 7; i < 7 + daftarTransaksiModelArrayList1.size(); i++){
                // Takes characters 8–9, 5–6 and 0–3 of the stored date text and joins them with
                // slashes plus a trailing space, so text beginning "AAAA-BB-CC" becomes
                // "CC/BB/AAAA ". The result is stored as a text cell, not a spreadsheet date, and
                // text shorter than ten characters makes substring throw.
                tglnew = daftarTransaksiModelArrayList1.get(i-7).getTanggal().substring(8,10) + "/"+daftarTransaksiModelArrayList1.get(i-7).getTanggal().substring(5,7) + "/"+daftarTransaksiModelArrayList1.get(i-7).getTanggal().substring(0,4)+" ";
                cell[j+8] = row[i].createCell(1);
                cell[j+8].setCellValue(tglnew);

                cell[j+9] = row[i].createCell(2);
                cell[j+9].setCellValue(daftarTransaksiModelArrayList1.get(i-7).getDebet());
                cell[j+9].setCellStyle(cs3);

                cell[j+10] = row[i].createCell(3);
                cell[j+10].setCellValue(daftarTransaksiModelArrayList1.get(i-7).getKredit());
                cell[j+10].setCellStyle(cs3);

                cell[j+11] = row[i].createCell(4);
                // The number format has no effect on text, so the description displays unchanged.
                cell[j+11].setCellValue(daftarTransaksiModelArrayList1.get(i-7).getKeterangan());
                cell[j+11].setCellStyle(cs3);

            }
            // b = 8+m is the bottom Excel row of both sums; for m=2 the data sits in Excel rows
            // 8–9, the formulas read C8:C10 and D8:D10 including the blank row 10, and the totals
            // land in Excel row 11.
            int b = 8 + daftarTransaksiModelArrayList1.size();
            cell[j+12] = row[8+daftarTransaksiModelArrayList1.size()].createCell(2);
            cell[j+12].setCellValue(0);
            cell[j+12].setCellType(cell[j+12].CELL_TYPE_FORMULA);
            cell[j+12].setCellFormula("SUBTOTAL(9,C8:C"+b+")");
            cell[j+12].setCellStyle(cs3);


            cell[j+13] = row[8+daftarTransaksiModelArrayList1.size()].createCell(3);
            cell[j+13].setCellValue(0);
            cell[j+13].setCellType(cell[j+13].CELL_TYPE_FORMULA);
            cell[j+13].setCellFormula("SUBTOTAL(9,D8:D"+b+")");
            cell[j+13].setCellStyle(cs3);


            // The note goes one row below the totals here, unlike the single-sheet report, where
            // it shares the totals row.
            cell[j+14] = row[9+daftarTransaksiModelArrayList1.size()].createCell(1);
            cell[j+14].setCellValue(context.getString(R.string.note));
            cell[j+14].setCellStyle(cs);

            cell[j+15] = row[9+daftarTransaksiModelArrayList1.size()].createCell(2);
            cell[j+15].setCellValue(catatan);

        }
        // The file is written once, after every category sheet has been built, so one failing
        // category stops the whole export.
        File file = new File(this.fileName);
        File folder = new File(this.folder);
        if(!folder.exists()) folder.mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, context.getString(R.string.file_sudah_ada), Toast.LENGTH_SHORT).show();
            }
        }
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, context.getString(R.string.file_sudah_dibuat), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Writes revenue rows, a revenue SUBTOTAL, expense rows, an expense SUBTOTAL, the caller's net
     * figure laba and a note to one sheet. Each row's reference is looked up from the kategori
     * table by category id, with an empty reference when the id has no row.
     */
    public void saveLabaRugi(ArrayList<LaporanLabarugiModel> pendapatanModelArrayList,
                            ArrayList<LaporanLabarugiModel> biayaModelArrayList,
                             int laba){
        Row row[];
        Cell cell[];
        Workbook wb;
        CellStyle cs,cs2,cs3;
        DataFormat df;

        wb = new HSSFWorkbook();
        cs = wb.createCellStyle();
        cs.setFillForegroundColor(IndexedColors.RED.getIndex());
        cs.setFillPattern(CellStyle.SOLID_FOREGROUND);
        cs.setAlignment(CellStyle.ALIGN_CENTER);
        cs.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        cs2 = wb.createCellStyle();
        cs2.setAlignment(CellStyle.ALIGN_CENTER);
        cs2.setVerticalAlignment(CellStyle.VERTICAL_CENTER);

        df = wb.createDataFormat();

        cs3 = wb.createCellStyle();
        cs3.setDataFormat(df.getFormat("#,##0.###"));

        Sheet sheet1 = wb.createSheet(context.getString(R.string.laba_rugi));
        // The array is sized 8+p+q+20 for p revenue and q expense entries, comfortably above the
        // highest row used.
        row = new Row[8+pendapatanModelArrayList.size()+biayaModelArrayList.size()+20];

        // a = p+q+16, so rows 1 through p+q+15 are created, and p+q+15 is exactly the note row;
        // for p=2, q=3 rows 1–20 exist and the note is on POI row 20.
        int a = 8+pendapatanModelArrayList.size()+biayaModelArrayList.size()+5+3;
        for(int i = 1; i < a; i++){
            row[i] = sheet1.createRow(i);
            row[i].setHeight((short) 300);
        }

        // Merges columns B–D only, matching this report's three-column table.
        for(int i = 1; i <= 4; i++)
            sheet1.addMergedRegion(new CellRangeAddress(i, i, 1, 3));

        // The highest slot used is 20+2p for the note text, so 21+2p slots always suffice; slots 7
        // and 14+2p are reused for every amount cell of their block.
        cell = new Cell[21+(pendapatanModelArrayList.size()*2)];
        cell[0] = row[1].createCell(1);
        cell[0].setCellValue(namausaha);
        cell[0].setCellStyle(cs2);

        cell[1] = row[2].createCell(1);
        cell[1].setCellValue(alamatusaha);
        cell[1].setCellStyle(cs2);

        cell[2] = row[3].createCell(1);
        cell[2].setCellValue(context.getString(R.string.laba_rugi));
        cell[2].setCellStyle(cs2);

        cell[3] = row[4].createCell(1);
        cell[3].setCellValue(tgl);
        cell[3].setCellStyle(cs2);

        // POI row 6 holds the revenue caption and row 7 the header, so revenue data starts at POI
        // row 8 (Excel row 9).
        row[6].createCell(1).setCellValue(context.getString(R.string.operating_revenue));

        cell[4] = row[7].createCell(1);
        cell[4].setCellValue(context.getString(R.string.ref));
        cell[4].setCellStyle(cs);

        cell[5] = row[7].createCell(2);
        cell[5].setCellValue(context.getString(R.string.account));
        cell[5].setCellStyle(cs);

        cell[6] = row[7].createCell(3);
        cell[6].setCellValue(context.getString(R.string.total));
        cell[6].setCellStyle(cs);

        sheet1.setColumnWidth(1, 3000);
        sheet1.setColumnWidth(2, 6000);
        sheet1.setColumnWidth(3, 4500);

        //Input pendapatan
        int d = 8;
        String ref;
        SQLiteDatabase db;
        // Uses the helper created in the constructor and asks it for a readable database on every
        // row before looking up the reference.
        for(int i = 8; i < 8+pendapatanModelArrayList.size();i++){
            ref = "";
            db = dbHelper.getReadableDatabase();
            Cursor cursor_kategori = db.rawQuery("SELECT ref_kategori FROM kategori " +
                    "WHERE id_kategori="+pendapatanModelArrayList.get(i-8).getIdkategori()+";", null);
            if(cursor_kategori.getCount()!=0){
                cursor_kategori.moveToFirst();
                ref = cursor_kategori.getString(0);
            }
            cursor_kategori.close();
            row[i].createCell(1).setCellValue(ref);
            row[i].createCell(2).setCellValue(pendapatanModelArrayList.get(i-8).getNama());
            cell[7] = row[i].createCell(3);
            cell[7].setCellValue(pendapatanModelArrayList.get(i-8).getTotal());
            cell[7].setCellStyle(cs3);
            d++;
        }

        //hitung pendapatan
        cell[8+pendapatanModelArrayList.size()*2] = row[8+pendapatanModelArrayList.size()].createCell(3);
        cell[8+pendapatanModelArrayList.size()*2].setCellValue(0);
        cell[8+pendapatanModelArrayList.size()*2].setCellType(cell[8+pendapatanModelArrayList.size()*2].CELL_TYPE_FORMULA);
        cell[8+pendapatanModelArrayList.size()*2].setCellFormula("SUBTOTAL(9,D8:D"+d+")");
        cell[8+pendapatanModelArrayList.size()*2].setCellStyle(cs3);

        cell[8+(pendapatanModelArrayList.size()*2)+1] = row[8+pendapatanModelArrayList.size()].createCell(1);
        cell[8+(pendapatanModelArrayList.size()*2)+1].setCellValue(context.getString(R.string.total));
        cell[8+(pendapatanModelArrayList.size()*2)+1].setCellStyle(cs);

        // A blank row separates the revenue total from the expense caption at POI row 10+p; the
        // expense header follows at 11+p.
        row[8+pendapatanModelArrayList.size()+2].createCell(1).setCellValue(context.getString(R.string.operating_expenses));

        cell[8+(pendapatanModelArrayList.size()*2)+2] = row[8+pendapatanModelArrayList.size()+3].createCell(1);
        cell[8+(pendapatanModelArrayList.size()*2)+2].setCellValue(context.getString(R.string.ref));
        cell[8+(pendapatanModelArrayList.size()*2)+2].setCellStyle(cs);

        cell[8+(pendapatanModelArrayList.size()*2)+3] = row[8+pendapatanModelArrayList.size()+3].createCell(2);
        cell[8+(pendapatanModelArrayList.size()*2)+3].setCellValue(context.getString(R.string.account));
        cell[8+(pendapatanModelArrayList.size()*2)+3].setCellStyle(cs);

        cell[8+(pendapatanModelArrayList.size()*2)+4] = row[8+pendapatanModelArrayList.size()+3].createCell(3);
        cell[8+(pendapatanModelArrayList.size()*2)+4].setCellValue(context.getString(R.string.total));
        cell[8+(pendapatanModelArrayList.size()*2)+4].setCellStyle(cs);

        //input biaya
        int d2 = 8 + pendapatanModelArrayList.size() + 3 + 1;
        String ref2;
        // Expense rows fill POI rows 12+p through 11+p+q, i.e. Excel rows 13+p to 12+p+q, with the
        // list index recovered by subtracting the starting row.
        for(int i = 8 + pendapatanModelArrayList.size() + 3 + 1; i < 8 + pendapatanModelArrayList.size() + 3 + 1+biayaModelArrayList.size();i++){
            ref2 = "";
            db = dbHelper.getReadableDatabase();
            Cursor cursor_kategori = db.rawQuery("SELECT ref_kategori FROM kategori " +
                    "WHERE id_kategori="+biayaModelArrayList.get(i-(8 + pendapatanModelArrayList.size() + 3 + 1)).getIdkategori()+";", null);
            if(cursor_kategori.getCount()!=0){
                cursor_kategori.moveToFirst();
                ref2 = cursor_kategori.getString(0);
            }
            cursor_kategori.close();
            row[i].createCell(1).setCellValue(ref2);
            row[i].createCell(2).setCellValue(biayaModelArrayList.get(i-(8 + pendapatanModelArrayList.size() + 3 + 1)).getNama());
            cell[9+(pendapatanModelArrayList.size()*2)+5] = row[i].createCell(3);
            cell[9+(pendapatanModelArrayList.size()*2)+5].setCellValue(biayaModelArrayList.get(i-(8 + pendapatanModelArrayList.size() + 3 + 1)).getTotal());
            cell[9+(pendapatanModelArrayList.size()*2)+5].setCellStyle(cs3);

            d2++;
        }

        //hitung biaya
        int c2 = 8 + pendapatanModelArrayList.size() + 3 + 1;
        cell[9+(pendapatanModelArrayList.size()*2)+6] = row[8 + pendapatanModelArrayList.size()+3+1 +biayaModelArrayList.size()].createCell(3);
        cell[9+(pendapatanModelArrayList.size()*2)+6].setCellValue(0);
        cell[9+(pendapatanModelArrayList.size()*2)+6].setCellType(cell[9+(pendapatanModelArrayList.size()*2)+6].CELL_TYPE_FORMULA);
        cell[9+(pendapatanModelArrayList.size()*2)+6].setCellFormula("SUBTOTAL(9,D"+c2+":D"+d2+")");
        cell[9+(pendapatanModelArrayList.size()*2)+6].setCellStyle(cs3);

        cell[9+(pendapatanModelArrayList.size()*2)+7] = row[8 + pendapatanModelArrayList.size()+3+1 +biayaModelArrayList.size()].createCell(1);
        cell[9+(pendapatanModelArrayList.size()*2)+7].setCellValue(context.getString(R.string.total));
        cell[9+(pendapatanModelArrayList.size()*2)+7].setCellStyle(cs);

        //total pendapatan - biaya
        cell[9+(pendapatanModelArrayList.size()*2)+8] = row[8 + pendapatanModelArrayList.size()+3+1 +biayaModelArrayList.size()+2].createCell(1);
        cell[9+(pendapatanModelArrayList.size()*2)+8].setCellValue(context.getString(R.string.net_profit));
        cell[9+(pendapatanModelArrayList.size()*2)+8].setCellStyle(cs);

        cell[9+(pendapatanModelArrayList.size()*2)+9] = row[8 + pendapatanModelArrayList.size()+3+1 +biayaModelArrayList.size()+2].createCell(3);
        cell[9+(pendapatanModelArrayList.size()*2)+9].setCellValue(laba);
        cell[9+(pendapatanModelArrayList.size()*2)+9].setCellStyle(cs3);

        //note
        cell[9+(pendapatanModelArrayList.size()*2)+10] = row[8 + pendapatanModelArrayList.size()+3+1 +biayaModelArrayList.size()+3].createCell(1);
        cell[9+(pendapatanModelArrayList.size()*2)+10].setCellValue(context.getString(R.string.note));
        cell[9+(pendapatanModelArrayList.size()*2)+10].setCellStyle(cs);

        cell[9+(pendapatanModelArrayList.size()*2)+11] = row[8 + pendapatanModelArrayList.size()+3+1 +biayaModelArrayList.size()+3].createCell(2);
        cell[9+(pendapatanModelArrayList.size()*2)+11].setCellValue(catatan);

        // Same saving steps as the other reports: create the folder, try to create the file, then
        // overwrite it and show a toast on success.
        File file = new File(this.fileName);
        File folder = new File(this.folder);
        if(!folder.exists()) folder.mkdirs();
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                Log.e("FileCreated", "filsesss");
                Toast.makeText(context, context.getString(R.string.file_sudah_ada), Toast.LENGTH_SHORT).show();
            }
        }
        FileOutputStream os = null;

        try {
            os = new FileOutputStream(file);
            wb.write(os);
            Log.w("FileUtils", "Writing file" + file);
            Toast.makeText(context, context.getString(R.string.file_sudah_dibuat), Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log.w("FileUtils", "Error writing " + file, e);
        } finally {
            try {
                if (null != os)
                    os.close();
            } catch (Exception ex) {
            }
        }
    }
}
